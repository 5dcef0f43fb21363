package com.dortelix.mygeodiary;

//Defining constant values for current database structure
public class dbConstants {
	public static final String TABLE_NAME = "toDoList";
	public static final String COL_ID="ID";
	public static final String COL_TITLE="TITOLO";
	public static final String COL_NOTE = "NOTE";
	public static final String COL_IMAGE = "IMG";
	public static final String COL_IMAGE_PATH = "IMAGE_PATH";
	public static final String COL_LAT = "LATITUDE";
	public static final String COL_LONG = "LONGITUDE";
	public static final String COL_CREATION_DATE= "CREATION_DATE";
	public static final String COL_DONE= "DONE";
	public static final String COL_ADDRESS= "ADDRESS";
	
	/**
	 * The slots follow their own order, not the column order: latitude and longitude sit at 3 and
	 * 4, ahead of date, done, picture and address.
	 */
	public static final int arrayID= 0;
	public static final int arrayTitle= 1;
	public static final int arrayNote = 2;
	public static final int arrayLat = 3;
	public static final int arrayLong = 4;
	public static final int arrayDate= 5;
	public static final int arrayDone= 6;
	public static final int arrayPic= 7;
	public static final int arrayAddress= 8;
}

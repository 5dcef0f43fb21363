/*
 * Stores geotagged notes in one SQLite table and hands them back as strings. Each insert or update
 * overload stores the image either as a JPEG blob (toByteArray makes it from a Bitmap) or as a
 * file path, so a row normally has only one of IMG and IMAGE_PATH filled. The read methods return
 * each row as a nine-slot String array laid out by dbConstants indices, which geoService parses to
 * compare note coordinates with the device location. Write methods close the database after each
 * call, while read methods close only their cursor.
 */
package com.dortelix.mygeodiary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class dbHelper extends SQLiteOpenHelper {

	private static final dbConstants dbConst = new dbConstants();		//costanti del db
	private static final dateHelper mDateHelper = new dateHelper();
	/**
	 * Static, so each new dbHelper replaces it for every instance; only the insert error toasts
	 * use it.
	 */
	private static Context ctx;

	private int totRecords;

	// costruttore
	dbHelper(final Context context) {
		// Opens or creates the database file "geoDb" at schema version 1.
		super(context, "geoDb", null, 1);
		ctx = context;
	}

	/**
	 * metodo richiamato alla creazione del database: crea la tabella delle note
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so an existing install keeps the
		// columns it was created with.
		db.execSQL("CREATE TABLE IF NOT EXISTS toDoList"
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "CREATION_DATE TEXT, "
					+ "TITOLO TEXT, "
					+ "NOTE TEXT, "
					+ "ADDRESS TEXT, "
					+ "LATITUDE DOUBLE, "
					+ "LONGITUDE DOUBLE, "
					+ "IMG BLOB, "
					+ "IMAGE_PATH TEXT, "
					+ "DONE BOOLEAN"
					+ ")");
	}

	/**
	 * SQLiteOpenHelper calls this only when the version passed to the constructor is higher than
	 * the stored one, so at version 1 it is never reached.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

	}

	/**
	 * Blob variant: geoService passes a typed byte[] variable, because a literal null argument
	 * would make the two insertMemo overloads ambiguous.
	 */
	public void insertMemo(final String TITOLO, final String NOTE, final String ADDRESS,
			final Double LATITUDE, final Double LONGITUDE, final byte[] IMG) {

		try {
		// connetto il database in scrittura/lettura
		final SQLiteDatabase db = getWritableDatabase();

		// contentvalue properties to insert
		final ContentValues cv = new ContentValues();

		cv.put("TITOLO", TITOLO);
		cv.put("NOTE", NOTE);
		cv.put("CREATION_DATE", mDateHelper.getActualDate());
		// DONE is written as the text "false", and the readers return it as that string.
		cv.put("DONE", "false");
		cv.put("LATITUDE", LATITUDE);
		cv.put("LONGITUDE", LONGITUDE);
		cv.put("ADDRESS", ADDRESS);
		// With no image the IMG key is left out, so the column stays NULL.
		if(IMG !=null)
			cv.put("IMG", IMG);

		// insert it on db
		db.insert(
				// TABLENAME
				"toDoList",
				null,
				cv);

		// close db
		db.close();

		} catch (final Exception e) {
			// Insert failures are not rethrown; the caller sees only a long toast with the
			// exception message.
			Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * INSERT NOTE IN DB
	 */
	public void insertMemo(final String TITLE, final String NOTE, final String ADDRESS,
			final Double LATITUDE, final Double LONGITUDE, final String IMG_PATH) {

		try {
		// connetto il database in scrittura/lettura
		final SQLiteDatabase db = getWritableDatabase();

		// contentvalue properties to insert
		final ContentValues cv = new ContentValues();

		cv.put("TITOLO", TITLE);
		cv.put("NOTE", NOTE);
		cv.put("CREATION_DATE", mDateHelper.getActualDate());
		cv.put("DONE", "false");
		cv.put("LATITUDE", LATITUDE);
		cv.put("LONGITUDE", LONGITUDE);
		cv.put("ADDRESS", ADDRESS);
		// Path variant: only IMAGE_PATH is set, so getMemoPic returns null for rows inserted here.
		if(IMG_PATH !=null)
			cv.put("IMAGE_PATH", IMG_PATH);

		// insert it on db
		db.insert(
				// TABLENAME
				"toDoList",
				null,
				cv);

		// close db
		db.close();

		} catch (final Exception e) {
			Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * UPDATE
	 */
	public void updateMemo(final String ID, final String TITOLO, final String NOTE, final byte[] IMG) {
		// connetto il database in scrittura/lettura
		final SQLiteDatabase db = getWritableDatabase();

		// contentvalue properties to insert
		final ContentValues cv = new ContentValues();

		cv.put("TITOLO", TITOLO);
		cv.put("NOTE", NOTE);
		// Unlike insert, a null IMG is still put here, so it overwrites the stored image with
		// NULL.
		cv.put("IMG", IMG);

		// An ID that matches no row updates nothing. A null ID becomes the text "null" through
		// String.valueOf and matches nothing either.
		db.update("toDoList",
				cv,
				"ID=?",
				new String[] { String.valueOf(ID) });

		db.close();

	}

	/*
	 * UPDATE
	 */
	public void updateMemo(final String ID, final String TITOLO, final String NOTE, final String IMG_PATH) {
		// connetto il database in scrittura/lettura
		final SQLiteDatabase db = getWritableDatabase();

		// contentvalue properties to insert
		final ContentValues cv = new ContentValues();

		cv.put("TITOLO", TITOLO);
		cv.put("NOTE", NOTE);
		// A null path clears the stored path in the same way.
		cv.put("IMAGE_PATH", IMG_PATH);

		db.update("toDoList",
				cv,
				"ID=?",
				new String[] { String.valueOf(ID) });

		db.close();
}

	/**
	 * DELETE NOTE
	 */
	public void deleteMemo(final String ID) {
		// connetto db
		final SQLiteDatabase db = getWritableDatabase();

		// delete memo
		db.delete("toDoList",
				"ID=?",
				new String[] { String.valueOf(ID) });

		// An ID with no matching row deletes nothing. The call is not wrapped in try, so database
		// errors reach the caller.
		db.close();
	}

	/**
	 * IDs of all the notes
	 * @return ArrayList of note IDs
	 */
	public ArrayList<String> getNoteId() {
		final ArrayList<String> nid = new ArrayList<String>();

		final SQLiteDatabase db = getReadableDatabase();

		// Every column is read even though only ID is kept. An empty table yields an empty list.
		final Cursor dbCursor = db.rawQuery("SELECT * FROM "
				+ "toDoList", null);

		while (dbCursor.moveToNext()) {
			// The integer key comes back as text, for example "7".
			nid.add(dbCursor.getString(dbCursor.getColumnIndex("ID")));
		}
		dbCursor.close();
		return nid;
	}

	/**
	 * SELECT * FROM TABLE
	 * @return ArrayList of complete db
	 */
	public ArrayList<String[]> getAllMemo() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor dbCursor = db.rawQuery("SELECT * FROM "
				+ "toDoList", null);

		ArrayList<String[]> memolist = new ArrayList<String[]>();

		while (dbCursor.moveToNext()) {
			// Each column but IMG, at its dbConstants array index.
			String[] memolistrow = new String[9];
			// Numeric columns are read with getString, so a stored latitude of 45.5 comes back as
			// "45.5". geoService turns it back into a double with Double.valueOf.
			memolistrow[dbConstants.arrayAddress] = dbCursor.getString(dbCursor.getColumnIndex("ADDRESS"));
			memolistrow[dbConstants.arrayPic] = dbCursor.getString(dbCursor.getColumnIndex("IMAGE_PATH"));
			memolistrow[dbConstants.arrayDone] = dbCursor.getString(dbCursor.getColumnIndex("DONE"));
			memolistrow[dbConstants.arrayID] = dbCursor.getString(dbCursor.getColumnIndex("ID"));
			memolistrow[dbConstants.arrayTitle] = dbCursor.getString(dbCursor.getColumnIndex("TITOLO"));
			memolistrow[dbConstants.arrayLat] = dbCursor.getString(dbCursor.getColumnIndex("LATITUDE"));
			memolistrow[dbConstants.arrayLong] = dbCursor.getString(dbCursor.getColumnIndex("LONGITUDE"));
			memolistrow[dbConstants.arrayNote] = dbCursor.getString(dbCursor.getColumnIndex("NOTE"));
			memolistrow[dbConstants.arrayDate] = dbCursor.getString(dbCursor.getColumnIndex("CREATION_DATE"));
			memolist.add(memolistrow);
		}
		dbCursor.close();
		return memolist;
	}

	/**
	 * SELECT * FROM TABLE WHERE ID='ID'
	 *
	 * @return String[]
	 */
	public String[] getMemo(String ID) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor dbCursor = db.rawQuery("SELECT * FROM "
				+ "toDoList"
				+ " WHERE " + "ID" + "=?", new String[] { String.valueOf(ID) });
		// The caller must pass an existing ID: with no match, moveToFirst leaves the cursor before
		// the first row and the getString calls below fail.
		dbCursor.moveToFirst();

		// Each dbConstants index used here must be below 9, or the assignment throws
		// ArrayIndexOutOfBoundsException.
		String[] memolist = new String[9];
		memolist[dbConstants.arrayAddress] = dbCursor.getString(dbCursor.getColumnIndex("ADDRESS"));
		memolist[dbConstants.arrayPic] = dbCursor.getString(dbCursor.getColumnIndex("IMAGE_PATH"));
		memolist[dbConstants.arrayDone] = dbCursor.getString(dbCursor.getColumnIndex("DONE"));
		memolist[dbConstants.arrayID] = dbCursor.getString(dbCursor.getColumnIndex("ID"));
		memolist[dbConstants.arrayTitle] = dbCursor.getString(dbCursor.getColumnIndex("TITOLO"));
		memolist[dbConstants.arrayLat] = dbCursor.getString(dbCursor.getColumnIndex("LATITUDE"));
		memolist[dbConstants.arrayLong] = dbCursor.getString(dbCursor.getColumnIndex("LONGITUDE"));
		memolist[dbConstants.arrayNote] = dbCursor.getString(dbCursor.getColumnIndex("NOTE"));
		memolist[dbConstants.arrayDate] = dbCursor.getString(dbCursor.getColumnIndex("CREATION_DATE"));
		dbCursor.close();
		return memolist;
	}

	/**
	 * SELECT IMG FROM TABLE WHERE ID = 'ID';
	 *
	 * @return byte[]
	 */
	public byte[] getMemoPic(String ID) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor dbCursor = db.rawQuery("SELECT * FROM "
				+ "toDoList"
				+ " WHERE " + "ID" + "=?", new String[] { String.valueOf(ID) });
		// The same existing-ID precondition as getMemo applies here.
		dbCursor.moveToFirst();

		// Returns NULL for rows stored through the path overloads.
		byte[] img = dbCursor.getBlob(dbCursor.getColumnIndex("IMG"));
		dbCursor.close();
		return img;
	}

	public String getMemoPicPath(String ID) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor dbCursor = db.rawQuery("SELECT * FROM "
				+ "toDoList"
				+ " WHERE " + "ID" + "=?", new String[] { String.valueOf(ID) });
		dbCursor.moveToFirst();

		// Returns NULL for rows stored with a blob.
		String imagePath = dbCursor.getString(dbCursor.getColumnIndex("IMAGE_PATH"));
		dbCursor.close();
		return imagePath;
	}

	/**
	 * Take a bitmap and compress it to a JPEG byte array
	 *
	 * @return byte[]
	 */
	public byte[] toByteArray(final Bitmap bitmap) {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 100 gives the largest JPEG, and the whole image is buffered in memory before it
		// is stored as a blob.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

		return bos.toByteArray();
	}


}

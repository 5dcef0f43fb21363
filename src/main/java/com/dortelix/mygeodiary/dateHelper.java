/*
 * Returns today's date in the default time zone as dd/MM/yyyy, with day and month zero-padded to
 * two digits.
 */
package com.dortelix.mygeodiary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class dateHelper {
	
	public dateHelper() {
	}
	
	public String getActualDate(){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(cal.getTime());
	}
}

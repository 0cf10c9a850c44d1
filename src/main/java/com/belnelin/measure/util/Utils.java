/*
 * Converts between date strings and Date objects using a caller-supplied SimpleDateFormat pattern,
 * returning null when either argument is null.
 */
package com.belnelin.measure.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static Date convertStringtoDate(String date, String formate) {

		Date date1 = null;

		if (date == null || formate == null) {
			return date1;
		}

		DateFormat df = new SimpleDateFormat(formate);

		try {

			date1 = df.parse(date);

		} catch (ParseException e) {

			// An unparsable string is only logged here, so the caller gets null instead of an
			// exception.
			e.printStackTrace();

		}
		return date1;
	}

	public static String convertDatetoString(Date date, String format) {

		String date1 = null;

		if (date == null || format == null) {
			return date1;
		}

		DateFormat df = new SimpleDateFormat(format);

		date1 = df.format(date);

		return date1;

	}

}

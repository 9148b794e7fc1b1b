package com.jalrazo.claims.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for parsing date.
 *
 */
public class DateUtil {

	protected DateUtil() {}
	
	/**
	 * Returns null when the text does not match the format. Month and day names follow the default
	 * locale.
	 */
	public static Date parseStringToDate(String date, String format) {
		Date formattedDate = null;
		try{
			formattedDate = (new SimpleDateFormat(format)).parse(date);
		}catch(ParseException parseException) {
			//no op
		}
		return formattedDate;
	}
	
	public static String parseDateToString(Date date, String format) {
		// A null date, such as a failed parse, gives null.
		return date == null ? null : new SimpleDateFormat(format).format(date);
	}

	/**
	 * Takes a date in "EEE MMM dd, yyyy" format and converts into required format.
	 * @param date
	 * @return String in "MM/dd/yyyy" format
	 */
	public static String parseToMMDDYYYY(String date) {
		// "Mon Jan 05, 2015" becomes "01/05/2015".
		return parseDateToString(parseStringToDate(date, "EEE MMM dd, yyyy"), "MM/dd/yyyy");
	}	
	
	/**
	 * Takes a date in "EEE MMM dd, yyyy" format and converts into required format.
	 * @param date
	 * @return String in "EEE MMM d, yyyy" format
	 */
	public static String parseToEEEMMMDYYYY(String date) {
		// "Mon Jan 05, 2015" becomes "Mon Jan 5, 2015".
		return parseDateToString(parseStringToDate(date, "EEE MMM dd, yyyy"), "EEE MMM d, yyyy");
	}
	
}

/*
 * Captures once, at class load, the largest and smallest values the default Calendar allows for
 * hour of day, minute, second and millisecond, and keeps them as fixed constants.
 */
package com.evrotia.goscreenlock.theme.rix.calendar;

import java.util.Calendar;

public class DateConstants {
	public static final int MAX_HOUR_OF_DAY;
	public static final int MAX_MINUTE;
	public static final int MAX_SECOND;
	public static final int MAX_MILLISECOND;
	
	public static final int MIN_HOUR_OF_DAY;
	public static final int MIN_MINUTE;
	public static final int MIN_SECOND;
	public static final int MIN_MILLISECOND;
	
	static{
		// With the usual Gregorian calendar the maxima come out as 23, 59, 59 and 999 and every
		// minimum as 0.
		Calendar c = Calendar.getInstance();
		MAX_HOUR_OF_DAY = c.getActualMaximum(Calendar.HOUR_OF_DAY);
		MAX_MINUTE = c.getActualMaximum(Calendar.MINUTE);
		MAX_SECOND = c.getActualMaximum(Calendar.SECOND);
		MAX_MILLISECOND = c.getActualMaximum(Calendar.MILLISECOND);
		
		MIN_HOUR_OF_DAY = c.getActualMinimum(Calendar.HOUR_OF_DAY);
		MIN_MINUTE = c.getActualMinimum(Calendar.MINUTE);
		MIN_SECOND = c.getActualMinimum(Calendar.SECOND);
		MIN_MILLISECOND = c.getActualMinimum(Calendar.MILLISECOND);
	}
}

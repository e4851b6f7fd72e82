/*
 * Formats epoch times for display, either relative in Chinese or in fixed patterns, and parses one
 * fixed English date form. SimpleDateFormat is not thread-safe, so each call makes its own instead
 * of sharing a static one.
 */
package com.eldero.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns times (epoch milliseconds) into text for display.
 */
public class TimeConvertUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * Short time for lists: "刚刚" within a minute, "N分钟前" within an hour, "N小时前" within a
	 * day, "MM-dd HH:mm" in the same year and "yyyy-MM-dd" before that. A time in the future
	 * shows as "yyyy-MM-dd HH:mm".
	 */
	public static String formatDate1(long time) {
		// Example: a time 90 minutes ago gives diff 5,400,000, which is at least HOUR and below
		// DAY, so 5,400,000 / 3,600,000 = 1 and the text is "1小时前".
		long diff = System.currentTimeMillis() - time;
		if (diff < 0) {
			return formatDate2(time);
		}
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			// Integer division truncates: 119 seconds give "1分钟前".
			return diff / MINUTE + "分钟前";
		}
		if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		// Years are compared in the device time zone: a time 25 hours before a moment on January 1
		// falls in the year before and shows as yyyy-MM-dd.
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** Full time as "yyyy-MM-dd HH:mm". */
	public static String formatDate2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/**
	 * Epoch milliseconds of a micro-blog time such as "Tue May 31 17:46:55 +0800 2011", or 0 when
	 * the text has another form.
	 */
	public static Long formatTime(String time) {
		try {
			// Locale.US lets English day and month names parse on a device set to another
			// language; a null time throws NullPointerException, which the ParseException catch
			// does not take.
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}
}

/*
 * Formats, parses and shifts java.util.Date values using two fixed patterns, date-time and
 * date-only, in the default time zone and locale. A new SimpleDateFormat is built on each call, so
 * no formatter instance is shared between threads.
 */
package com.torvero.yst.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	public static String formatDateTime(Date date) {
		return formatDateTime(date, DATE_TIME);
	}

	public static String formatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatDate(Date date) {
		return formatDateTime(date, DATE);
	}

	public static Date parseDateTime(String str) throws ParseException {
		return new SimpleDateFormat(DATE_TIME).parse(str);
	}

	public static Date parseDate(String str) throws ParseException {
		return new SimpleDateFormat(DATE).parse(str);
	}

	public static Date now() {
		return new Date();
	}

	/** 今天（不含时间） */
	public static Date date() {
		try {
			// Formatting and then parsing only the date part drops the time, giving local
			// midnight. If parsing ever fails, the current time is returned with its time part
			// intact.
			return parseDate(formatDate(now()));
		} catch (ParseException e) {
			return now();
		}
	}

	/** d1比d2晚的秒数 */
	public static long getDiffSecond(Date d1, Date d2) {
		// Integer division truncates toward zero: 1,500 ms gives 1, and an earlier d1 gives a
		// negative count.
		return (d1.getTime() - d2.getTime()) / 1000;
	}

	public static Date addSecond(Date date, int seconds) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.SECOND, seconds);
		return c.getTime();
	}

	public static Date addDate(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	public static Date getAfterDateByDays(int days) {
		return addDate(now(), days);
	}

	/** 秒数（10位时间戳）转日期 */
	public static Date convertLongToDate(long seconds) {
		return new Date(seconds * 1000);
	}
}

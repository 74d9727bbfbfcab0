/*
 * Converts between date text and the seconds the server uses, in the device's time zone.
 */
package com.android.bayinghui.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times travel as Unix seconds, as the server stores them.
 */
public class GetTimeUtil {

	/**
	 * Month and day may have one or two digits; the result is local midnight in seconds. Text that
	 * does not parse throws ParseException.
	 */
	public static long ymd2Timestamp(String ymd) throws ParseException {
		return new SimpleDateFormat("yyyy/M/d", Locale.CHINA).parse(ymd).getTime() / 1000;
	}

	public static String getBirthTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}

	public static String getDistanceTime(long seconds) {
		// A future time gives a negative difference and shows as 刚刚. E.g. 90 seconds gives 1分钟前
		// and 7200 gives 2小时前.
		long diff = System.currentTimeMillis() / 1000 - seconds;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 30 * 86400) {
			// From 30 days on, the plain yyyy-MM-dd date is shown instead.
			return diff / 86400 + "天前";
		}
		return getBirthTime(seconds);
	}
}

/*
 * Formats the current moment in the default time zone as a date, a time or a compact timestamp.
 * Each call builds its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.briraria.common.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前日期、时间的字符串
 */
public class DateUtil {

	/** yyyy-MM-dd */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** HH:mm:ss */
	public static String getTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/** yyyyMMddHHmmss，可用于文件名 */
	public static String getDateTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}

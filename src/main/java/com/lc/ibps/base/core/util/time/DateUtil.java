/*
 * Delegates to commons-lang DateUtils, which returns a new Date and leaves the argument unchanged;
 * a null date throws IllegalArgumentException.
 */
package com.lc.ibps.base.core.util.time;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * 日期工具
 */
public class DateUtil {

	public static Date setMilliseconds(Date date, int amount) {
		return DateUtils.setMilliseconds(date, amount);
	}

	public static Date setSeconds(Date date, int amount) {
		return DateUtils.setSeconds(date, amount);
	}

	public static Date addMinutes(Date date, int amount) {
		return DateUtils.addMinutes(date, amount);
	}
}

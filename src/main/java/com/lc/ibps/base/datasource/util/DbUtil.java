/*
 * Reports the configured database type through AppUtil, so the Spring context must be set first.
 */
package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 数据库工具
 */
public class DbUtil {

	/**
	 * 当前数据库类型（jdbc.dbType，默认h2）
	 */
	public static String getCurDBtype() {
		return AppUtil.getProperty("jdbc.dbType", "h2");
	}
}

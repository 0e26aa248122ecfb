/*
 * Keeps the current thread's data source alias in a ThreadLocal that DynamicDataSource reads.
 */
package com.lc.ibps.base.datasource.dynamic;

/**
 * 当前线程使用的数据源别名；未设置或找不到时用默认数据源
 */
public class DbContextHolder {
	private static final ThreadLocal<String> DATA_SOURCE = new ThreadLocal<String>();

	/**
	 * @param dbType 数据库类型（各数据源同为默认库的类型）
	 */
	public static void setDataSource(String alias, String dbType) {
		DATA_SOURCE.set(alias);
	}

	/**
	 * Same as clearDataSource: both remove the alias, so routing falls back to the default.
	 */
	public static void setDefaultDataSource() {
		DATA_SOURCE.remove();
	}

	public static void clearDataSource() {
		DATA_SOURCE.remove();
	}

	public static String getDataSource() {
		return DATA_SOURCE.get();
	}
}

/*
 * Spring routing data source whose lookup key is the alias DbContextHolder holds for the current
 * thread.
 */
package com.lc.ibps.base.datasource.dynamic;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 按DbContextHolder的别名选择数据源，找不到时用默认数据源
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		return DbContextHolder.getDataSource();
	}
}

/*
 * Reads one tenant row by id from the DataSource bean with JdbcTemplate, binding the id as a
 * parameter and aliasing the columns to id, name and dsAlias.
 */
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 租户查询
 */
public class TenantQueryUtil {

	/**
	 * 租户（id、name、dsAlias）；不存在为null
	 */
	public static Map<String, Object> get(String tenantId) {
		List<Map<String, Object>> tenants = new JdbcTemplate(AppUtil.getBean(DataSource.class))
				.queryForList("SELECT ID_ AS id, NAME_ AS name, DS_ALIAS_ AS dsAlias FROM IBPS_SAAS_TENANT WHERE ID_ = ?", tenantId);
		// When several rows match, only the first is returned.
		return tenants.isEmpty() ? null : tenants.get(0);
	}
}

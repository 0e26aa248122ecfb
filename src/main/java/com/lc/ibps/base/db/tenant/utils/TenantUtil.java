/*
 * Reads tenant settings from the Spring environment through AppUtil and looks up a tenant's data
 * source alias.
 */
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;

import java.util.Map;

/**
 * 租户设置：tenant.enabled（默认false）、tenant.datasource.mode（single为各租户同一数据源，默认）、tenant.provider.id
 */
public class TenantUtil {

	public static boolean isTenantEnabled() {
		// The environment converts the value to Boolean; a missing key gives false.
		return AppUtil.getProperty("tenant.enabled", Boolean.class, false);
	}

	public static boolean isTenantDatasourceSingle() {
		// equalsIgnoreCase makes "SINGLE" count as single too; any other value returns false.
		return "single".equalsIgnoreCase(AppUtil.getProperty("tenant.datasource.mode", "single"));
	}

	public static String getProviderId() {
		return AppUtil.getProperty("tenant.provider.id", "-999");
	}

	public static class TenantSchemaUtil {

		/**
		 * 租户的数据源别名
		 *
		 * @param providerId 平台提供者租户ID
		 */
		public static String getRealDsAlias(String tenantId, String providerId) {
			// Null when no tenant row has this id; otherwise the alias comes from
			// TenantQueryUtil's dsAlias column.
			Map<String, Object> tenant = TenantQueryUtil.get(tenantId);
			return tenant == null ? null : (String) tenant.get("dsAlias");
		}
	}
}

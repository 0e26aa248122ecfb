/*
 * Keeps tenant state for the current thread in static ThreadLocals. Boolean getters treat an unset
 * value as false. A forced tenant map takes precedence over the plain tenant id, and the ignore
 * flag hides the forced id from getForceTenantId. Only the forced tenant, the relation flag and
 * the ignore flag have clear methods. The other values change only when set again, so a reused
 * thread keeps them.
 */
package com.lc.ibps.base.saas.context;

import java.util.Map;

/**
 * 当前线程的租户上下文
 */
public class TenantContext {
	private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<String>();
	private static final ThreadLocal<Boolean> TENANT_ADMIN = new ThreadLocal<Boolean>();
	private static final ThreadLocal<Map<String, Object>> FORCE_TENANT = new ThreadLocal<Map<String, Object>>();
	private static final ThreadLocal<String> TENANT_DS_ALIAS = new ThreadLocal<String>();
	private static final ThreadLocal<Boolean> TENANT_RELATION = new ThreadLocal<Boolean>();
	private static final ThreadLocal<Boolean> IGNORE = new ThreadLocal<Boolean>();
	private static final ThreadLocal<Boolean> STOP_PROPAGATION = new ThreadLocal<Boolean>();

	public static String getTenantId() {
		return TENANT_ID.get();
	}

	public static void setTenantId(String tenantId) {
		TENANT_ID.set(tenantId);
	}

	/**
	 * 当前租户：强制设置的租户对象优先
	 */
	public static String getCurrentTenantId() {
		Map<String, Object> tenant = FORCE_TENANT.get();
		// Example: a forced map {id: t2} with tenant id t1 gives t2, and no forced map gives t1.
		// The id entry is cast to String, so a value of another type throws ClassCastException.
		return tenant == null ? getTenantId() : (String) tenant.get("id");
	}

	public static void forceTenantObject(Map<String, Object> tenant) {
		FORCE_TENANT.set(tenant);
	}

	public static void clearForceTenantObject() {
		FORCE_TENANT.remove();
	}

	/**
	 * 当前用户是否租户管理员（由登录设置）
	 */
	public static boolean isTenantAdmin() {
		return Boolean.TRUE.equals(TENANT_ADMIN.get());
	}

	public static void setTenantAdmin(boolean tenantAdmin) {
		TENANT_ADMIN.set(tenantAdmin);
	}

	public static String getTenantDsAlias() {
		return TENANT_DS_ALIAS.get();
	}

	public static void setTenantDsAlias(String dsAlias) {
		TENANT_DS_ALIAS.set(dsAlias);
	}

	/**
	 * 是否以关联（访客）身份加入租户
	 */
	public static boolean isTenantRelation() {
		return Boolean.TRUE.equals(TENANT_RELATION.get());
	}

	public static void setTenantRelation(boolean tenantRelation) {
		TENANT_RELATION.set(tenantRelation);
	}

	public static void clearTenantRelation() {
		TENANT_RELATION.remove();
	}

	/**
	 * 忽略租户隔离（访问默认库的全局数据）
	 */
	public static void ignore() {
		IGNORE.set(true);
	}

	public static boolean isIgnore() {
		return Boolean.TRUE.equals(IGNORE.get());
	}

	/**
	 * 强制设置的租户ID：未强制或忽略租户隔离时为null（单数据源时按它只读该租户的数据）
	 */
	public static String getForceTenantId() {
		Map<String, Object> tenant = FORCE_TENANT.get();
		// Unlike getCurrentTenantId, this has no fallback to the plain tenant id. Once ignore is
		// set it returns null even when a forced map exists.
		return tenant == null || isIgnore() ? null : (String) tenant.get("id");
	}

	public static void clearIgnore() {
		IGNORE.remove();
	}

	/**
	 * 员工变更是否不再同步到租户平台
	 */
	public static boolean isStopPropagation() {
		return Boolean.TRUE.equals(STOP_PROPAGATION.get());
	}

	public static void setStopPropagation(boolean stopPropagation) {
		STOP_PROPAGATION.set(stopPropagation);
	}
}

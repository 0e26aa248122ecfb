package com.lc.ibps.base.saas.context;

/**
 * 当前线程的租户上下文
 */
public class TenantContext {
	private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<String>();
	private static final ThreadLocal<Boolean> TENANT_ADMIN = new ThreadLocal<Boolean>();

	public static String getTenantId() {
		return TENANT_ID.get();
	}

	public static void setTenantId(String tenantId) {
		TENANT_ID.set(tenantId);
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
}

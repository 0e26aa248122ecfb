/*
 * Lists tenant-user relation types, each with its string value; GUEST is the only one.
 */
package com.lc.ibps.base.saas.constants;

/**
 * 租户用户关系类型
 */
public enum TenantUserRel {
	GUEST("guest");

	private final String value;

	TenantUserRel(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

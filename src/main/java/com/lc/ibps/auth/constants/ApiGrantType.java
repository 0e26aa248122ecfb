/*
 * Names the two ways an API grant is keyed: by resource or by role.
 */
package com.lc.ibps.auth.constants;

/**
 * API授权类型
 */
public enum ApiGrantType {
	RES("res"), ROLE("role");

	private final String value;

	ApiGrantType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

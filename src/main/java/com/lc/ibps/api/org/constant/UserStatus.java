/*
 * Fixed set of user account states, each carrying the lowercase text that getValue() returns.
 */
package com.lc.ibps.api.org.constant;

/**
 * 用户状态
 */
public enum UserStatus {
	ACTIVED("actived"), DISABLED("disabled"), LOCKED("locked"), DELETED("deleted");

	private final String value;

	UserStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

/*
 * Maps each party status to its stored string; deleted is the single status.
 */
package com.lc.ibps.api.org.constant;

/**
 * 参与者状态
 */
public enum GroupStatus {
	DELETED("deleted");

	private final String value;

	GroupStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

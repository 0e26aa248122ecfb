/*
 * Maps the four party kinds to the lowercase strings returned by getValue().
 */
package com.lc.ibps.api.org.constant;

/**
 * 参与者类型
 */
public enum PartyType {
	ORG("org"), POSITION("position"), ROLE("role"), EMPLOYEE("employee");

	private final String value;

	PartyType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

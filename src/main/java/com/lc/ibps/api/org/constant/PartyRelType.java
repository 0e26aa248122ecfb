/*
 * Maps each kind of party relation, such as user to role or main post, to the string getValue()
 * returns.
 */
package com.lc.ibps.api.org.constant;

/**
 * 参与者关系业务类型
 */
public enum PartyRelType {
	USER_ROLE("userRole"), MAIN_POST("mainPost"), PRINCIPAL("principal"), ORG_MANAGER("orgManager"), UNDER("under");

	private final String value;

	PartyRelType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

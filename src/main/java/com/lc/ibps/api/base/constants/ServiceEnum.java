/*
 * Lists the two service kinds, each mapped to the lowercase code getCode() returns.
 */
package com.lc.ibps.api.base.constants;

/**
 * 服务类型
 */
public enum ServiceEnum {
	RESTFUL("restful"), WEBSERVICE("webservice");

	private final String code;

	ServiceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}

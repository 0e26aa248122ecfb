/*
 * Holds the three codes for where a parameter value comes from, each returned by getCode().
 */
package com.lc.ibps.api.base.constants;

/**
 * 参数值来源：动态（调用参数）、固定值、脚本
 */
public enum SourceEnum {
	DYNAMIC("dynamic"), FIXED("fixed"), SCRIPT("script");

	private final String code;

	SourceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}

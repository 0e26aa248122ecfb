/*
 * Maps each operator to the SQL symbol op() returns; equality is the single operator.
 */
package com.lc.ibps.api.base.query;

/**
 * 查询条件运算符
 */
public enum QueryOP {
	EQUAL("=");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String op() {
		return op;
	}
}

/*
 * Holds the column set that a unique-property check runs over.
 */
package com.lc.ibps.base.framework.validation.impl;

import com.lc.ibps.base.framework.table.model.Column;

/**
 * 唯一属性校验的定义：要唯一的列
 */
public class UniquePropertyValidation {
	private final Column[] columns;

	/**
	 * @param domainClass 所属领域类
	 */
	public UniquePropertyValidation(Class<?> domainClass, Column[] columns) {
		this.columns = columns;
	}

	/**
	 * Returns the array passed in, not a copy.
	 */
	public Column[] getColumns() {
		return columns;
	}
}

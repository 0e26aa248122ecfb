package com.lc.ibps.base.framework.table.model;

/**
 * 实体属性对应的列
 */
public interface Column {

	/** 属性名 */
	String getName();

	/** 列名 */
	String getColumn();

	/** 显示名 */
	String getLabel();
}

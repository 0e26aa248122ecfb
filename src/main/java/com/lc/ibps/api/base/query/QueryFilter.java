/*
 * Describes a query filter as one parameter map, so field conditions and plain statement
 * parameters both reach the statement through getParams().
 */
package com.lc.ibps.api.base.query;

import java.util.Map;

/**
 * 查询过滤器：字段条件和语句参数
 */
public interface QueryFilter {

	/**
	 * 语句参数；字段条件在键conditions下（field、op、value）
	 */
	Map<String, Object> getParams();

	void addParamsFilter(String key, Object value);

	void addFilterWithRealValue(String field, Object value, Object realValue, QueryOP op);

	/**
	 * 分页；本库的查询不分页
	 */
	void setPage(Object page);
}

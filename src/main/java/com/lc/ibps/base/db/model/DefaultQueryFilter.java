/*
 * Query filter backed by a HashMap of statement parameters, with the list of field conditions
 * stored in it under "conditions". Each condition is a map of field, the operator's SQL symbol and
 * realValue. setPage does nothing, so statements get no paging information.
 */
package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.framework.helper.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultQueryFilter implements QueryFilter {
	private final Map<String, Object> params = new HashMap<String, Object>();
	private final List<Map<String, Object>> conditions = new ArrayList<Map<String, Object>>();

	public DefaultQueryFilter() {
		// The list is stored once and mutated afterwards, so getParams() sees every later
		// condition; addParamsFilter("conditions", x) would replace it.
		params.put("conditions", conditions);
	}

	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	@Override
	public void addParamsFilter(String key, Object value) {
		params.put(key, value);
	}

	@Override
	public void addFilterWithRealValue(String field, Object value, Object realValue, QueryOP op) {
		conditions.add(new MapBuilder().a("field", field).a("op", op.op()).a("value", realValue).p());
	}

	@Override
	public void setPage(Object page) {
	}
}

/*
 * Chained builder for statement parameters: a() puts into one HashMap, overwriting a repeated key,
 * and p() returns that same map.
 */
package com.lc.ibps.base.framework.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数Map构建器：b().a(k, v).p()
 */
public class MapBuilder {
	private final Map<String, Object> params = new HashMap<String, Object>();

	public MapBuilder a(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public Map<String, Object> p() {
		return params;
	}
}

/*
 * Flattens a service response into a map from dotted path to value.
 */
package com.lc.ibps.base.framework.response;

import com.lc.ibps.base.core.util.JacksonUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认响应解析：JSON响应按路径展开各叶子值（key.path.to.leaf，数组用下标）；非JSON只存原文
 */
public class DefaultResponseParser {

	public Map<String, Object> parse(String key, String result) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		// The raw text is always stored under key first, for JSON and non-JSON alike.
		values.put(key, result);
		if (result != null && (JacksonUtil.isJsonObject(result) || JacksonUtil.isJsonArray(result))) {
			// Example: key r and {"a":[1,{"b":2}]} give entries r, r.a.0=1 and r.a.1.b=2; empty
			// maps or lists add no entries.
			Object json = JacksonUtil.isJsonObject(result) ? JacksonUtil.toMap(result) : JacksonUtil.getDTOList(result, Object.class);
			leaves(key, json, values);
		}
		return values;
	}

	private void leaves(String path, Object value, Map<String, Object> values) {
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				leaves(path + "." + entry.getKey(), entry.getValue(), values);
			}
		} else if (value instanceof List) {
			List<?> list = (List<?>) value;
			for (int i = 0; i < list.size(); i++) {
				leaves(path + "." + i, list.get(i), values);
			}
		} else {
			// Only scalars and nulls are stored; maps and lists are recursed into and never stored
			// themselves.
			values.put(path, value);
		}
	}
}

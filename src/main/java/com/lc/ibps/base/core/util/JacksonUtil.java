/*
 * Reads and writes JSON with one shared ObjectMapper. wrap() rebuilds parsed maps and lists as
 * JsonMap and JsonList, whose toString() serializes back to JSON, so putting a parsed value into a
 * string yields valid JSON instead of Java's map format. toMap and getDTOList parse through
 * readTree, which turns parse errors into BaseException, while isJsonObject and isJsonArray answer
 * false on such errors.
 */
package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON工具。读出的Map和List的toString()即其JSON文本，可再次按JSON读取。
 */
public class JacksonUtil {
	/**
	 * ObjectMapper is thread-safe once configured, so all static calls share this instance.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private static class JsonMap extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		@Override
		public String toString() {
			return toJsonString(this);
		}
	}

	private static class JsonList extends ArrayList<Object> {
		private static final long serialVersionUID = 1L;

		@Override
		public String toString() {
			return toJsonString(this);
		}
	}

	/**
	 * Recursively copies nested maps and lists, keeping key order, and returns scalars unchanged.
	 * Example: {"a":[1,{"b":2}]} becomes a JsonMap whose "a" is a JsonList holding 1 and a
	 * JsonMap.
	 */
	@SuppressWarnings("unchecked")
	private static Object wrap(Object value) {
		if (value instanceof Map) {
			JsonMap map = new JsonMap();
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				map.put(entry.getKey(), wrap(entry.getValue()));
			}
			return map;
		}
		if (value instanceof List) {
			JsonList list = new JsonList();
			for (Object item : (List<Object>) value) {
				list.add(wrap(item));
			}
			return list;
		}
		return value;
	}

	private static JsonNode readTree(String json) {
		try {
			return MAPPER.readTree(json);
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> toMap(String json) {
		// Null or blank input gives null instead of a parse error.
		if (StringUtil.isBlank(json)) {
			return null;
		}
		return (Map<String, Object>) wrap(MAPPER.convertValue(readTree(json), Map.class));
	}

	/**
	 * JSON数组转列表；取String时对象和数组元素为其JSON文本
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getDTOList(String json, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// Iterating a JsonNode visits array elements; for an object it visits field values, and
		// for a scalar nothing.
		for (JsonNode node : readTree(json)) {
			// For String.class, nested objects and arrays become their JSON text: [{"a":1},"x"]
			// gives "{\"a\":1}" and "x".
			list.add(String.class == type && node.isContainerNode() ? (T) node.toString() : (T) wrap(MAPPER.convertValue(node, type)));
		}
		return list;
	}

	public static String toJsonString(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	public static boolean isJsonObject(String json) {
		try {
			return MAPPER.readTree(json).isObject();
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isJsonArray(String json) {
		try {
			return MAPPER.readTree(json).isArray();
		} catch (IOException e) {
			return false;
		}
	}
}

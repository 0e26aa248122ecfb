/*
 * Immutable key and value pair, with a Builder that collects pairs in call order and returns them
 * as an array.
 */
package com.lc.ibps.base.framework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作参数（键值）
 */
public class OperatorParamter {
	private final String key;
	private final Object value;

	public OperatorParamter(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public static class Builder {
		private final List<OperatorParamter> paramters = new ArrayList<OperatorParamter>();

		public static Builder create() {
			return new Builder();
		}

		/**
		 * Duplicate keys are kept as separate entries; add returns the builder so calls can be
		 * chained.
		 */
		public Builder add(String key, Object value) {
			paramters.add(new OperatorParamter(key, value));
			return this;
		}

		public OperatorParamter[] build() {
			// Each build() returns a new array; the builder keeps its list and can go on adding.
			return paramters.toArray(new OperatorParamter[paramters.size()]);
		}
	}
}

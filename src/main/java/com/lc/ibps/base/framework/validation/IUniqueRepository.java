package com.lc.ibps.base.framework.validation;

import java.util.Map;

/**
 * 唯一值存储
 */
public interface IUniqueRepository {

	/**
	 * 除该ID外，是否已有记录的各列（列名 -> 值）同时取这些值
	 */
	boolean isExists(Map<String, Object> columnValues, String id);
}

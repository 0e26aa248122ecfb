/*
 * Loads a response parser by class name, lets it turn a service result into a map, and writes each
 * entry into the "default" cache region.
 */
package com.lc.ibps.base.framework.response;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.utils.J2CacheUtil;

import java.util.Map;

/**
 * 服务响应解析并存入缓存（区域default），供后续事件以{{cache:KEY}}读取
 */
public class ResponseParserUtil {

	public static String getDefaultResponseParserClassName() {
		return DefaultResponseParser.class.getName();
	}

	public static void analysisForStorage(String parserClassName, String key, String result) {
		DefaultResponseParser parser;
		try {
			// The class needs a public no-argument constructor and must be a DefaultResponseParser
			// or subclass; a ClassCastException is not wrapped in BaseException.
			parser = (DefaultResponseParser) Class.forName(parserClassName).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new BaseException(e);
		}
		for (Map.Entry<String, Object> entry : parser.parse(key, result).entrySet()) {
			J2CacheUtil.getChannel().set("default", entry.getKey(), entry.getValue());
		}
	}
}

/*
 * Returns a copy of the calling thread's SLF4J MDC map, so later changes to the MDC do not alter
 * it.
 */
package com.lc.ibps.base.core.util;

import java.util.Map;

import org.slf4j.MDC;

/**
 * 日志工具
 */
public class LogUtil {

	/**
	 * 当前线程的MDC上下文副本
	 */
	public static Map<String, String> getMDC() {
		return MDC.getCopyOfContextMap();
	}
}

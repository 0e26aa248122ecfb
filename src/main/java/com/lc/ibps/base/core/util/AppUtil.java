/*
 * Holds the application's Spring context in a static field and reads beans and environment
 * properties from it.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;

/**
 * Spring上下文工具：取Bean和配置属性。启动时在刷新上下文之前设置。
 */
public class AppUtil {
	/**
	 * Null until setContext is called; every getter dereferences it, so calling any of them first
	 * throws NullPointerException.
	 */
	private static ApplicationContext context;

	public static void setContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static <T> T getBean(Class<T> cls) {
		return context.getBean(cls);
	}

	public static String getProperty(String key) {
		return context.getEnvironment().getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	public static <T> T getProperty(String key, Class<T> type, T defaultValue) {
		return context.getEnvironment().getProperty(key, type, defaultValue);
	}
}

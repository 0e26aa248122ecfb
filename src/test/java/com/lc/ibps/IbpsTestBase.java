/*
 * Boots the application once per JVM and keeps the context in a static field, so every test class
 * reuses it and fetches beans by type.
 */
package com.lc.ibps;

import com.lc.ibps.boot.IbpsApplication;

import org.junit.BeforeClass;
import org.springframework.context.ApplicationContext;

/**
 * 测试共用一个按主配置启动的上下文
 */
public abstract class IbpsTestBase {
	private static ApplicationContext context;

	@BeforeClass
	public static void boot() {
		if (context == null) {
			context = IbpsApplication.start();
		}
	}

	protected static <T> T bean(Class<T> type) {
		return context.getBean(type);
	}
}

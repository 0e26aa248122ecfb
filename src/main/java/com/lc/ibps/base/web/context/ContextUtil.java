/*
 * Keeps the current thread's access token in a ThreadLocal; the class offers no way to remove it,
 * only to overwrite it.
 */
package com.lc.ibps.base.web.context;

/**
 * 当前线程的访问令牌
 */
public class ContextUtil {
	private static final ThreadLocal<String> ACCESS_TOKEN = new ThreadLocal<String>();

	public static String getCurrentAccessToken() {
		return ACCESS_TOKEN.get();
	}

	public static void setCurrentAccessToken(String token) {
		ACCESS_TOKEN.set(token);
	}
}

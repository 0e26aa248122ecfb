/*
 * Thin wrappers over commons-lang StringUtils.
 */
package com.lc.ibps.base.core.util.string;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * Empty means null or zero length; blank also counts whitespace-only strings, so " " is blank
	 * but not empty.
	 */
	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}

	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return StringUtils.isNotBlank(str);
	}

	/**
	 * Null elements join as empty strings, and a null array or collection gives null.
	 */
	public static String join(Object[] array, String separator) {
		return StringUtils.join(array, separator);
	}

	public static String join(Collection<?> collection, String separator) {
		return StringUtils.join(collection, separator);
	}
}

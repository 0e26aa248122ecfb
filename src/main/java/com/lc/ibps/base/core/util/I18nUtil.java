/*
 * Looks up a key in the messages bundle for the default locale and fills its {0}-style
 * placeholders from args.
 */
package com.lc.ibps.base.core.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * 国际化消息（messages资源包）
 */
public class I18nUtil {

	public static String getMessage(String key, Object... args) {
		return MessageFormat.format(ResourceBundle.getBundle("messages").getString(key), args);
	}
}

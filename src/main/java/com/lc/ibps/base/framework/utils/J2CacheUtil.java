/*
 * Gives the rest of the code one static entry point to the J2Cache channel.
 */
package com.lc.ibps.base.framework.utils;

import net.oschina.j2cache.CacheChannel;
import net.oschina.j2cache.J2Cache;

/**
 * J2Cache缓存通道（配置：/j2cache.properties）
 */
public class J2CacheUtil {

	public static CacheChannel getChannel() {
		return J2Cache.getChannel();
	}
}

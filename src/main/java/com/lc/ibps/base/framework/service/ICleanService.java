package com.lc.ibps.base.framework.service;

/**
 * 缓存清理
 */
public interface ICleanService {

	/**
	 * 清除用户的缓存（菜单）
	 */
	void cleanUserCache(String userId);
}

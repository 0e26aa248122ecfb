/*
 * Query DAO for menu resources, adding count-style checks for alias and sort-number use, the
 * maximum sort number, and a per-system listing.
 */
package com.lc.ibps.org.auth.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

import java.util.List;

public interface ResourcesQueryDao extends IQueryDao<String, ResourcesPo> {

	/**
	 * 系统中该别名的资源个数
	 */
	Integer isAliasExists(String systemId, String alias);

	/**
	 * 系统中除该资源外该别名的资源个数
	 */
	Integer isAliasExists(String systemId, String alias, String resId);

	/**
	 * 系统中同一父资源下除该资源外占用该排序号的个数
	 */
	Integer isSnExists(String systemId, String parentId, Integer sn, String resId);

	/**
	 * 系统中父资源下的最大排序号（无则0）
	 */
	Integer getMaxSn(String parentId, String systemId);

	/**
	 * Lists the resources of one system.
	 */
	List<ResourcesPo> getBySystemId(String systemId);
}

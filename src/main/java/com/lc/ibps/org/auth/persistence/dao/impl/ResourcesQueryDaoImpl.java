/*
 * MyBatis query DAO for menu resources in which each method runs one named statement, with rows
 * mapped to ResourcesPo through the class given to the base constructor. The count methods return
 * Integer totals rather than booleans, so the caller decides what a count means.
 */
package com.lc.ibps.org.auth.persistence.dao.impl;

import com.lc.ibps.base.framework.helper.MapBuilder;
import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.auth.persistence.dao.ResourcesQueryDao;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ResourcesQueryDaoImpl extends MyBatisDaoImpl<String, ResourcesPo> implements ResourcesQueryDao {

	public ResourcesQueryDaoImpl() {
		super(ResourcesPo.class);
	}

	@Override
	public Integer isAliasExists(String systemId, String alias) {
		// Reuses the three-argument query with a null resId, so it matches the interface's promise
		// to count every resource that has the alias.
		return isAliasExists(systemId, alias, null);
	}

	@Override
	public Integer isAliasExists(String systemId, String alias, String resId) {
		return one("isAliasExists", new MapBuilder().a("systemId", systemId).a("alias", alias).a("resId", resId).p());
	}

	@Override
	public Integer isSnExists(String systemId, String parentId, Integer sn, String resId) {
		return one("isSnExists", new MapBuilder().a("systemId", systemId).a("parentId", parentId).a("sn", sn).a("resId", resId).p());
	}

	@Override
	public Integer getMaxSn(String parentId, String systemId) {
		return one("getMaxSn", new MapBuilder().a("parentId", parentId).a("systemId", systemId).p());
	}

	@Override
	public List<ResourcesPo> getBySystemId(String systemId) {
		return findByKey("getBySystemId", systemId);
	}
}

/*
 * MyBatis write DAO for menu resources; the constructor hands ResourcesPo.class to the base so
 * that rows map to that entity.
 */
package com.lc.ibps.org.auth.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.auth.persistence.dao.ResourcesDao;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

import org.springframework.stereotype.Repository;

@Repository
public class ResourcesDaoImpl extends MyBatisDaoImpl<String, ResourcesPo> implements ResourcesDao {

	public ResourcesDaoImpl() {
		super(ResourcesPo.class);
	}
}

/*
 * MyBatis-backed query DAO for app resources. Each method passes the statement id of the same name
 * and its argument to one, then returns what that gives back.
 */
package com.lc.ibps.org.app.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.app.persistence.dao.AppresQueryDao;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

import org.springframework.stereotype.Repository;

@Repository
public class AppresQueryDaoImpl extends MyBatisDaoImpl<String, AppresPo> implements AppresQueryDao {

	public AppresQueryDaoImpl() {
		super(AppresPo.class);
	}

	@Override
	public Integer isSnExists(AppresPo po) {
		// The return type is Integer, so a missing result comes back as null rather than 0.
		return one("isSnExists", po);
	}

	@Override
	public Integer getMaxSn(String parentId) {
		return one("getMaxSn", parentId);
	}
}

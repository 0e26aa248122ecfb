/*
 * Spring repository that runs application API queries through the generic MyBatis DAO, with
 * AuthAppApiPo's class name as the statement namespace.
 */
package com.lc.ibps.auth.persistence.dao.impl;

import com.lc.ibps.auth.persistence.dao.AuthAppApiQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;

import org.springframework.stereotype.Repository;

@Repository
public class AuthAppApiQueryDaoImpl extends MyBatisDaoImpl<String, AuthAppApiPo> implements AuthAppApiQueryDao {

	public AuthAppApiQueryDaoImpl() {
		super(AuthAppApiPo.class);
	}
}

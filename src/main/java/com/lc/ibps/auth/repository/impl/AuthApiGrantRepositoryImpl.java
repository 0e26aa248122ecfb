/*
 * Implements the grant lookup by running the findByGrantTypeAndGrantKey statement in
 * AuthApiGrantPo's mapper namespace through the base class's default query DAO, passing both
 * arguments in one parameter map.
 */
package com.lc.ibps.auth.repository.impl;

import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.base.framework.repository.AbstractRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AuthApiGrantRepositoryImpl extends AbstractRepository<String, AuthApiGrantPo, AuthApiGrant> implements AuthApiGrantRepository {

	@Override
	public List<AuthApiGrantPo> findByGrantTypeAndGrantKey(String grantType, String grantKey) {
		return findByKey("findByGrantTypeAndGrantKey", null, b().a("grantType", grantType).a("grantKey", grantKey).p());
	}
}

/*
 * Repository for API grants; it adds a lookup of every grant with a given grant type and key.
 */
package com.lc.ibps.auth.repository;

import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.framework.repository.IRepository;

import java.util.List;

public interface AuthApiGrantRepository extends IRepository<String, AuthApiGrantPo, AuthApiGrant> {

	List<AuthApiGrantPo> findByGrantTypeAndGrantKey(String grantType, String grantKey);
}

/*
 * Generic user repository with one extra lookup that returns a single user bean by account name.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

public interface PartyUserRepository extends IRepository<String, PartyUserPo, PartyUser> {

	PartyUserPo getByAccount(String account);
}

/*
 * User repository that adds a single lookup by account name.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserRepositoryImpl extends AbstractRepository<String, PartyUserPo, PartyUser> implements PartyUserRepository {

	@Override
	public PartyUserPo getByAccount(String account) {
		// The account string goes to the getByAccount query unchanged, with no trimming or case
		// folding here.
		return getQueryDao().getByKey("getByAccount", account);
	}
}

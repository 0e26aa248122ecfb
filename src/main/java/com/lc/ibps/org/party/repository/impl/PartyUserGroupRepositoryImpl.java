/*
 * Membership repository that adds a lookup of one link by the pair of user ID and group ID.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyUserGroup;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserGroupRepositoryImpl extends AbstractRepository<String, PartyUserGroupPo, PartyUserGroup> implements PartyUserGroupRepository {

	@Override
	public PartyUserGroupPo getByUGId(String userId, String groupId) {
		// Both IDs are handed to the getByUGId query as given; with no null check here, the query
		// alone decides how a null ID is treated.
		return getQueryDao().getByKey("getByUGId", b().a("userId", userId).a("groupId", groupId).p());
	}
}

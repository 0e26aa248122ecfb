/*
 * Domain service for user group membership that deletes either all memberships of a user or one
 * user-group pair.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

import org.springframework.stereotype.Service;

/**
 * 用户组成员领域对象
 */
@Service
public class PartyUserGroup extends AbstractDomain<String, PartyUserGroupPo> {

	public void deleteByUserId(String userId) {
		getDao().deleteByKey("deleteByUserId", userId);
	}

	public void deleteByUGId(String userId, String groupId) {
		// Removes by user and group together rather than by primary key.
		getDao().deleteByKey("deleteByUGId", b().a("userId", userId).a("groupId", groupId).p());
	}
}

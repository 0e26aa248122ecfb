/*
 * Generic user-group membership repository plus getByUGId, which returns a single link bean for a
 * given pair of user ID and group ID.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.party.domain.PartyUserGroup;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

public interface PartyUserGroupRepository extends IRepository<String, PartyUserGroupPo, PartyUserGroup> {

	PartyUserGroupPo getByUGId(String userId, String groupId);
}

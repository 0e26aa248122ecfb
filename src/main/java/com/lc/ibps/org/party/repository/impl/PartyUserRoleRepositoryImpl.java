/*
 * User-role repository that adds a lookup of one link by user ID and role ID.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyUserRole;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;
import com.lc.ibps.org.party.repository.PartyUserRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserRoleRepositoryImpl extends AbstractRepository<String, PartyUserRolePo, PartyUserRole> implements PartyUserRoleRepository {

	@Override
	public PartyUserRolePo getByUserIdAndRoleId(String userId, String roleId) {
		// Passes the IDs under the names userId and roleId, which differ in case from the bean's
		// field names userID and roleID.
		return getQueryDao().getByKey("getByUserIdAndRoleId", b().a("userId", userId).a("roleId", roleId).p());
	}
}

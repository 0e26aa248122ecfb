/*
 * Generic user-role repository plus a lookup that returns one link bean for a given user ID and
 * role ID.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.party.domain.PartyUserRole;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;

public interface PartyUserRoleRepository extends IRepository<String, PartyUserRolePo, PartyUserRole> {

	PartyUserRolePo getByUserIdAndRoleId(String userId, String roleId);
}

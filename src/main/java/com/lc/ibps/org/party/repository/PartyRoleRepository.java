/*
 * Generic role repository plus getRoleByRoleAlias returning PartyRolePo;
 * DefaultPartyRoleRepository declares a method of the same name returning DefaultPartyRolePo.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.party.domain.PartyRole;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

public interface PartyRoleRepository extends IRepository<String, PartyRolePo, PartyRole> {

	PartyRolePo getRoleByRoleAlias(String roleAlias);
}

/*
 * Serves both role repository contracts from one Spring bean: the generic role operations come
 * through AbstractRepository, with reads routed to the injected PartyRoleQueryDao, and the two
 * lookups return DefaultPartyRolePo. Because the one method getRoleByRoleAlias(String) satisfies
 * both interfaces, its return type DefaultPartyRolePo must be a subtype of PartyRolePo.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyRole;
import com.lc.ibps.org.party.persistence.dao.PartyRoleQueryDao;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyRoleRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * 角色仓库，同时以DefaultPartyRoleRepository供菜单查询
 */
@Repository
public class PartyRoleRepositoryImpl extends AbstractRepository<String, PartyRolePo, PartyRole>
		implements PartyRoleRepository, DefaultPartyRoleRepository {
	@Resource
	private PartyRoleQueryDao partyRoleQueryDao;

	@Override
	protected IQueryDao<String, PartyRolePo> getQueryDao() {
		return partyRoleQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		// Same cache name as PartyEmployeeRepositoryImpl.
		return "ibps.party";
	}

	@Override
	public DefaultPartyRolePo getRoleByRoleAlias(String roleAlias) {
		// The cast succeeds only if the row object the DAO returns is a DefaultPartyRolePo; a null
		// result passes through the cast as null.
		return (DefaultPartyRolePo) partyRoleQueryDao.getByKey("getRoleByRoleAlias", roleAlias);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DefaultPartyRolePo> findUserRolesByUserId(String userId) {
		// The cast through List<?> checks no elements, so an element of another type shows up as a
		// ClassCastException only when a caller reads it as a DefaultPartyRolePo.
		return (List<DefaultPartyRolePo>) (List<?>) partyRoleQueryDao.findByKey("findUserRolesByUserId", userId);
	}
}

package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PartyRoleRepositoryImpl implements DefaultPartyRoleRepository {
	private final MyBatisDaoImpl<String, PartyRolePo> dao = new MyBatisDaoImpl<String, PartyRolePo>(PartyRolePo.class);

	@Override
	public DefaultPartyRolePo getRoleByRoleAlias(String roleAlias) {
		return (DefaultPartyRolePo) dao.getByKey("getRoleByRoleAlias", roleAlias);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DefaultPartyRolePo> findUserRolesByUserId(String userId) {
		return (List<DefaultPartyRolePo>) (List<?>) dao.findByKey("findUserRolesByUserId", userId);
	}
}

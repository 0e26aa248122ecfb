/*
 * Spring repository for employees that inherits its operations from AbstractRepository and
 * supplies two hooks: the injected PartyEmployeeQueryDao for reads and a cache name.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.dao.PartyEmployeeQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class PartyEmployeeRepositoryImpl extends AbstractRepository<String, PartyEmployeePo, PartyEmployee> implements PartyEmployeeRepository {

	@Resource
	private PartyEmployeeQueryDao partyEmployeeQueryDao;

	@Override
	protected IQueryDao<String, PartyEmployeePo> getQueryDao() {
		return partyEmployeeQueryDao;
	}

	/**
	 * Returns the same name as PartyRoleRepositoryImpl, so employee and role repositories report
	 * one shared cache name.
	 */
	@Override
	public String getInternalCacheName() {
		return "ibps.party";
	}
}

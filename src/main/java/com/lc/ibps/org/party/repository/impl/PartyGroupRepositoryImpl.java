/*
 * Answers a get by ID with the "get" statement, run through a MyBatisDaoImpl bound to
 * PartyGroupPo.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.repository.PartyGroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PartyGroupRepositoryImpl implements PartyGroupRepository {
	/**
	 * Built with new when this bean is constructed rather than injected, so each repository
	 * instance owns its own DAO.
	 */
	private final MyBatisDaoImpl<String, PartyGroupPo> dao = new MyBatisDaoImpl<String, PartyGroupPo>(PartyGroupPo.class);

	@Override
	public PartyGroupPo get(String id) {
		return dao.getByKey("get", id);
	}
}

/*
 * Looks up one position bean by ID through the "get" key of a MyBatisDaoImpl for PartyPositionPo,
 * with no caching or writes of its own.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.repository.PartyPositionRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PartyPositionRepositoryImpl implements PartyPositionRepository {
	/**
	 * Final and constructed with new, so the DAO cannot be replaced after the repository is built.
	 */
	private final MyBatisDaoImpl<String, PartyPositionPo> dao = new MyBatisDaoImpl<String, PartyPositionPo>(PartyPositionPo.class);

	@Override
	public PartyPositionPo get(String id) {
		return dao.getByKey("get", id);
	}
}

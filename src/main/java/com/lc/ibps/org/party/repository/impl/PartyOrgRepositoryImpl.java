/*
 * Fetches one organisation bean by ID by running the "get" key on a MyBatisDaoImpl typed to
 * PartyOrgPo.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.repository.PartyOrgRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PartyOrgRepositoryImpl implements PartyOrgRepository {
	/**
	 * Created with new alongside this instance rather than injected by Spring, and tied to
	 * PartyOrgPo for its whole life.
	 */
	private final MyBatisDaoImpl<String, PartyOrgPo> dao = new MyBatisDaoImpl<String, PartyOrgPo>(PartyOrgPo.class);

	@Override
	public PartyOrgPo get(String id) {
		return dao.getByKey("get", id);
	}
}

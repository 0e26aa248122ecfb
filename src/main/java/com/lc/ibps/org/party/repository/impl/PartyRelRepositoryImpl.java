/*
 * Relation repository that adds a single-row lookup by main ID, sub ID and relation type to the
 * operations of AbstractRepository.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyRel;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.repository.PartyRelRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PartyRelRepositoryImpl extends AbstractRepository<String, PartyRelPo, PartyRel> implements PartyRelRepository {

	@Override
	public PartyRelPo getByMainIdSubIdBiz(String mainPid, String subPid, PartyRelType biz) {
		// The enum is turned into its value with biz.getValue() before the query, so a null biz
		// throws NullPointerException here; the two IDs are passed on unchanged.
		return getQueryDao().getByKey("getByMainIdSubIdBiz", b().a("mainPid", mainPid).a("subPid", subPid).a("biz", biz.getValue()).p());
	}
}

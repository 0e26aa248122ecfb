/*
 * Adds to the generic relation repository a lookup of one relation by main party ID, sub party ID
 * and a relation type given as the PartyRelType enum.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.party.domain.PartyRel;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;

public interface PartyRelRepository extends IRepository<String, PartyRelPo, PartyRel> {

	PartyRelPo getByMainIdSubIdBiz(String mainPid, String subPid, PartyRelType biz);
}

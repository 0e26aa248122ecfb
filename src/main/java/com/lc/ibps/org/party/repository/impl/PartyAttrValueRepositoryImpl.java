/*
 * Spring-registered repository for attribute values whose whole behaviour comes from
 * AbstractRepository; unlike PartyEmployeeRepositoryImpl, it overrides neither getQueryDao nor
 * getInternalCacheName.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyAttrValue;
import com.lc.ibps.org.party.persistence.entity.PartyAttrValuePo;
import com.lc.ibps.org.party.repository.PartyAttrValueRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PartyAttrValueRepositoryImpl extends AbstractRepository<String, PartyAttrValuePo, PartyAttrValue> implements PartyAttrValueRepository {
}

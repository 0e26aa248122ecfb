/*
 * Declares only a get by ID for organisation beans, with no save or delete methods.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

/**
 * 组织查询
 */
public interface PartyOrgRepository {

	PartyOrgPo get(String id);
}

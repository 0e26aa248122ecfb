/*
 * Offers a single get by ID for position beans and nothing to write them.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

/**
 * 岗位查询
 */
public interface PartyPositionRepository {

	PartyPositionPo get(String id);
}

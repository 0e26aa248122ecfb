/*
 * Declares only a single get by ID, so this interface gives callers no write path for groups.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

/**
 * 用户组查询
 */
public interface PartyGroupRepository {

	PartyGroupPo get(String id);
}

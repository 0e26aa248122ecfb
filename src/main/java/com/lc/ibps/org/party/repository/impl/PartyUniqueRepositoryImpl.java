/*
 * Answers both uniqueness checks by running a list query and reporting true when it returns at
 * least one row.
 */
package com.lc.ibps.org.party.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;

import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUniqueRepositoryImpl extends AbstractRepository<String, PartyUniquePo, PartyUnique> implements PartyUniqueRepository {

	@Override
	public boolean isExists(PartyEmployeePo employee) {
		// Passes the employee bean itself as the query parameter, so the isExistsInTenant query
		// reads whichever of its fields it needs.
		return getQueryDao().findByKey("isExistsInTenant", employee).size() > 0;
	}

	@Override
	public boolean isExists(Map<String, Object> columnValues, String id) {
		// Sends the map of columns to values together with the id to the isExists query; an empty
		// result means no match and gives false.
		return getQueryDao().findByKey("isExists", b().a("columnValues", columnValues).a("id", id).p()).size() > 0;
	}
}

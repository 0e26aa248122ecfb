/*
 * Spring repository for role-to-system links, with one extra lookup of a role's link.
 */
package com.lc.ibps.org.auth.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.domain.RoleSystem;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;
import com.lc.ibps.org.auth.repository.RoleSystemRepository;

import org.springframework.stereotype.Repository;

@Repository
public class RoleSystemRepositoryImpl extends AbstractRepository<String, RoleSystemPo, RoleSystem> implements RoleSystemRepository {

	@Override
	public RoleSystemPo getByRoleId(String roleId) {
		// Runs the getByRoleId named query and returns its single row.
		return getQueryDao().getByKey("getByRoleId", roleId);
	}
}

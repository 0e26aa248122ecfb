/*
 * Spring repository for role grants that reads a role's grants in one system and flattens them
 * into resource IDs.
 */
package com.lc.ibps.org.auth.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class RoleResourceRepositoryImpl extends AbstractRepository<String, RoleResourcePo, RoleResource> implements RoleResourceRepository {

	@Override
	public String[] getResourceIds(String roleId, String systemId) {
		List<String> ids = new ArrayList<String>();
		// Passes null as the second findByKey argument, the slot where other lookups pass a cache
		// query key.
		for (RoleResourcePo po : findByKey("findByRoleIdSystemId", null, b().a("roleId", roleId).a("systemId", systemId).p())) {
			ids.add(po.getResId());
		}
		// An empty result gives a zero-length array, never null, and the order follows the query.
		return ids.toArray(new String[ids.size()]);
	}
}

/*
 * Repository contract for role resource grants, adding a lookup of a role's granted resource IDs
 * in one system.
 */
package com.lc.ibps.org.auth.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

public interface RoleResourceRepository extends IRepository<String, RoleResourcePo, RoleResource> {

	/**
	 * 角色在系统中的资源ID
	 */
	String[] getResourceIds(String roleId, String systemId);
}

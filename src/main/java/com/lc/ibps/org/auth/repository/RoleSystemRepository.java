/*
 * Repository contract for role-to-system links, adding a single-row lookup by role.
 */
package com.lc.ibps.org.auth.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.auth.domain.RoleSystem;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;

public interface RoleSystemRepository extends IRepository<String, RoleSystemPo, RoleSystem> {

	RoleSystemPo getByRoleId(String roleId);
}

/*
 * Domain service linking roles to systems, with a bulk delete of all system links of one role.
 */
package com.lc.ibps.org.auth.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;

import org.springframework.stereotype.Service;

/**
 * 角色所属系统领域对象
 */
@Service
public class RoleSystem extends AbstractDomain<String, RoleSystemPo> {

	public void deleteByRoleId(String roleId) {
		getDao().deleteByKey("deleteByRoleId", roleId);
	}
}

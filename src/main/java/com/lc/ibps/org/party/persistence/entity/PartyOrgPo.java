/*
 * Persistence bean for an organisation whose one extra field holds role IDs as a single
 * comma-separated string, stored and returned unparsed.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 组织
 */
public class PartyOrgPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	/** 组织的角色ID，逗号分隔 */
	protected String roleIDs;

	public String getRoleIDs() {
		return roleIDs;
	}

	public void setRoleIDs(String roleIDs) {
		this.roleIDs = roleIDs;
	}
}

/*
 * Persistence bean for a position whose only added field keeps the related role IDs as one
 * comma-separated string, with no splitting or validation here.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 岗位
 */
public class PartyPositionPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	/** 岗位关联的角色ID，逗号分隔 */
	protected String relRoles;

	public String getRelRoles() {
		return relRoles;
	}

	public void setRelRoles(String relRoles) {
		this.relRoles = relRoles;
	}
}

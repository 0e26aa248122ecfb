/*
 * Persistence bean for a role holding a name, an alias, a separate roleAlias, a parent ID, a party
 * type, a path and a sub-system ID, all plain strings with unchecked accessors.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 角色
 */
public class PartyRolePo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String alias;
	/**
	 * Kept apart from alias; the getRoleByRoleAlias methods of both role repositories are keyed by
	 * an argument under this name.
	 */
	protected String roleAlias;
	/**
	 * Holds whatever ID the caller sets; nothing in this bean checks that it names an existing
	 * role.
	 */
	protected String parentId;
	protected String partyType;
	protected String path;
	protected String subSystemId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getRoleAlias() {
		return roleAlias;
	}

	public void setRoleAlias(String roleAlias) {
		this.roleAlias = roleAlias;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(String subSystemId) {
		this.subSystemId = subSystemId;
	}
}

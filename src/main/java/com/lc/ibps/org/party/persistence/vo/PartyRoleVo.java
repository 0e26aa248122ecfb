/*
 * Value object for an employee's role: the role ID and a canDelete flag that, as a primitive
 * boolean, defaults to false.
 */
package com.lc.ibps.org.party.persistence.vo;

/**
 * 员工的角色：可删除的才分配
 */
public class PartyRoleVo {
	protected String id;
	protected boolean canDelete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}
}

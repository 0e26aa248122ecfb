/*
 * Persistence bean for one user-to-role link made of userID and roleID.
 * PartyUserRoleRepository.getByUserIdAndRoleId fetches a link by the same two IDs.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 用户角色关系
 */
public class PartyUserRolePo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String userID;
	protected String roleID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
}

/*
 * Groups an employee record with its cascaded data in one object: the employee bean, its user
 * account, positions, roles, attribute values and user-group memberships. Every field starts as
 * null. Each setter stores the caller's list reference as it is, so callers share the lists they
 * pass in and must check for null before iterating.
 */
package com.lc.ibps.org.party.persistence.vo;

import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.List;

/**
 * 员工及其级联数据
 */
public class PartyEmployeeVo {
	protected PartyEmployeePo partyEmployeePo;
	/**
	 * Carries the account record, including its tenant ID and super flag, next to the employee.
	 */
	protected PartyUserPo user;
	protected List<PartyPositionVo> positionVoList;
	protected List<PartyRoleVo> roleVoList;
	protected List<PartyAttrValueVo> attrValueVoList;
	/**
	 * Unlike the other lists, this one holds persistence beans directly rather than value objects.
	 */
	protected List<PartyUserGroupPo> userGroupPoList;

	public PartyEmployeePo getPartyEmployeePo() {
		return partyEmployeePo;
	}

	public void setPartyEmployeePo(PartyEmployeePo partyEmployeePo) {
		this.partyEmployeePo = partyEmployeePo;
	}

	public PartyUserPo getUser() {
		return user;
	}

	public void setUser(PartyUserPo user) {
		this.user = user;
	}

	public List<PartyPositionVo> getPositionVoList() {
		return positionVoList;
	}

	public void setPositionVoList(List<PartyPositionVo> positionVoList) {
		this.positionVoList = positionVoList;
	}

	public List<PartyRoleVo> getRoleVoList() {
		return roleVoList;
	}

	public void setRoleVoList(List<PartyRoleVo> roleVoList) {
		this.roleVoList = roleVoList;
	}

	public List<PartyAttrValueVo> getAttrValueVoList() {
		return attrValueVoList;
	}

	public void setAttrValueVoList(List<PartyAttrValueVo> attrValueVoList) {
		this.attrValueVoList = attrValueVoList;
	}

	public List<PartyUserGroupPo> getUserGroupPoList() {
		return userGroupPoList;
	}

	public void setUserGroupPoList(List<PartyUserGroupPo> userGroupPoList) {
		this.userGroupPoList = userGroupPoList;
	}
}

/*
 * Persistence bean for a relation between two parties: a main party ID and type, a sub party ID
 * and type, and a business type string. The accessors do no checks. PartyRelRepository looks a
 * relation up by main ID, sub ID and business type together, so those three values identify a
 * relation for that lookup.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 参与者关系：主参与者、从参与者及业务类型
 */
public class PartyRelPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String mainPid;
	protected String mainType;
	protected String subPid;
	protected String subType;
	protected String biz;

	public String getMainPid() {
		return mainPid;
	}

	public void setMainPid(String mainPid) {
		this.mainPid = mainPid;
	}

	public String getMainType() {
		return mainType;
	}

	public void setMainType(String mainType) {
		this.mainType = mainType;
	}

	public String getSubPid() {
		return subPid;
	}

	public void setSubPid(String subPid) {
		this.subPid = subPid;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getBiz() {
		return biz;
	}

	public void setBiz(String biz) {
		this.biz = biz;
	}
}

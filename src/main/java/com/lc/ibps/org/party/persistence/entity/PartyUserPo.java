/*
 * Persistence bean for a user account with its account name, super-user flag and tenant ID.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 用户账号
 */
public class PartyUserPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String account;
	/**
	 * Starts as "N" on each new instance, so a bean built without calling setIsSuper holds "N"
	 * rather than null; passing null to the setter replaces that default.
	 */
	protected String isSuper = "N";
	protected String tenantId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

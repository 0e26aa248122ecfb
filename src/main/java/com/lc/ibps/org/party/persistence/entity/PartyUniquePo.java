/*
 * Persistence bean holding an employee's four unique values (account, email, mobile and wcAccount)
 * as strings. PartyUniqueRepository checks these values against other employees, and the bean
 * itself enforces no uniqueness, format or non-null rule.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 员工唯一值：账号、邮箱、手机号码、微信号
 */
public class PartyUniquePo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String account;
	protected String email;
	protected String mobile;
	protected String wcAccount;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWcAccount() {
		return wcAccount;
	}

	public void setWcAccount(String wcAccount) {
		this.wcAccount = wcAccount;
	}
}

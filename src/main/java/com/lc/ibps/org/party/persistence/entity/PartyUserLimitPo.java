/*
 * Persistence bean for an account lock holding the account, a lock mode string, and the lock and
 * unlock times.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * 用户锁定
 */
public class PartyUserLimitPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String account;
	protected String lockMode;
	/**
	 * Date is mutable and the getters and setters hand over the same object, so changing a
	 * returned or passed-in Date also changes this bean's time.
	 */
	protected Date lockTime;
	protected Date unlockTime;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLockMode() {
		return lockMode;
	}

	public void setLockMode(String lockMode) {
		this.lockMode = lockMode;
	}

	public Date getLockTime() {
		return lockTime;
	}

	public void setLockTime(Date lockTime) {
		this.lockTime = lockTime;
	}

	public Date getUnlockTime() {
		return unlockTime;
	}

	public void setUnlockTime(Date unlockTime) {
		this.unlockTime = unlockTime;
	}
}

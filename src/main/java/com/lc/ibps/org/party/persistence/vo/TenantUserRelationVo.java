/*
 * Wraps a list of target tenant IDs, which is stored by reference and stays null until set.
 */
package com.lc.ibps.org.party.persistence.vo;

import java.util.List;

/**
 * 员工复制到的目标租户
 */
public class TenantUserRelationVo {
	protected List<String> targetTenantIds;

	public List<String> getTargetTenantIds() {
		return targetTenantIds;
	}

	public void setTargetTenantIds(List<String> targetTenantIds) {
		this.targetTenantIds = targetTenantIds;
	}
}

package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;

import org.springframework.stereotype.Service;

/**
 * 用户角色领域对象
 */
@Service
public class PartyUserRole extends AbstractDomain<String, PartyUserRolePo> {

	public void deleteByUserId(String userId) {
		getDao().deleteByKey("deleteByUserId", userId);
	}

	public void deleteByURID(String userId, String roleId) {
		getDao().deleteByKey("deleteByURID", b().a("userId", userId).a("roleId", roleId).p());
	}
}

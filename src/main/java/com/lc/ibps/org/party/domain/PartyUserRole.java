/*
 * Domain service for user role assignments whose deletes evict the user's cache entry and, through
 * the evict override, the cached menu data.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;

import org.springframework.stereotype.Service;

/**
 * 用户角色领域对象
 */
@Service
public class PartyUserRole extends AbstractDomain<String, PartyUserRolePo> {

	public void deleteByUserId(String userId) {
		getDao().deleteByKey("deleteByUserId", userId);
		// Evicting after the delete keeps the next menu read from serving the user's old roles.
		evict(userId);
	}

	public void deleteByURID(String userId, String roleId) {
		getDao().deleteByKey("deleteByURID", b().a("userId", userId).a("roleId", roleId).p());
		evict(userId);
	}

	@Override
	public void evict(String pk) {
		super.evict(pk);
		// 用户的角色变了，清除缓存中的菜单数据
		AppUtil.getBean(Resources.class).evictByKeyPrefix();
	}
}

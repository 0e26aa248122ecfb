/*
 * Domain service that rewrites a role's resource grants within one system and clears cached menus
 * whenever those grants change.
 */
package com.lc.ibps.org.auth.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

import org.springframework.stereotype.Service;

/**
 * 角色资源授权领域对象
 */
@Service
public class RoleResource extends AbstractDomain<String, RoleResourcePo> {

	/**
	 * 角色在该系统的资源改为恰好这些
	 */
	public void updateRoleRes(String[] resIds, RoleResourcePo po) {
		// Clearing the role's grants in this system first makes the loop leave exactly resIds; an
		// empty array leaves none, and duplicate IDs give duplicate rows.
		getDao().deleteByKey("deleteByRoleIdSystemId", po);
		evict(po.getRoleId());
		for (String resId : resIds) {
			RoleResourcePo roleResource = new RoleResourcePo();
			roleResource.setRoleId(po.getRoleId());
			roleResource.setSystemId(po.getSystemId());
			roleResource.setResId(resId);
			create(roleResource);
		}
	}

	@Override
	public void evict(String pk) {
		super.evict(pk);
		// 角色的资源变了，清除缓存中的菜单数据
		AppUtil.getBean(Resources.class).evictByKeyPrefix();
	}
}

/*
 * Domain service for menu favorites whose two operations address a favorite by its resource ID and
 * creator together, not by primary key.
 */
package com.lc.ibps.org.auth.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.auth.persistence.entity.ResourcesFavoritesPo;

import org.springframework.stereotype.Service;

/**
 * 菜单收藏领域对象
 */
@Service
public class ResourcesFavorites extends AbstractDomain<String, ResourcesFavoritesPo> {

	public void removeByResIdCreateBy(ResourcesFavoritesPo po) {
		getDao().deleteByKey("removeByResIdCreateBy", po);
	}

	public void updateByResIdCreateBy(ResourcesFavoritesPo po) {
		getDao().updateByKey("updateByResIdCreateBy", po);
	}
}

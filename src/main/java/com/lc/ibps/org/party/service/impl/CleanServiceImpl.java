/*
 * Evicts a user's cached role resources under two key prefixes built from the prefix that
 * ResourcesRepositoryImpl creates: one for ordinary entries and one for super-user entries.
 */
package com.lc.ibps.org.party.service.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.service.ICleanService;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.repository.impl.ResourcesRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 清除用户缓存的菜单
 */
@Service
public class CleanServiceImpl implements ICleanService {

	@Override
	public void cleanUserCache(String userId) {
		Resources resources = AppUtil.getBean(Resources.class);
		String prefix = ResourcesRepositoryImpl.createUserRoleResourcesCacheKeyPrefix();
		// With a base prefix P and user 12, this clears keys starting "P.12." and then
		// "P.super.12."; the trailing dot keeps keys of user 123 from matching.
		resources.evictByKeyPrefix(prefix + "." + userId + ".");
		resources.evictByKeyPrefix(prefix + ".super." + userId + ".");
	}
}

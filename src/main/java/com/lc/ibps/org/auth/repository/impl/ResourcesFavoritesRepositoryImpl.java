/*
 * Spring repository for menu favorites whose lookups run named queries through the inherited query
 * DAO.
 */
package com.lc.ibps.org.auth.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.domain.ResourcesFavorites;
import com.lc.ibps.org.auth.persistence.entity.ResourcesFavoritesPo;
import com.lc.ibps.org.auth.repository.ResourcesFavoritesRepository;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class ResourcesFavoritesRepositoryImpl extends AbstractRepository<String, ResourcesFavoritesPo, ResourcesFavorites>
		implements ResourcesFavoritesRepository {

	@Override
	public ResourcesFavoritesPo getByResIdCreateBy(Map<String, Object> params) {
		// The params map must carry the keys the getByResIdCreateBy query reads, which the
		// interface gives as resId and currentUserId.
		return getQueryDao().getByKey("getByResIdCreateBy", params);
	}

	@Override
	public ResourcesFavoritesPo getLastByCreateBy(String createBy) {
		return getQueryDao().getByKey("getLastByCreateBy", createBy);
	}

	@Override
	public List<ResourcesFavoritesPo> findLeftRight(String sqlKey, String cacheSqlKey, Map<String, Object> params) {
		// Runs whichever query and cache keys the caller passes, so direction and ordering come
		// from the chosen statement.
		return findByKey(sqlKey, cacheSqlKey, params);
	}
}

/*
 * Repository contract for menu favorites, adding lookups by resource and creator and a query for
 * neighbouring favorites around a sort number.
 */
package com.lc.ibps.org.auth.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.auth.domain.ResourcesFavorites;
import com.lc.ibps.org.auth.persistence.entity.ResourcesFavoritesPo;

import java.util.List;
import java.util.Map;

/**
 * The caller supplies both query keys to findLeftRight and so chooses the before or after
 * direction.
 */
public interface ResourcesFavoritesRepository extends IRepository<String, ResourcesFavoritesPo, ResourcesFavorites> {

	/**
	 * 按资源ID（resId）和收藏人（currentUserId）获取
	 */
	ResourcesFavoritesPo getByResIdCreateBy(Map<String, Object> params);

	/**
	 * 收藏人排序号最大的收藏
	 */
	ResourcesFavoritesPo getLastByCreateBy(String createBy);

	/**
	 * 收藏人排序号（sn）之前或之后的收藏，近的在前
	 */
	List<ResourcesFavoritesPo> findLeftRight(String sqlKey, String cacheSqlKey, Map<String, Object> params);
}

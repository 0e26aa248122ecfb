/*
 * Repository contract for menu resources covering uniqueness checks, menus visible to a user,
 * favorite marking, tree navigation by parent or path, URL lookup and XML export.
 */
package com.lc.ibps.org.auth.repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

import java.util.List;
import java.util.Set;

public interface ResourcesRepository extends IRepository<String, ResourcesPo, Resources> {

	Boolean isAliasExists(ResourcesPo resources);

	Boolean isSnExists(ResourcesPo resources);

	/**
	 * 父资源；不存在时为系统的根节点（ID为0）
	 */
	ResourcesPo getParentResourcesByParentId(String systemId, String parentId);

	/**
	 * Deprecated in favour of the overload that also takes needHiddenMenu.
	 */
	@Deprecated
	List<ResourcesPo> getByUserIdSystemId(String userId, boolean isSuper, String systemId);

	/**
	 * 用户在系统中按角色可见的菜单（超级管理员全部；租户管理员为租户角色的），按用户缓存
	 */
	List<ResourcesPo> getByUserIdSystemId(String userId, boolean isSuper, String systemId, String needHiddenMenu);

	List<ResourcesPo> queryByFavorites(QueryFilter queryFilter);

	/**
	 * 用户可见的非请求资源，已收藏的标记选中且不可选
	 */
	List<ResourcesPo> findCheckedByUserId(String userId, boolean isSuper);

	List<ResourcesPo> findCheckedByUserId(String userId, boolean isSuper, String systemId);

	List<ResourcesPo> findByUserId(String userId, boolean isSuper);

	Set<String> findIDSetByUserId(String userId, boolean isSuper);

	Set<String> findUrlSetByUserId(String userId, boolean isSuper);

	/**
	 * getByParentIdAndSystemId and findByParentIdAndSystemId take the same arguments and both
	 * return lists.
	 */
	List<ResourcesPo> getByParentIdAndSystemId(String parentId, String systemId);

	List<ResourcesPo> findByParentIdAndSystemId(String parentId, String systemId);

	/**
	 * getByUrl yields a single ResourcesPo, while findByUrl yields a list for the same URL.
	 */
	ResourcesPo getByUrl(String url);

	List<ResourcesPo> findByUrl(String url);

	/**
	 * 导出系统（id为0）或某资源及其下级为XML
	 */
	String loadXml(String subSysId, String id) throws Exception;

	List<ResourcesPo> findNullTypeBySystemId(String subSysId);

	/**
	 * Takes parentId before systemId, while isSnExists in the query DAO takes systemId first, so
	 * check the argument order at each call.
	 */
	Integer getMaxSn(String parentId, String systemId);

	List<ResourcesPo> findByParentId(String parentId);

	/**
	 * 路径以该路径开头的资源（本身及其下级）
	 */
	List<ResourcesPo> findByPath(String path);

	ResourcesPo getBySystemIdAlias(String subSysId, String alias);

	List<ResourcesPo> findCheckedByTenant(String systemId);

	List<ResourcesPo> findByTenantType(String type);
}

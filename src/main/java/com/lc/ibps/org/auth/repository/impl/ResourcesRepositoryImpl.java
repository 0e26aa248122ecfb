/*
 * Resource records are kept and queried here through a query DAO, each wrapped in a Resources
 * domain object. The resources a user may reach are found in two steps: the role repository gives
 * the user's roles, then resources are queried by those role ids, with super users and a
 * tenant-admin case taking other branches. Favorite records are used to flag resources as common
 * or as checked and locked. A resource subtree can be exported as JAXB XML, and the per-user
 * resource list is read from and written to the repository cache under a key built from user,
 * system and menu options.
 */
package com.lc.ibps.org.auth.repository.impl;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JAXBUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.helper.MapBuilder;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.dao.ResourcesQueryDao;
import com.lc.ibps.org.auth.persistence.entity.ResourcesFavoritesPo;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.persistence.vo.ResourcesXml;
import com.lc.ibps.org.auth.repository.ResourcesFavoritesRepository;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import net.oschina.j2cache.CacheObject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

/**
 * Spring repository for ResourcesPo keyed by String ids; the generic query and cache helpers it
 * calls come from AbstractRepository.
 */
@Repository
public class ResourcesRepositoryImpl extends AbstractRepository<String, ResourcesPo, Resources> implements ResourcesRepository {

	@Resource
	private ResourcesQueryDao resourcesQueryDao;
	@Resource
	private DefaultPartyRoleRepository roleRepository;
	@Resource
	@Lazy
	private ResourcesFavoritesRepository resourcesFavoritesRepository;

	/**
	 * Fills the transient isCommon flag after a record is loaded: "Y" if a favorites row matches
	 * the resource id with currentUserId "-1", otherwise "N". An empty record is left untouched.
	 */
	@Override
	public void getInternal(ResourcesPo resourcesPo) {
		if (BeanUtils.isNotEmpty(resourcesPo)) {
			// 判断是否在常用列表中
			ResourcesFavoritesPo resourcesFavoritesPo = resourcesFavoritesRepository
					.getByResIdCreateBy(b().a("resId", resourcesPo.getId())
							.a("currentUserId", "-1").p());
			if (BeanUtils.isNotEmpty(resourcesFavoritesPo)) {
				resourcesPo.setIsCommon("Y");
			} else {
				resourcesPo.setIsCommon("N");
			}
		}
	}

	@Override
	protected Class<ResourcesPo> getPoClass() {
		return ResourcesPo.class;
	}

	@Override
	public Resources newInstance() {
		ResourcesPo commonResourcesPo = new ResourcesPo();
		Resources commonResources = new Resources();
		commonResources.setData(commonResourcesPo);
		return commonResources;
	}

	/**
	 * Wraps the given record without building a new one, unlike the no-argument variant, which
	 * starts from a blank ResourcesPo.
	 */
	@Override
	public Resources newInstance(ResourcesPo po) {
		Resources commonResources = new Resources();
		commonResources.setData(po);
		return commonResources;
	}

	@Override
	protected IQueryDao<String, ResourcesPo> getQueryDao() {
		return this.resourcesQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.res";
	}

	/**
	 * Collects every descendant of resId from an in-memory list in depth-first order: with
	 * A(parent 0), B(parent A), C(parent B), resId "0" yields [A, B, C]. Each element needs a
	 * non-null parentId, and the parent links must not form a cycle.
	 */
	private List<ResourcesPo> getChildsByResId(String resId, List<ResourcesPo> allRes) {
		List<ResourcesPo> rtnList = new ArrayList<ResourcesPo>();
		for (Iterator<ResourcesPo> it = allRes.iterator(); it.hasNext();) {
			ResourcesPo res = it.next();
			if (res.getParentId().equals(resId)) {
				rtnList.add(res);
				this.recursiveChilds(res.getId(), rtnList, allRes);
			}
		}
		return rtnList;
	}

	/**
	 * 递归
	 * 
	 * @param resId
	 * @param rtnList
	 * @param allRes
	 */
	@SuppressWarnings("unchecked")
	private void recursiveChilds(String resId, List<ResourcesPo> rtnList, List<ResourcesPo> allRes) {
		for (Iterator<ResourcesPo> it = allRes.iterator(); it.hasNext();) {
			ResourcesPo res = it.next();
			if (res.getParentId().equals(resId)) {
				rtnList.add(res);
				this.recursiveChilds(res.getId(), rtnList, allRes);
			}
		}
	}

	/**
	 * True when the alias count is above zero. A record with no id yet is checked against the
	 * whole system; a stored record also passes its own id to the three-argument count.
	 */
	@Override
	public Boolean isAliasExists(ResourcesPo resources) {
		String systemId = resources.getSystemId();
		String alias = resources.getAlias();
		String resId = resources.getId();
		if (StringUtil.isEmpty(resId))
			return resourcesQueryDao.isAliasExists(systemId, alias) > 0;
		return resourcesQueryDao.isAliasExists(systemId, alias, resId) > 0;
	}

	/**
	 * Same pattern as the alias check, keyed on system, parent and sort number; a new record
	 * passes null as the id.
	 */
	@Override
	public Boolean isSnExists(ResourcesPo resources) {
		String systemId = resources.getSystemId();
		String parentId = resources.getParentId();
		Integer sn = resources.getSn();
		String resId = resources.getId();

		if (StringUtil.isEmpty(resId))
			return resourcesQueryDao.isSnExists(systemId, parentId, sn, null) > 0;
		return resourcesQueryDao.isSnExists(systemId, parentId, sn, resId) > 0;
	}

	/**
	 * Returns the stored parent if present. Otherwise it builds an unsaved root folder with id "0"
	 * and parentId "-1", hidden from the menu, so callers always get a non-null parent. systemId
	 * is used only for that synthetic root.
	 */
	@Override
	public ResourcesPo getParentResourcesByParentId(String systemId, String parentId) {
		ResourcesPo parent = this.get(parentId);
		if (parent != null)
			return parent;

		parent = new ResourcesPo();
		parent.setId("0");
		parent.setParentId("-1");
		parent.setSn(0);
		parent.setSystemId(systemId);
		parent.setAlias("rootNode");
		parent.setDisplayInMenu("N");
		parent.setIsFolder("Y");
		parent.setIsOpen("N");
		parent.setName("系统资源");
		return parent;
	}

	/**
	 * Uncached form of the four-argument overload with no hidden-menu option. A super user gets
	 * the whole system's resources with no role filter. Other users get resources of their roles,
	 * or an empty list when the id is empty or they have no roles.
	 */
	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	public List<ResourcesPo> getByUserIdSystemId(String userId, boolean isSuper, String systemId) {
		if (StringUtil.isEmpty(userId)) {
			return Collections.EMPTY_LIST;
		}
		List<DefaultPartyRolePo> userRoles = new ArrayList<DefaultPartyRolePo>();
		// A tenant admin in tenant "-999" gets only the role named by the property
		// authorization.tenant.role.alias (default "tenant"). If that role is missing, the query
		// still runs with an empty roleIds list.
		if (TenantContext.isTenantAdmin() && "-999".equals(TenantContext.getTenantId())) {
			String tenantRoleAlias = AppUtil.getProperty("authorization.tenant.role.alias", "tenant");
			DefaultPartyRolePo tenantRole = roleRepository.getRoleByRoleAlias(tenantRoleAlias);
			if (BeanUtils.isNotEmpty(tenantRole)) {
				userRoles.add(tenantRole);
			}
		} else {
			if (isSuper) {
				return findByKey("getByRoleIdsSystemId", "getIdByRoleIdsSystemId", b().a("systemId", systemId).p());
			}
			// 获取用户所有对外角色
			userRoles = roleRepository.findUserRolesByUserId(userId);
			if (BeanUtils.isEmpty(userRoles)) {
				return Collections.EMPTY_LIST;
			}
		}
		List<String> roleIds = new ArrayList<String>();
		for (DefaultPartyRolePo userRole : userRoles) {
			// Skips empty entries so that only real role ids reach the query.
			if (BeanUtils.isEmpty(userRole))
				continue;
			roleIds.add(userRole.getId());
		}
		return findByKey("getByRoleIdsSystemId", "getIdByRoleIdsSystemId", b().a("roleIds", roleIds).a("systemId", systemId).p());
	}

	/**
	 * Reads the feature switch com.lc.context.role.resources.enabled; it is false when the
	 * property is absent.
	 */
	public static boolean isDataBuilderEnabled() {
		return AppUtil.getProperty("com.lc.context.role.resources.enabled", Boolean.class, false);
	}

	public static String createUserRoleResourcesCacheKeyPrefix() {
		return "role.resources";
	}

	/**
	 * Builds the readable cache key: ("u1", true, "s1", "TRUE") gives
	 * "role.resources.super.u1.s1.need.hidden", and ("u1", false, "s1", "no") gives
	 * "role.resources.u1.s1". A null systemId appears as "null".
	 */
	public static String createUserRoleResourcesCacheKey(String userId, boolean isSuper, String systemId, String needHiddenMenu) {
		return (createUserRoleResourcesCacheKeyPrefix() + (isSuper ? ".super" : "") //
				+ "." + userId + "." + systemId) //
				+ ("true".equalsIgnoreCase(needHiddenMenu) ? ".need.hidden" : "");
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ResourcesPo> getByUserIdSystemId(String userId, boolean isSuper, String systemId, String needHiddenMenu) {
		if (StringUtil.isEmpty(userId)) {
			return Collections.EMPTY_LIST;
		}

		String pkString = createUserRoleResourcesCacheKey(userId, isSuper, systemId, needHiddenMenu);
		// The readable key is passed through getPKString, and the result is the key used for both
		// the cache read and the cache write below.
		String cacheKey = getPKString(pkString);

		// Cache lookup is tried only when caching is open and not skipped for this call.
		if (!this.isSkipCache() && this.isCacheOpenning()) {
			CacheObject cacheObject = this.getCache().get(this.getCacheName(), cacheKey, this.isCacheNullObject());
			List<ResourcesPo> data = (List<ResourcesPo>) cacheObject.getValue();
			// A null or empty cached list counts as a miss, so a user whose result is empty
			// triggers the query again on every call.
			if (BeanUtils.isNotEmpty(data)) {
				return data;
			}
		}

		List<DefaultPartyRolePo> userRoles = new ArrayList<DefaultPartyRolePo>();
		// The tenant-admin branch falls through to the shared role query at the end, and its
		// result is cached there like any other.
		if (TenantContext.isTenantAdmin() && "-999".equals(TenantContext.getTenantId())) {
			String tenantRoleAlias = AppUtil.getProperty("authorization.tenant.role.alias", "tenant");
			DefaultPartyRolePo tenantRole = roleRepository.getRoleByRoleAlias(tenantRoleAlias);
			if (BeanUtils.isNotEmpty(tenantRole)) {
				userRoles.add(tenantRole);
			}
		} else {
			if (isSuper) {
				MapBuilder mapBuilder = b().a("systemId", systemId);
				// needHiddenMenu is sent to the query only when it equals "true", ignoring case;
				// any other value leaves the key out, matching the ".need.hidden" suffix rule in
				// the cache key.
				if ("true".equalsIgnoreCase(needHiddenMenu)) {
					mapBuilder.a("needHiddenMenu", needHiddenMenu);
				}

				// Super users query by systemId alone, with no roleIds, and their result is cached
				// and returned here.
				List<ResourcesPo> resourcesPos = findByKey("getByRoleIdsSystemId", "getIdByRoleIdsSystemId", mapBuilder.p());
				if (!this.isSkipCache() && this.isCacheOpenning()) {
					this.getCache().set(this.getCacheName(), cacheKey, resourcesPos);
				}
				return resourcesPos;
			}

			// 获取用户所有对外角色
			userRoles = roleRepository.findUserRolesByUserId(userId);
			// A user with no roles returns early, so nothing is written to the cache for them.
			if (BeanUtils.isEmpty(userRoles)) {
				return Collections.EMPTY_LIST;
			}
		}
		List<String> roleIds = new ArrayList<String>();
		for (DefaultPartyRolePo userRole : userRoles) {
			if (BeanUtils.isEmpty(userRole))
				continue;
			roleIds.add(userRole.getId());
		}

		MapBuilder mapBuilder = b().a("roleIds", roleIds).a("systemId", systemId);
		if ("true".equalsIgnoreCase(needHiddenMenu)) {
			mapBuilder.a("needHiddenMenu", needHiddenMenu);
		}

		List<ResourcesPo> resourcesPos = findByKey("getByRoleIdsSystemId", "getIdByRoleIdsSystemId", mapBuilder.p());

		// The result is stored even when it is empty, although the read above treats an empty list
		// as a miss.
		if (!this.isSkipCache() && this.isCacheOpenning()) {
			this.getCache().set(this.getCacheName(), cacheKey, resourcesPos);
		}

		return resourcesPos;
	}

	/**
	 * Expects favoritesUserId and a Boolean isSuper in the filter params; a missing isSuper fails
	 * when it is unboxed. For a non-super user other than "-1", roleIds is added to the caller's
	 * own filter, and a user with no roles gets an empty list.
	 */
	@Override
	public List<ResourcesPo> queryByFavorites(QueryFilter queryFilter) {
		String userId = (String) queryFilter.getParams().get("favoritesUserId");
		boolean isSuper = (Boolean) queryFilter.getParams().get("isSuper");
		// 非超级管理员
		if (!isSuper && !"-1".equals(userId)) {
			// 获取用户角色列表
			List<DefaultPartyRolePo> userRoles = roleRepository.findUserRolesByUserId(userId);
			if (BeanUtils.isEmpty(userRoles)) {
				return Collections.EMPTY_LIST;
			}
			List<String> roleIds = new ArrayList<String>();
			for (DefaultPartyRolePo userRole : userRoles) {
				roleIds.add(userRole.getId());
			}
			queryFilter.addParamsFilter("roleIds", roleIds);
		}
		return queryByKey("queryByFavorites", "queryIdsByFavorites", queryFilter);
	}

	/**
	 * Loads all non-request resources, for every system if the user is super or for the user's
	 * roles otherwise, then marks favorites. For example, with resources [r1, r2, r3] and favorite
	 * r2, only r2 gets checked "true" and chkDisabled true. The returned objects are changed in
	 * place.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ResourcesPo> findCheckedByUserId(String userId, boolean isSuper) {
		List<String> roleIds = new ArrayList<String>();
		List<ResourcesPo> allResourcesList;
		// For a super user roleIds stays an empty list, and that list is still passed to the
		// favorites query below.
		if (isSuper) {
			// 获取所有的不是请求的资源
			allResourcesList = findByKey("findAllNotRequest", "findIdsAllNotRequest", null);
		} else {
			// 获取用户角色列表
			List<DefaultPartyRolePo> userRoles = roleRepository.findUserRolesByUserId(userId);
			if (BeanUtils.isEmpty(userRoles)) {
				return Collections.EMPTY_LIST;
			}
			for (DefaultPartyRolePo userRole : userRoles) {
				roleIds.add(userRole.getId());
			}
			// 根据用户所有角色ID，查询出所有对应的资源
			allResourcesList = findByKey("findNotRequestByRoleIdsSystemId", "findIdsNotRequestByRoleIdsSystemId",
					b().a("roleIds", roleIds).a("systemId", null).p());
		}
		// 若查询不到资源
		if (BeanUtils.isEmpty(allResourcesList)) {
			return Collections.EMPTY_LIST;
		}
		// 查询常用资源列表
		List<ResourcesPo> resourcesPos = findByKey("queryByFavorites", "queryIdsByFavorites", b().a("favoritesUserId", userId).a("roleIds", roleIds).p());
		// 若查询不到常用资源,则返回
		if (BeanUtils.isEmpty(resourcesPos)) {
			return allResourcesList;
		}
		Set<String> ids = new HashSet<String>();
		// 如果常用资源列表不为空
		for (ResourcesPo po : resourcesPos) {
			ids.add(po.getId());
		}
		// 写入常用资源，并设置不可选
		for (ResourcesPo po : allResourcesList) {
			if (ids.contains(po.getId())) {
				po.setChecked("true");
				po.setChkDisabled(true);
			}
		}
		return allResourcesList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ResourcesPo> findCheckedByUserId(String userId, boolean isSuper, String systemId) {
		List<String> roleIds = new ArrayList<String>();
		List<ResourcesPo> allResourcesList;
		if (isSuper) {
			// 获取所有的不是请求的资源
			allResourcesList = findByKey("findNotRequestByRoleIdsSystemId", "findIdsNotRequestByRoleIdsSystemId", b().a("roleIds", null).a("systemId", systemId).p());
		} else {
			// 获取用户角色列表
			List<DefaultPartyRolePo> userRoles = roleRepository.findUserRolesByUserId(userId);
			if (BeanUtils.isEmpty(userRoles)) {
				return Collections.EMPTY_LIST;
			}
			for (DefaultPartyRolePo userRole : userRoles) {
				roleIds.add(userRole.getId());
			}
			// 根据用户所有角色ID，查询出所有对应的资源
			allResourcesList = findByKey("findNotRequestByRoleIdsSystemId", "findIdsNotRequestByRoleIdsSystemId",
					b().a("roleIds", roleIds).a("systemId", systemId).p());
		}
		// 若查询不到资源
		if (BeanUtils.isEmpty(allResourcesList)) {
			return Collections.EMPTY_LIST;
		}
		// 查询常用资源列表
		List<ResourcesPo> resourcesPos = findByKey("queryByFavorites", "queryIdsByFavorites", b().a("favoritesUserId", userId).a("roleIds", roleIds).p());
		// 若查询不到常用资源,则返回
		if (BeanUtils.isEmpty(resourcesPos)) {
			return allResourcesList;
		}
		Set<String> ids = new HashSet<String>();
		// 如果常用资源列表不为空
		for (ResourcesPo po : resourcesPos) {
			ids.add(po.getId());
		}
		// 写入常用资源，并设置不可选
		for (ResourcesPo po : allResourcesList) {
			if (ids.contains(po.getId())) {
				po.setChecked("true");
				po.setChkDisabled(true);
			}
		}
		return allResourcesList;
	}

	/**
	 * A super user gets every resource through findAll. Others get the resources of their roles
	 * across all systems, because no systemId is passed. An empty user id or a user with no roles
	 * gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ResourcesPo> findByUserId(String userId, boolean isSuper) {
		if (StringUtil.isEmpty(userId)) {
			return Collections.EMPTY_LIST;
		}
		if (isSuper) {
			// 系统管理员取所有的资源
			return findByKey("findAll", "findAllIds", null);
		}
		// 获取用户所有对外角色
		List<DefaultPartyRolePo> userRoles = roleRepository.findUserRolesByUserId(userId);
		if (BeanUtils.isEmpty(userRoles)) {
			return Collections.EMPTY_LIST;
		}
		List<String> roleIds = new ArrayList<String>();
		for (DefaultPartyRolePo userRole : userRoles) {
			roleIds.add(userRole.getId());
		}
		// 根据所有角色ID，查询出所有对应的资源
		return findByKey("getByRoleIdsSystemId", "getIdByRoleIdsSystemId", b().a("roleIds", roleIds).p());
	}

	/**
	 * Reduces findByUserId to a set of ids, so duplicate rows collapse.
	 */
	@Override
	public Set<String> findIDSetByUserId(String userId, boolean isSuper) {
		List<ResourcesPo> result = findByUserId(userId, isSuper);
		Set<String> idSet = new HashSet<String>();
		Iterator<ResourcesPo> iterator = result.iterator();
		while (iterator.hasNext()) {
			ResourcesPo po = iterator.next();
			idSet.add(po.getId());
		}
		return idSet;
	}

	/**
	 * Despite the variable name, the set holds default URLs; blank URLs are skipped and repeated
	 * URLs collapse.
	 */
	@Override
	public Set<String> findUrlSetByUserId(String userId, boolean isSuper) {
		List<ResourcesPo> result = findByUserId(userId, isSuper);
		Set<String> idSet = new HashSet<String>();
		Iterator<ResourcesPo> iterator = result.iterator();
		while (iterator.hasNext()) {
			ResourcesPo po = iterator.next();
			if (StringUtil.isNotBlank(po.getDefaultUrl())) {
				idSet.add(po.getDefaultUrl());
			}

		}
		return idSet;
	}

	@Override
	public List<ResourcesPo> getByParentIdAndSystemId(String parentId, String systemId) {
		// Both parent-and-system finders build this same filter: equality on PARENT_ID_ and
		// SYSTEM_ID_ with no page set.
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		queryFilter.setPage(null);
		queryFilter.addFilterWithRealValue("PARENT_ID_", parentId, parentId, QueryOP.EQUAL);
		queryFilter.addFilterWithRealValue("SYSTEM_ID_", systemId, systemId, QueryOP.EQUAL);

		return query(queryFilter);
	}

	@Override
	public List<ResourcesPo> findByParentIdAndSystemId(String parentId, String systemId) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		queryFilter.setPage(null);
		queryFilter.addFilterWithRealValue("PARENT_ID_", parentId, parentId, QueryOP.EQUAL);
		queryFilter.addFilterWithRealValue("SYSTEM_ID_", systemId, systemId, QueryOP.EQUAL);

		return query(queryFilter);
	}

	/**
	 * Returns the first match of findByUrl, or null when none; which row is first depends on the
	 * query's ordering.
	 */
	@Override
	public ResourcesPo getByUrl(String url) {
		List<ResourcesPo> resourcesPos = findByUrl(url);
		if (resourcesPos.size() != 0) {
			return resourcesPos.get(0);
		}
		return null;
	}

	@Override
	public List<ResourcesPo> findByUrl(String url) {
		return findByKey("getResourceByUrl", "getResourceIdsByUrl", b().a("url", url).p());
	}

	/**
	 * Returns "" for an empty argument or when nothing is found. Id "0" means the root, where all
	 * top-level resources of the subsystem are wrapped in one container element. Any other id
	 * exports that resource with its whole subtree.
	 */
	@Override
	public String loadXml(String subSysId, String id) throws Exception {
		if (StringUtil.isEmpty(subSysId) || StringUtil.isEmpty(id)) {
			return "";
		}
		ResourcesXml resourcesXml = null;
		if ("0".equals(id)) {
			List<ResourcesPo> resourcesPos = findByKey("getBySystemIdAndParentId", "getIdsBySystemIdAndParentId", b().a("parentId", id).a("systemId", subSysId).p());
			if (BeanUtils.isNotEmpty(resourcesPos)) {
				resourcesXml = new ResourcesXml();
				for (ResourcesPo res : resourcesPos) {
					resourcesXml.addResource(createResourcesXml(res));
				}
			}
		} else {
			ResourcesPo res = this.get(id);
			if (BeanUtils.isNotEmpty(res)) {
				resourcesXml = createResourcesXml(res);
			}
		}
		if (BeanUtils.isEmpty(resourcesXml))
			return "";
		return JAXBUtil.marshall(resourcesXml, ResourcesXml.class);
	}

	/**
	 * Copies the display fields, then recurses through loadSubXml, issuing one child query per
	 * node, so deep trees cost one query per resource.
	 */
	private ResourcesXml createResourcesXml(ResourcesPo res) {
		ResourcesXml result = new ResourcesXml(res.getName(), res.getAlias(), res.getIcon(), res.getResourceType(), res.getIsFolder(), res.getIsOpen(), res.getDisplayInMenu(), res.getDefaultUrl(),
				res.getSn(), res.getDesc(), res.getTenantType());
		List<ResourcesXml> resList = loadSubXml(res);
		if (BeanUtils.isNotEmpty(resList)) {
			result.setResources(resList);
		}
		return result;
	}

	/**
	 * Returns null rather than an empty list for a leaf, so createResourcesXml leaves that node's
	 * child list unset.
	 */
	@SuppressWarnings("unchecked")
	private List<ResourcesXml> loadSubXml(ResourcesPo res) {
		List<ResourcesPo> resourcesPos = findByKey("getBySystemIdAndParentId", "getIdsBySystemIdAndParentId", b().a("parentId", res.getId()).a("systemId", res.getSystemId()).p());
		if (BeanUtils.isEmpty(resourcesPos)) {
			return null;
		}
		List<ResourcesXml> subXmls = new ArrayList<ResourcesXml>();
		for (ResourcesPo subRes : resourcesPos) {
			subXmls.add(createResourcesXml(subRes));
		}
		return subXmls;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ResourcesPo> findNullTypeBySystemId(String subSysId) {
		// The subsystem id is passed as the whole query parameter rather than as a named map
		// entry.
		return findByKey("findNullTypeBySystemId", "findIdsNullTypeBySystemId", subSysId);
	}

	@Override
	public Integer getMaxSn(String parentId, String systemId) {
		return resourcesQueryDao.getMaxSn(parentId, systemId);
	}

	@Override
	public List<ResourcesPo> findByParentId(String parentId) {
		return findByKey("findByParentId", "findIdsByParentId", parentId);
	}

	@Override
	public List<ResourcesPo> findByPath(String path) {
		// Appends a trailing % so the query can match every path that starts with the given one:
		// "p1" becomes "p1%", and a null path becomes "null%".
		return findByKey("findByPath", "findIdsByPath", path + "%");
	}

	@Override
	public ResourcesPo getBySystemIdAlias(String subSysId, String alias) {
		// A two-step lookup: the alias query yields only an id, and the full record is then loaded
		// through get, so a missing alias returns null.
		ResourcesPo resourcesPo = resourcesQueryDao.getByKey("getIdBySystemIdAlias", b().a("systemId", subSysId).a("alias", alias).p());
		return BeanUtils.isEmpty(resourcesPo) ? null : get(resourcesPo.getId());
	}

	@Override
	public List<ResourcesPo> findCheckedByTenant(String systemId) {
		// Calls the DAO's getBySystemId directly instead of going through findByKey like most
		// finders here.
		return resourcesQueryDao.getBySystemId(systemId);
	}

	@Override
	public List<ResourcesPo> findByTenantType(String type) {
		return findByKey("findByTenantType", "findIdsByTenantType", type);
	}

}

/*
 * Manages menu resources stored as a tree, where each row keeps a parent id and a dot-separated
 * path of ancestor ids ending in its own id, plus each user's ordered list of favourite resources.
 * Create and update compute the path from the stored parent, and update can then hide or re-parent
 * the subtree based on the resource's synSubSign. Move, delete and XML import each walk children
 * recursively through the repository and re-save them. Favourites are numbered by an integer sn
 * per user, and the sort operations rewrite those numbers in consecutive runs. Evicting or saving
 * a resource also clears the cached user-role resource entries by key prefix.
 */
package com.lc.ibps.org.auth.domain;

import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.JAXBUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.auth.persistence.dao.ResourcesDao;
import com.lc.ibps.org.auth.persistence.dao.ResourcesQueryDao;
import com.lc.ibps.org.auth.persistence.entity.ResourcesFavoritesPo;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.persistence.vo.ResourcesXml;
import com.lc.ibps.org.auth.repository.ResourcesFavoritesRepository;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.auth.repository.impl.ResourcesRepositoryImpl;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.xml.bind.JAXBException;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.stereotype.Service;

@Service
public class Resources extends AbstractDomain<String, ResourcesPo> {

    /**
     * These four collaborators are fetched from the application context on first use through the
     * private accessors below, so code must call the accessor methods rather than read the fields
     * directly.
     */
    private ResourcesDao resourcesDao;

    private ResourcesQueryDao resourcesQueryDao;

    private ResourcesRepository resourcesRepository;

    private ResourcesFavoritesRepository resourcesFavoritesRepository;

    /**
     * Injected by the container, unlike the lazily fetched DAOs and repositories above.
     */
    @Resource
    private AuthApiGrant authApiGrant;

    @Resource
    private ResourcesFavorites resourcesFavorites;

	/**
	 * @return the resourcesDao
	 */
	private ResourcesDao resourcesDao() {
		// Looks the bean up once and keeps it in the field, so later calls reuse the same
		// instance.
		if(resourcesDao==null){
			resourcesDao =  AppUtil.getBean(ResourcesDao.class);
		}
		return resourcesDao;
	}

	/**
	 * @return the resourcesQueryDao
	 */
	private ResourcesQueryDao resourcesQueryDao() {
		if(resourcesQueryDao==null){
			resourcesQueryDao =  AppUtil.getBean(ResourcesQueryDao.class);
		}
		return resourcesQueryDao;
	}

	/**
	 * @return the resourcesRepository
	 */
	private ResourcesRepository resourcesRepository() {
		if(resourcesRepository==null){
			resourcesRepository =  AppUtil.getBean(ResourcesRepository.class);
		}
		return resourcesRepository;
	}

	/**
	 * @return the resourcesFavoritesRepository
	 */
	private ResourcesFavoritesRepository resourcesFavoritesRepository() {
		if(resourcesFavoritesRepository==null){
			resourcesFavoritesRepository =  AppUtil.getBean(ResourcesFavoritesRepository.class);
		}
		return resourcesFavoritesRepository;
	}

	/**
	 * Nothing to prepare here, because every dependency is either injected or fetched lazily.
	 */
	protected void init() {
	}

    protected IDao<String, ResourcesPo> getInternalDao() {
        return resourcesDao();
    }

    protected IQueryDao<String, ResourcesPo> getInternalQueryDao() {
        return resourcesQueryDao();
    }

    @Override
    public String getInternalCacheName() {
        // Cache region name used by the base domain class for this entity's cached rows.
        return "ibps.res";
    }

    @Override
    @Deprecated
    public void create() {
        // Deprecated variant that works on the data held by this domain object; the path must be
        // set before insert because it is built from the id, which is generated here if missing.
        setPath();
        super.create();
    }

    @Override
	public void create(ResourcesPo resources) {
		// The id and path are filled in first, so the row is inserted with its full ancestor path
		// already in place.
		setPath(resources);
		super.create(resources);
	}

    @Override
    @Deprecated
    protected void updateInternal() {
        setPath();
        super.updateInternal();
        synSubMenu();
    }

    @Override
	protected void updateInternal(ResourcesPo resources) {

		setPath(resources);
		// The sub-menu sync runs after the row is written, so it reads back the stored path and
		// parent.
		super.updateInternal(resources);
		synSubMenu(resources);
	}

    @Deprecated
    private void synSubMenu() {
        ResourcesPo resources = this.getData();
        String id = resources.getId();
        String synSubSign= resources.getSynSubSign();
        // 如果标记为空或 N，则不对子菜单进行任何动作，直接返回
        if (StringUtil.isBlank(synSubSign) || "N".equals(synSubSign)) {
            return;
        }

        resourcesRepository().setForUpdate();
        ResourcesPo po = resourcesRepository().get(id);
        List<ResourcesPo> poList = resourcesRepository().findByPath(po.getPath());
        resourcesRepository().removeForUpdate();

		if ("Y".equals(synSubSign)) {

			for (ResourcesPo spo : poList) {

				spo.setDisplayInMenu("N");
				this.save(spo);
			}
		} else if("C".equals(synSubSign)){
			this.updatePath(po.getParentId(), resourcesRepository().findByParentId(id));
		}

        return;
    }


	private void synSubMenu(ResourcesPo resources) {
		String id = resources.getId();
		String synSubSign = resources.getSynSubSign();
		// 如果标记为空或 N，则不对子菜单进行任何动作，直接返回
		if (StringUtil.isBlank(synSubSign) || "N".equals(synSubSign)) {
			return;
		}

		// The lookups that feed later writes are bracketed by setForUpdate and removeForUpdate,
		// the same pairing used throughout this class; keep each pair together.
		resourcesRepository().setForUpdate();
		ResourcesPo po = resourcesRepository().get(id);
		List<ResourcesPo> poList = resourcesRepository().findByPath(po.getPath());
		resourcesRepository().removeForUpdate();

		// With "Y", every resource returned by findByPath for this node's path is set to not
		// display in the menu and saved one by one.
		if ("Y".equals(synSubSign)) {

			for (ResourcesPo spo : poList) {

				spo.setDisplayInMenu("N");
				this.save(spo);
			}
		} else if ("C".equals(synSubSign)) {
			this.updatePath(po.getParentId(), resourcesRepository().findByParentId(id));
		}

		return;
	}

    @Deprecated
    private void setPath() {
        ResourcesPo resources = this.getData();
        if (BeanUtils.isEmpty(this.getId()))
            resources.setId(UniqueIdUtil.getId());

        String pid = resources.getParentId();
        resourcesRepository().setForUpdate();
        ResourcesPo presources = resourcesRepository().get(pid);
        resourcesRepository().removeForUpdate();
        if (BeanUtils.isEmpty(presources)) {
            resources.setPath(getId());
        } else {
            resources.setPath(presources.getPath() + "." + getId());
        }
    }

	private void setPath(ResourcesPo resources) {
		// An id is generated when absent, because the path ends in the resource's own id.
		if (BeanUtils.isEmpty(resources.getId())) {
			resources.setId(UniqueIdUtil.getId());
		}

		String pid = resources.getParentId();
		resourcesRepository().setForUpdate();
		ResourcesPo presources = resourcesRepository().get(pid);
		resourcesRepository().removeForUpdate();
		// With no stored parent, for example for parent id "0", the path is just the id;
		// otherwise, a parent path "a.b" and id "c" give "a.b.c".
		if (BeanUtils.isEmpty(presources)) {
			resources.setPath(resources.getId());
		} else {
			resources.setPath(presources.getPath() + "." + resources.getId());
		}
	}

    @Deprecated
    public void move(String targetId) {
        ResourcesPo resources = this.getData();
        if (targetId.equals("0")) {
            resources.setParentId(targetId);
            resources.setPath(resources.getId());
        } else {
            ResourcesPo target = resourcesRepository().get(targetId);
            resources.setParentId(target.getId());
            if (StringUtil.isNotEmpty(target.getPath())) {
                resources.setPath(target.getPath() + "." + resources.getId());
            } else {
                resources.setPath(resources.getId());
            }
        }
        this.setData(resources);
        this.update();

        resourcesRepository().setForUpdate();
        List<ResourcesPo> poList = resourcesRepository().findByParentId(resources.getId());
        resourcesRepository().removeForUpdate();

        this.updateSystemIdPath(resources.getSystemId(), resources.getId(), poList);
    }


	public void move(String targetId, ResourcesPo resources) {
		// The target "0" means the top level: the parent becomes "0" and the path is only the
		// resource's own id.
		if (targetId.equals("0")) {
			resources.setParentId(targetId);
			resources.setPath(resources.getId());
			// If another resource already uses this sn under the new parent, the moved resource
			// takes the highest existing sn plus one, so a maximum of 7 gives 8.
			if(resourcesRepository().isSnExists(resources)){// 判断Sn是否存在,存在则获取最大值+1
				resources.setSn(resourcesRepository.getMaxSn(targetId,resources.getSystemId())+1);
			}
		} else {
			ResourcesPo target = resourcesRepository().get(targetId);
			resources.setParentId(target.getId());
			if (StringUtil.isNotEmpty(target.getPath())) {
				resources.setPath(target.getPath() + "." + resources.getId());
			} else {
				resources.setPath(resources.getId());
			}
			if(resourcesRepository.isSnExists(resources)){// 判断Sn是否存在,存在则获取最大值+1
				resources.setSn(resourcesRepository.getMaxSn(targetId,resources.getSystemId())+1);
			}
		}
		// The moved node is saved first; afterwards its whole subtree is re-saved so that each
		// descendant receives the node's system id.
		this.update(resources);

		resourcesRepository().setForUpdate();
		List<ResourcesPo> poList = resourcesRepository().findByParentId(resources.getId());
		resourcesRepository().removeForUpdate();

		this.updateSystemIdPath(resources.getSystemId(), resources.getId(), poList);
	}

    /**
     * Recursive depth-first walk that re-saves each descendant with its parent id reset to its
     * current parent and its system id set to the moved node's system id; it stops when a node has
     * no children.
     */
    private void updateSystemIdPath(String systemId, String spid, List<ResourcesPo> poList) {
        if (BeanUtils.isEmpty(poList))
            return;
        List<ResourcesPo> spoList = null;
        for (ResourcesPo spo : poList) {
            spo.setParentId(spid);
            spo.setSystemId(systemId);
            this.update(spo);
            resourcesRepository().setForUpdate();
            spoList = resourcesRepository().findByParentId(spo.getId());
            resourcesRepository().removeForUpdate();
            updateSystemIdPath(systemId, spo.getId(), spoList);
        }
    }

    /**
     * 保存排序
     * 
     * @param ids
     */
	public void saveSort(String[] ids) {
		// 数组中的ID是按当前sn排序的
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];
			// The array order becomes the new order starting at 1, so ids ["x","y","z"] get sn
			// values 1, 2 and 3.
			int sn = i + 1;
			update("updateSn", id, b().a("id", id).a("sn", sn).p());
		}
	}

    @Override
    protected void deleteInternal(String id_) {
        // An empty id does nothing, so no grants or children are touched.
        if (BeanUtils.isEmpty(id_)) {
            return;
        }

        ResourcesPo po = null;
        List<ResourcesPo> poList = null;

        resourcesRepository().setForUpdate();
        po = resourcesRepository().get(id_);
        poList = resourcesRepository().findByParentId(id_);
        resourcesRepository().removeForUpdate();


        // Before the row is removed, its children are attached to the deleted node's parent so
        // they are not left pointing at a missing row.
        updatePath(po.getParentId(), poList);
        // API grants of the resource grant type that are keyed by this resource's alias are
        // removed along with it.
        authApiGrant.deleteByGrantTypeAndGrantKey(ApiGrantType.RES.getValue(), po.getAlias());
        super.deleteInternal(id_);
    }

    /**
     * Same recursive walk as updateSystemIdPath, but it changes only the parent id; only the first
     * level actually gets a new parent, and deeper levels are re-saved under their existing
     * parents.
     */
    private void updatePath(String spid, List<ResourcesPo> poList) {
        if (BeanUtils.isEmpty(poList))
            return;
        List<ResourcesPo> spoList = null;
        for (ResourcesPo spo : poList) {
            spo.setParentId(spid);
            update(spo);
            resourcesRepository().setForUpdate();
            spoList = resourcesRepository().findByParentId(spo.getId());
            resourcesRepository().removeForUpdate();
            updatePath(spo.getId(), spoList);
        }
    }


	public void deleteByIds(String[] aryIds, boolean cascade) {
        if (BeanUtils.isEmpty(aryIds)) {
            return;
        }
        if (cascade) {
            ResourcesPo po = null;
            List<ResourcesPo> poList = null;
            // When a selected id lies inside another selected id's subtree and that subtree was
            // deleted earlier in the loop, the lookup returns nothing and the id is skipped.
            for (String id : aryIds) {
                po = resourcesRepository().get(id);
                // 已随所选的上级一并删除
                if (BeanUtils.isEmpty(po)) {
                    continue;
                }
                poList = resourcesRepository().findByPath(po.getPath());
                for (ResourcesPo spo : poList) {
                    // Each resource returned by findByPath for the selected node's path is deleted
                    // individually through delete, so the single-row delete logic runs for each of
                    // them.
                    delete(spo.getId());
                }
            }
        } else {
            // Without cascade, only the listed rows are removed, through the base class bulk
            // delete.
            deleteByIds(aryIds);
        }

    }

	public void importRes(InputStream is, String subSysId, String pid, boolean cover)
			throws UnsupportedEncodingException, JAXBException {
		// The stream is parsed and re-serialised from its root element, so the string overload
		// handles both entry points the same way.
		Document doc = Dom4jUtil.loadXml(is);
		Element root = doc.getRootElement();
		String xmlStr = root.asXML();

		this.importRes(xmlStr, subSysId, pid, cover);
	}

	public void importRes(String xmlData, String subSysId, String pid, boolean cover)
			throws UnsupportedEncodingException, JAXBException {

		// An unmarshal result that is empty leaves the store untouched.
		ResourcesXml resXml = JAXBUtil.unmarshall(xmlData, ResourcesXml.class);

		if (BeanUtils.isNotEmpty(resXml)) {
			this.createResource(resXml, subSysId, pid, cover);
		}
	}

	private void createResource(ResourcesXml resXml, String subSysId, String pid, boolean cover) {
		// 没有别名的节点忽略，直接创建其子资源节点
		if (StringUtil.isEmpty(resXml.getAlias())) {
			this.createSubResource(resXml.getResources(), subSysId, "0", cover);
			return;
		}

		resourcesRepository().setForUpdate();
		ResourcesPo po = resourcesRepository().getBySystemIdAlias(subSysId, resXml.getAlias());
		resourcesRepository().removeForUpdate();

		// Existing resources are matched by system id plus alias, so re-importing the same file
		// finds the rows created earlier.
		if (BeanUtils.isEmpty(po)) {// 不存在对应资源节点则创建，反之，则覆盖
			po = new ResourcesPo();
			po.setId(UniqueIdUtil.getId());
			setResValues(resXml, subSysId, pid, po);
			this.create(po);
		} else {
			// If cover is false, an existing resource keeps its stored values, but its children
			// are still imported beneath it.
			if (cover) {
				setResValues(resXml, subSysId, pid, po);
				this.update(po);
			}
		}
		// Children are attached under this node's id, whether that id is newly created or already
		// existing.
		this.createSubResource(resXml.getResources(), subSysId, po.getId(), cover);
	}


	private void setResValues(ResourcesXml resXml, String subSysId, String pid, ResourcesPo po) {
		po.setName(resXml.getName());
		po.setAlias(resXml.getAlias());
		po.setIcon(resXml.getIcon());
		po.setResourceType(resXml.getResourceType());
		po.setDisplayInMenu(resXml.getDisplayInMenu());
		po.setIsFolder(resXml.getIsFolder());
		po.setIsOpen(resXml.getIsOpen());
		po.setDefaultUrl(resXml.getDefaultUrl());
		po.setDesc(resXml.getDesc());
		po.setSystemId(subSysId);
		po.setSn(resXml.getSn());
		po.setTenantType(resXml.getTenantType());

		// When the parent is not found, the resource is placed at the top level with parent "0"
		// and a path equal to its own id.
		ResourcesPo ppo = resourcesRepository().get(pid);

		if (BeanUtils.isEmpty(ppo)) {
			po.setParentId("0");
			po.setPath(po.getId());
		} else {
			po.setParentId(pid);
			po.setPath(ppo.getPath() + "." + po.getId());
		}
		// A duplicate sn under the same parent and system is replaced with the current maximum
		// plus one.
		if(resourcesRepository.isSnExists(po)){// 判断Sn是否存在,存在则获取最大值+1
			po.setSn(resourcesRepository.getMaxSn(po.getParentId(),po.getSystemId())+1);
		}
	}

	private void createSubResource(List<ResourcesXml> subXmlList, String subSysId, String pid, boolean cover) {
		if (BeanUtils.isEmpty(subXmlList)) {
			return;
		}

		for (ResourcesXml subXml : subXmlList) {

			this.createResource(subXml, subSysId, pid, cover);
		}
	}

    /**
     * 收藏菜单
     * 
     * @param currentUserId
     * @param ids
     */
	public void saveFavorites(String currentUserId, String[] ids) {

		if (BeanUtils.isEmpty(ids)) {
            throw new BaseException("请选择需要收藏的菜单");
		}

		// New favourites continue numbering after the user's last favourite, so a last sn of 5
		// makes the next created favourite 6; with no favourites, numbering starts at 1.
		ResourcesFavoritesPo lastFavoritesPo = resourcesFavoritesRepository().getLastByCreateBy(currentUserId);

		int sn = 0;
		if (BeanUtils.isNotEmpty(lastFavoritesPo)) {
			sn = lastFavoritesPo.getSn();
		}
        StringBuilder hasFavoritiesName = new StringBuilder();
		ResourcesFavoritesPo favoritesPo = null;
		for (String resId : ids) {

			// 根据资源ID和创建者，获取当前用户是否已经收藏了该资源
			ResourcesFavoritesPo tmpResourcesFavoritesPo = resourcesFavoritesRepository()
					.getByResIdCreateBy(b().a("currentUserId", currentUserId).a("resId", resId).p());

			if (BeanUtils.isNotEmpty(tmpResourcesFavoritesPo)) {// 若已经记录则不再收藏

				hasFavoritiesName.append(loadResName(resId)).append(",");
			}

			// Once any id is found already favourited, no later ids in the array are created,
			// while ids processed before it stay created.
			if (hasFavoritiesName.length() <= 0) {

				favoritesPo = new ResourcesFavoritesPo();
				favoritesPo.setResId(resId);
				favoritesPo.setCreateBy(currentUserId);
				sn = sn + 1;
				favoritesPo.setSn(sn);// 排序号加1

				resourcesFavorites.create(favoritesPo);
			}
		}

		// The message lists the names of the already favourited resources, each followed by a
		// comma.
		if (hasFavoritiesName.length() > 0) {
            hasFavoritiesName.append("已收藏，无法重复收藏！");
            throw new BaseException(hasFavoritiesName.toString());
        }
	}

    /**
     * 取消收藏
     * 
     * @param currentUserId
     * @param ids
     */
	public void removeFavorites(String currentUserId, String[] ids) {

		if (BeanUtils.isEmpty(ids)) {
            throw new BaseException("请选择需要取消收藏的菜单");
		}
        StringBuilder hasFavoritiesName = new StringBuilder();

		// A single object is reused for every removal, with only the resource id changed on each
		// pass.
		ResourcesFavoritesPo favoritesPo = new ResourcesFavoritesPo();
		favoritesPo.setCreateBy(currentUserId);
		for (String resId : ids) {

			// 根据资源ID和创建者，获取当前用户是否已经收藏了该资源
			ResourcesFavoritesPo tmpResourcesFavoritesPo = resourcesFavoritesRepository()
					.getByResIdCreateBy(b().a("currentUserId", currentUserId).a("resId", resId).p());

			if (BeanUtils.isEmpty(tmpResourcesFavoritesPo)) {// 未收藏的则无法取消收藏

				hasFavoritiesName.append(loadResName(resId)).append(",");
			}

			// After the first id that is not a favourite, no further removals are made, and the
			// error lists the names collected.
			if (hasFavoritiesName.length() <= 0) {

				favoritesPo.setResId(resId);
				resourcesFavorites.removeByResIdCreateBy(favoritesPo);
			}
		}
		if (hasFavoritiesName.length() > 0) {
            hasFavoritiesName.append("未收藏，无法取消收藏！");
            throw new BaseException(hasFavoritiesName.toString());
        }
	}
	
	/**
	 * The raw id is used when the resource no longer exists, so error messages still name
	 * something.
	 */
	private String loadResName(String resId){
		ResourcesPo po = resourcesRepository().get(resId);
		
		return BeanUtils.isEmpty(po) ? resId : po.getName();
	}

    /**
     * 排序收藏菜单
     * 
     * @param currentUserId
     * @param sort
     * @param ids
     */
	public void sortFavorites(String currentUserId, String sort, String[] ids) {

		if (BeanUtils.isEmpty(ids)) {
            throw new BaseException("请选择需要排序的菜单收藏！");
		}

		List<ResourcesFavoritesPo> leftRightFavoritesList = null;// 获取左右收藏信息list

		String leftRightSqlKey = null;
		String leftRightCacheSqlKey = null;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("currentUserId", currentUserId);
		String direct = "";

        // "up" and "first" anchor on the first selected id and look for a neighbour on the left;
        // "down" and "last" anchor on the last selected id and look to the right; any other value
        // is rejected.
        if ("up".equalsIgnoreCase(sort) || "first".equalsIgnoreCase(sort)) {

            params.put("resId", ids[0]);

            leftRightSqlKey = "findLeftByCreateBySn";
            leftRightCacheSqlKey = "findLeftIdsByCreateBySn";
            direct = "第";
        } else if ("down".equalsIgnoreCase(sort) || "last".equalsIgnoreCase(sort)) {

            params.put("resId", ids[ids.length - 1]);

            leftRightSqlKey = "findRightByCreateBySn";
            leftRightCacheSqlKey = "findRightIdsByCreateBySn";
            direct = "最后";
        } else {
            throw new BaseException(sort + ",排序类型不支持！");
        }
		// The anchor favourite must exist for this user, since its sn drives the neighbour query.
		ResourcesFavoritesPo favoritesPo = resourcesFavoritesRepository().getByResIdCreateBy(params);
		params.clear();
		params.put("currentUserId", currentUserId);
		params.put("sn", favoritesPo.getSn());
		leftRightFavoritesList = resourcesFavoritesRepository().findLeftRight(leftRightSqlKey, leftRightCacheSqlKey, params);

        ResourcesFavoritesPo leftRightFavoritesPo = null;
        // This check also applies to "first" and "last", so moving an already leading or trailing
        // item raises this error.
        if (BeanUtils.isEmpty(leftRightFavoritesList)) {
            throw new BaseException("已经是" + direct + "一条，无法再移动！");

        } else {
            leftRightFavoritesPo = leftRightFavoritesList.get(0);
        }

		String[] resIdArray = new String[ids.length + 1];
		int startSn = 0;

		// The neighbour's slot starts the new run; with a neighbour at sn 3 and ids [a,b], a
		// becomes 3, b becomes 4 and the neighbour becomes 5.
		if ("up".equalsIgnoreCase(sort)) { // 把选中的菜单移动到上一条之上
			startSn = leftRightFavoritesPo.getSn();
			System.arraycopy(ids, 0, resIdArray, 0, ids.length);
			resIdArray[resIdArray.length - 1] = leftRightFavoritesPo.getResId();// 将左侧需要移动的ResId添加到数组最后
			stepMove(currentUserId, resIdArray, startSn);
		} else if ("down".equalsIgnoreCase(sort)) {// 把选中的菜单移动到下一条之下
			// 获取第一条被选排序的实体
			params.clear();
			params.put("currentUserId", currentUserId);
			params.put("resId", ids[0]);
			favoritesPo = resourcesFavoritesRepository().getByResIdCreateBy(params);

			startSn = favoritesPo.getSn();
			// The neighbour is placed first in the run, which starts at the first selected item's
			// sn; with a at sn 4 and ids [a,b], the neighbour becomes 4, a becomes 5 and b becomes
			// 6.
			System.arraycopy(ids, 0, resIdArray, 1, ids.length);
			resIdArray[0] = leftRightFavoritesPo.getResId();// 将右侧需要移动的ResId添加到数组最前
			stepMove(currentUserId, resIdArray, startSn);
		} else if ("first".equalsIgnoreCase(sort)) {
			// 排序到最前，则将所有记录更新为新的排序值
			params.put("sn", 0);
			// Querying to the right of sn 0 returns the user's favourites as the full list; with
			// sns 1 to 4 and ids [c], c becomes 1 and the others follow as 2, 3 and 4 in list
			// order.
			List<ResourcesFavoritesPo> all =
					resourcesFavoritesRepository().findLeftRight("findRightByCreateBySn", "findRightIdsByCreateBySn", params);
			startSn = all.get(0).getSn();
			Set<String> sortResIdSet = new HashSet<String>();
			ResourcesFavoritesPo updateResourcesFavoritesPo = new ResourcesFavoritesPo();
			for (String resId : ids) {// 首移动
				sortResIdSet.add(resId);// 写入set集合，为下面更新判断提供
				stepMove(currentUserId, resId, startSn++, updateResourcesFavoritesPo);
			}

			for (ResourcesFavoritesPo po : all) { // 再次访问所有列表记录，跳过已移动的项，进行移动
				if (sortResIdSet.contains(po.getResId())) {
					continue;
				}
				stepMove(currentUserId, po.getResId(), startSn++, updateResourcesFavoritesPo);
			}

		} else if ("last".equalsIgnoreCase(sort)) {

			// 排序到最后，则将所有记录更新为新的排序值
			params.put("sn", 0);
			List<ResourcesFavoritesPo> all =
                        resourcesFavoritesRepository().findLeftRight("findRightByCreateBySn", "findRightIdsByCreateBySn", params);
			// Numbering runs downward from the last item's sn; with sns 1 to 4 and ids [a,b], b
			// becomes 4, a becomes 3, and the remaining two take 2 and 1 from the end of the list
			// backward.
			startSn = all.get(all.size() - 1).getSn();

			Set<String> sortResIdSet = new HashSet<String>();
			ResourcesFavoritesPo updateResourcesFavoritesPo = new ResourcesFavoritesPo();
            for (int i = ids.length - 1; i >= 0; i--) {// 先将重新排序数组中的所有记录排到最后
				sortResIdSet.add(ids[i]);// 写入set集合，为下面更新判断提供
				stepMove(currentUserId, ids[i], startSn--, updateResourcesFavoritesPo);
			}

            for (int i = all.size() - 1; i >= 0; i--) {// 进行移动
				if (sortResIdSet.contains(all.get(i).getResId())) {
					continue;
				}
				stepMove(currentUserId, all.get(i).getResId(), startSn--, updateResourcesFavoritesPo);
			}
		}
	}

	/**
	 * The caller passes one shared object that is overwritten on every call, so it is reused
	 * rather than kept between calls.
	 */
	private void stepMove(String currentUserId, String resId, int startSn, ResourcesFavoritesPo updateResourcesFavoritesPo) {
		updateResourcesFavoritesPo.setSn(startSn);
		updateResourcesFavoritesPo.setResId(resId);
		updateResourcesFavoritesPo.setCreateBy(currentUserId);
		resourcesFavorites.updateByResIdCreateBy(updateResourcesFavoritesPo);
	}

	private void stepMove(String currentUserId, String[] resIdArray, int startSn) {

		ResourcesFavoritesPo updateResourcesFavoritesPo = new ResourcesFavoritesPo();
		for (String resId : resIdArray) {
			// Each resource id in the array gets the next consecutive sn, in array order, starting
			// from startSn.
			updateResourcesFavoritesPo.setSn(startSn++);
			updateResourcesFavoritesPo.setResId(resId);
			updateResourcesFavoritesPo.setCreateBy(currentUserId);
			resourcesFavorites.updateByResIdCreateBy(updateResourcesFavoritesPo);
		}
	}

	@Override
	public void evict(String pk) {
		super.evict(pk);

		// Besides the single entry, all cached user-role resource entries are cleared, since a
		// changed resource can alter any user's menu.
		this.evictByKeyPrefix();
	}

	public void evictByKeyPrefix() {
		super.evictByKeyPrefix(ResourcesRepositoryImpl.createUserRoleResourcesCacheKeyPrefix());
	}

    @Override
    public void save(ResourcesPo po) {
        super.save(po);

        // Saving also clears the user-role resource cache, so menus built from the old values are
        // not reused.
        this.evictByKeyPrefix();
    }
}

/*
 * Domain base that gives each entity service create, update, save and delete over a DAO. After
 * each of these it evicts the entity's entry from the J2Cache region named by
 * getInternalCacheName(). Writes reach the DAO through getDao(), which runs init() once and then
 * returns the lazily built DAO. The data field holds one current entity for the deprecated
 * no-argument methods, and all callers of the instance share it.
 */
package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.helper.MapBuilder;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.utils.J2CacheUtil;

import java.io.Serializable;
import java.util.Map;

import net.oschina.j2cache.CacheChannel;

import org.springframework.core.GenericTypeResolver;

/**
 * 领域对象基类：增删改。未指定DAO时使用实体的通用MyBatis DAO；init()在首次使用DAO前执行一次。
 */
public abstract class AbstractDomain<PK extends Serializable, P extends AbstractPo<PK>> {
	private P data;
	/**
	 * Set before init() runs, so a getDao() call made from inside init() returns the DAO instead
	 * of running init() again.
	 */
	private boolean inited;
	private MyBatisDaoImpl<PK, P> dao;

	protected void init() {
	}

	/**
	 * Builds the generic DAO on the first call, taking the entity class from this subclass's type
	 * arguments. Index 0 is PK and index 1 is P, so AuthAppApi yields AuthAppApiPo.
	 */
	@SuppressWarnings("unchecked")
	protected IDao<PK, P> getInternalDao() {
		if (dao == null) {
			dao = new MyBatisDaoImpl<PK, P>((Class<P>) GenericTypeResolver.resolveTypeArguments(getClass(), AbstractDomain.class)[1]);
		}
		return dao;
	}

	@SuppressWarnings("unchecked")
	protected IQueryDao<PK, P> getInternalQueryDao() {
		return (IQueryDao<PK, P>) getInternalDao();
	}

	public String getInternalCacheName() {
		return "default";
	}

	protected IDao<PK, P> getDao() {
		if (!inited) {
			inited = true;
			init();
		}
		return getInternalDao();
	}

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
	}

	public PK getId() {
		return data == null ? null : data.getId();
	}

	protected MapBuilder b() {
		return new MapBuilder();
	}

	@SuppressWarnings("unchecked")
	private void doCreate(P po) {
		// A caller-supplied id is kept; only a null or empty id gets a generated one.
		if (BeanUtils.isEmpty(po.getId())) {
			po.setId((PK) UniqueIdUtil.getId());
		}
		getDao().create(po);
		evict(po.getId());
	}

	private void doUpdate(P po) {
		getDao().update(po);
		evict(po.getId());
	}

	public void create(P po) {
		doCreate(po);
	}

	@Deprecated
	public void create() {
		doCreate(getData());
	}

	public void update(P po) {
		updateInternal(po);
	}

	@Deprecated
	public void update() {
		updateInternal();
	}

	protected void updateInternal(P po) {
		doUpdate(po);
	}

	@Deprecated
	protected void updateInternal() {
		doUpdate(getData());
	}

	/**
	 * 无ID或记录不存在时新增，否则更新
	 */
	public void save(P po) {
		// Called for its side effect: getInternalQueryDao() bypasses getDao(), so this makes sure
		// init() has run before the existence query.
		getDao();
		// An empty id goes straight to create without a query; otherwise the statement "get" runs
		// with the parameter id.
		if (BeanUtils.isEmpty(po.getId()) || getInternalQueryDao().getByKey("get", b().a("id", po.getId()).p()) == null) {
			create(po);
		} else {
			update(po);
		}
	}

	@Deprecated
	public void save() {
		save(getData());
	}

	public void delete(PK id) {
		deleteInternal(id);
		evict(id);
	}

	protected void deleteInternal(PK id) {
		getDao().delete(id);
	}

	public void deleteByIds(PK[] ids) {
		for (PK id : ids) {
			delete(id);
		}
	}

	/**
	 * 按语句键更新
	 */
	public void update(String sqlKey, PK id, Map<String, Object> params) {
		getDao().updateByKey(sqlKey, params);
		evict(id);
	}

	public void evict(PK pk) {
		// The cache key is String.valueOf(pk), so a null id targets the key "null".
		J2CacheUtil.getChannel().evict(getInternalCacheName(), String.valueOf(pk));
	}

	/**
	 * 清除缓存区中以该前缀开头的键
	 */
	public void evictByKeyPrefix(String prefix) {
		CacheChannel channel = J2CacheUtil.getChannel();
		for (String key : channel.keys(getInternalCacheName())) {
			if (key.startsWith(prefix)) {
				channel.evict(getInternalCacheName(), key);
			}
		}
	}
}

/*
 * Base repository that works out its entity and domain classes from the subclass's generic
 * arguments and reads through a query DAO that is built on first use as a MyBatisDaoImpl for the
 * entity. get looks a row up by id, passing a per-thread flag for locking reads, then hands the
 * result to the getInternal hook. query runs the "query" statement with the filter's parameter
 * map. The cache methods return fixed defaults here.
 */
package com.lc.ibps.base.framework.repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.helper.MapBuilder;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.utils.J2CacheUtil;

import java.io.Serializable;
import java.util.List;

import net.oschina.j2cache.CacheChannel;

import org.springframework.core.GenericTypeResolver;

/**
 * 仓库基类。未指定查询DAO时使用实体的通用MyBatis DAO。
 */
public abstract class AbstractRepository<PK extends Serializable, P extends AbstractPo<PK>, D extends AbstractDomain<PK, P>>
		implements IRepository<PK, P, D> {
	/**
	 * Static, so it is shared by every repository: after setForUpdate, each get on this thread
	 * passes forUpdate=true until removeForUpdate.
	 */
	private static final ThreadLocal<Boolean> FOR_UPDATE = new ThreadLocal<Boolean>();

	private IQueryDao<PK, P> queryDao;

	private Class<?> typeArgument(int index) {
		// Index 0 is PK, 1 the entity and 2 the domain class; the subclass must bind them to
		// concrete types, as AuthApiGrantRepositoryImpl does with AuthApiGrantPo and AuthApiGrant,
		// or the lookup yields null.
		return GenericTypeResolver.resolveTypeArguments(getClass(), AbstractRepository.class)[index];
	}

	@SuppressWarnings("unchecked")
	protected Class<P> getPoClass() {
		return (Class<P>) typeArgument(1);
	}

	protected IQueryDao<PK, P> getQueryDao() {
		// Lazy and unsynchronized: two threads on the first call may each build a DAO, and the
		// instances are alike.
		if (queryDao == null) {
			queryDao = new MyBatisDaoImpl<PK, P>(getPoClass());
		}
		return queryDao;
	}

	@Override
	@SuppressWarnings("unchecked")
	public D newInstance() {
		// Creates the domain through its no-argument constructor, not as a Spring bean.
		return (D) org.springframework.beans.BeanUtils.instantiateClass(typeArgument(2));
	}

	@Override
	public D newInstance(P po) {
		D domain = newInstance();
		domain.setData(po);
		return domain;
	}

	public String getInternalCacheName() {
		return "default";
	}

	@Override
	public P get(PK id) {
		// Empty ids, judged by BeanUtils.isEmpty, return null without querying.
		if (BeanUtils.isEmpty(id)) {
			return null;
		}
		P po = getQueryDao().getByKey("get", b().a("id", id).a("forUpdate", Boolean.TRUE.equals(FOR_UPDATE.get())).p());
		getInternal(po);
		return po;
	}

	/**
	 * get读取后的处理
	 */
	public void getInternal(P po) {
	}

	@Override
	public void setForUpdate() {
		FOR_UPDATE.set(true);
	}

	@Override
	public void removeForUpdate() {
		FOR_UPDATE.remove();
	}

	protected List<P> findByKey(String sqlKey, String idsKey, Object params) {
		return getQueryDao().findByKey(sqlKey, params);
	}

	protected List<P> queryByKey(String sqlKey, String idsKey, QueryFilter queryFilter) {
		return getQueryDao().findByKey(sqlKey, queryFilter.getParams());
	}

	/**
	 * 按过滤器的字段条件查询
	 */
	protected List<P> query(QueryFilter queryFilter) {
		return queryByKey("query", null, queryFilter);
	}

	/**
	 * 只有ID的实体转为完整实体
	 */
	protected P transferPo(P po) {
		// A null or empty po gives null; otherwise the row is read again by its id.
		return BeanUtils.isEmpty(po) ? null : get(po.getId());
	}

	protected MapBuilder b() {
		return new MapBuilder();
	}

	protected CacheChannel getCache() {
		return J2CacheUtil.getChannel();
	}

	protected String getCacheName() {
		return getInternalCacheName();
	}

	protected String getPKString(String pk) {
		return pk;
	}

	protected boolean isSkipCache() {
		return false;
	}

	protected boolean isCacheOpenning() {
		return true;
	}

	protected boolean isCacheNullObject() {
		return false;
	}
}

/*
 * Generic MyBatis DAO whose statement ids are the entity class name plus a key, so AuthAppApiPo's
 * "get" becomes com.lc.ibps.auth.persistence.entity.AuthAppApiPo.get. Every call fetches the
 * SqlSessionTemplate bean through AppUtil, so the context must be set before any use. Named-key
 * methods pass their params object straight through, while create, update and delete use fixed
 * statement keys.
 */
package com.lc.ibps.base.framework.persistence.dao.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidator;

import java.io.Serializable;
import java.util.List;

import org.mybatis.spring.SqlSessionTemplate;

/**
 * 通用MyBatis DAO：语句命名空间为实体类名，语句ID为调用的键（create、update、delete、get…）
 */
public class MyBatisDaoImpl<PK extends Serializable, P extends AbstractPo<PK>> implements IDao<PK, P>, IQueryDao<PK, P> {
	private final String namespace;
	private final UniquePropertyValidator uniquePropertyValidator = new UniquePropertyValidator();

	public MyBatisDaoImpl(Class<P> poClass) {
		// The trailing dot lets statement keys be appended directly.
		this.namespace = poClass.getName() + ".";
	}

	protected SqlSessionTemplate session() {
		return AppUtil.getBean(SqlSessionTemplate.class);
	}

	protected <T> T one(String sqlKey, Object params) {
		// MyBatis selectOne returns null when no row matches and throws when more than one does.
		return session().selectOne(namespace + sqlKey, params);
	}

	@Override
	public P getByKey(String sqlKey, Object params) {
		return one(sqlKey, params);
	}

	@Override
	public List<P> findByKey(String sqlKey, Object params) {
		return session().selectList(namespace + sqlKey, params);
	}

	@Override
	public void create(P po) {
		// Validation runs before the insert, so a failing check stops the write; the flag is true
		// here and false in update.
		uniquePropertyValidator.validate(po, true);
		session().insert(namespace + "create", po);
	}

	@Override
	public void update(P po) {
		uniquePropertyValidator.validate(po, false);
		session().update(namespace + "update", po);
	}

	@Override
	public void delete(PK id) {
		// The id itself is the statement parameter, not a map.
		session().delete(namespace + "delete", id);
	}

	@Override
	public void updateByKey(String sqlKey, Object params) {
		session().update(namespace + sqlKey, params);
	}

	@Override
	public void deleteByKey(String sqlKey, Object params) {
		session().delete(namespace + sqlKey, params);
	}

	@Override
	public UniquePropertyValidator uniquePropertyValidator() {
		return uniquePropertyValidator;
	}
}

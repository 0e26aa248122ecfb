/*
 * getByKey expects at most one row from its statement; findByKey returns every matching row.
 */
package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.io.Serializable;
import java.util.List;

/**
 * 查询DAO：按语句键查询
 */
public interface IQueryDao<PK extends Serializable, P extends AbstractPo<PK>> {

	P getByKey(String sqlKey, Object params);

	List<P> findByKey(String sqlKey, Object params);
}

/*
 * Write operations on one entity type, by primary key or by named statement; implementations
 * expose the validator they run before create and update.
 */
package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidator;

import java.io.Serializable;

/**
 * 增删改DAO；新增、更新前执行唯一属性校验
 */
public interface IDao<PK extends Serializable, P extends AbstractPo<PK>> {

	void create(P po);

	void update(P po);

	void delete(PK id);

	void updateByKey(String sqlKey, Object params);

	void deleteByKey(String sqlKey, Object params);

	UniquePropertyValidator uniquePropertyValidator();
}

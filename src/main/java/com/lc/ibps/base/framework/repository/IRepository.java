/*
 * Repository contract: read an entity by id and make domain objects, either empty or wrapping an
 * entity; removeForUpdate ends the locking reads.
 */
package com.lc.ibps.base.framework.repository;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.io.Serializable;

/**
 * 仓库：读取实体、创建领域对象
 */
public interface IRepository<PK extends Serializable, P extends AbstractPo<PK>, D extends AbstractDomain<PK, P>> {

	P get(PK id);

	D newInstance();

	D newInstance(P po);

	/**
	 * 本线程随后的get加锁读取（FOR UPDATE）
	 */
	void setForUpdate();

	void removeForUpdate();
}

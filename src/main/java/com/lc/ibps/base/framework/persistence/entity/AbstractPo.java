/*
 * Serializable base for persistent entities, holding the primary key of type PK through getId and
 * setId.
 */
package com.lc.ibps.base.framework.persistence.entity;

import java.io.Serializable;

/**
 * 实体基类：主键
 */
public abstract class AbstractPo<PK extends Serializable> implements Serializable {
	private static final long serialVersionUID = 1L;

	protected PK id;

	public PK getId() {
		return id;
	}

	public void setId(PK id) {
		this.id = id;
	}
}

/*
 * Maps one log module row; LogModuleRepositoryImpl loads it by alias through the getByAlias
 * statement.
 */
package com.lc.ibps.common.log.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 日志模块：别名、名称、是否启用（Y/N）
 */
public class LogModulePo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String alias;
	protected String name;
	/**
	 * Stored as a string, not a boolean; nothing here restricts it to Y or N.
	 */
	protected String enabled;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
}

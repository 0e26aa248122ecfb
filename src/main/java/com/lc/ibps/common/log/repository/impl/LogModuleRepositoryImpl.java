/*
 * Spring repository that answers alias lookups through a MyBatis DAO for LogModulePo.
 */
package com.lc.ibps.common.log.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;
import com.lc.ibps.common.log.repository.LogModuleRepository;

import org.springframework.stereotype.Repository;

@Repository
public class LogModuleRepositoryImpl implements LogModuleRepository {
	/**
	 * The DAO is built here with new rather than injected, so it is not a Spring bean of its own.
	 */
	private final MyBatisDaoImpl<String, LogModulePo> dao = new MyBatisDaoImpl<String, LogModulePo>(LogModulePo.class);

	@Override
	public LogModulePo getByAlias(String alias) {
		return dao.getByKey("getByAlias", alias);
	}
}

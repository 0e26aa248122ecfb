/*
 * Read access to log modules, keyed by alias.
 */
package com.lc.ibps.common.log.repository;

import com.lc.ibps.common.log.persistence.entity.LogModulePo;

public interface LogModuleRepository {

	LogModulePo getByAlias(String alias);
}

/*
 * Repository contract tying String keys, LogPo entities and the Log domain object together.
 */
package com.lc.ibps.common.log.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.common.log.domain.Log;
import com.lc.ibps.common.log.persistence.entity.LogPo;

public interface LogRepository extends IRepository<String, LogPo, Log> {
}

/*
 * Spring repository for log entries whose behaviour comes entirely from AbstractRepository, with a
 * String id, LogPo rows and the Log domain type.
 */
package com.lc.ibps.common.log.repository.impl;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.log.domain.Log;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogRepository;

import org.springframework.stereotype.Repository;

@Repository
public class LogRepositoryImpl extends AbstractRepository<String, LogPo, Log> implements LogRepository {
}

package com.lc.ibps.common.log.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.log.persistence.entity.LogPo;

import org.springframework.stereotype.Service;

/**
 * 日志领域对象
 */
@Service
public class Log extends AbstractDomain<String, LogPo> {
}

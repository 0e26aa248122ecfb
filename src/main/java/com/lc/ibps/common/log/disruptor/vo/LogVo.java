/*
 * Immutable carrier of the log entity, handler and exception handed to the queue; the translator
 * copies its fields into a ring-buffer event.
 */
package com.lc.ibps.common.log.disruptor.vo;

import com.lc.ibps.common.log.persistence.entity.LogPo;

/**
 * 发布到日志队列的内容
 */
public class LogVo {
	private LogPo logPo;
	private Object handler;
	private Exception ex;

	public LogVo(LogPo logPo, Object handler, Exception ex) {
		this.logPo = logPo;
		this.handler = handler;
		this.ex = ex;
	}

	public LogPo getLogPo() {
		return logPo;
	}

	public Object getHandler() {
		return handler;
	}

	public Exception getEx() {
		return ex;
	}
}

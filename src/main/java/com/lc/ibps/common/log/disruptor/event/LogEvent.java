/*
 * Reusable queue slot that holds a log entity, a handler and an exception between publishing and
 * processing.
 */
package com.lc.ibps.common.log.disruptor.event;

import com.lc.ibps.common.log.persistence.entity.LogPo;

/**
 * 日志队列事件
 */
public class LogEvent {
	private LogPo logPo;
	private Object handler;
	private Exception ex;

	public LogPo getLogPo() {
		return logPo;
	}

	public void setLogPo(LogPo logPo) {
		this.logPo = logPo;
	}

	public Object getHandler() {
		return handler;
	}

	public void setHandler(Object handler) {
		this.handler = handler;
	}

	public Exception getEx() {
		return ex;
	}

	public void setEx(Exception ex) {
		this.ex = ex;
	}

	/**
	 * Nulls the references so a slot waiting for reuse does not keep them reachable.
	 */
	public void clear() {
		logPo = null;
		handler = null;
		ex = null;
	}
}

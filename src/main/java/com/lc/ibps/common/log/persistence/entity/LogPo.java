/*
 * Maps one operation log row; the log queue carries it, and LogRepository loads it by id, as
 * Example does after publishing.
 */
package com.lc.ibps.common.log.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 操作日志
 */
public class LogPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	/** 类型：login、loginError、access、400、403、404、exception、500 */
	protected String type;
	protected String module;
	protected String title;
	protected String requestUri;
	/**
	 * Holds the exception text as one string; Example reads only its first line by splitting on
	 * newline.
	 */
	protected String exception;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRequestUri() {
		return requestUri;
	}

	public void setRequestUri(String requestUri) {
		this.requestUri = requestUri;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}
}

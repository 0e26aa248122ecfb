/*
 * Immutable outcome of a call that holds the response JSON and any exception; isFault depends only
 * on the exception being non-null, whatever json holds.
 */
package com.lc.ibps.base.service.api.model;

/**
 * WebService调用结果：响应JSON，或SOAP Fault的异常
 */
public class InvokeResult {
	private final String json;
	private final Exception exception;

	public InvokeResult(String json, Exception exception) {
		this.json = json;
		this.exception = exception;
	}

	public boolean isFault() {
		return exception != null;
	}

	public Exception getException() {
		return exception;
	}

	public String getJson() {
		return json;
	}
}

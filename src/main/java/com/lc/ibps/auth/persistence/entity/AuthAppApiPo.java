/*
 * Persisted record of one API belonging to an application: appKey names the application and apiKey
 * the API, with the HTTP method, prefix and uri stored alongside. Each field is a plain property
 * with a getter and setter, and AuthAppApiQueryDaoImpl reads these rows using this class's name as
 * the MyBatis namespace.
 */
package com.lc.ibps.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 应用API
 */
public class AuthAppApiPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String appKey;
	protected String apiKey;
	protected String httpMethod;
	protected String apiPrefix;
	protected String uri;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getApiPrefix() {
		return apiPrefix;
	}

	public void setApiPrefix(String apiPrefix) {
		this.apiPrefix = apiPrefix;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}

/*
 * Persisted API grant: grantType holds an ApiGrantType value, grantKey the resource or role it
 * belongs to, and apiKey the granted API. AuthApiGrant copies rows by rewriting grantKey only.
 */
package com.lc.ibps.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * API授权：授权类型（资源、角色）、授权键（资源或角色别名）与API
 */
public class AuthApiGrantPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String grantType;
	protected String grantKey;
	protected String apiKey;

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantKey() {
		return grantKey;
	}

	public void setGrantKey(String grantKey) {
		this.grantKey = grantKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
}

/*
 * Mutable bean implementation of InvokeCmd. Each getter returns exactly what its setter stored,
 * with no validation and no defaults beyond Java's.
 */
package com.lc.ibps.base.service.model.impl;

import com.lc.ibps.base.service.api.model.InvokeCmd;

public class DefaultInvokeCmd implements InvokeCmd {
	/**
	 * All string fields start as null and are stored as given, without trimming or checks.
	 */
	private String address;
	private String operatorNamespace;
	private String operatorName;
	private String jsonParam;
	/**
	 * Defaults to false until setSoapAction(true) is called.
	 */
	private boolean soapAction;

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String getOperatorNamespace() {
		return operatorNamespace;
	}

	@Override
	public void setOperatorNamespace(String operatorNamespace) {
		this.operatorNamespace = operatorNamespace;
	}

	@Override
	public String getOperatorName() {
		return operatorName;
	}

	@Override
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	@Override
	public String getJsonParam() {
		return jsonParam;
	}

	@Override
	public void setJsonParam(String jsonParam) {
		this.jsonParam = jsonParam;
	}

	@Override
	public boolean isSoapAction() {
		return soapAction;
	}

	@Override
	public void setSoapAction(boolean soapAction) {
		this.soapAction = soapAction;
	}
}

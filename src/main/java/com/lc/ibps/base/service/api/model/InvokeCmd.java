/*
 * Describes one web service call: endpoint, operation namespace and name, JSON parameters, and
 * whether a SOAPAction header is wanted.
 */
package com.lc.ibps.base.service.api.model;

/**
 * WebService调用命令
 */
public interface InvokeCmd {

	String getAddress();

	void setAddress(String address);

	String getOperatorNamespace();

	void setOperatorNamespace(String operatorNamespace);

	String getOperatorName();

	void setOperatorName(String operatorName);

	/** 参数：JSON对象（参数名 -> 值） */
	String getJsonParam();

	void setJsonParam(String jsonParam);

	/** 是否发送SOAPAction（命名空间/操作名） */
	boolean isSoapAction();

	void setSoapAction(boolean soapAction);
}

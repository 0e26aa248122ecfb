/*
 * Maps one service definition row that describes how to call an HTTP or web service endpoint.
 * Several fields hold JSON text or Y/N strings, which this class stores without parsing or
 * checking.
 */
package com.lc.ibps.common.serv.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 服务定义
 */
public class ServicePo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String parentId;
	protected String key;
	protected String address;
	/** 请求方式：GET、POST */
	protected String method;
	/** 服务类型：restful、webservice */
	protected String serviceType;
	/** 请求定义JSON：{"query": [...], "header": [...], "body": [...], "bodyType": "formdata|json"} */
	protected String requestData;
	/** WebService设置JSON：namespace、operation、soapAction、username、password */
	protected String webserviceSetting;
	/** 响应解析类名，空则用默认解析 */
	protected String responseParser;
	/** 作为事件执行时是否忽略异常：Y/N */
	protected String ignoreException;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Raw JSON text, not parsed or validated here, so malformed content shows up only when some
	 * reader parses it.
	 */
	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	/**
	 * Returned as stored text; any credentials it contains are not separated or masked here.
	 */
	public String getWebserviceSetting() {
		return webserviceSetting;
	}

	public void setWebserviceSetting(String webserviceSetting) {
		this.webserviceSetting = webserviceSetting;
	}

	/**
	 * When passed to ResponseParserUtil.analysisForStorage, this must name a DefaultResponseParser
	 * class with a public no-argument constructor; getDefaultResponseParserClassName supplies the
	 * default name.
	 */
	public String getResponseParser() {
		return responseParser;
	}

	public void setResponseParser(String responseParser) {
		this.responseParser = responseParser;
	}

	/**
	 * Returned as the raw Y/N string; callers compare the text themselves.
	 */
	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}
}

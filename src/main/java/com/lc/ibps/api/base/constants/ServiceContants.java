/*
 * Groups the fixed string codes used by service definitions: the attribute keys read from
 * parameter definitions and WebService settings, the request body formats, the parameter data
 * types and the places a request parameter can go. Each enum holds one final string, set in its
 * constructor and returned unchanged by its getter. Changing a code changes what stored
 * definitions must contain to match.
 */
package com.lc.ibps.api.base.constants;

/**
 * 服务定义常量
 */
public class ServiceContants {

	/**
	 * 服务定义属性（参数定义和WebService设置中的键）
	 */
	public enum ServiceAttributeEnum {
		NAME("name"), TYPE("type"), REQUIRED("required"), DEFAULT_VALUE("defaultValue"), TEST_VALUE("testValue"),
		DATA_TYPE("dataType"), CHILDREN("children"), BODY_TYPE("bodyType"), PARAMS("params"),
		NAMESPACE("namespace"), OPERATION("operation"), SOAP_ACTION("soapAction"), USERNAME("username"), PASSWORD("password");

		private final String code;

		ServiceAttributeEnum(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * 请求数据体类型
	 */
	public enum ServiceBodyTypeEnum {
		FORM("formdata"), JSON("json");

		private final String code;

		ServiceBodyTypeEnum(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * 参数数据类型
	 */
	public enum ServiceParamDataTypeEnum {
		OBJECT("object"), ARRAY("array");

		private final String code;

		ServiceParamDataTypeEnum(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * 请求参数位置
	 */
	public enum ServiceRequestTypeEnum {
		QUERY("query"), HEADER("header"), BODY("body");

		private final String paramName;

		ServiceRequestTypeEnum(String paramName) {
			this.paramName = paramName;
		}

		public String getParamName() {
			return paramName;
		}
	}
}

/*
 * invoke() assembles the request with dom4j, posts it with the Apache fluent HTTP client and
 * parses the reply. It passes the first element inside Body to toJson(), which recurses through
 * child elements. A Fault comes back inside the InvokeResult, while I/O and XML failures are
 * thrown as BaseException.
 */
package com.lc.ibps.base.service.ws;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.service.api.model.InvokeCmd;
import com.lc.ibps.base.service.api.model.InvokeResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

/**
 * WebService客户端：按JSON参数组SOAP 1.1请求并POST，返回响应体（转JSON）或SOAP Fault
 */
@Component
public class WebServiceClient {
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	public InvokeResult invoke(InvokeCmd cmd) {
		Document request = DocumentHelper.createDocument();
		Element body = request.addElement("soapenv:Envelope", SOAP_NS).addElement("soapenv:Body", SOAP_NS);
		String namespace = cmd.getOperatorNamespace();
		// With a namespace, the operation is written as ns:<operation> in that namespace; with a
		// blank one it is unqualified.
		Element operation = StringUtil.isBlank(namespace) ? body.addElement(cmd.getOperatorName())
				: body.addElement("ns:" + cmd.getOperatorName(), namespace);
		Map<String, Object> params = JacksonUtil.toMap(cmd.getJsonParam());
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Only top-level parameters become child elements, in map order; a null value
				// becomes empty text, and nested values take their toString() form.
				operation.addElement(entry.getKey()).setText(Objects.toString(entry.getValue(), ""));
			}
		}
		// Namespace and operation are joined with no separator, so "urn:t/" and "getUser" give
		// urn:t/getUser. The header below is always quoted, so it is an empty quoted string when
		// the flag is off.
		String soapAction = cmd.isSoapAction() ? Objects.toString(namespace, "") + cmd.getOperatorName() : "";
		try {
			SAXReader reader = new SAXReader();
			// Rejects responses that contain a DOCTYPE declaration.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			HttpResponse response = Request.Post(cmd.getAddress()).addHeader("SOAPAction", "\"" + soapAction + "\"")
					.bodyString(request.asXML(), ContentType.create("text/xml", Consts.UTF_8)).execute().returnResponse();
			// The first child element of Body is taken as the whole result. The HTTP status is not
			// checked, so a Fault sent with status 500 is still read.
			Element content = reader.read(response.getEntity().getContent()).getRootElement().element("Body").elements().get(0);
			if ("Fault".equals(content.getName())) {
				return new InvokeResult(null, new BaseException(content.elementText("faultstring")));
			}
			return new InvokeResult(JacksonUtil.toJsonString(toJson(content)), null);
		} catch (IOException | DocumentException | SAXException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 元素转JSON：无子元素为文本，否则按子元素名组成对象，同名的多个子元素为数组
	 */
	@SuppressWarnings("unchecked")
	private Object toJson(Element element) {
		if (element.elements().isEmpty()) {
			return element.getText();
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Element child : element.elements()) {
			// A name that occurs more than once among the siblings becomes an array in document
			// order, so two role elements give "role":["admin","dev"], while a single id gives
			// "id":"7".
			if (element.elements(child.getName()).size() > 1) {
				((List<Object>) map.computeIfAbsent(child.getName(), name -> new ArrayList<Object>())).add(toJson(child));
			} else {
				map.put(child.getName(), toJson(child));
			}
		}
		return map;
	}
}

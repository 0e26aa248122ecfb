/*
 * Runs ServiceUtils against a local JDK HttpServer that echoes what it receives. /echo returns the
 * method, raw query, body and access-token header as JSON, and /ws plays a SOAP service. Each test
 * describes a service as a ServicePo whose request data is written with single quotes, then calls
 * executeService or testService2. It asserts on the echoed request, which shows how parameter
 * values, expressions, body templates, before-services, caching and error handling were applied.
 * The server and its base URL are static and shared by all tests of the class.
 */
package com.lc.ibps.common.serv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.utils.J2CacheUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.serv.utils.ServiceUtils;
import com.lc.ibps.common.vo.ServiceExecuteVo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceUtilsTest extends IbpsTestBase {
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port; base is built from the real port only after
		// start().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			Map<String, Object> echo = new LinkedHashMap<String, Object>();
			echo.put("method", exchange.getRequestMethod());
			echo.put("query", exchange.getRequestURI().getRawQuery());
			echo.put("body", read(exchange.getRequestBody()));
			echo.put("token", exchange.getRequestHeaders().getFirst("X-Authorization-access_token"));
			reply(exchange, 200, JacksonUtil.toJsonString(echo));
		});
		// SOAP服务：回显参数id和SOAPAction；操作fail返回Fault
		server.createContext("/ws", exchange -> {
			String request = read(exchange.getRequestBody());
			// The operation name is taken from the first ns-prefixed element, so requests here are
			// expected to carry a namespace.
			Matcher operation = Pattern.compile("<ns:(\\w+)").matcher(request);
			operation.find();
			// A greedy match is enough because the request holds a single id element.
			Matcher id = Pattern.compile("<id>(.*)</id>").matcher(request);
			String body = "fail".equals(operation.group(1))
					? "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>用户不存在</faultstring></soap:Fault>"
					: "<ns:r xmlns:ns=\"urn:t\"><id>" + (id.find() ? id.group(1) : "") + "</id><action>"
							+ exchange.getRequestHeaders().getFirst("SOAPAction") + "</action><role>admin</role><role>dev</role></ns:r>";
			// A Fault is sent with status 500, and the tests still expect its faultstring to reach
			// the caller.
			reply(exchange, body.contains("Fault") ? 500 : 200,
					"<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>");
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read() returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// The length is the UTF-8 byte count, not the character count; "张三" is two characters but
		// six bytes.
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static ServicePo service(String key, String method, String path, String requestData) {
		ServicePo po = new ServicePo();
		po.setKey(key);
		po.setName(key);
		po.setServiceType("restful");
		po.setMethod(method);
		po.setAddress(base + path);
		// Single quotes keep the JSON literals readable in Java. They are swapped for double
		// quotes here, so values cannot contain an apostrophe.
		po.setRequestData(requestData.replace('\'', '"'));
		return po;
	}

	private static String param(String name, String type, String required, String value) {
		// Builds one parameter descriptor; testValue is always "test-" plus the name, which the
		// TYPE_TEST call relies on.
		return "{'name':'" + name + "','type':'" + type + "','required':'" + required + "','defaultValue':'" + value + "','testValue':'test-" + name + "'}";
	}

	private static Map<String, Object> echo(String result) {
		return JacksonUtil.toMap(result);
	}

	/**
	 * Takes alternating keys and values: params("a", 1, "b", 2) gives {a=1, b=2}, and an odd count
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> params(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void formalGetWithExpressions() {
		// Feeds the {{props:svc.test.env}} expression below.
		System.setProperty("svc.test.env", "prod");
		// The access token set in the context is expected in the X-Authorization-access_token
		// header; it is cleared afterwards so it does not leak into later calls.
		ContextUtil.setCurrentAccessToken("tk");
		ServicePo svc = service("get", "GET", "/echo", "{'query':[" + param("user", "dynamic", "Y", "{{params:userId}}") + ","
				+ param("env", "fixed", "N", "{{props:svc.test.env}}") + "," + param("sum", "fixed", "N", "{{groovy:1+2}}") + "],'header':[]}");
		Map<String, Object> echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, svc, null,
				params("params", params("userId", "u1")), false, false));
		assertEquals("GET", echo.get("method"));
		// Lookaheads accept any parameter order. user comes from {{params:userId}}, env from the
		// system property, and sum from the groovy expression 1+2=3.
		assertTrue(echo.get("query").toString().matches("(?=.*user=u1)(?=.*env=prod)(?=.*sum=3).*"));
		assertEquals("tk", echo.get("token"));
		ContextUtil.setCurrentAccessToken(null);

		// 调用方传入的值不作为groovy、props表达式执行
		echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, svc, null, params("params", params("userId", "u1"),
				"query", Arrays.asList(params("name", "env", "defaultValue", "{{props:svc.test.env}}"), params("name", "sum", "defaultValue", "{{groovy:1+2}}"))), false, false));
		// The expressions arrive percent-encoded as plain text, %7B%7B for "{{" and %2B for "+",
		// which shows they were not evaluated.
		assertTrue(echo.get("query").toString().matches("(?=.*env=%7B%7Bprops%3Asvc.test.env%7D%7D)(?=.*sum=%7B%7Bgroovy%3A1%2B2%7D%7D).*"));

		echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_TEST, null, svc, null, null, false, false));
		// With TYPE_TEST and no arguments, every parameter takes its testValue.
		assertTrue(echo.get("query").toString().matches("(?=.*user=test-user)(?=.*env=test-env).*"));
	}

	@Test
	public void postFormAndJsonBodies() {
		ServicePo form = service("form", "POST", "/echo", "{'query':[],'bodyType':'formdata','body':[" + param("a", "fixed", "N", "x") + ","
				+ param("b", "fixed", "N", "{{params:b}}") + "]}");
		Map<String, Object> echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, form, null,
				params("params", params("b", "张三")), false, false));
		// b is the caller's 张三, sent as UTF-8 percent-encoding in the form body.
		assertTrue(echo.get("body").toString().matches("(?=.*a=x)(?=.*b=%E5%BC%A0%E4%B8%89).*"));

		ServicePo object = service("object", "POST", "/echo", "{'query':[],'bodyType':'json','body':[{'dataType':'object','children':["
				+ "{'name':'name','dataType':'string','defaultValue':'{{params:n}}'},"
				+ "{'name':'tags','dataType':'array','children':[{'dataType':'string','defaultValue':'t'}]}]}]}");
		echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, object, null,
				params("params", params("n", "N"), "body", params("tags", Arrays.asList("a", "b"))), false, false));
		// The caller's tags list replaces the template's single default "t", while name comes from
		// {{params:n}}.
		assertEquals("{\"name\":\"N\",\"tags\":[\"a\",\"b\"]}", echo.get("body"));

		ServicePo array = service("array", "POST", "/echo", "{'query':[],'bodyType':'json','body':[{'dataType':'array','children':["
				+ "{'dataType':'string','defaultValue':'v'}]}]}");
		echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, array, null,
				params("params", params("n", "N"), "body", Arrays.asList("{{params:n}}", "z")), false, false));
		// A caller list replaces the array default "v", and {{params:n}} inside it is still
		// resolved to N.
		assertEquals("[\"N\",\"z\"]", echo.get("body"));

		ServicePo objects = service("objects", "POST", "/echo", "{'query':[],'bodyType':'json','body':[{'dataType':'array','children':[{'dataType':'object','children':["
				+ "{'name':'name','dataType':'string','defaultValue':'{{params:n}}'},{'name':'kind','dataType':'string','defaultValue':'k'}]}]}]}");
		echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, objects, null,
				params("params", params("n", "N"), "body", Arrays.asList(params("kind", "a"), params("name", "{{params:n}}"))), false, false));
		// Each caller object is completed from the template: the first gets name N from its
		// default, and the second gets kind k.
		assertEquals("[{\"kind\":\"a\",\"name\":\"N\"},{\"kind\":\"k\",\"name\":\"N\"}]", echo.get("body"));
	}

	@Test
	public void beforeEventFeedsServiceThroughCache() {
		// The login service runs first as a before-service. main's {{cache:login.query}} is
		// expected to receive login's echoed query t=abc, which is then encoded again as t%3Dabc.
		ServicePo login = service("login", "GET", "/echo", "{'query':[" + param("t", "fixed", "N", "abc") + "]}");
		login.setIgnoreException("N");
		ServicePo main = service("main", "GET", "/echo", "{'query':[" + param("from", "fixed", "N", "{{cache:login.query}}") + "]}");
		Map<String, Object> echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL,
				Collections.singletonList(Collections.singletonList(login)), main, null, params(), true, false));
		assertEquals("from=t%3Dabc", echo.get("query"));
		// Null parameters give the same result, so the before-service works without a caller map.
		echo = echo(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL,
				Collections.singletonList(Collections.singletonList(login)), main, null, null, true, false));
		assertEquals("from=t%3Dabc", echo.get("query"));
	}

	@Test
	public void ignoreException() {
		ServicePo missing = service("missing", "GET", "/missing", "{'query':[]}");
		// The two calls differ only in the last argument: true returns null for the 404, and false
		// throws a BaseException whose message contains Not Found.
		assertNull(ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, missing, null, null, false, true));
		try {
			ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, missing, null, null, false, false);
			fail();
		} catch (BaseException e) {
			assertTrue(e.getMessage().contains("Not Found"));
		}
	}

	@Test
	public void webServiceAndFault() {
		// A webservice with no HTTP method; the setting gives the namespace, the operation and the
		// SOAPAction flag.
		ServicePo ws = service("ws", null, "/ws", "{'query':[" + param("id", "dynamic", "Y", "") + "]}");
		ws.setServiceType("webservice");
		ws.setWebserviceSetting("{\"namespace\":\"urn:t/\",\"operation\":\"getUser\",\"soapAction\":\"Y\"}");
		// The echo shows id 7, the quoted SOAPAction urn:t/getUser, and the two role elements as
		// one array.
		assertEquals("{\"id\":\"7\",\"action\":\"\\\"urn:t/getUser\\\"\",\"role\":[\"admin\",\"dev\"]}",
				ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, ws, null, params("id", "7", "profixKey", "ws14"), false, false));
		// With profixKey ws14, the result is also expected in the cache region default, with the
		// first role under ws14:ws.role.0.
		assertEquals("admin", J2CacheUtil.getChannel().get("default", "ws14:ws.role.0").getValue());

		ws.setWebserviceSetting("{\"namespace\":\"urn:t/\",\"operation\":\"fail\"}");
		try {
			// The fault's faultstring is expected in the thrown BaseException.
			ServiceUtils.executeService(ServiceExecuteVo.TYPE_FORMAL, null, ws, null, params("id", "7"), false, false);
			fail();
		} catch (BaseException e) {
			assertTrue(e.getMessage().contains("用户不存在"));
		}

		// The ?wsdl query still reaches the /ws context; testService2 is expected to return the
		// faultstring as its value instead of throwing.
		ws.setAddress(base + "/ws?wsdl");
		ws.setRequestData(("{'query':[" + param("id", "fixed", "N", "9") + "]}").replace('\'', '"'));
		assertEquals("用户不存在", ServiceUtils.testService2(ws));
	}

	@Test
	public void testService2ByGetAndPost() {
		ServicePo get = service("t-get", "GET", "/echo", "{'query':[" + param("q", "fixed", "N", "v") + "],'body':''}");
		// GET sends the query parameter as q=v.
		assertEquals("q=v", echo((String) ServiceUtils.testService2(get)).get("query"));

		ServicePo post = service("t-post", "POST", "/echo", "{'query':[],'body':[{'name':'k'}]}");
		// POST with a JSON body array sends it unchanged as the request body.
		assertEquals("[{\"name\":\"k\"}]", echo((String) ServiceUtils.testService2(post)).get("body"));

		ServicePo form = service("t-form", "POST", "/echo", "{'query':[" + param("q", "fixed", "N", "v") + "],'body':''}");
		// POST with an empty body sends the query parameters as the form body instead.
		assertEquals("q=v", echo((String) ServiceUtils.testService2(form)).get("body"));
	}

	@Test
	public void validationErrors() {
		// Each pair is an address and the exact message that validateServiceUrl must throw for it.
		for (String[] c : new String[][] { { "", "服务地址为空" }, { "ftp://host", "服务地址无效，请以https://或http://开头" }, { "http://", "服务地址不完整" } }) {
			try {
				ServiceUtils.validateServiceUrl(c[0]);
				fail();
			} catch (BaseException e) {
				assertEquals(c[1], e.getMessage());
			}
		}
		// A required parameter with an empty value, and a parameter of an unsupported type, each
		// make getQuerys throw the paired message.
		for (String[] c : new String[][] { { param("a", "fixed", "Y", ""), "服务参数【a】值为空！" }, { param("a", "other", "N", "x"), "服务参数【a】类型【other】不支持！" } }) {
			try {
				ServiceUtils.getQuerys(service("q", "GET", "/echo", "{'query':[" + c[0] + "]}"), null);
				fail();
			} catch (BaseException e) {
				assertEquals(c[1], e.getMessage());
			}
		}
	}
}

/*
 * Sends GET and form POST requests through Apache fluent-hc and returns the response body as UTF-8
 * text; both go through execute, which sets headers and turns I/O failures into BaseException.
 */
package com.lc.ibps.components.httpclient.http;

import com.lc.ibps.base.core.exception.BaseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.fluent.Request;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP客户端（fluent-hc）
 */
public class ApacheHttpClient {

	public static String doGet(String url, Map<String, String> params, Header[] headers) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// params must not be null, since the loop reads its entries directly.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// Example: {q=x y} gives url?q=x+y. With no params the URL is left untouched, and any
		// query string already in url is not merged.
		return execute(Request.Get(pairs.isEmpty() ? url : url + "?" + URLEncodedUtils.format(pairs, Consts.UTF_8)), headers);
	}

	public static String doPost(String url, List<NameValuePair> pairs, Header[] headers) {
		return execute(Request.Post(url).bodyForm(pairs, Consts.UTF_8), headers);
	}

	private static String execute(Request request, Header[] headers) {
		// With null headers the request keeps its default headers.
		if (headers != null) {
			request.setHeaders(headers);
		}
		try {
			// returnContent throws HttpResponseException, an IOException, for status 300 or above,
			// so error statuses also end as BaseException.
			return request.execute().returnContent().asString(Consts.UTF_8);
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}
}

/*
 * Takes the same page request and gives the same reply as the GET form, but posts the params as a
 * form body.
 */
package com.evtanix.android.component.webjs;

import com.evtanix.optimize.HttpClientUtil;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

/**
 * 网页通过客户端发HTTP POST请求：{url, params:{k:v}} 以表单提交，回复同 HttpGetFunc
 */
public class HttpPostFunc extends HttpGetFunc {

	@Override
	protected String request(String url, List<NameValuePair> params) throws IOException {
		return HttpClientUtil.post(url, params, 1);
	}
}

package com.lc.ibps.example;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.boot.IbpsApplication;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * 示例：按主配置启动，执行几项业务并打印结果
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ConfigurableApplicationContext context = IbpsApplication.start();

		AuthAppApi authAppApi = AppUtil.getBean(AuthAppApi.class);
		authAppApi.create(api("demo", "demo.user.list", "GET", "/org", "/user/list"));
		authAppApi.create(api("demo", "demo.user.save", "POST", "/org", "/user/save"));
		AuthAppApiRepository apiRepository = AppUtil.getBean(AuthAppApiRepository.class);
		System.out.println("应用demo的API数: " + apiRepository.findByAppKey("demo").size());
		System.out.println("按URI查: " + apiRepository.getByApiUri("/user/save").getApiKey());
		System.out.println("按方法+前缀+URI查: " + apiRepository.getByApiMethodPrefixUri("GET", "/org", "/user/list").getApiKey());

		context.close();
	}

	private static AuthAppApiPo api(String appKey, String apiKey, String method, String prefix, String uri) {
		AuthAppApiPo po = new AuthAppApiPo();
		po.setAppKey(appKey);
		po.setApiKey(apiKey);
		po.setHttpMethod(method);
		po.setApiPrefix(prefix);
		po.setUri(uri);
		return po;
	}
}

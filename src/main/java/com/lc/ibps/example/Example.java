package com.lc.ibps.example;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.boot.IbpsApplication;
import com.lc.ibps.common.log.disruptor.engine.LogEngine;
import com.lc.ibps.common.log.disruptor.vo.LogVo;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogRepository;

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

		LogPo log = new LogPo();
		log.setId(UniqueIdUtil.getId());
		log.setType("500");
		AppUtil.getBean(LogEngine.class).publishEvent(new LogVo(log, null, new IllegalStateException("示例异常")));
		LogPo saved = null;
		for (int i = 0; i < 100 && saved == null; i++) {
			Thread.sleep(50);
			saved = AppUtil.getBean(LogRepository.class).get(log.getId());
		}
		System.out.println("日志队列保存: " + (saved == null ? null : saved.getTitle() + " / " + saved.getException().split("\n")[0]));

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

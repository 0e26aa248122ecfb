package com.lc.ibps.boot;

import com.lc.ibps.base.core.util.AppUtil;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 启动：创建并刷新Spring上下文（AppUtil在刷新前即可使用）
 */
public class IbpsApplication {

	public static AnnotationConfigApplicationContext start() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		AppUtil.setContext(context);
		context.register(IbpsConfig.class);
		context.refresh();
		return context;
	}
}

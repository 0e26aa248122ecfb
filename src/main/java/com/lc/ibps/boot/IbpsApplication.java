/*
 * Builds the Spring context from IbpsConfig, then runs every AbstractInitializable bean in
 * ascending order. A negative delay runs the bean at once on the calling thread; otherwise a
 * daemon Timer named by the bean's type runs it after that many milliseconds.
 */
package com.lc.ibps.boot;

import com.lc.ibps.base.core.bootstrap.AbstractInitializable;
import com.lc.ibps.base.core.util.AppUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 启动：创建并刷新Spring上下文（AppUtil在刷新前即可使用），然后按顺序执行各初始化项
 */
public class IbpsApplication {

	public static AnnotationConfigApplicationContext start() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		AppUtil.setContext(context);
		context.register(IbpsConfig.class);
		context.refresh();

		List<AbstractInitializable> initializables = new ArrayList<AbstractInitializable>(
				context.getBeansOfType(AbstractInitializable.class).values());
		// Sorting fixes only the start order, and a delayed item may finish after later ones.
		// Equal orders keep the order that getBeansOfType returned, because List.sort is stable.
		initializables.sort(Comparator.comparingInt(AbstractInitializable::getOrder));
		for (final AbstractInitializable initializable : initializables) {
			if (initializable.getDelay() < 0) {
				initializable.initialize();
			} else {
				// Each delayed item gets its own daemon Timer thread, which does not keep the JVM
				// alive; a delay of 0 still runs on that thread rather than inline.
				new Timer(initializable.getType(), true).schedule(new TimerTask() {
					@Override
					public void run() {
						initializable.initialize();
					}
				}, initializable.getDelay());
			}
		}
		return context;
	}
}

/*
 * A startup hook of type "log" that starts the disruptor-based LogEngine only when the property
 * log.util equals "disruptor", ignoring case. With the default "direct" it does nothing. It
 * reports order 10 and delay -1.
 */
package com.lc.ibps.common.bootstrap;

import com.lc.ibps.base.core.bootstrap.AbstractInitializable;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.common.log.disruptor.engine.LogEngine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;

/**
 * 日志初始化
 */
@Deprecated
@Lazy(false)
public class LogInitialzation extends AbstractInitializable {
	private static final Logger logger = LoggerFactory.getLogger(LogInitialzation.class);

	public LogInitialzation(){
		logger.debug("LogInitialzation init...");
	}
	
	public int getOrder() {
		return 10;
	}

	@Override
	public String getType() {
		return "log";
	}

	@Override
	public long getDelay() {
		return -1;
	}

	/**
	 * 初始化日志内部队列
	 */
	@Override
	public void initialize() {
		try {
			logger.debug("开始初始化日志内部队列disruptor------------------>");
			String logUtil = AppUtil.getProperty("log.util", "direct");
			if ("disruptor".equalsIgnoreCase(logUtil)) {
				LogEngine logEngine = AppUtil.getBean(LogEngine.class);
				logEngine.start();
			}
		} catch (Exception e) {
			// The failure is logged, not rethrown, so startup carries on with the disruptor still
			// null. LogEngine.publishEvent then starts it on first use.
			logger.error("初始化日志内部队列disruptor失败，详细请查看:", e);
		} finally {
			logger.debug("结束初始化日志内部队列disruptor<------------------");
		}
	}
}

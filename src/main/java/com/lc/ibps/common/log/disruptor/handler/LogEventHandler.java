package com.lc.ibps.common.log.disruptor.handler;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ExceptionUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.common.log.disruptor.event.LogEvent;
import com.lc.ibps.common.log.domain.Log;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogModuleRepository;
import com.lc.ibps.common.log.repository.LogRepository;
import com.lmax.disruptor.WorkHandler;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.method.HandlerMethod;

/**
 * Consumes log events from the disruptor worker pool and saves them as log records. onEvent copies
 * the slot into a new LogEvent, clears the slot, and queues the copy on the shared executor;
 * execute then runs saveLog on a pool thread. saveLog filters each log by type against its
 * LogModule settings, fills in the title and stack trace, and creates the record through the Log
 * bean. That bean is looked up through AppUtil in the constructor, because LogEngine creates
 * handlers with new.
 */
public class LogEventHandler implements WorkHandler<LogEvent> {
	private static Logger LOGGER = LoggerFactory.getLogger(LogEventHandler.class);

	private Executor executor;
	private LogRepository logRepository;
	private LogModuleRepository logModuleRepository;
	@Resource
	@Lazy
	private Log log;

	public LogEventHandler(Executor executor, LogRepository logRepository, LogModuleRepository logModuleRepository) {
		this.executor = executor;
		this.logRepository = logRepository;
		this.logModuleRepository = logModuleRepository;
		this.log = AppUtil.getBean(Log.class);
	}

	@Override
	public void onEvent(final LogEvent event) throws Exception {
		// Throwing here hands the event to the disruptor's exception handler, so the event is
		// dropped.
		if (null != executor) {
			// 队列槽位返回后即被复用，线程池处理的是事件的副本
			final LogEvent copy = new LogEvent();
			copy.setLogPo(event.getLogPo());
			copy.setHandler(event.getHandler());
			copy.setEx(event.getEx());
			// Clearing stops the ring from holding on to log data until the slot is overwritten.
			event.clear();
			// 使用线程池处理消息
			executor.execute(new Runnable() {
				@Override
				public void run() {
					execute(copy);
				}
			});
		} else {
			throw new BaseException("Log event handler executor is null.");
		}
	}

	/**
	 * 执行事件.
	 *
	 * @param event
	 */
	private void execute(LogEvent event) {
		LogPo logPo = event.getLogPo();
		Object handler = event.getHandler();
		Exception ex = event.getEx();
		saveLog(logPo, handler, ex);
		event.clear();
	}

	/**
	 * 保存日志
	 *
	 * @param logPo
	 * @param handler
	 * @param ex
	 */
	public void saveLog(LogPo logPo, Object handler, Exception ex) {
		// For exception, 500 and any other type, moduleName stays empty, so a title derived from
		// it is empty too.
		String moduleName = "";
		// For login logs the module alias comes from logPo.getModule(). A missing or unknown
		// module drops the log with a warning, but unlike access logs a disabled module is not
		// checked.
		if("login".equals(logPo.getType()) || "loginError".equals(logPo.getType())){
			LogModulePo logModulePo = null;
			if (BeanUtils.isNotEmpty(logPo.getModule())) {
				logModulePo = logModuleRepository.getByAlias(logPo.getModule());
			}

			if (BeanUtils.isEmpty(logModulePo)) {
				LOGGER.warn("login log module is null.");
				return ;
			}
			moduleName = logModulePo.getName();
		}else if("access".equals(logPo.getType())){
			LogModulePo logModulePo = null;
			if (BeanUtils.isNotEmpty(logPo.getModule())) {
				logModulePo = logModuleRepository.getByAlias(logPo.getModule());
			}

			// Access logs are dropped silently when the module is unknown or its enabled flag is
			// "N".
			if (BeanUtils.isEmpty(logModulePo) || "N".equals(logModulePo.getEnabled())) {
				return ;
			}
			moduleName = logModulePo.getName();
		}else if("400".equals(logPo.getType()) || "403".equals(logPo.getType()) || "404".equals(logPo.getType())){
			// Here the log type itself is the module alias; for example, type "404" looks up
			// module "404".
			LogModulePo logModulePo = logModuleRepository.getByAlias(logPo.getType());
			// 未启用不记录
			if (BeanUtils.isEmpty(logModulePo) || "N".equals(logModulePo.getEnabled())) {
				return ;
			}
			moduleName = logModulePo.getName();
		}else if("exception".equals(logPo.getType()) || "500".equals(logPo.getType())) {
            if (StringUtils.isBlank(logPo.getTitle())){
                logPo.setTitle("系统异常");
            }
        }
		if (StringUtils.isBlank(logPo.getTitle())) {
			// The handler method is only logged; the title falls back to the module name, so an
			// access log in a module named "Users" gets the title "Users".
			if (handler instanceof HandlerMethod) {
				Method m = ((HandlerMethod) handler).getMethod();
				LOGGER.warn("method {}", m);
			}
			logPo.setTitle(this.getMenuNamePath(logPo.getRequestUri(), moduleName));
		}
		// This replaces any exception text already on logPo with the trace of ex.
		logPo.setException(ExceptionUtil.getStackTraceAsString(ex));
		// 如果标题和错误堆栈同时为空，则返回
		if (StringUtils.isBlank(logPo.getTitle()) && StringUtils.isBlank(logPo.getException())) {
			return;
		}
		log.create(logPo);

	}

	/**
	 * 获取菜单名称路径（当前仅为模块名称）
	 *
	 * @param requestUri
	 * @param moduleName
	 */
	private String getMenuNamePath(String requestUri, String moduleName) {

		// Returns moduleName, or an empty string when StringUtil finds moduleName empty.
		String menuNamePath = "";
		if (StringUtil.isNotEmpty(moduleName)) {
			menuNamePath += moduleName;
		}
		return menuNamePath;
	}
}

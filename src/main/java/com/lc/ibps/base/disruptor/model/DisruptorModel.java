/*
 * Task run by DisruptorEngine: it installs the saved MDC map, applies execution to executionInput,
 * and clears the MDC afterwards even when the task fails.
 */
package com.lc.ibps.base.disruptor.model;

import java.util.Map;
import java.util.function.Function;

import org.slf4j.MDC;

/**
 * 队列任务：在队列线程中以发布时的MDC上下文对输入执行
 */
public class DisruptorModel<T> {
	private Map<String, String> context;
	private Function<T, Void> execution;
	private T executionInput;

	public void setContext(Map<String, String> context) {
		this.context = context;
	}

	public void setExecution(Function<T, Void> execution) {
		this.execution = execution;
	}

	public void setExecutionInput(T executionInput) {
		this.executionInput = executionInput;
	}

	public void execute() {
		if (context != null) {
			MDC.setContextMap(context);
		}
		try {
			execution.apply(executionInput);
		} finally {
			// Clearing keeps one task's log context from leaking into the next task on the shared
			// thread.
			MDC.clear();
		}
	}
}

/*
 * Contract for a startup task: its order, type, delay and the work itself.
 */
package com.lc.ibps.base.core.bootstrap;

/**
 * 启动初始化项：上下文刷新后按getOrder()顺序执行；延迟（毫秒）为负数时立即执行
 */
public abstract class AbstractInitializable {

	public abstract int getOrder();

	public abstract String getType();

	public abstract long getDelay();

	public abstract void initialize();
}

/*
 * Chooses a Disruptor wait strategy from a configured name, matched case-insensitively.
 */
package com.lc.ibps.base.core.helper;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.BusySpinWaitStrategy;
import com.lmax.disruptor.LiteBlockingWaitStrategy;
import com.lmax.disruptor.SleepingWaitStrategy;
import com.lmax.disruptor.TimeoutBlockingWaitStrategy;
import com.lmax.disruptor.WaitStrategy;
import com.lmax.disruptor.YieldingWaitStrategy;

import java.util.concurrent.TimeUnit;

/**
 * Disruptor辅助：按名称创建等待策略（默认blocking）
 */
public class DisruptorHelper {

	public static WaitStrategy createWaitStrategy(String name, long timeout, TimeUnit unit) {
		// String.valueOf turns a null name into "null", so it falls to the blocking default
		// instead of throwing.
		switch (String.valueOf(name).toLowerCase()) {
			case "sleeping":
				return new SleepingWaitStrategy();
			case "yielding":
				return new YieldingWaitStrategy();
			case "busyspin":
				return new BusySpinWaitStrategy();
			case "liteblocking":
				return new LiteBlockingWaitStrategy();
			// Only this strategy uses timeout and unit; for every other name they are ignored.
			case "timeout":
				return new TimeoutBlockingWaitStrategy(timeout, unit);
			default:
				return new BlockingWaitStrategy();
		}
	}
}

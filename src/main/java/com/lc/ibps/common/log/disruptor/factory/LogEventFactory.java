/*
 * Supplies the Disruptor with empty LogEvent instances to preallocate its ring-buffer slots.
 */
package com.lc.ibps.common.log.disruptor.factory;

import com.lc.ibps.common.log.disruptor.event.LogEvent;
import com.lmax.disruptor.EventFactory;

public class LogEventFactory implements EventFactory<LogEvent> {

	@Override
	public LogEvent newInstance() {
		return new LogEvent();
	}
}

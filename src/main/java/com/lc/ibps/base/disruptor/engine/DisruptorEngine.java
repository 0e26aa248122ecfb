/*
 * Runs DisruptorModel tasks on one daemon consumer thread, in publish order. The Disruptor is
 * created and started lazily on the first publish, with its ring size from disruptor.bufferSize,
 * and is shut down when Spring destroys the bean. Both methods are synchronized, so creation and
 * shutdown cannot interleave with a publish.
 */
package com.lc.ibps.base.disruptor.engine;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.util.DaemonThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

/**
 * 内部任务队列：首次发布时启动，单线程按发布顺序执行
 */
@Component
public class DisruptorEngine implements DisposableBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(DisruptorEngine.class);

	private Disruptor<Event> disruptor;

	private static class Event {
		private DisruptorModel<?> model;
	}

	public synchronized void publishEvent(DisruptorModel<?> model) {
		if (disruptor == null) {
			// Disruptor requires the ring size to be a power of two; the default 1024 is one.
			disruptor = new Disruptor<Event>(Event::new, Integer.valueOf(AppUtil.getProperty("disruptor.bufferSize", "1024")),
					DaemonThreadFactory.INSTANCE);
			disruptor.handleEventsWith((event, sequence, endOfBatch) -> {
				try {
					// Catching here keeps one failing task from stopping the consumer, and
					// clearing the slot keeps the ring from holding on to finished tasks.
					event.model.execute();
				} catch (Exception e) {
					LOGGER.error("队列任务执行失败", e);
				} finally {
					event.model = null;
				}
			});
			disruptor.start();
		}
		disruptor.getRingBuffer().publishEvent((event, sequence) -> event.model = model);
	}

	@Override
	public synchronized void destroy() {
		if (disruptor != null) {
			disruptor.shutdown();
		}
	}
}

/*
 * Fills a claimed ring-buffer slot from the published LogVo, overwriting all three fields so
 * nothing from the slot's previous use remains.
 */
package com.lc.ibps.common.log.disruptor.translator;

import com.lc.ibps.common.log.disruptor.event.LogEvent;
import com.lc.ibps.common.log.disruptor.vo.LogVo;
import com.lmax.disruptor.EventTranslatorOneArg;

/**
 * 把LogVo复制到队列事件
 */
public class LogEventTranslator implements EventTranslatorOneArg<LogEvent, LogVo> {

	@Override
	public void translateTo(LogEvent event, long sequence, LogVo vo) {
		event.setLogPo(vo.getLogPo());
		event.setHandler(vo.getHandler());
		event.setEx(vo.getEx());
	}
}

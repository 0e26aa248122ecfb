/*
 * Exercises the log pipeline. Events published to LogEngine are saved asynchronously, and
 * LogEventHandler.saveLog decides by log type and module whether to store a row and what title to
 * give it. Module rows are seeded once by SQL, and the asynchronous tests poll or wait before
 * reading rows back through LogRepository.
 */
package com.lc.ibps.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.common.log.disruptor.engine.LogEngine;
import com.lc.ibps.common.log.disruptor.handler.LogEventHandler;
import com.lc.ibps.common.log.disruptor.vo.LogVo;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogModuleRepository;
import com.lc.ibps.common.log.repository.LogRepository;
import com.lmax.disruptor.BlockingWaitStrategy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class LogEngineTest extends IbpsTestBase {

	@BeforeClass
	public static void modules() {
		// Module 'org' is enabled, and its name is the title a saved log should show; module 'off'
		// is disabled, so its logs must be dropped.
		JdbcTemplate jdbc = new JdbcTemplate(bean(DataSource.class));
		jdbc.update("INSERT INTO IBPS_LOG_MODULE (ID_, ALIAS_, NAME_, ENABLED_) VALUES ('m1', 'org', '组织管理', 'Y'), ('m2', 'off', '停用模块', 'N')");
	}

	private static LogPo log(String type, String module) {
		LogPo po = new LogPo();
		po.setId(UniqueIdUtil.getId());
		po.setType(type);
		po.setModule(module);
		po.setRequestUri("/org/list");
		return po;
	}

	private static LogPo saved(LogPo po) {
		return bean(LogRepository.class).get(po.getId());
	}

	@Test
	public void startStartsEngineAndPublishedLogIsSaved() throws Exception {
		LogEngine engine = bean(LogEngine.class);
		// Reads the private field to confirm that the Spring-managed engine was already started at
		// boot.
		Field disruptor = LogEngine.class.getDeclaredField("disruptor");
		disruptor.setAccessible(true);
		assertNotNull(disruptor.get(engine));

		LogPo po = log("access", "org");
		engine.publishEvent(new LogVo(po, null, null));
		LogPo row = null;
		// Saving is asynchronous, so this polls up to 100 times at 50 ms, about five seconds,
		// before giving up.
		for (int i = 0; i < 100 && row == null; i++) {
			Thread.sleep(50);
			row = saved(po);
		}
		assertNotNull(row);
		assertEquals("组织管理", row.getTitle());
		// With no throwable, the stored exception text is expected to be empty, not null.
		assertEquals("", row.getException());
	}

	@Test
	public void eventsPublishedInQuickSuccessionAreAllSaved() throws Exception {
		LogEngine engine = new LogEngine();
		// A separate engine with its own settings; destroy() is called right after 20 fast
		// publishes, and the test expects every event to be saved anyway.
		engine.start(false, 1, 2, new BlockingWaitStrategy());
		List<LogPo> logs = new ArrayList<LogPo>();
		for (int i = 0; i < 20; i++) {
			logs.add(log("500", null));
			engine.publishEvent(new LogVo(logs.get(i), null, null));
		}
		engine.destroy();
		Thread.sleep(1000);
		for (LogPo po : logs) {
			assertEquals("系统异常", saved(po).getTitle());
		}
	}

	@Test
	public void moduleRules() {
		// Calls the handler directly, so each saveLog runs synchronously and the row can be
		// checked at once.
		LogEventHandler handler = new LogEventHandler(null, bean(LogRepository.class), bean(LogModuleRepository.class));

		LogPo disabled = log("access", "off");
		handler.saveLog(disabled, null, null);
		// Only the type 500 log with a throwable is stored here; the disabled module, the unknown
		// login module and the 404 are dropped.
		assertNull(saved(disabled));

		LogPo unknownLogin = log("login", "none");
		handler.saveLog(unknownLogin, null, null);
		assertNull(saved(unknownLogin));

		LogPo notFound = log("404", null);
		handler.saveLog(notFound, null, null);
		assertNull(saved(notFound));

		LogPo error = log("500", null);
		handler.saveLog(error, null, new IllegalStateException("boom"));
		assertEquals("系统异常", saved(error).getTitle());
		assertTrue(saved(error).getException().contains("IllegalStateException: boom"));
	}
}

/*
 * Tests the Appres tree of application resources. Each node stores its parent id and a dot-joined
 * path of ancestor ids ending in its own id, with "0" as the parent of top-level nodes. Tests
 * create nodes through the domain, then move, delete, import from XML and re-sort them. Results
 * are read back from AppresRepository to check parents, paths and sn ordering.
 */
package com.lc.ibps.org.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;

import org.junit.Test;

public class AppresTest extends IbpsTestBase {

	private static AppresRepository repository() {
		return bean(AppresRepository.class);
	}

	private static AppresPo res(String parentId, String name, int sn) {
		return res(null, parentId, name, sn);
	}

	/**
	 * A null id lets create() generate one, and reading the row back returns the path and sn as
	 * stored.
	 */
	private static AppresPo res(String id, String parentId, String name, int sn) {
		AppresPo po = new AppresPo();
		po.setId(id);
		po.setParentId(parentId);
		po.setName(name);
		po.setSn(sn);
		po.setSystemId("app-sys");
		bean(Appres.class).create(po);
		return repository().get(po.getId());
	}

	@Test
	public void createMoveAndDelete() {
		AppresPo a = res("0", "a", 201);
		AppresPo b = res(a.getId(), "b", 1);
		AppresPo c = res(b.getId(), "c", 1);
		AppresPo t = res("0", "t", 202);
		// A top-level path is the node's own id; a child's path is the parent's path, a dot and
		// its own id.
		assertEquals(a.getId(), a.getPath());
		assertEquals(a.getId() + "." + b.getId(), b.getPath());

		// Moving b under t rewrites the paths of b and of its descendant c.
		bean(Appres.class).move(t.getId(), b);
		assertEquals(t.getId(), repository().get(b.getId()).getParentId());
		assertEquals(t.getId() + "." + b.getId(), repository().get(b.getId()).getPath());
		assertEquals(t.getId() + "." + b.getId() + "." + c.getId(), repository().get(c.getId()).getPath());

		AppresPo e = res("0", "e", 203);
		e.setSn(1);
		bean(Appres.class).move(t.getId(), e);
		// The test expects 2 rather than the sn 1 that e was given, since t already has child b.
		assertEquals(Integer.valueOf(2), repository().get(e.getId()).getSn());

		// A non-cascading delete lifts the children to the deleted node's parent and shortens
		// their paths.
		bean(Appres.class).deleteById(b.getId(), false);
		assertNull(repository().get(b.getId()));
		assertEquals(t.getId(), repository().get(c.getId()).getParentId());
		assertEquals(t.getId() + "." + c.getId(), repository().get(c.getId()).getPath());

		bean(Appres.class).deleteById(t.getId(), true);
		assertNull(repository().get(t.getId()));
		assertNull(repository().get(c.getId()));
		assertEquals(a.getId(), repository().get(a.getId()).getPath());
	}

	@Test
	public void cascadeDeleteMatchesWholePathSegments() {
		// The id memo-12 starts with the text memo-1, so cascade matching must use whole path
		// segments to spare it.
		AppresPo memo1 = res("memo-1", "0", "memo-1", 204);
		res("memo-1-child", memo1.getId(), "child", 1);
		res("memo-12", "0", "memo-12", 205);
		bean(Appres.class).deleteById("memo-1", true);
		assertNull(repository().get("memo-1-child"));
		assertEquals("memo-12", repository().get("memo-12").getPath());
	}

	@Test
	public void importCoverAndSort() throws Exception {
		String xml = "<appres><appres><alias>home</alias><name>首页</name><sn>301</sn>"
				+ "<appres><alias>news</alias><name>新闻</name><sn>1</sn></appres>"
				+ "<appres><alias>about</alias><name>关于</name><sn>1</sn></appres></appres></appres>";
		Appres appres = bean(Appres.class);
		appres.importRes(xml, "imp", "0", false);
		AppresPo home = repository().findBySystemIdAlias("imp", "home");
		AppresPo news = repository().findBySystemIdAlias("imp", "news");
		AppresPo about = repository().findBySystemIdAlias("imp", "about");
		assertEquals(home.getId() + "." + news.getId(), news.getPath());
		assertEquals(home.getId(), about.getParentId());
		// about was given sn 1 like news; the import is expected to move it to 2.
		assertEquals(Integer.valueOf(2), about.getSn());

		// Re-importing an existing alias keeps the stored name unless the last argument is true.
		appres.importRes(xml.replace("新闻", "资讯"), "imp", "0", false);
		assertEquals("新闻", repository().findBySystemIdAlias("imp", "news").getName());
		appres.importRes(xml.replace("新闻", "资讯"), "imp", "0", true);
		assertEquals("资讯", repository().findBySystemIdAlias("imp", "news").getName());

		// An unknown parent id falls back to "0", and sn is expected to equal getMaxSn("app", "0")
		// read after the import.
		appres.importRes("<appres><alias>lost</alias><name>迷路</name><sn>301</sn></appres>", "imp", "no-such-parent", false);
		AppresPo lost = repository().findBySystemIdAlias("imp", "lost");
		assertEquals("0", lost.getParentId());
		assertEquals(repository().getMaxSn("app", "0"), lost.getSn());
		appres.importRes("<appres><appres><alias>help</alias><name>帮助</name></appres></appres>", "imp", home.getId(), false);
		assertEquals(home.getId(), repository().findBySystemIdAlias("imp", "help").getParentId());

		// saveSort gives sn by array position starting at 1, so about now comes before news.
		appres.saveSort(new String[] { about.getId(), news.getId() });
		assertEquals(Integer.valueOf(1), repository().get(about.getId()).getSn());
		assertEquals(Integer.valueOf(2), repository().get(news.getId()).getSn());
	}
}

/*
 * Tests the resource tree kept by the Resources bean: dot-separated paths, the effect of sync
 * flags on descendants, moving between parents and systems, deletion, and XML import and export.
 * res() is the shared factory, also called by the other auth tests. It creates a visible menu
 * named alias plus 名 with default URL /alias and returns the row read back from the repository, so
 * callers see the generated id and path.
 */
package com.lc.ibps.org.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ResourcesTest extends IbpsTestBase {

	static ResourcesRepository repository() {
		return bean(ResourcesRepository.class);
	}

	static ResourcesPo res(String parentId, String systemId, String alias, int sn) {
		ResourcesPo po = new ResourcesPo();
		po.setParentId(parentId);
		po.setSystemId(systemId);
		po.setAlias(alias);
		po.setName(alias + "名");
		po.setDisplayInMenu("Y");
		po.setDefaultUrl("/" + alias);
		po.setSn(sn);
		bean(Resources.class).create(po);
		return repository().get(po.getId());
	}

	@Test
	public void pathsSynSubSignAndMove() {
		ResourcesPo a = res("0", "r1", "a", 1);
		ResourcesPo b = res(a.getId(), "r1", "b", 1);
		ResourcesPo c = res(b.getId(), "r1", "c", 1);
		ResourcesPo d = res(c.getId(), "r1", "d", 1);
		// A path joins the ancestor ids and the node's own id with dots, with no trailing dot,
		// e.g. a.b.c for c.
		assertEquals(a.getId() + "." + b.getId() + "." + c.getId(), c.getPath());

		// After a is updated with sync sign Y, descendant c reads displayInMenu N, although it was
		// created with Y.
		a.setSynSubSign("Y");
		bean(Resources.class).update(a);
		assertEquals("N", repository().get(c.getId()).getDisplayInMenu());

		// Sync sign C on b lifts its child c up to b's parent a and rewrites the paths of c and
		// its descendant d.
		b.setSynSubSign("C");
		bean(Resources.class).update(b);
		assertEquals(a.getId(), repository().get(c.getId()).getParentId());
		assertEquals(a.getId() + "." + c.getId(), repository().get(c.getId()).getPath());
		assertEquals(a.getId() + "." + c.getId() + "." + d.getId(), repository().get(d.getId()).getPath());

		ResourcesPo t = res("0", "r2", "t", 2);
		res(t.getId(), "r2", "f", 5);
		ResourcesPo e = res(b.getId(), "r1", "e", 1);
		b = repository().get(b.getId());
		b.setSn(5);
		b.setSystemId("r2");
		// move takes the new parent id and the changed entity. b lands after t's only child f,
		// whose sn is 5, so it ends with sn 6 rather than the 5 set here. Its child e follows it
		// into system r2, with a path under b's new one.
		bean(Resources.class).move(t.getId(), b);
		b = repository().get(b.getId());
		assertEquals(t.getId() + "." + b.getId(), b.getPath());
		assertEquals(Integer.valueOf(6), b.getSn());
		assertEquals("r2", repository().get(e.getId()).getSystemId());
		assertEquals(b.getPath() + "." + e.getId(), repository().get(e.getId()).getPath());
	}

	@Test
	public void deleteLiftsChildrenAndDropsGrants() {
		ResourcesPo a = res("0", "d1", "da", 1);
		ResourcesPo b = res(a.getId(), "d1", "db", 1);
		ResourcesPo c = res(b.getId(), "d1", "dc", 1);
		for (String key : new String[] { "db", "da" }) {
			AuthApiGrantPo grant = new AuthApiGrantPo();
			grant.setGrantType(ApiGrantType.RES.getValue());
			grant.setGrantKey(key);
			grant.setApiKey("api");
			bean(AuthApiGrant.class).create(grant);
		}

		// Deleting b removes its row, reattaches c under a, and drops the API grant keyed by b's
		// alias db, while da's grant stays.
		bean(Resources.class).delete(b.getId());
		assertNull(repository().get(b.getId()));
		assertEquals(a.getId() + "." + c.getId(), repository().get(c.getId()).getPath());
		AuthApiGrantRepository grants = bean(AuthApiGrantRepository.class);
		assertTrue(grants.findByGrantTypeAndGrantKey("res", "db").isEmpty());
		assertEquals(1, grants.findByGrantTypeAndGrantKey("res", "da").size());

		// deleteByIds removes the remaining nodes a and c in one call.
		bean(Resources.class).deleteByIds(new String[] { a.getId(), c.getId() }, true);
		assertNull(repository().get(a.getId()));
		assertNull(repository().get(c.getId()));
	}

	@Test
	public void importAndLoadXml() throws Exception {
		// Nested resources elements form the tree: sys with children user and role, both declaring
		// sn 1.
		String xml = "<resources><resources><name>系统管理</name><alias>sys</alias><sn>1</sn><displayInMenu>Y</displayInMenu>"
				+ "<resources><name>用户</name><alias>user</alias><sn>1</sn></resources>"
				+ "<resources><name>角色</name><alias>role</alias><sn>1</sn></resources></resources></resources>";
		bean(Resources.class).importRes(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "x1", "0", false);
		ResourcesPo sys = repository().getBySystemIdAlias("x1", "sys");
		ResourcesPo role = repository().getBySystemIdAlias("x1", "role");
		assertEquals(sys.getId() + "." + role.getId(), role.getPath());
		// role, the second sibling, is stored with sn 2 although its XML says 1.
		assertEquals(Integer.valueOf(2), role.getSn());

		// Exports system x1 from root 0, then re-imports the text into x2. The parent links
		// survive: user sits under sys, and sys has two children.
		String exported = repository().loadXml("x1", "0");
		assertTrue(exported.contains("<alias>user</alias>"));
		bean(Resources.class).importRes(exported, "x2", "0", false);
		assertEquals(repository().getBySystemIdAlias("x2", "sys").getId(), repository().getBySystemIdAlias("x2", "user").getParentId());
		assertEquals(2, repository().findByParentId(repository().getBySystemIdAlias("x2", "sys").getId()).size());
	}
}

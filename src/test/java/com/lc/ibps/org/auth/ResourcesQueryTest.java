/*
 * Checks how ResourcesRepository resolves menus per user, role and system, when a user's earlier
 * result is reused or refreshed, and how favorites mark the checked tree. The @BeforeClass setup
 * builds a shared fixture with JdbcTemplate and res(): in system q, m1 with hidden child m2, plus
 * m3; in q2, m4. It also adds a q-role granted m1, m2 and m4, and a role with alias tenant granted
 * m3. The tests share these static rows, so grants or favorites added in one test remain visible
 * to the others.
 */
package com.lc.ibps.org.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.domain.PartyRole;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class ResourcesQueryTest extends IbpsTestBase {
	/**
	 * Fixture menus created once in menus() and read by every test in the class.
	 */
	private static ResourcesPo m1, m2, m3, m4;

	private static JdbcTemplate jdbc() {
		return new JdbcTemplate(bean(DataSource.class));
	}

	/**
	 * Writes the role-resource row with plain SQL rather than through a domain bean. The row id is
	 * the resource id followed by the role id, so each pair gets its own id.
	 */
	private static void grant(String roleId, ResourcesPo res) {
		jdbc().update("INSERT INTO IBPS_ROLE_RES (ID_, ROLE_ID_, RES_ID_, SYSTEM_ID_) VALUES (?, ?, ?, ?)", res.getId() + roleId, roleId, res.getId(), res.getSystemId());
	}

	@BeforeClass
	public static void menus() {
		m1 = ResourcesTest.res("0", "q", "m1", 1);
		m2 = ResourcesTest.res(m1.getId(), "q", "m2", 2);
		// Hiding m2 lets the test tell the "false" and "true" menu queries apart, since only the
		// latter returns it.
		m2.setDisplayInMenu("N");
		bean(Resources.class).update(m2);
		m3 = ResourcesTest.res("0", "q", "m3", 3);
		m4 = ResourcesTest.res("0", "q2", "m4", 1);
		// q-tenant carries role alias tenant, the alias the tenant-admin lookup below uses by
		// default.
		jdbc().update("INSERT INTO IBPS_PARTY_ROLE (ID_, NAME_, ROLE_ALIAS_) VALUES ('q-role', '查询角色', 'q-role'), ('q-tenant', '租户', 'tenant')");
		jdbc().update("INSERT INTO IBPS_PARTY_USER_ROLE (ID_, USER_ID_, ROLE_ID_) VALUES ('q-ur', 'q-user', 'q-role')");
		grant("q-role", m1);
		grant("q-role", m2);
		grant("q-role", m4);
		grant("q-tenant", m3);
	}

	/**
	 * Sorting makes the comparisons independent of repository order, e.g. [m1, m3] whichever comes
	 * back first.
	 */
	private static List<String> aliases(List<ResourcesPo> list) {
		List<String> aliases = new ArrayList<String>();
		for (ResourcesPo po : list) {
			aliases.add(po.getAlias());
		}
		Collections.sort(aliases);
		return aliases;
	}

	@Test
	public void menusByRoleCachedPerUser() {
		ResourcesRepository repository = bean(ResourcesRepository.class);
		assertEquals("[m1]", aliases(repository.getByUserIdSystemId("q-user", false, "q", "false")).toString());
		assertEquals("[m1, m2]", aliases(repository.getByUserIdSystemId("q-user", false, "q", "true")).toString());
		// With the second argument true, the user gets the visible menus of system q without any
		// role: m1 and m3, but not the hidden m2 or m4 from q2.
		assertEquals("[m1, m3]", aliases(repository.getByUserIdSystemId("q-super", true, "q", "false")).toString());
		assertTrue(repository.getByUserIdSystemId("q-nobody", false, "q", "false").isEmpty());

		// After this plain SQL grant, q-user still gets the earlier [m1]. Only after m3 is updated
		// through the Resources bean does m3 appear.
		grant("q-role", m3);
		assertEquals("[m1]", aliases(repository.getByUserIdSystemId("q-user", false, "q", "false")).toString());
		bean(Resources.class).update(repository.get(m3.getId()));
		assertEquals("[m1, m3]", aliases(repository.getByUserIdSystemId("q-user", false, "q", "false")).toString());

		// In tenant-admin mode with tenant -999, menus come from the role aliased tenant, here m3
		// only. The finally block restores the context and the property so later tests see the
		// normal mode.
		TenantContext.setTenantAdmin(true);
		TenantContext.setTenantId("-999");
		try {
			assertEquals("[m3]", aliases(repository.getByUserIdSystemId("q-admin", false, "q", "false")).toString());
			// With the tenant role alias pointing at a role that does not exist, both overloads
			// return an empty list.
			System.setProperty("authorization.tenant.role.alias", "no-such-role");
			assertTrue(repository.getByUserIdSystemId("q-admin2", false, "q", "false").isEmpty());
			assertTrue(repository.getByUserIdSystemId("q-admin2", false, "q").isEmpty());
		} finally {
			System.clearProperty("authorization.tenant.role.alias");
			TenantContext.setTenantAdmin(false);
			TenantContext.setTenantId(null);
		}
	}

	/**
	 * Grants through RoleResource.updateRoleRes in system wms, the domain path, unlike the plain
	 * SQL in grant().
	 */
	private static void grantRes(String roleId, ResourcesPo... menus) {
		RoleResourcePo po = new RoleResourcePo();
		po.setRoleId(roleId);
		po.setSystemId("wms");
		String[] resIds = new String[menus.length];
		for (int i = 0; i < menus.length; i++) {
			resIds[i] = menus[i].getId();
		}
		bean(RoleResource.class).updateRoleRes(resIds, po);
	}

	/**
	 * Each change here goes through a domain bean (addRole, updateRoleRes, addUser, removeUser,
	 * removeRole), and each shows up in the very next query. This contrasts with the plain SQL
	 * grant in the test above.
	 */
	@Test
	public void cachedMenusFollowRoleChanges() {
		ResourcesPo stock = ResourcesTest.res("0", "wms", "库存", 1);
		ResourcesPo stockIn = ResourcesTest.res("0", "wms", "入库", 2);
		ResourcesPo stockOut = ResourcesTest.res("0", "wms", "出库", 3);
		jdbc().update("INSERT INTO IBPS_PARTY_ROLE (ID_, NAME_, ROLE_ALIAS_) VALUES ('wms-keeper', '仓管', 'wms-keeper'), ('wms-clerk', '单证员', 'wms-clerk')");
		grantRes("wms-keeper", stock);
		grantRes("wms-clerk", stockOut);
		PartyEmployeePo employee = new PartyEmployeePo();
		employee.setName("赵强");
		employee.setAccount("zhaoqiang");
		bean(PartyEmployee.class).create(employee);
		String uid = employee.getId();
		ResourcesRepository repository = bean(ResourcesRepository.class);

		bean(PartyEmployee.class).addRole(uid, "wms-keeper");
		assertEquals("[库存]", aliases(repository.getByUserIdSystemId(uid, false, "wms", "false")).toString());
		grantRes("wms-keeper", stock, stockIn);
		assertEquals("[入库, 库存]", aliases(repository.getByUserIdSystemId(uid, false, "wms", "false")).toString());
		bean(PartyRole.class).addUser(new String[] { uid }, "wms-clerk");
		assertEquals("[入库, 出库, 库存]", aliases(repository.getByUserIdSystemId(uid, false, "wms", "false")).toString());
		bean(PartyRole.class).removeUser("wms-clerk", new String[] { uid });
		assertEquals("[入库, 库存]", aliases(repository.getByUserIdSystemId(uid, false, "wms", "false")).toString());
		bean(PartyEmployee.class).removeRole(uid, "wms-keeper");
		assertTrue(repository.getByUserIdSystemId(uid, false, "wms", "false").isEmpty());
	}

	/**
	 * Only q-user's own favorite m4 comes back checked and disabled. m1, favorited by user -1,
	 * stays unchecked for q-user.
	 */
	@Test
	public void favoritesCheckedAndUrls() {
		ResourcesRepository repository = bean(ResourcesRepository.class);
		bean(Resources.class).saveFavorites("q-user", new String[] { m4.getId() });
		bean(Resources.class).saveFavorites("-1", new String[] { m1.getId() });
		int favorites = 0;
		for (ResourcesPo po : repository.findCheckedByUserId("q-user", false)) {
			boolean favorite = po.getId().equals(m4.getId());
			favorites += favorite ? 1 : 0;
			assertEquals(favorite ? "true" : null, po.getChecked());
			assertEquals(favorite ? Boolean.TRUE : null, po.getChkDisabled());
		}
		assertEquals(1, favorites);
		// None of system q's menus is q-user's favorite, so the first one returned is unchecked.
		assertNull(repository.findCheckedByUserId("q-user", true, "q").get(0).getChecked());
		assertEquals("[m4]", aliases(repository.findCheckedByUserId("q-user", false, "q2")).toString());
		// m1, which user -1 favorited, reports isCommon Y, while m3, never favorited, reports N.
		assertEquals("Y", repository.get(m1.getId()).getIsCommon());
		assertEquals("N", repository.get(m3.getId()).getIsCommon());
		assertTrue(repository.findUrlSetByUserId("q-user", false).contains("/m4"));
		assertEquals("/m1", repository.getByUrl("/m1").getDefaultUrl());
	}
}

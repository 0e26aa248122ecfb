/*
 * Tests the PartyRole bean: creating nested roles with their paths, entity and role-system rows,
 * updating them, and deleting with their dependent rows. It also covers adding and removing users,
 * and copying a role with its resource and API grants under a new alias. role() creates a role
 * named alias plus 名 in a subsystem and returns the row read back, and grantApi() adds an API
 * grant keyed by role alias.
 */
package com.lc.ibps.org.party;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;
import com.lc.ibps.org.auth.repository.RoleSystemRepository;
import com.lc.ibps.org.party.domain.PartyAttrValue;
import com.lc.ibps.org.party.domain.PartyRole;
import com.lc.ibps.org.party.persistence.entity.PartyAttrValuePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyRelRepository;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyUserRoleRepository;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class PartyRoleTest extends IbpsTestBase {

	static PartyRolePo role(String parentId, String alias, String systemId) {
		PartyRolePo po = new PartyRolePo();
		po.setParentId(parentId);
		po.setName(alias + "名");
		po.setRoleAlias(alias);
		po.setSubSystemId(systemId);
		bean(PartyRole.class).create(po);
		return bean(PartyRoleRepository.class).get(po.getId());
	}

	private static void grantApi(String roleAlias, String apiKey) {
		AuthApiGrantPo grant = new AuthApiGrantPo();
		grant.setGrantType("role");
		grant.setGrantKey(roleAlias);
		grant.setApiKey(apiKey);
		bean(AuthApiGrant.class).create(grant);
	}

	private static int count(String sql, Object... args) {
		return new JdbcTemplate(bean(DataSource.class)).queryForObject(sql, Integer.class, args);
	}

	@Test
	public void createUpdateDelete() {
		PartyRolePo parent = role("0", "pr-parent", "0");
		PartyRolePo child = role(parent.getId(), "pr-child", "s1");
		// Role paths end with a dot, e.g. parentId.childId. for the child. Subsystem 0 stores no
		// role-system row, while s1 stores one.
		assertEquals(parent.getId() + ".", parent.getPath());
		assertEquals(parent.getId() + "." + child.getId() + ".", child.getPath());
		assertEquals("pr-child", child.getAlias());
		assertEquals("pr-child名", bean(PartyEntityRepository.class).get(child.getId()).getName());
		assertNull(bean(RoleSystemRepository.class).getByRoleId(parent.getId()));
		assertEquals("s1", bean(RoleSystemRepository.class).getByRoleId(child.getId()).getSystemId());

		// update keeps the entity name and the role-system row in step with the role.
		child.setName("改名");
		child.setSubSystemId("s2");
		bean(PartyRole.class).update(child);
		assertEquals("改名", bean(PartyEntityRepository.class).get(child.getId()).getName());
		assertEquals("s2", bean(RoleSystemRepository.class).getByRoleId(child.getId()).getSystemId());

		// Adds an API grant, a user link and an attribute value, so the delete below can be
		// checked to remove each of them along with the role and entity rows.
		grantApi("pr-child", "api1");
		bean(PartyRole.class).addUser(new String[] { "pr-user" }, child.getId());
		PartyAttrValuePo attr = new PartyAttrValuePo();
		attr.setPartyID(child.getId());
		attr.setValue("v");
		bean(PartyAttrValue.class).create(attr);
		bean(PartyRole.class).delete(child.getId());
		assertNull(bean(PartyRoleRepository.class).get(child.getId()));
		assertNull(bean(PartyEntityRepository.class).get(child.getId()));
		assertTrue(bean(AuthApiGrantRepository.class).findByGrantTypeAndGrantKey("role", "pr-child").isEmpty());
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE MAIN_PID_ = ?", child.getId()));
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_ATTR_VALUE WHERE PARTY_ID_ = ?", child.getId()));
		// Copying a role that no longer exists creates nothing under the new alias.
		bean(PartyRole.class).copy(child.getId(), "pr-gone");
		assertNull(bean(PartyRoleRepository.class).getRoleByRoleAlias("pr-gone"));
	}

	@Test
	public void addAndRemoveUsers() {
		PartyRolePo role = role("0", "pr-users", "0");
		bean(PartyRole.class).addUser(new String[] { "pr-u1", "pr-u2" }, role.getId());
		// Adding pr-u1 again does not duplicate it: one user-role row for pr-u1, and two relation
		// rows for the two users.
		bean(PartyRole.class).addUser(new String[] { "pr-u1" }, role.getId());
		assertEquals(1, count("SELECT COUNT(*) FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = 'pr-u1'"));
		assertEquals(2, count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE MAIN_PID_ = ?", role.getId()));

		// removeUser takes the role id first, unlike addUser. It removes both the user-role row
		// and the USER_ROLE relation, for the named user only.
		bean(PartyRole.class).removeUser(role.getId(), new String[] { "pr-u1" });
		PartyUserRoleRepository userRoles = bean(PartyUserRoleRepository.class);
		assertNull(userRoles.getByUserIdAndRoleId("pr-u1", role.getId()));
		assertNotNull(userRoles.getByUserIdAndRoleId("pr-u2", role.getId()));
		assertNull(bean(PartyRelRepository.class).getByMainIdSubIdBiz(role.getId(), "pr-u1", PartyRelType.USER_ROLE));
		assertNotNull(bean(PartyRelRepository.class).getByMainIdSubIdBiz(role.getId(), "pr-u2", PartyRelType.USER_ROLE));
	}

	@Test
	public void copyRefusesTakenAliasAndCopiesGrants() {
		PartyRolePo role = role("0", "pr-src", "s9");
		RoleResourcePo grant = new RoleResourcePo();
		grant.setRoleId(role.getId());
		grant.setSystemId("s9");
		// Grants are kept per system: s9 gets m1 and m2, then the same po with system app gets a1.
		bean(RoleResource.class).updateRoleRes(new String[] { "m1", "m2" }, grant);
		grant.setSystemId("app");
		bean(RoleResource.class).updateRoleRes(new String[] { "a1" }, grant);
		grantApi("pr-src", "api9");

		// Copying to an alias already in use is refused, and the test catches it as a
		// RuntimeException.
		try {
			bean(PartyRole.class).copy(role.getId(), "pr-src");
			fail();
		} catch (RuntimeException e) {
			assertEquals("角色别名【pr-src】已存在！", e.getMessage());
		}
		// The copy keeps the source name and receives the resource grants of each system plus the
		// API grant, keyed by the new alias.
		bean(PartyRole.class).copy(role.getId(), "pr-copy");
		PartyRolePo copy = bean(PartyRoleRepository.class).getRoleByRoleAlias("pr-copy");
		assertEquals("pr-src名", copy.getName());
		RoleResourceRepository roleResources = bean(RoleResourceRepository.class);
		assertArrayEquals(new String[] { "m1", "m2" }, roleResources.getResourceIds(copy.getId(), "s9"));
		assertArrayEquals(new String[] { "a1" }, roleResources.getResourceIds(copy.getId(), "app"));
		assertEquals("api9", bean(AuthApiGrantRepository.class).findByGrantTypeAndGrantKey("role", "pr-copy").get(0).getApiKey());
	}
}

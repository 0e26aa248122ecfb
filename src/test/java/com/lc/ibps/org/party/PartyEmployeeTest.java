/*
 * Tests the PartyEmployee bean against the database: uniqueness checks on create and update,
 * cascade create and update with positions, roles, attributes and groups, soft removal, status
 * changes, and links to positions, orgs, roles, subordinates and groups. Results are mostly read
 * back with direct SQL through JdbcTemplate. @BeforeClass inserts positions p1 (related role pr1)
 * and p2, org o1 (role or1), and groups g1 and g2, which the cascade and relation tests rely on.
 * employee() is also used by the tenant test to create a minimal employee.
 */
package com.lc.ibps.org.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyAttrValueVo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.persistence.vo.PartyPositionVo;
import com.lc.ibps.org.party.persistence.vo.PartyRoleVo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class PartyEmployeeTest extends IbpsTestBase {

	private static JdbcTemplate jdbc() {
		return new JdbcTemplate(bean(DataSource.class));
	}

	@BeforeClass
	public static void organization() {
		// p1 relates role pr1 and o1 carries role or1. Later steps expect each role to be dropped
		// when the employee leaves p1 or o1.
		jdbc().update("INSERT INTO IBPS_PARTY_POSITION (ID_, REL_ROLES_) VALUES ('p1', 'pr1'), ('p2', NULL)");
		jdbc().update("INSERT INTO IBPS_PARTY_ORG (ID_, ROLE_IDS_) VALUES ('o1', 'or1')");
		jdbc().update("INSERT INTO IBPS_PARTY_GROUP (ID_) VALUES ('g1'), ('g2')");
	}

	/**
	 * Creates an employee named account plus 名 with email account@mail. Returns po itself, with
	 * the id set by create, not a re-read row.
	 */
	static PartyEmployeePo employee(String account) {
		PartyEmployeePo po = new PartyEmployeePo();
		po.setName(account + "名");
		po.setAccount(account);
		po.setEmail(account + "@mail");
		bean(PartyEmployee.class).create(po);
		return po;
	}

	private static int count(String sql, Object... args) {
		return jdbc().queryForObject(sql, Integer.class, args);
	}

	private static PartyEmployeePo get(String id) {
		return bean(PartyEmployeeRepository.class).get(id);
	}

	/**
	 * Passes only when the call throws BaseException with exactly this message. A call that does
	 * not throw still fails, through fail().
	 */
	private static void fails(Runnable call, String message) {
		try {
			call.run();
			fail();
		} catch (BaseException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void createRefusesTakenValues() {
		PartyEmployeePo po = employee("e-one");
		// An employee's path is its own id plus a trailing dot. The account becomes the party
		// entity alias, and the email is stored in the unique table under the same id.
		assertEquals(po.getId() + ".", get(po.getId()).getPath());
		assertEquals("e-one", bean(PartyEntityRepository.class).get(po.getId()).getAlias());
		assertEquals("e-one@mail", bean(PartyUniqueRepository.class).get(po.getId()).getEmail());

		// A taken account is refused on create, and a taken email is refused on update.
		fails(() -> employee("e-one"), "账号【e-one】已存在！");
		PartyEmployeePo other = employee("e-two");
		other.setEmail("e-one@mail");
		fails(() -> bean(PartyEmployee.class).update(other), "邮箱【e-one@mail】已存在！");

		// After setSkipValidation, one create with a taken account goes through. The following
		// create is checked again.
		bean(PartyEmployee.class).setSkipValidation();
		employee("e-one");
		fails(() -> employee("e-one"), "账号【e-one】已存在！");
	}

	/**
	 * Encodes options as strings: a position ending in * is both main post and principal, and a
	 * role starting with - gets canDelete false. E.g. "p1*" gives id p1 flagged main, and "-r2"
	 * gives id r2 that cannot be deleted. Each VO gets one attribute a1 holding attr, plus the
	 * given groups.
	 */
	private static PartyEmployeeVo cascade(PartyEmployeePo po, String[] positions, String[] roles, String attr, String... groups) {
		PartyEmployeeVo vo = new PartyEmployeeVo();
		vo.setPartyEmployeePo(po);
		PartyUserPo user = new PartyUserPo();
		user.setAccount(po.getAccount());
		vo.setUser(user);
		vo.setPositionVoList(new ArrayList<PartyPositionVo>());
		for (String position : positions) {
			PartyPositionVo positionVo = new PartyPositionVo();
			positionVo.setId(position.replace("*", ""));
			positionVo.setIsMainPost(position.endsWith("*"));
			positionVo.setIsPrincipal(position.endsWith("*"));
			vo.getPositionVoList().add(positionVo);
		}
		vo.setRoleVoList(new ArrayList<PartyRoleVo>());
		for (String role : roles) {
			PartyRoleVo roleVo = new PartyRoleVo();
			roleVo.setId(role.replace("-", ""));
			roleVo.setCanDelete(!role.startsWith("-"));
			vo.getRoleVoList().add(roleVo);
		}
		PartyAttrValueVo attrValue = new PartyAttrValueVo();
		attrValue.setAttrId("a1");
		attrValue.setValue(attr);
		vo.setAttrValueVoList(Collections.singletonList(attrValue));
		vo.setUserGroupPoList(new ArrayList<PartyUserGroupPo>());
		for (String group : groups) {
			PartyUserGroupPo userGroup = new PartyUserGroupPo();
			userGroup.setGroupId(group);
			vo.getUserGroupPoList().add(userGroup);
		}
		return vo;
	}

	@Test
	public void cascadeCreateUpdateAndRemove() {
		PartyEmployeePo po = new PartyEmployeePo();
		po.setName("级联");
		po.setAccount("e-cascade");
		// The unknown position "missing" is left out of the stored p1,p2. Main post and principal
		// on p1 give two relation rows. Only r1, not the non-deletable r2, lands in the user-role
		// table.
		bean(PartyEmployee.class).createByCascade(cascade(po, new String[] { "p1*", "p2", "missing" }, new String[] { "r1", "-r2" }, "v1", "g1"), po);
		String id = po.getId();
		assertEquals("p1,p2", get(id).getPositions());
		assertEquals(2, count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE MAIN_PID_ = 'p1' AND SUB_PID_ = ? AND BIZ_ IN ('mainPost', 'principal')", id));
		assertEquals("e-cascade", jdbc().queryForObject("SELECT ACCOUNT_ FROM IBPS_PARTY_USER WHERE ID_ = ?", String.class, id));
		assertEquals(Arrays.asList("r1"), jdbc().queryForList("SELECT ROLE_ID_ FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = ?", String.class, id));
		assertEquals(1, count("SELECT COUNT(*) FROM IBPS_PARTY_USER_GROUP WHERE USER_ID_ = ? AND GROUP_ID_ = 'g1'", id));

		po.setName("级联改");
		// Updating with an unstarred p1 clears the main-post relation. Roles, the attribute value
		// and groups are replaced by the new ones.
		bean(PartyEmployee.class).updateByCascade(cascade(po, new String[] { "p1" }, new String[] { "r3" }, "v2", "g2"), po);
		assertEquals("级联改", bean(PartyEntityRepository.class).get(id).getName());
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE SUB_PID_ = ? AND BIZ_ = 'mainPost'", id));
		assertEquals(Arrays.asList("r3"), jdbc().queryForList("SELECT ROLE_ID_ FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = ?", String.class, id));
		assertEquals(Arrays.asList("v2"), jdbc().queryForList("SELECT VALUE_ FROM IBPS_PARTY_ATTR_VALUE WHERE PARTY_ID_ = ?", String.class, id));
		assertEquals(Arrays.asList("g2"), jdbc().queryForList("SELECT GROUP_ID_ FROM IBPS_PARTY_USER_GROUP WHERE USER_ID_ = ?", String.class, id));

		// Removal keeps the employee row with status deleted. It removes relations, user roles,
		// groups, attribute values and the unique record.
		bean(PartyEmployee.class).removeByIds(id);
		assertEquals("deleted", get(id).getStatus());
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE SUB_PID_ = ?", id));
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = ?", id));
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_USER_GROUP WHERE USER_ID_ = ?", id));
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_ATTR_VALUE WHERE PARTY_ID_ = ?", id));
		assertNull(bean(PartyUniqueRepository.class).get(id));
	}

	@Test
	public void disableLockAndUnlock() {
		PartyEmployeePo po = new PartyEmployeePo();
		po.setName("锁定");
		po.setAccount("e-lock");
		bean(PartyEmployee.class).createByCascade(cascade(po, new String[0], new String[0], "v"), po);
		PartyEmployee employee = bean(PartyEmployee.class);
		// Status goes disabled, then locked, then actived. lock writes a limit row whose unlock
		// time is 30 minutes after its lock time, 30 × 60000 = 1,800,000 ms. unlock deletes that
		// row.
		employee.disable(po.getId());
		assertEquals("disabled", get(po.getId()).getStatus());

		employee.lock(po.getId(), "manual", 30);
		assertEquals("locked", get(po.getId()).getStatus());
		Map<String, Object> limit = jdbc().queryForMap("SELECT * FROM IBPS_PARTY_USER_LIMIT WHERE ACCOUNT_ = 'e-lock'");
		assertEquals(30 * 60000L, ((Date) limit.get("UNLOCK_TIME_")).getTime() - ((Date) limit.get("LOCK_TIME_")).getTime());
		employee.unlock(po.getId());
		assertEquals("actived", get(po.getId()).getStatus());
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_USER_LIMIT WHERE ACCOUNT_ = 'e-lock'"));

		// The by-account variants behave the same, and an unknown account is refused with a
		// not-found message.
		employee.lockByAccount("e-lock", "manual", 5);
		assertEquals("locked", get(po.getId()).getStatus());
		employee.unlockByAccount("e-lock");
		assertEquals("actived", get(po.getId()).getStatus());
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_USER_LIMIT WHERE ACCOUNT_ = 'e-lock'"));
		fails(() -> employee.lockByAccount("nobody", "manual", 5), "用户不存在或已删除！");
	}

	@Test
	public void positionsOrgUnderRolesAndGroups() {
		PartyEmployee employee = bean(PartyEmployee.class);
		String id = employee("e-rel").getId();
		// Adding p1 twice still stores p1 only once in positions.
		employee.addUsertoPos("p1", new String[] { id });
		employee.addUsertoPos("p1", new String[] { id });
		employee.addUsertoPos("p2", new String[] { id });
		assertEquals("p1,p2", get(id).getPositions());
		// addRole takes comma-separated role ids. Leaving p1 then drops pr1, the role p1 relates
		// to, and keeps the others.
		employee.addRole(id, "pr1,or1,r9");
		employee.removePositionInfo("p1", new String[] { id });
		assertEquals("p2", get(id).getPositions());
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = ? AND ROLE_ID_ = 'pr1'", id));
		employee.addUsertoPos("p1", new String[] { id });
		employee.addRole(id, "pr1");
		// removePosInfo takes a comma-separated position list, and again pr1 is dropped once p1 is
		// left.
		employee.removePosInfo(id, "p2,p1");
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = ? AND ROLE_ID_ = 'pr1'", id));

		// Org membership shows up as groupID. Leaving o1 sets it to an empty string, not null, and
		// drops or1, leaving only r9.
		employee.addOrg(id, "o1");
		assertEquals("o1", get(id).getGroupID());
		employee.removeOrgInfo("o1", new String[] { id });
		assertEquals("", get(id).getGroupID());
		assertEquals(Arrays.asList("r9"), jdbc().queryForList("SELECT ROLE_ID_ FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = ?", String.class, id));
		// removeRole also deletes the userRole relation row.
		employee.removeRole(id, "r9");
		assertEquals(0, count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE SUB_PID_ = ? AND BIZ_ = 'userRole'", id));

		// Adding the same subordinate a second time is refused.
		employee.addUnder(id, new String[] { "e-sub" });
		fails(() -> employee.addUnder(id, new String[] { "e-sub" }), "下属已存在！");

		// The duplicate g1 is stored once, and gx, which has no group row, is not stored.
		employee.addGroup(id, "g1,g1,gx");
		assertEquals(Arrays.asList("g1"), jdbc().queryForList("SELECT GROUP_ID_ FROM IBPS_PARTY_USER_GROUP WHERE USER_ID_ = ?", String.class, id));
	}
}

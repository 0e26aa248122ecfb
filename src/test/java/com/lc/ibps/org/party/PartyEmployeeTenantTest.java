/*
 * Runs employee operations with tenant.enabled set and checks both the tenant columns written and
 * the strings recorded in RecordingSpiUserService.CALLS. Each string holds an action, a tenant id,
 * then an account or id, e.g. "save t0 t-one". @Before resets the tenant to t0, clears the
 * datasource mode and empties CALLS, so each test starts from the same state. saveUserRelation
 * copies employees into other tenants. The last test checks that the copies and their lock state
 * are kept per tenant.
 */
package com.lc.ibps.org.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.persistence.vo.TenantUserRelationVo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;

import java.util.Arrays;
import java.util.Collections;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class PartyEmployeeTenantTest extends IbpsTestBase {
	static {
		// A static initializer, so the property is set before any test method of this class runs.
		System.setProperty("tenant.enabled", "true");
	}

	@Before
	public void tenant() {
		TenantContext.setTenantId("t0");
		// One test switches to multiple mode, and clearing it here restores the default for the
		// next test.
		System.clearProperty("tenant.datasource.mode");
		RecordingSpiUserService.CALLS.clear();
	}

	@Test
	public void createUpdateRemoveRecordRelation() throws Exception {
		PartyEmployeePo po = PartyEmployeeTest.employee("t-one");
		// Creating in tenant t0 records one save with the account. The update and remove below
		// record the employee id instead.
		assertEquals(Collections.singletonList("save t0 t-one"), RecordingSpiUserService.CALLS);
		try {
			PartyEmployeeTest.employee("t-one");
			fail();
		} catch (BaseException e) {
			// Under tenant mode, a second create with the same account is refused with a combined
			// uniqueness message.
			assertEquals("账号、微信号、邮箱、手机号码已存在！", e.getMessage());
		}
		bean(PartyEmployee.class).update(po);
		bean(PartyEmployee.class).removeByIds(po.getId());
		assertTrue(RecordingSpiUserService.CALLS.contains("update t0 " + po.getId()));
		assertTrue(RecordingSpiUserService.CALLS.contains("remove t0 " + po.getId()));

		// In multiple datasource mode the save may be recorded after create returns. The loop
		// polls up to 100 times at 50 ms, about 5 seconds, before asserting.
		System.setProperty("tenant.datasource.mode", "multiple");
		RecordingSpiUserService.CALLS.clear();
		PartyEmployeeTest.employee("t-two");
		for (int i = 0; i < 100 && RecordingSpiUserService.CALLS.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(Collections.singletonList("save t0 t-two"), RecordingSpiUserService.CALLS);
	}

	private static JdbcTemplate jdbc() {
		return new JdbcTemplate(bean(DataSource.class));
	}

	/**
	 * Builds a VO whose employee and user share the same account. A null id leaves id assignment
	 * to the create path.
	 */
	private static PartyEmployeeVo vo(String id, String name, String account) {
		PartyEmployeePo po = new PartyEmployeePo();
		po.setId(id);
		po.setName(name);
		po.setAccount(account);
		PartyEmployeeVo vo = new PartyEmployeeVo();
		vo.setPartyEmployeePo(po);
		vo.setUser(new PartyUserPo());
		vo.getUser().setAccount(account);
		return vo;
	}

	private static TenantUserRelationVo relation(String... targetTenantIds) {
		TenantUserRelationVo relation = new TenantUserRelationVo();
		relation.setTargetTenantIds(Arrays.asList(targetTenantIds));
		return relation;
	}

	@Test
	public void saveUserRelationCopiesIntoTargetTenants() {
		jdbc().update("INSERT INTO IBPS_SAAS_TENANT (ID_, NAME_) VALUES ('t1', '租户一')");
		PartyEmployeeVo vo = vo("other-tenant-employee", "t-copy名", "t-copy");
		PartyEmployeePo po = vo.getPartyEmployeePo();

		// Copying into t1 stores the employee under tenant t1 and records a save ending in guest.
		// Copying the same VO again is refused with a message naming the tenant and the employee.
		bean(PartyEmployee.class).saveUserRelation(relation("t1"), Collections.singletonList(vo));
		assertEquals("t1", bean(PartyEmployeeRepository.class).get(po.getId()).getTenantId());
		assertTrue(RecordingSpiUserService.CALLS.contains("save t1 t-copy guest"));
		try {
			bean(PartyEmployee.class).saveUserRelation(relation("t1"), Collections.singletonList(vo));
			fail();
		} catch (BaseException e) {
			assertEquals("租户【租户一】已有员工【t-copy名】；", e.getMessage());
		}
	}

	@Test
	public void saveUserRelationSeesOnlyTheTargetTenantsRows() {
		jdbc().update("INSERT INTO IBPS_SAAS_TENANT (ID_, NAME_) VALUES ('t-hq', '总部'), ('t-south', '华南分公司'), ('t-east', '华东分公司')");
		PartyEmployeeVo he = vo(null, "何明明", "hemm");
		he.getPartyEmployeePo().setTenantId("t-hq");
		he.getUser().setTenantId("t-hq");
		bean(PartyEmployee.class).createByCascade(he, he.getPartyEmployeePo());
		String heId = he.getPartyEmployeePo().getId();

		// The first account is copied from t-hq to t-south while its original row keeps t-hq, so
		// both the employee and user tables hold one row per tenant. The second account is copied
		// into two tenants in one call.
		bean(PartyEmployee.class).saveUserRelation(relation("t-south"), Collections.singletonList(vo(heId, "何明明", "hemm")));
		bean(PartyEmployee.class).saveUserRelation(relation("t-east", "t-south"), Collections.singletonList(vo("fm-new", "冯敏", "fengmin")));
		assertEquals("t-hq", bean(PartyEmployeeRepository.class).get(heId).getTenantId());
		String byTenant = "SELECT TENANT_ID_ FROM %s WHERE ACCOUNT_ = ? ORDER BY TENANT_ID_";
		assertEquals(Arrays.asList("t-hq", "t-south"), jdbc().queryForList(String.format(byTenant, "IBPS_PARTY_EMPLOYEE"), String.class, "hemm"));
		assertEquals(Arrays.asList("t-hq", "t-south"), jdbc().queryForList(String.format(byTenant, "IBPS_PARTY_USER"), String.class, "hemm"));
		assertEquals(Arrays.asList("t-east", "t-south"), jdbc().queryForList(String.format(byTenant, "IBPS_PARTY_EMPLOYEE"), String.class, "fengmin"));
		assertTrue(RecordingSpiUserService.CALLS.containsAll(Arrays.asList("save t-south hemm guest", "save t-east fengmin guest", "save t-south fengmin guest")));

		String status = "SELECT STATUS_ FROM IBPS_PARTY_EMPLOYEE WHERE ACCOUNT_ = 'hemm' ORDER BY TENANT_ID_";
		// With t-south forced, lock and unlock change only that tenant's row. Ordered by tenant
		// id, the t-hq row stays null while the t-south row goes to locked, then actived.
		TenantContext.forceTenantObject(TenantQueryUtil.get("t-south"));
		try {
			bean(PartyEmployee.class).lockByAccount("hemm", "manual", 5);
			assertEquals(Arrays.asList(null, "locked"), jdbc().queryForList(status, String.class));
			bean(PartyEmployee.class).unlockByAccount("hemm");
			assertEquals(Arrays.asList(null, "actived"), jdbc().queryForList(status, String.class));
		} finally {
			TenantContext.clearForceTenantObject();
		}
	}
}

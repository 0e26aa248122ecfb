package com.lc.ibps.org.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.persistence.vo.TenantUserRelationVo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;

import java.util.Collections;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class PartyEmployeeTenantTest extends IbpsTestBase {
	static {
		System.setProperty("tenant.enabled", "true");
	}

	@Before
	public void tenant() {
		TenantContext.setTenantId("t0");
		System.clearProperty("tenant.datasource.mode");
		RecordingSpiUserService.CALLS.clear();
	}

	@Test
	public void createUpdateRemoveRecordRelation() throws Exception {
		PartyEmployeePo po = PartyEmployeeTest.employee("t-one");
		assertEquals(Collections.singletonList("save t0 t-one"), RecordingSpiUserService.CALLS);
		try {
			PartyEmployeeTest.employee("t-one");
			fail();
		} catch (BaseException e) {
			assertEquals("账号、微信号、邮箱、手机号码已存在！", e.getMessage());
		}
		bean(PartyEmployee.class).update(po);
		bean(PartyEmployee.class).removeByIds(po.getId());
		assertTrue(RecordingSpiUserService.CALLS.contains("update t0 " + po.getId()));
		assertTrue(RecordingSpiUserService.CALLS.contains("remove t0 " + po.getId()));

		System.setProperty("tenant.datasource.mode", "multiple");
		RecordingSpiUserService.CALLS.clear();
		PartyEmployeeTest.employee("t-two");
		for (int i = 0; i < 100 && RecordingSpiUserService.CALLS.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(Collections.singletonList("save t0 t-two"), RecordingSpiUserService.CALLS);
	}

	@Test
	public void saveUserRelationCopiesIntoTargetTenants() {
		new JdbcTemplate(bean(DataSource.class)).update("INSERT INTO IBPS_SAAS_TENANT (ID_, NAME_) VALUES ('t1', '租户一')");
		PartyEmployeePo po = new PartyEmployeePo();
		po.setId("other-tenant-employee");
		po.setName("t-copy名");
		po.setAccount("t-copy");
		PartyEmployeeVo vo = new PartyEmployeeVo();
		vo.setPartyEmployeePo(po);
		vo.setUser(new PartyUserPo());
		vo.getUser().setAccount("t-copy");
		TenantUserRelationVo relation = new TenantUserRelationVo();
		relation.setTargetTenantIds(Collections.singletonList("t1"));

		bean(PartyEmployee.class).saveUserRelation(relation, Collections.singletonList(vo));
		assertEquals("t1", bean(PartyEmployeeRepository.class).get(po.getId()).getTenantId());
		assertTrue(RecordingSpiUserService.CALLS.contains("save t1 t-copy guest"));
		try {
			bean(PartyEmployee.class).saveUserRelation(relation, Collections.singletonList(vo));
			fail();
		} catch (BaseException e) {
			assertEquals("租户【租户一】已有员工【t-copy名】；", e.getMessage());
		}
	}
}

/*
 * Runs an end-to-end demo on the started context. It registers two app APIs and queries them three
 * ways, publishes an error log through the queue and polls until it is stored, and builds a
 * two-level menu, a role granted part of it and an employee holding that role. It then prints the
 * menus that user reaches. Beans come from AppUtil after IbpsApplication.start, and the context is
 * closed at the end.
 */
package com.lc.ibps.example;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.boot.IbpsApplication;
import com.lc.ibps.common.log.disruptor.engine.LogEngine;
import com.lc.ibps.common.log.disruptor.vo.LogVo;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogRepository;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.domain.PartyRole;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.persistence.vo.PartyRoleVo;

import java.util.Collections;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * 示例：按主配置启动，执行几项业务并打印结果
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// AppUtil is given its context inside start, so every getBean call below depends on this
		// line running first.
		ConfigurableApplicationContext context = IbpsApplication.start();

		AuthAppApi authAppApi = AppUtil.getBean(AuthAppApi.class);
		authAppApi.create(api("demo", "demo.user.list", "GET", "/org", "/user/list"));
		authAppApi.create(api("demo", "demo.user.save", "POST", "/org", "/user/save"));
		AuthAppApiRepository apiRepository = AppUtil.getBean(AuthAppApiRepository.class);
		System.out.println("应用demo的API数: " + apiRepository.findByAppKey("demo").size());
		System.out.println("按URI查: " + apiRepository.getByApiUri("/user/save").getApiKey());
		System.out.println("按方法+前缀+URI查: " + apiRepository.getByApiMethodPrefixUri("GET", "/org", "/user/list").getApiKey());

		LogPo log = new LogPo();
		log.setId(UniqueIdUtil.getId());
		log.setType("500");
		// Publishing returns before the entry is stored, which is why the read below polls.
		AppUtil.getBean(LogEngine.class).publishEvent(new LogVo(log, null, new IllegalStateException("示例异常")));
		LogPo saved = null;
		// Polls up to 100 times at 50 ms, about 5 seconds, and stops at the first non-null read;
		// saved stays null if the entry never appears.
		for (int i = 0; i < 100 && saved == null; i++) {
			Thread.sleep(50);
			saved = AppUtil.getBean(LogRepository.class).get(log.getId());
		}
		// Only id and type were set before publishing; any title or exception text read here was
		// added on the way to storage.
		System.out.println("日志队列保存: " + (saved == null ? null : saved.getTitle() + " / " + saved.getException().split("\n")[0]));

		Resources resources = AppUtil.getBean(Resources.class);
		// root has no parent, so menu stores "0"; create must give root an id before the children
		// below read root.getId().
		ResourcesPo root = menu(null, "sys", "系统管理", 1);
		resources.create(root);
		ResourcesPo user = menu(root.getId(), "user", "用户管理", 1);
		resources.create(user);
		// Only the root and user ids are granted to the role further down, so this third menu is
		// left out of the grant.
		resources.create(menu(root.getId(), "role", "角色管理", 2));

		PartyRolePo role = new PartyRolePo();
		// Uses "0" as parent, just as menu does for a missing parent.
		role.setParentId("0");
		role.setName("示例角色");
		role.setRoleAlias("demo-role");
		role.setSubSystemId("demo");
		AppUtil.getBean(PartyRole.class).create(role);
		RoleResourcePo grant = new RoleResourcePo();
		grant.setRoleId(role.getId());
		grant.setSystemId("demo");
		// role.getId() is read after create, so create must have assigned it.
		AppUtil.getBean(RoleResource.class).updateRoleRes(new String[] { root.getId(), user.getId() }, grant);
		PartyEmployeePo employee = new PartyEmployeePo();
		employee.setName("示例用户");
		employee.setAccount("demo");
		PartyEmployeeVo employeeVo = new PartyEmployeeVo();
		// The employee account and its user account are both set to demo.
		employeeVo.setUser(new PartyUserPo());
		employeeVo.getUser().setAccount("demo");
		PartyRoleVo roleVo = new PartyRoleVo();
		roleVo.setId(role.getId());
		roleVo.setCanDelete(true);
		employeeVo.setRoleVoList(Collections.singletonList(roleVo));
		AppUtil.getBean(PartyEmployee.class).createByCascade(employeeVo, employee);
		// The employee id is read after createByCascade, which must have set it.
		String userId = employee.getId();

		System.out.print("用户" + employee.getAccount() + "按角色的菜单:");
		for (ResourcesPo po : AppUtil.getBean(ResourcesRepository.class).getByUserIdSystemId(userId, false, "demo", "false")) {
			// The level count is the number of dot-separated parts in the path: a path a.b prints
			// 2级, and trailing empty parts are dropped by split.
			System.out.print(" " + po.getName() + "(" + po.getPath().split("\\.").length + "级)");
		}
		System.out.println();

		// Closing the context ends the run; daemon timer threads from start do not keep the JVM
		// alive.
		context.close();
	}

	/**
	 * Builds a visible menu entry of the demo system; a null parent becomes "0", and no id is set
	 * here.
	 */
	private static ResourcesPo menu(String parentId, String alias, String name, int sn) {
		ResourcesPo po = new ResourcesPo();
		po.setParentId(parentId == null ? "0" : parentId);
		po.setSystemId("demo");
		po.setAlias(alias);
		po.setName(name);
		po.setDisplayInMenu("Y");
		po.setSn(sn);
		return po;
	}

	/**
	 * Builds an API record for the given app; the id is left for create to fill in.
	 */
	private static AuthAppApiPo api(String appKey, String apiKey, String method, String prefix, String uri) {
		AuthAppApiPo po = new AuthAppApiPo();
		po.setAppKey(appKey);
		po.setApiKey(apiKey);
		po.setHttpMethod(method);
		po.setApiPrefix(prefix);
		po.setUri(uri);
		return po;
	}
}

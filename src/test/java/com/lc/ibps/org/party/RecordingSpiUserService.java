/*
 * Test SpiUserService implementation that performs no real work and records each save, update or
 * remove call as one text line in a shared static list.
 */
package com.lc.ibps.org.party;

import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.org.spi.SpiUserService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 测试用的SpiUserService提供者：记录调用
 */
public class RecordingSpiUserService implements SpiUserService {
	/**
	 * Static, so every instance appends to one list; the copy-on-write list lets calls from
	 * several threads append together.
	 */
	static final List<String> CALLS = new CopyOnWriteArrayList<String>();

	@Override
	public void saveTenantUserRelation(String tenantId, String account, OperatorParamter[] operatorParamters) {
		// Only the first parameter's value is kept, e.g. "save t1 bob v1", or "save t1 bob" when
		// the array is null.
		CALLS.add("save " + tenantId + " " + account + (operatorParamters == null ? "" : " " + operatorParamters[0].getValue()));
	}

	@Override
	public void updateEmployeeForTenant(String tenantId, String userId, OperatorParamter[] operatorParamters) {
		CALLS.add("update " + tenantId + " " + userId);
	}

	@Override
	public void removeTenantUserRelation(String tenantId, String userId) {
		CALLS.add("remove " + tenantId + " " + userId);
	}
}

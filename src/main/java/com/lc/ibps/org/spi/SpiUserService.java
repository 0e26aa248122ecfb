/*
 * Contract for keeping tenant-user relations: creating one from a tenant ID and an account,
 * updating the employee within a tenant, and removing the relation for a tenant and a user ID.
 */
package com.lc.ibps.org.spi;

import com.lc.ibps.base.framework.model.OperatorParamter;

/**
 * 用户租户关系服务：由平台的SaaS部分以java.util.ServiceLoader提供
 * （META-INF/services/com.lc.ibps.org.spi.SpiUserService）
 */
public interface SpiUserService {

	void saveTenantUserRelation(String tenantId, String account, OperatorParamter[] operatorParamters);

	void updateEmployeeForTenant(String tenantId, String userId, OperatorParamter[] operatorParamters);

	void removeTenantUserRelation(String tenantId, String userId);
}

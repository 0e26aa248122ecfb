/*
 * Combines the generic repository for unique-value beans with IUniqueRepository and adds an
 * employee-based existence check, where a true result means a clash was found.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.base.framework.validation.IUniqueRepository;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;

public interface PartyUniqueRepository extends IRepository<String, PartyUniquePo, PartyUnique>, IUniqueRepository {

	/**
	 * 员工的唯一值（账号、邮箱、手机号码、微信号）是否已被其所在租户的其他员工占用
	 */
	boolean isExists(PartyEmployeePo employee);
}

/*
 * Repository contract for employees that only binds IRepository to PartyEmployeePo and
 * PartyEmployee and declares nothing of its own.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

public interface PartyEmployeeRepository extends IRepository<String, PartyEmployeePo, PartyEmployee> {
}

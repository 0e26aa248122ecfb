/*
 * Query DAO contract for employees that adds nothing to IQueryDao.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

public interface PartyEmployeeQueryDao extends IQueryDao<String, PartyEmployeePo> {
}

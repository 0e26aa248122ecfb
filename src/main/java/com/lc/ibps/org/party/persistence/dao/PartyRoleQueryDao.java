/*
 * Query DAO contract for roles that adds nothing to IQueryDao.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

public interface PartyRoleQueryDao extends IQueryDao<String, PartyRolePo> {
}

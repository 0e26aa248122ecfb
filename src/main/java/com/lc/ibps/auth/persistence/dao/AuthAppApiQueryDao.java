/*
 * Query-only DAO for application API rows, keyed by string ids.
 */
package com.lc.ibps.auth.persistence.dao;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

public interface AuthAppApiQueryDao extends IQueryDao<String, AuthAppApiPo> {
}

/*
 * Write-side DAO for app resources that adds nothing to the generic IDao.
 */
package com.lc.ibps.org.app.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

public interface AppresDao extends IDao<String, AppresPo> {
}

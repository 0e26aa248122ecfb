/*
 * Read queries for app resources, adding sort-number checks to the generic query DAO.
 */
package com.lc.ibps.org.app.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

public interface AppresQueryDao extends IQueryDao<String, AppresPo> {

	/**
	 * 同一父资源下其他资源占用该排序号的个数
	 */
	Integer isSnExists(AppresPo po);

	Integer getMaxSn(String parentId);
}

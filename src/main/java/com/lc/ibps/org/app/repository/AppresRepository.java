/*
 * Lookup contract for application resources, extending the generic repository with alias,
 * sort-number and path queries.
 */
package com.lc.ibps.org.app.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

import java.util.List;

public interface AppresRepository extends IRepository<String, AppresPo, Appres> {

	/**
	 * Finds the resource holding this alias within one system.
	 */
	AppresPo findBySystemIdAlias(String systemId, String alias);

	/**
	 * 同一父资源下其他资源占用该排序号的个数
	 */
	int isSnExists(AppresPo po);

	/**
	 * 父资源下的最大排序号（无则0）
	 *
	 * @param type 资源类别
	 */
	Integer getMaxSn(String type, String parentId);

	/**
	 * 路径含该ID的资源（本身及其下级），按路径排序
	 */
	List<AppresPo> findByPath(String id);
}

/*
 * Spring repository for application resources that answers every custom query through the injected
 * AppresQueryDao, which also serves as the query DAO for inherited lookups. Cached lookups are
 * grouped under the name ibps.res.
 */
package com.lc.ibps.org.app.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.dao.AppresQueryDao;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class AppresRepositoryImpl extends AbstractRepository<String, AppresPo, Appres> implements AppresRepository {
	@Resource
	private AppresQueryDao appresQueryDao;

	@Override
	protected IQueryDao<String, AppresPo> getQueryDao() {
		return appresQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.res";
	}

	@Override
	public AppresPo findBySystemIdAlias(String systemId, String alias) {
		// Runs the findBySystemIdAlias named query with the system ID and alias and returns the
		// single match.
		return appresQueryDao.getByKey("findBySystemIdAlias", b().a("systemId", systemId).a("alias", alias).p());
	}

	@Override
	public int isSnExists(AppresPo po) {
		return appresQueryDao.isSnExists(po);
	}

	@Override
	public Integer getMaxSn(String type, String parentId) {
		return appresQueryDao.getMaxSn(parentId);
	}

	@Override
	public List<AppresPo> findByPath(String id) {
		// findIdsByPath fills the second, cache-query slot of findByKey, beside the findByPath
		// query itself.
		return findByKey("findByPath", "findIdsByPath", id);
	}
}

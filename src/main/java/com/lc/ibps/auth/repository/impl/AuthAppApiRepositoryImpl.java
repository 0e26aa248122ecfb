/*
 * Looks up application API records by app key, API key, URI, or HTTP method with prefix and URI,
 * on top of the framework's AbstractRepository. Most single-record lookups first run a named query
 * on the query DAO that finds the matching row. They then load the full record through the
 * inherited get or transferPo. exist builds an API-key uniqueness check on getByApiKey, while the
 * list lookups delegate to the inherited findByKey.
 */
package com.lc.ibps.auth.repository.impl;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.dao.AuthAppApiQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
public class AuthAppApiRepositoryImpl extends AbstractRepository<String, AuthAppApiPo, AuthAppApi>  implements AuthAppApiRepository {
	@Resource
	private AuthAppApiQueryDao authAppApiQueryDao;
	@Resource
	@Lazy
	private AuthApiGrantRepository authApiGrantRepository;

	@Override
	protected Class<AuthAppApiPo> getPoClass() {
		return AuthAppApiPo.class;
	}

	@Override
	public AuthAppApi newInstance() {
		// The no-argument form wraps a fresh, empty AuthAppApiPo, so a new domain object never
		// starts without data.
		AuthAppApiPo po = new AuthAppApiPo();
		AuthAppApi authAppApi = new AuthAppApi();
		authAppApi.setData(po);
		return authAppApi;
	}

	@Override
	public AuthAppApi newInstance(AuthAppApiPo po) {
		AuthAppApi authAppApi = new AuthAppApi();
		authAppApi.setData(po);
		return authAppApi;
	}

	@Override
	protected IQueryDao<String, AuthAppApiPo> getQueryDao() {
		return authAppApiQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.client";
	}

	@Override
	public List<AuthAppApiPo> findByAppKey(String appKey) {
		// Passes both the list query name and the id query name to the inherited findByKey, keyed
		// by appKey.
		return findByKey("findByAppKey","findIdsByAppKey", appKey);
	}

	@Override
	public AuthAppApiPo getByApiKey(String apiKey) {
		// The named query only locates the matching row. The full record is then loaded by its id
		// through get, and null is returned when nothing matches.
		AuthAppApiPo po = authAppApiQueryDao.getByKey("getIdByApiKey", b().a("apiKey", apiKey).p());
		if (BeanUtils.isEmpty(po)) {
			return null;
		}
		return get(po.getId());
	}

	@Override
	public AuthAppApiPo getByApiUri(String uri) {
		AuthAppApiPo po = authAppApiQueryDao.getByKey("getIdByApiUri", b().a("uri", uri).p());
		if (BeanUtils.isEmpty(po)) {
			return null;
		}
		return get(po.getId());
	}

	@Override
	public void exist(String id,String apiKey) {
		// Passes when no API has this key, or when the API that has it is the record being saved
		// (same id); otherwise it throws. For example, creating with id null and key "k1" already
		// held by id "a" throws, because "a".equals(null) is false.
		AuthAppApiPo po = getByApiKey(apiKey);
		if(BeanUtils.isEmpty(po)){
			return;
		}else if(po.getId().equals(id)){
			return;
		}else{
			throw new BaseException("API已存在！");
		}
	}

    @Override
    public AuthAppApiPo getByApiMethodPrefixUri(String httpMethod, String apiPrefix, String uri) {
        // Reuses the "getIdByApiUri" query name with httpMethod and apiPrefix added to its
        // parameters. The row is then passed to transferPo, instead of the empty check followed by
        // get used above.
        AuthAppApiPo po = authAppApiQueryDao.getByKey("getIdByApiUri", b().a("httpMethod", httpMethod).a("apiPrefix",apiPrefix).a("uri", uri).p());
        return transferPo(po);
    }

	@Override
	public AuthAppApiPo getByAppKeyApiUri(String appKey, String uri) {
		AuthAppApiPo po = authAppApiQueryDao.getByKey("getIdByApiUri", b().a("appKey", appKey).a("uri", uri).p());
		return transferPo(po);
	}

	@Override
	public List<AuthAppApiPo> findByApiKeys(List<String> apiKeys) {
		// An empty list yields null rather than an empty list, so callers must check for null.
		if(apiKeys.isEmpty()){
			return null;
		}
		return findByKey("findByApiKeys", "", b().a("apiKeys",apiKeys).p());
	}
}

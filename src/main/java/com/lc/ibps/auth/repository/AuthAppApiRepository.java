package com.lc.ibps.auth.repository;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.framework.repository.IRepository;

import java.util.List;

/**
 * exist returns normally when no record has the apiKey or the record found has the given id, and
 * throws a BaseException otherwise.
 */
public interface AuthAppApiRepository extends IRepository<String, AuthAppApiPo, AuthAppApi> {

	/**
	 * 根据应用key获取列表
	 *
	 * @param appKey
	 */
	List<AuthAppApiPo> findByAppKey(String appKey);

	/**
	 * 根据apiKey获取
	 * @param apiKey
	 */
	AuthAppApiPo getByApiKey(String apiKey);

	/**
	 * 根据api uri获取
	 * @param uri
	 */
	AuthAppApiPo getByApiUri(String uri);

	/**
	 * 判断api是否存在
	 */
	void exist(String id,String apiKey);

	/**
	 * 按照请求方式和请求前缀、uri获取
	 * @param httpMethod
	 * @param apiPrefix
	 * @param uri
	 */
    AuthAppApiPo getByApiMethodPrefixUri(String httpMethod, String apiPrefix, String uri);

    /**
	 * 按应用Key及API uri获取结果
	 *
	 * @param appKey
	 * @param uri
	 */
	AuthAppApiPo getByAppKeyApiUri(String appKey, String uri) ;

	/**
	 * An empty list yields null rather than an empty list.
	 */
	List<AuthAppApiPo> findByApiKeys(List<String> apiKeys);
}

/*
 * Checks AuthAppApiRepository lookups against rows created through the AuthAppApi domain service.
 * Each test inserts its own API records under distinct app keys and api keys. It then queries them
 * by app key, by api key, by URI, by method with prefix and URI, and by lists of keys, and checks
 * the exist() uniqueness rule.
 */
package com.lc.ibps.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.exception.BaseException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AuthAppApiRepositoryTest extends IbpsTestBase {

	/**
	 * Persists through the domain's create(), which fills in a generated id, so the returned
	 * object can be compared by id.
	 */
	private AuthAppApiPo api(String appKey, String apiKey, String method, String prefix, String uri) {
		AuthAppApiPo po = new AuthAppApiPo();
		po.setAppKey(appKey);
		po.setApiKey(apiKey);
		po.setHttpMethod(method);
		po.setApiPrefix(prefix);
		po.setUri(uri);
		bean(AuthAppApi.class).create(po);
		return po;
	}

	@Test
	public void lookups() {
		AuthAppApiPo list = api("t-app", "t-list", "GET", "/org", "/t/list");
		AuthAppApiPo save = api("t-app", "t-save", "POST", "/org", "/t/save");
		api("t-other", "t-other-list", "GET", "/bpm", "/t/other");
		AuthAppApiRepository repository = bean(AuthAppApiRepository.class);

		assertEquals(2, repository.findByAppKey("t-app").size());
		assertEquals(save.getId(), repository.getByApiKey("t-save").getId());
		assertEquals("/t/save", repository.getByApiUri("/t/save").getUri());
		assertEquals(list.getId(), repository.getByApiMethodPrefixUri("GET", "/org", "/t/list").getId());
		// The HTTP method is part of the match: the same prefix and URI with POST finds nothing.
		assertNull(repository.getByApiMethodPrefixUri("POST", "/org", "/t/list"));
		assertEquals("t-list", repository.getByAppKeyApiUri("t-app", "/t/list").getApiKey());
		assertNull(repository.getByAppKeyApiUri("t-other", "/t/list"));
		assertEquals(2, repository.findByApiKeys(Arrays.asList("t-list", "t-other-list")).size());
		assertNull(repository.getByApiKey("none"));
	}

	@Test
	public void existRefusesAnotherApisKey() {
		AuthAppApiPo po = api("t-app2", "t-exist", "GET", "/org", "/t/exist");
		AuthAppApiRepository repository = bean(AuthAppApiRepository.class);
		// exist() passes when the key is unused or held by the same id, and throws BaseException
		// when another record holds it.
		repository.exist(po.getId(), "t-exist");
		repository.exist("new-id", "t-free");
		try {
			repository.exist("new-id", "t-exist");
			fail();
		} catch (BaseException e) {
			assertEquals("API已存在！", e.getMessage());
		}
		// An empty key list gives null rather than an empty list.
		assertNull(repository.findByApiKeys(Collections.<String>emptyList()));
	}
}

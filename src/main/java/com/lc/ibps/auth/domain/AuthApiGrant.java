/*
 * Domain service for API grant rows: it deletes grants by type and key, and copies one role's
 * grants to another role. Copying reads the old role's rows through the repository, clears each
 * id, rewrites the grant key and creates each one as a new row.
 */
package com.lc.ibps.auth.domain;

import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;

import org.springframework.stereotype.Service;

/**
 * API授权领域对象
 */
@Service
public class AuthApiGrant extends AbstractDomain<String, AuthApiGrantPo> {

	public void deleteByGrantTypeAndGrantKey(String grantType, String grantKey) {
		getDao().deleteByKey("deleteByGrantTypeAndGrantKey", b().a("grantType", grantType).a("grantKey", grantKey).p());
	}

	/**
	 * 把旧角色的API授权复制给新角色
	 */
	public void copy(String newKey, String oldKey) {
		AuthApiGrantRepository repository = AppUtil.getBean(AuthApiGrantRepository.class);
		// Only ROLE grants are copied; resource grants stored under the same key stay where they
		// are.
		for (AuthApiGrantPo po : repository.findByGrantTypeAndGrantKey(ApiGrantType.ROLE.getValue(), oldKey)) {
			po.setId(null);
			po.setGrantKey(newKey);
			create(po);
		}
	}
}

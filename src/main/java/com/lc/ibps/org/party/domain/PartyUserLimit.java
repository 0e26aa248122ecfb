/*
 * Domain service for user lock records, adding a delete of the records of one account.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyUserLimitPo;

import org.springframework.stereotype.Service;

/**
 * 用户锁定领域对象
 */
@Service
public class PartyUserLimit extends AbstractDomain<String, PartyUserLimitPo> {

	public void deleteByAccount(String account) {
		getDao().deleteByKey("deleteByAccount", account);
	}
}

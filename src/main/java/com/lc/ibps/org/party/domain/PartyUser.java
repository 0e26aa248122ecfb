package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import org.springframework.stereotype.Service;

/**
 * 用户账号领域对象
 */
@Service
public class PartyUser extends AbstractDomain<String, PartyUserPo> {
}

package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

import org.springframework.stereotype.Service;

/**
 * 参与者实体领域对象
 */
@Service
public class PartyEntity extends AbstractDomain<String, PartyEntityPo> {
}

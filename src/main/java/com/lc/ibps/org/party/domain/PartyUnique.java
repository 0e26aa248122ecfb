package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;

import org.springframework.stereotype.Service;

/**
 * 员工唯一值领域对象
 */
@Service
public class PartyUnique extends AbstractDomain<String, PartyUniquePo> {
}

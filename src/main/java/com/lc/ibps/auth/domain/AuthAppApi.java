package com.lc.ibps.auth.domain;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.framework.domain.AbstractDomain;

import org.springframework.stereotype.Service;

/**
 * 应用API领域对象
 */
@Service
public class AuthAppApi extends AbstractDomain<String, AuthAppApiPo> {
}

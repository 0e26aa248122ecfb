/*
 * Persistence bean for a user group that adds no fields of its own beyond AbstractPo<String>.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 用户组
 */
public class PartyGroupPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;
}

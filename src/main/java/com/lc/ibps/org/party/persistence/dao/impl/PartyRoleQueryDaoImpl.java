/*
 * MyBatis query DAO for roles, with rows mapped to PartyRolePo through the class given to the base
 * constructor.
 */
package com.lc.ibps.org.party.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.party.persistence.dao.PartyRoleQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyRoleQueryDaoImpl extends MyBatisDaoImpl<String, PartyRolePo> implements PartyRoleQueryDao {

	public PartyRoleQueryDaoImpl() {
		super(PartyRolePo.class);
	}
}

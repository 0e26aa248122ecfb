/*
 * MyBatis query DAO for employees, with rows mapped to PartyEmployeePo through the class given to
 * the base constructor.
 */
package com.lc.ibps.org.party.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.party.persistence.dao.PartyEmployeeQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyEmployeeQueryDaoImpl extends MyBatisDaoImpl<String, PartyEmployeePo> implements PartyEmployeeQueryDao {

	public PartyEmployeeQueryDaoImpl() {
		super(PartyEmployeePo.class);
	}
}

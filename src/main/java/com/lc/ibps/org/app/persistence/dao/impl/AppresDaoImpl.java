/*
 * MyBatis-backed AppresDao registered as a Spring repository, with all behaviour inherited from
 * MyBatisDaoImpl.
 */
package com.lc.ibps.org.app.persistence.dao.impl;

import com.lc.ibps.base.framework.persistence.dao.impl.MyBatisDaoImpl;
import com.lc.ibps.org.app.persistence.dao.AppresDao;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

import org.springframework.stereotype.Repository;

@Repository
public class AppresDaoImpl extends MyBatisDaoImpl<String, AppresPo> implements AppresDao {

	public AppresDaoImpl() {
		// Passing AppresPo.class tells the base class which entity type it handles.
		super(AppresPo.class);
	}
}

/*
 * Domain service for party extended attribute values, adding a bulk delete of all values of one
 * entity.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyAttrValuePo;

import org.springframework.stereotype.Service;

/**
 * 参与者扩展属性值领域对象
 */
@Service
public class PartyAttrValue extends AbstractDomain<String, PartyAttrValuePo> {

	public void deleteByEntityId(String entityId) {
		getDao().deleteByKey("deleteByEntityId", entityId);
	}
}

/*
 * Builds generic party entities from role and employee rows by copying ID, name, party type and
 * path through one shared helper.
 */
package com.lc.ibps.org.party.builder;

import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

/**
 * 由角色、员工生成参与者实体
 */
public class PartyEntityBuilder {

	public static PartyEntityPo buildPartyEntity(PartyRolePo po) {
		// Dereferences po, so a null role throws NullPointerException.
		PartyEntityPo entity = build(po.getId(), po.getName(), po.getPartyType(), po.getPath());
		// Roles also copy their role alias, while employee entities leave the alias unset.
		entity.setAlias(po.getRoleAlias());
		return entity;
	}

	public static PartyEntityPo buildPartyEntity(PartyEmployeePo po) {
		return build(po.getId(), po.getName(), po.getPartyType(), po.getPath());
	}

	private static PartyEntityPo build(String id, String name, String partyType, String path) {
		PartyEntityPo entity = new PartyEntityPo();
		entity.setId(id);
		entity.setName(name);
		entity.setPartyType(partyType);
		entity.setPath(path);
		return entity;
	}
}

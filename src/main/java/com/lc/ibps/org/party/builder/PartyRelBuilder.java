/*
 * Creates a party relation row from the main and sub party IDs, their types and a business type.
 */
package com.lc.ibps.org.party.builder;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;

/**
 * 生成参与者关系
 */
public class PartyRelBuilder {

	public static PartyRelPo build(String mainPid, PartyType mainType, String subPid, PartyType subType, PartyRelType biz) {
		PartyRelPo rel = new PartyRelPo();
		rel.setMainPid(mainPid);
		// The enums are stored through getValue, so a null type or biz throws
		// NullPointerException.
		rel.setMainType(mainType.getValue());
		rel.setSubPid(subPid);
		rel.setSubType(subType.getValue());
		rel.setBiz(biz.getValue());
		return rel;
	}
}

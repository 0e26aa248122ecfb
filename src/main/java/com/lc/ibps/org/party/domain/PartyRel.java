/*
 * Domain service for party relations that adds three bulk deletes, each running one named
 * statement with parameters built from its arguments.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;

import org.springframework.stereotype.Service;

/**
 * 参与者关系领域对象
 */
@Service
public class PartyRel extends AbstractDomain<String, PartyRelPo> {

	/**
	 * 删除主参与者为mainPid或从参与者为subPid的关系
	 */
	public void deleteByMainOrSubPid(String mainPid, String subPid) {
		getDao().deleteByKey("deleteByMainOrSubPid", b().a("mainPid", mainPid).a("subPid", subPid).p());
	}

	/**
	 * 按主、从参与者和业务类型删除；主参与者为空时不限
	 */
	public void deleteByMSB(String mainPid, String subPid, PartyRelType biz) {
		// biz.getValue() is read while the parameters are built, so a null biz throws
		// NullPointerException before any delete runs.
		getDao().deleteByKey("deleteByMSB", b().a("mainPid", mainPid).a("subPid", subPid).a("biz", biz.getValue()).p());
	}

	/**
	 * 按主参与者（可逗号分隔多个）和从参与者删除
	 */
	public void deleteByMainAndSubPid(String mainPids, String subPid) {
		// Splitting "a,b" yields ["a","b"]; trailing empty entries are dropped, and a null
		// mainPids throws NullPointerException.
		getDao().deleteByKey("deleteByMainAndSubPid", b().a("mainPids", mainPids.split(",")).a("subPid", subPid).p());
	}
}

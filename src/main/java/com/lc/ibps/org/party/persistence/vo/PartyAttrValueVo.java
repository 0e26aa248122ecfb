/*
 * Plain value object pairing an extended attribute ID with its string value; unlike the entity
 * beans, it has no persistence base class.
 */
package com.lc.ibps.org.party.persistence.vo;

/**
 * 员工的扩展属性值
 */
public class PartyAttrValueVo {
	protected String attrId;
	protected String value;

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

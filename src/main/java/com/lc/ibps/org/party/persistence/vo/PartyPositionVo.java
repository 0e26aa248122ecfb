/*
 * Value object for one of an employee's positions: the position ID plus two flags.
 */
package com.lc.ibps.org.party.persistence.vo;

/**
 * 员工的岗位：是否主岗位、是否负责人
 */
public class PartyPositionVo {
	protected String id;
	/**
	 * Boxed Boolean, so a flag can be null as well as true or false; unboxing a null into a
	 * boolean throws NullPointerException.
	 */
	protected Boolean isMainPost;
	protected Boolean isPrincipal;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Boolean getIsMainPost() {
		return isMainPost;
	}

	public void setIsMainPost(Boolean isMainPost) {
		this.isMainPost = isMainPost;
	}

	public Boolean getIsPrincipal() {
		return isPrincipal;
	}

	public void setIsPrincipal(Boolean isPrincipal) {
		this.isPrincipal = isPrincipal;
	}
}

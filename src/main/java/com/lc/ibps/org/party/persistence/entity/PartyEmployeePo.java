/*
 * Employee row holding account, contact and organization details. PartyEntityBuilder copies its
 * ID, name, party type and path into a generic party entity, so those four fields should be set
 * before building one, or the entity receives nulls.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 员工
 */
public class PartyEmployeePo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	/**
	 * parentId is stored but not copied by PartyEntityBuilder, which uses only the ID, name, party
	 * type and path.
	 */
	protected String parentId;
	/**
	 * Display name, copied into the party entity.
	 */
	protected String name;
	/**
	 * Tree path, copied as it is into the built party entity.
	 */
	protected String path;
	/**
	 * Party type string, also copied as it is.
	 */
	protected String partyType;
	/**
	 * Account string, the same key PartyUserLimit uses when it deletes lock records.
	 */
	protected String account;
	/**
	 * Email, mobile and the other contact fields are plain strings, and this class does not
	 * validate them.
	 */
	protected String email;
	protected String mobile;
	protected String wcAccount;
	/**
	 * Super-user flag kept as a string, not a boolean.
	 */
	protected String isSuper;
	protected String status;
	/** 所属组织ID */
	protected String groupID;
	/** 岗位ID，逗号分隔 */
	protected String positions;
	protected String address;
	protected String photo;
	protected String profile;
	protected String qq;
	protected String tenantId;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWcAccount() {
		return wcAccount;
	}

	public void setWcAccount(String wcAccount) {
		this.wcAccount = wcAccount;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getPositions() {
		return positions;
	}

	public void setPositions(String positions) {
		this.positions = positions;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

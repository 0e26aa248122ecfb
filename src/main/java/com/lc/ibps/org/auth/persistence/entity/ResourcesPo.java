/*
 * Menu resource row that holds its place in a per-system tree through parentId and a materialized
 * path, plus several fields that serve only display or update handling and are not stored. Flags
 * such as displayInMenu, isFolder and isOpen are kept as strings, not booleans.
 */
package com.lc.ibps.org.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 菜单资源
 */
public class ResourcesPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	/**
	 * Parent resource ID; the repository treats a parent that does not exist as the system's root
	 * node, whose ID is 0.
	 */
	protected String parentId;
	/**
	 * Path string that begins with the ancestors' path, so a prefix query on it returns a resource
	 * together with all its descendants.
	 */
	protected String path;
	/**
	 * System the resource belongs to; alias and sort-number uniqueness are both counted within it.
	 */
	protected String systemId;
	protected String name;
	/**
	 * Alias counted for uniqueness per system and used as the key for alias lookups.
	 */
	protected String alias;
	protected String icon;
	/** 资源类型；request为请求资源，不作菜单 */
	protected String resourceType;
	protected String displayInMenu;
	protected String isFolder;
	protected String isOpen;
	protected String defaultUrl;
	protected String desc;
	/**
	 * Sort number; uniqueness is counted among siblings of one parent in one system, and getMaxSn
	 * returns the highest there, or 0 when there is none.
	 */
	protected Integer sn;
	/**
	 * Tenant type matched by findByTenantType.
	 */
	protected String tenantType;
	/** 更新时对子资源的处理（不存储）：Y隐藏子资源，C子资源上移到父资源，空或N不处理 */
	protected String synSubSign;
	/** 是否常用（不存储） */
	protected String isCommon;
	/** 是否选中（不存储） */
	protected String checked;
	/** 是否不可选（不存储） */
	protected Boolean chkDisabled;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getDisplayInMenu() {
		return displayInMenu;
	}

	public void setDisplayInMenu(String displayInMenu) {
		this.displayInMenu = displayInMenu;
	}

	public String getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(String isFolder) {
		this.isFolder = isFolder;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public void setDefaultUrl(String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getTenantType() {
		return tenantType;
	}

	public void setTenantType(String tenantType) {
		this.tenantType = tenantType;
	}

	public String getSynSubSign() {
		return synSubSign;
	}

	public void setSynSubSign(String synSubSign) {
		this.synSubSign = synSubSign;
	}

	public String getIsCommon() {
		return isCommon;
	}

	public void setIsCommon(String isCommon) {
		this.isCommon = isCommon;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public Boolean getChkDisabled() {
		return chkDisabled;
	}

	public void setChkDisabled(Boolean chkDisabled) {
		this.chkDisabled = chkDisabled;
	}
}

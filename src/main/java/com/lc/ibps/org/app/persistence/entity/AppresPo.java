/*
 * Maps one application resource row, linked to a parent through parentId and scoped by systemId.
 * Flags such as displayInMenu, isFolder and isOpen are strings, not booleans.
 */
package com.lc.ibps.org.app.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 应用资源
 */
public class AppresPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	/**
	 * Parent resource id; isSnExists and getMaxSn in AppresQueryDao both work within one parent's
	 * children.
	 */
	protected String parentId;
	protected String path;
	protected String systemId;
	protected String name;
	protected String alias;
	protected String defaultUrl;
	protected String desc;
	/**
	 * Stored as text like the other display fields; no values are enforced here.
	 */
	protected String displayInMenu;
	protected String icon;
	protected String iconBgColor;
	protected String iconFontColor;
	protected String iconType;
	/**
	 * Text flag; nothing here limits it to particular values.
	 */
	protected String isFolder;
	protected String isOpen;
	/**
	 * Boxed, so an unset sort number stays null rather than 0; AppresQueryDao checks it against
	 * siblings under the same parent.
	 */
	protected Integer sn;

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

	public String getDisplayInMenu() {
		return displayInMenu;
	}

	public void setDisplayInMenu(String displayInMenu) {
		this.displayInMenu = displayInMenu;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconBgColor() {
		return iconBgColor;
	}

	public void setIconBgColor(String iconBgColor) {
		this.iconBgColor = iconBgColor;
	}

	public String getIconFontColor() {
		return iconFontColor;
	}

	public void setIconFontColor(String iconFontColor) {
		this.iconFontColor = iconFontColor;
	}

	public String getIconType() {
		return iconType;
	}

	public void setIconType(String iconType) {
		this.iconType = iconType;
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

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}

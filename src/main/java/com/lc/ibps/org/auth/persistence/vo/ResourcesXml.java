/*
 * Carries one menu resource for XML import and export through JAXB field binding, with nested
 * resources elements forming the subtree. Nodes can be built with the all-fields constructor,
 * linked through addResource or setResources and then marshalled, while unmarshalling fills the
 * same fields from the elements.
 */
package com.lc.ibps.org.auth.persistence.vo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 菜单资源导入导出XML：resources元素，子资源为嵌套的resources元素；无别名的根元素只作容器
 */
@XmlRootElement(name = "resources")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourcesXml {
	protected String name;
	protected String alias;
	protected String icon;
	protected String resourceType;
	protected String isFolder;
	protected String isOpen;
	protected String displayInMenu;
	protected String defaultUrl;
	protected Integer sn;
	protected String desc;
	protected String tenantType;
	protected List<ResourcesXml> resources;

	public ResourcesXml() {
	}

	/**
	 * Fills every scalar field but leaves the child list null until a child is added.
	 */
	public ResourcesXml(String name, String alias, String icon, String resourceType, String isFolder, String isOpen,
			String displayInMenu, String defaultUrl, Integer sn, String desc, String tenantType) {
		this.name = name;
		this.alias = alias;
		this.icon = icon;
		this.resourceType = resourceType;
		this.isFolder = isFolder;
		this.isOpen = isOpen;
		this.displayInMenu = displayInMenu;
		this.defaultUrl = defaultUrl;
		this.sn = sn;
		this.desc = desc;
		this.tenantType = tenantType;
	}

	public void addResource(ResourcesXml resource) {
		// Creating the list on the first add leaves leaf nodes with a null list, so marshalling
		// writes no child elements for them and readers of getResources must handle null.
		if (resources == null) {
			resources = new ArrayList<ResourcesXml>();
		}
		resources.add(resource);
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getIcon() {
		return icon;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getIsFolder() {
		return isFolder;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public String getDisplayInMenu() {
		return displayInMenu;
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public Integer getSn() {
		return sn;
	}

	public String getDesc() {
		return desc;
	}

	public String getTenantType() {
		return tenantType;
	}

	public List<ResourcesXml> getResources() {
		return resources;
	}

	/**
	 * Replaces the whole child list, including any list built up through addResource.
	 */
	public void setResources(List<ResourcesXml> resources) {
		this.resources = resources;
	}
}

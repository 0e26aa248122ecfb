/*
 * Carries one application resource read from an import XML document through JAXB, which binds each
 * field straight to a child element because access is by field. Nested appres elements fill the
 * appres list, so one unmarshal yields a whole tree that is walked recursively through getAppres.
 * Only getters exist, so values arrive solely through unmarshalling.
 */
package com.lc.ibps.org.app.persistence.vo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 应用资源导入XML：appres元素，子资源为嵌套的appres元素；无别名的根元素只作容器
 */
@XmlRootElement(name = "appres")
@XmlAccessorType(XmlAccessType.FIELD)
public class AppresXml {
	protected String name;
	protected String alias;
	protected String defaultUrl;
	protected String desc;
	protected String displayInMenu;
	protected String icon;
	protected String iconBgColor;
	protected String iconFontColor;
	protected String iconType;
	protected String isFolder;
	protected String isOpen;
	/**
	 * The sort number is an Integer, so it stays null when the element is missing.
	 */
	protected Integer sn;
	protected List<AppresXml> appres;

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public String getDesc() {
		return desc;
	}

	public String getDisplayInMenu() {
		return displayInMenu;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconBgColor() {
		return iconBgColor;
	}

	public String getIconFontColor() {
		return iconFontColor;
	}

	public String getIconType() {
		return iconType;
	}

	public String getIsFolder() {
		return isFolder;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public Integer getSn() {
		return sn;
	}

	public List<AppresXml> getAppres() {
		return appres;
	}
}

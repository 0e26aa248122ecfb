/*
 * Row recording that a user marked a resource as a favorite, with sn ordering the favorites of one
 * user.
 */
package com.lc.ibps.org.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 菜单收藏
 */
public class ResourcesFavoritesPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;

	protected String resId;
	protected String createBy;
	/**
	 * Position among the creator's favorites; the repository reads the highest one as the last
	 * favorite and fetches neighbours around a given value.
	 */
	protected Integer sn;

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}

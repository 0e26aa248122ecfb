/*
 * Checks before an insert or update that an entity's unique columns are not already taken, and
 * throws BaseException with the column labels when they are. Settings arrive through setters.
 * validate then takes one of three paths: a skip flag that is used up once, a tenant-wide check
 * handed to the insert or update function, or repository lookups per column or for the column
 * combination. The skip flag is kept per thread and cleared by the first validate call in that
 * thread that sees it.
 */
package com.lc.ibps.base.framework.validation.impl;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.validation.IUniqueRepository;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.BeanWrapperImpl;

/**
 * DAO新增、更新前的唯一属性校验。singleUniqueValue为各列分别唯一，否则各列组合唯一；
 * tenantUnique时由existInDBExecution函数判断；setSkipValidation跳过本线程的下一次校验。
 */
public class UniquePropertyValidator {
	/**
	 * setSkipValidation sets this and the next validate in the same thread removes it, so one skip
	 * covers exactly one call.
	 */
	private final ThreadLocal<Boolean> skipValidation = new ThreadLocal<Boolean>();
	private UniquePropertyValidation validation;
	private IUniqueRepository repository;
	private boolean singleUniqueValue;
	private boolean tenantUnique;
	private Function<Object, Boolean> existInDBExecutionForInsert;
	private Function<Object, Boolean> existInDBExecutionForUpdate;

	public void setValidation(UniquePropertyValidation validation) {
		this.validation = validation;
	}

	public void setRepository(IUniqueRepository repository) {
		this.repository = repository;
	}

	public void setSingleUniqueValue(boolean singleUniqueValue) {
		this.singleUniqueValue = singleUniqueValue;
	}

	public void setTenantUnique(boolean tenantUnique) {
		this.tenantUnique = tenantUnique;
	}

	public void setExistInDBExecutionForInsert(Function<Object, Boolean> existInDBExecutionForInsert) {
		this.existInDBExecutionForInsert = existInDBExecutionForInsert;
	}

	public void setExistInDBExecutionForUpdate(Function<Object, Boolean> existInDBExecutionForUpdate) {
		this.existInDBExecutionForUpdate = existInDBExecutionForUpdate;
	}

	public void setSkipValidation() {
		skipValidation.set(true);
	}

	public void validate(AbstractPo<?> po, boolean insert) {
		if (Boolean.TRUE.equals(skipValidation.get())) {
			skipValidation.remove();
			return;
		}
		if (validation == null) {
			return;
		}
		Function<Object, Boolean> existInDB = insert ? existInDBExecutionForInsert : existInDBExecutionForUpdate;
		StringBuilder labels = new StringBuilder();
		// The tenant path runs only when a function exists for this operation; without one the
		// code falls through to the repository checks. Labels here are plain column labels joined
		// by 、.
		if (tenantUnique && existInDB != null) {
			for (Column column : validation.getColumns()) {
				labels.append(labels.length() > 0 ? "、" : "").append(column.getLabel());
			}
			if (existInDB.apply(po)) {
				throw new BaseException(labels + "已存在！");
			}
			return;
		}
		BeanWrapperImpl bean = new BeanWrapperImpl(po);
		// String.valueOf turns a null id into the text "null", which is what isExists then
		// receives.
		String id = String.valueOf(po.getId());
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Column column : validation.getColumns()) {
			Object value = bean.getPropertyValue(column.getName());
			// Empty values are skipped, so they are neither checked nor part of the combination.
			if (BeanUtils.isEmpty(value)) {
				continue;
			}
			String label = column.getLabel() + "【" + value + "】";
			// In single mode each column is looked up on its own, and the first match throws,
			// naming that column and value.
			if (singleUniqueValue && repository.isExists(Collections.<String, Object>singletonMap(column.getColumn(), value), id)) {
				throw new BaseException(label + "已存在！");
			}
			values.put(column.getColumn(), value);
			labels.append(label);
		}
		// In combined mode there is one lookup with all non-empty columns, and none at all if
		// every column was empty. Example: columns labelled Name=a and Code=b give
		// Name【a】Code【b】已存在！, with no separator between the labels.
		if (!singleUniqueValue && !values.isEmpty() && repository.isExists(values, id)) {
			throw new BaseException(labels + "已存在！");
		}
	}
}

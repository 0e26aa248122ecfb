/*
 * Immutable column description: name, database column and display label, each set in the
 * constructor and returned unchanged by the Column getters.
 */
package com.lc.ibps.base.db.table.model;

import com.lc.ibps.base.framework.table.model.Column;

public class DefaultColumn implements Column {
	private final String name;
	private final String column;
	private final String label;

	public DefaultColumn(String name, String column, String label) {
		this.name = name;
		this.column = column;
		this.label = label;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getColumn() {
		return column;
	}

	@Override
	public String getLabel() {
		return label;
	}
}

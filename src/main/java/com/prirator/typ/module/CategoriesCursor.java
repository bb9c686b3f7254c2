/*
 * Carries the seven parts of one SQLite query. The constructor sets them once and getters read
 * them back; there are no setters.
 */
package com.prirator.typ.module;

/**
 * A query on the country database, as DBDataHelper.getCountryList runs it.
 */
public class CategoriesCursor {
	private String table;
	/**
	 * Both arrays are kept as passed, not copied, so changing the caller's array after
	 * construction changes the query.
	 */
	private String[] cloumns;
	private String selection;
	private String[] selectionArgs;
	private String groupBy;
	private String having;
	private String orderBy;

	public CategoriesCursor(String table, String[] cloumns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		this.table = table;
		this.cloumns = cloumns;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
	}

	public String getTable() {
		return table;
	}

	public String[] getCloumns() {
		return cloumns;
	}

	public String getSelection() {
		return selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public String getHaving() {
		return having;
	}

	public String getOrderBy() {
		return orderBy;
	}
}

package com.torvevia.sdk.plugin.desktop.recyclebin;

/**
 * Simple enum to make code easier to read for filters.
 */
public enum RecycleBinFilterType {
	/**
	 * "%%%s%%" formats to "%value%", so LIKE matches the value anywhere. The ID templates end at
	 * IN and RecycleBinFilter appends the list.
	 */
	FILTER_BY_NAME(" SI_NAME LIKE '%%%s%%'"), FILTER_BY_RECYCLED_USERID(" SI_RECYCLED_USERID IN"), FILTER_BY_RECYCLED_USERNAME(
			" SI_RECYCLED_USERNAME LIKE '%%%s%%'"), FILTER_BY_RECYCLED_OWNERID(" SI_RECYCLED_OWNERID IN");

	final public String m_templateFilterClause;

	RecycleBinFilterType(String clause) {
		this.m_templateFilterClause = clause;
	}

}

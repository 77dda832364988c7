package com.torvevia.sdk.plugin.desktop.recyclebin;

/**
 * Simple enum to make code easier to read when ordering the return data of the recyclebin query
 */
public enum RecycleBinOrder {
	/**
	 * Each clause starts with a space so it can be appended straight to a query. NO_ORDER appends
	 * nothing.
	 */
	NO_ORDER(""),
	ORDER_BY_USER(" ORDER BY SI_RECYCLED_USERNAME"),
	ORDER_BY_DATE_DELETED(" ORDER BY SI_UPDATE_TS"),
	ORDER_BY_OBJECT_NAME(" ORDER BY SI_NAME"),
	ORDER_BY_KIND(" ORDER BY SI_RECYCLED_OBJKIND");

	final public String m_orderClause;

	RecycleBinOrder(String clause) {
		this.m_orderClause = clause;
	}

}

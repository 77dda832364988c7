package com.torvevia.sdk.plugin.desktop.recyclebin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.uri.internal.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * Class representing a availible filter strings for the recycle bin. Allows filter by SI_NAME, SI_RECYCLED_USERNAME
 * SI_RECYCLED_USERID, and SI_RECYCLED_OWNERID. This object is used by the SDK internally to generate the IInfoStore query used
 * to return objects in the IRecycleBin. To make an empty filter use NO_FILTER or pass null to a constructor.
 *
 */
public class RecycleBinFilter {

	/**
	 * A filter that contains no filter strings.
	 */
	public static final RecycleBinFilter NO_FILTER = new RecycleBinFilter(
			new HashMap<RecycleBinFilterType, String>());

	// Filter strings can either use the LIKE or IN SQL functions.
	// AND/OR strings
	private static final String AND = " AND";
	private static final String OR = " OR";

	// Open and close clause strings
	private static final String OPEN_CLAUSE = " (";
	private static final String CLOSE_CLAUSE = " )";
	private static final String IN_SEP = ",";

	// Map of all the filters to apply
	private Map<RecycleBinFilterType, List<String>> m_filters = new HashMap<RecycleBinFilterType, List<String>>();

	/**
	 * RecycleBinFilter constructor.
	 *
	 * @param filters
	 *            The map of filter strings to use.
	 */
	public RecycleBinFilter(Map<RecycleBinFilterType, List<String>> filters) {
		if (filters != null)
			m_filters.putAll(filters);
	}

	/**
	 * RecycleBinFilter constructor.
	 *
	 * @param filters
	 *            The map of filter strings to use.
	 */
	public RecycleBinFilter(HashMap<RecycleBinFilterType, String> filters) {
		// Each value becomes a one-element list. A null value gives a list holding null, which
		// getFilterString skips. A null map leaves the filter empty.
		if (filters != null) {
			m_filters = new HashMap<RecycleBinFilterType, List<String>>();
			for (RecycleBinFilterType key : filters.keySet()) {
				ArrayList<String> filterStrs = new ArrayList<String>();
				filterStrs.add(filters.get(key));
				m_filters.put(key, filterStrs);
			}
		}
	}

	/*
	 * Returns the set of filter types contained by this recycle bin filter.
	 */
	Set<RecycleBinFilterType> getFilterTypes() {
		return m_filters.keySet();
	}

	/**
	 * Method returns true if the current filter is empty.
	 *
	 * @return True if the filter is empty.
	 */
	public boolean isEmpty() {
		// Keys whose lists are empty or hold only null or empty strings still count as not empty
		// here, but getFilterString produces "" for them.
		return (null == m_filters || m_filters.size() == 0);
	}

	/**
	 * Method to return the filterString that can be inserted into a select statement. Example: " AND ( SI_NAME LIKE
	 * '%contains%' ) AND ( SI_RECYCLED_OWNERID IN (11,23456) )"
	 *
	 * @return A String to be inserted into an IInfoStore query.
	 * @throws SDKException.InvalidArg
	 *             If any aspect of filter string has an invalid variable type, SDKException.InvalidArg is thrown.
	 */
	public String getFilterString() throws SDKException.InvalidArg {
		if (isEmpty())
			return "";

		StringBuilder result = new StringBuilder();

		// Use the filter template clauses and fill them with the necessary values
		for (RecycleBinFilterType type : m_filters.keySet()) {
			if (m_filters.get(type).isEmpty()) {
				continue;
			}

			boolean clauseOpened = false;
			for (String filterStr : m_filters.get(type)) {
				// Null and empty values are skipped, so a type whose values are all blank opens no
				// clause and adds nothing.
				if ((null == filterStr || filterStr.isEmpty()))
					continue;

				// Retrieve the appropriate string to append to the end of the result and append the result
				String partialFilterClause = getStringToAppend(type, filterStr, clauseOpened);
				if (!clauseOpened) {
					result.append(AND).append(OPEN_CLAUSE);
					clauseOpened = true;
				}

				result.append(partialFilterClause);
			}

			if (clauseOpened) {
				closeClause(result, type);
			}
		}

		return result.toString();
	}

	/**
	 * ID clauses fall through on purpose. The first ")" closes the IN list and " )" then closes
	 * the outer group, giving " AND ( SI_RECYCLED_OWNERID IN (11,23456) )".
	 */
	private void closeClause(StringBuilder result, RecycleBinFilterType type) {

		switch (type) {
			case FILTER_BY_RECYCLED_OWNERID :
			case FILTER_BY_RECYCLED_USERID :
				result.append(CLOSE_CLAUSE.trim());
				//Don't put in a break here
			case FILTER_BY_NAME :
			case FILTER_BY_RECYCLED_USERNAME :
				result.append(CLOSE_CLAUSE);
		}

	}

	/**
	 * Two names "a" and "b" give " SI_NAME LIKE '%a%' OR SI_NAME LIKE '%b%'". IDs give " IN (" for
	 * the first value and "," before each later one.
	 */
	private String getStringToAppend(RecycleBinFilterType type, String filterStr, boolean clauseOpened)
			throws SDKException.InvalidArg {

		StringBuilder clause = new StringBuilder();
		switch (type) {
			case FILTER_BY_RECYCLED_OWNERID :
			case FILTER_BY_RECYCLED_USERID :
				if (clauseOpened) {
					clause.append(IN_SEP);
				} else {
					clause.append(type.m_templateFilterClause);
					clause.append(OPEN_CLAUSE);
				}
				try {
					// The ID is inserted unquoted into the IN list, so it must parse as an int. A
					// NumberFormatException, which is an IllegalArgumentException, becomes
					// InvalidArg.
					Integer.valueOf(filterStr);
				} catch (IllegalArgumentException iae) {
					throw new SDKException.InvalidArg(iae);
				}
				clause.append(filterStr);
				break;
			case FILTER_BY_NAME :
			case FILTER_BY_RECYCLED_USERNAME :
				if (clauseOpened) {
					clause.append(OR);
				}
				clause.append(String.format(type.m_templateFilterClause, StringHelper.escapeSQL(filterStr)));
				break;
		}
		return clause.toString();
	}
}

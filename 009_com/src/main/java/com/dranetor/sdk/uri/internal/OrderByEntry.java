package com.dranetor.sdk.uri.internal;

/**
 * Handler for outputting a parameter and its ordering.
 */
public abstract class OrderByEntry
{
	/**
	 * In each subclass, the lower-bound clause selects rows at or after the boundary in that
	 * entry's sort order, and the upper-bound clause selects rows at or before it.
	 * CustomOrderByEntry may return null instead of a clause.
	 */
	private String propertyName;
	
	public OrderByEntry(String propertyName)
	{
		this.propertyName=propertyName;
	}
	
	/**
	 * Return name of the property associated with this entry.
	 * @return Property name.
	 */
	public String getPropertyName()
	{
		return this.propertyName;
	}
	
	/**
	 * Return the boundary definitions for the equals condition.
	 * @param paramName Parameter name
	 * @param value Boundary value
	 * @return SQL clause for the equals condition.
	 */
	public abstract StringBuffer getEqualsClause(String paramName, String value );
	
	
	/**
	 * Return a clause for the lower bound.
	 * @return SQL clause that results in the lower portion of the result set.
	 */
	abstract public StringBuffer getLowerBoundClause(String paramName, String value, boolean isInclusive);
	
	/**
	 * Return a clause for the upper bound.
	 * @return SQL clause that results in the upper portion of the  result set.
	 */
	abstract public StringBuffer getUpperBoundClause(String paramName, String value, boolean isInclusive);

}

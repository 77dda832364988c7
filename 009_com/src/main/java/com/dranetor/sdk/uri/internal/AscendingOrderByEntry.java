/*
 * Builds SQL-style comparison clauses for a property sorted in ascending order, quoting each
 * boundary value as a literal.
 */
package com.dranetor.sdk.uri.internal;

class AscendingOrderByEntry extends OrderByEntry
{

	public AscendingOrderByEntry(String propName)
	{
		super(propName);
	}

	/**
	 * Doubles each single quote so the value stays one quoted literal, so it's becomes it''s; null
	 * passes through and prints as null.
	 */
	private static String escapeValue(String value)
	{
		return value == null ? value : value.replace("'", "''");
	}

	public StringBuffer getEqualsClause(String paramName, String boundaryVal) 
	{
		return new StringBuffer(paramName+"='"+escapeValue(boundaryVal)+"'");
	}

	/**
	 * Ascending order puts later rows above the boundary: paramName SI_NAME with value m gives
	 * SI_NAME>='m' when inclusive and SI_NAME>'m' otherwise.
	 */
	public StringBuffer getLowerBoundClause(String paramName, String boundaryVal, boolean isInclusive ) 
	{
		if( isInclusive )
		{
			return new StringBuffer(paramName+">='"+escapeValue(boundaryVal)+"'");
		}
		else
		{
			return new StringBuffer(paramName+">'"+escapeValue(boundaryVal)+"'");
		}
	}
	
	public StringBuffer getUpperBoundClause(String paramName, String boundaryVal, boolean isInclusive ) 
	{
		if( isInclusive )
		{
			return new StringBuffer(paramName+"<='"+escapeValue(boundaryVal)+"'");
		}
		else
		{
			return new StringBuffer(paramName+"<'"+escapeValue(boundaryVal)+"'");
		}
	}

}

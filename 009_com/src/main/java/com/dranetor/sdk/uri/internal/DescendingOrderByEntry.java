package com.dranetor.sdk.uri.internal;

/**
 * Descending order mirrors the operators of AscendingOrderByEntry. The lower bound uses < or <=,
 * and the upper bound uses > or >=.
 */
class DescendingOrderByEntry extends OrderByEntry
{

	public DescendingOrderByEntry(String propName)
	{
		super(propName);
	}

	/**
	 * Doubles single quotes so the value stays inside the quoted SQL literal.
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
	 * Return a clause for the lower bound.
	 * @return SQL clause that results in the lower portion of the descending result set.  For descending entries, this is the set of categories before (lexically less than or equal to) the specified boundary.
	 */
	public StringBuffer getLowerBoundClause(String paramName, String boundaryVal, boolean isInclusive ) 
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
	
	/**
	 * Return a clause for the upper bound.
	 * @return SQL clause that results in the upper portion of the descending result set.  For descending entries, this is the set of categories after (lexically greater than or equal to) the specified boundary.
	 */
	public StringBuffer getUpperBoundClause(String paramName, String boundaryVal, boolean isInclusive ) 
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


}

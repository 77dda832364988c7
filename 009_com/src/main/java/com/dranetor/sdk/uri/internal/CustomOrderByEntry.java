package com.dranetor.sdk.uri.internal;

/** Handle Order entries with custom lists of values - write out sorting in terms of the IN clause.
 *
 */
class CustomOrderByEntry extends OrderByEntry
{
	/**
	 * The custom sort order, first to last. Clauses are built by position in this array.
	 */
	String[] boundaryValues;
	
	public CustomOrderByEntry(String propName, String [] boundaryValues)
	{
		super(propName);
		this.boundaryValues = boundaryValues;
	}	
	
	public CustomOrderByEntry(String propName, String customBoundaries)
	{
		super(propName);
		
		// A limit of -1 keeps trailing empty entries. Surrounding quotes are removed only when
		// both ends carry one, so " 'x' " becomes x.
		String [] bounds = customBoundaries.split(",",-1);
		for(int k=0;k<bounds.length;k++)
		{
			bounds[k] = bounds[k].trim();
			if( bounds[k].startsWith("'") && bounds[k].endsWith("'") )
				bounds[k] =  bounds[k].substring(1,bounds[k].length()-1);
		}
		this.boundaryValues = bounds;
	}
	
	private static String escapeValue(String value)
	{
		return value == null ? value : value.replace("'", "''");
	}
	
	/**
	 * Get the equality expression for the value if it is in the list; otherwise an expression
	 * matching none of the listed values.
	 */
	public StringBuffer getEqualsClause(String paramName, String boundaryVal) 
	{
		// With values {a,b,c}, boundary b gives "p = 'b'", and boundary z gives "NOT p IN
		// ('a','b','c')".
		StringBuffer customBound = new StringBuffer("");
		customBound.append("NOT ");
		customBound.append(paramName+" IN ('");
		//search for item to set equal
		for(int k=0;k<this.boundaryValues.length;k++)
		{
			// boundaryVal must not be null, because equals is called on it.
			if(boundaryVal.equals(this.boundaryValues[k]))
			{
				return new StringBuffer(paramName+" = '"+escapeValue(this.boundaryValues[k])+"'");
			}
			customBound.append(escapeValue(this.boundaryValues[k]));
			if((k+1)<this.boundaryValues.length)
				customBound.append("','");
		}
		customBound.append("')");
		return customBound;
	}
	
	/**
	 * Excludes all listed values up to and including the value sought.
	 */
	public StringBuffer getLowerBoundClause(String paramName, String boundaryVal, boolean isInclusive ) 
	{
		// With values {a,b,c}, boundary b gives "NOT p IN ('a','b')", which selects rows after b
		// in the custom order. isInclusive is not consulted, and an unlisted boundary gives null.
		StringBuffer customBound = new StringBuffer("NOT ");
		customBound.append(paramName+" IN ('");
		//search for item to set equal
		for(int k=0;k<this.boundaryValues.length;k++)
		{
			if(boundaryVal.equals(this.boundaryValues[k]))
			{
				if(k>0)
					customBound.append("','");
				customBound.append(escapeValue(this.boundaryValues[k]));
				customBound.append("')");
				return customBound;
			}
			if(k>0)
				customBound.append("','");
			customBound.append(escapeValue(this.boundaryValues[k]));
		}
		return null; //no lower boundary (the value was not found).
	}
	
	public StringBuffer getUpperBoundClause(String paramName, String boundaryVal, boolean isInclusive ) 
	{
		// With values {a,b,c}, boundary b gives "p IN ('a')" and boundary a gives null. An
		// unlisted boundary includes every listed value. isInclusive is not consulted.
		StringBuffer customBound = new StringBuffer("");
		customBound.append(paramName+" IN ('");
		//search for item to set equal
		for(int k=0;k<this.boundaryValues.length;k++)
		{
			if(boundaryVal.equals(this.boundaryValues[k]))
			{
				if(k==0) //no listed values precede the boundary
					return null;
				
				customBound.append("')");
				return customBound;
			}
			if(k>0)
				customBound.append("','");
			customBound.append(escapeValue(this.boundaryValues[k]));
		}
		customBound.append("')"); //value not found - include all listed values
		return customBound;
	}

}

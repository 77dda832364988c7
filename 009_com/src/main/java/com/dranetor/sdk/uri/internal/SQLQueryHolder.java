package com.dranetor.sdk.uri.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.URIParserException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class SQLQueryHolder  implements Serializable
{
	static final long serialVersionUID = -5114422067784994150L;

	private static final ILogger LOG = LoggerManager.getLogger(SQLQueryHolder.class.getName());

	private   int	topN     			 = -1;			// 	-1 means not used.  This will be extracted from selectClause.
	private   int	everyN				 = -1;			// 	-1 means not used.  This will be extracted from selectClause.
	private   String selectClause        = "";			// excluding "TOP NNN" and "EVERY RRR" clauses
	private   String fromClause          = "";
	private   String whereClause         = "";
	
	// NULL if we could not handle this where clause. paging might be needed.
	private   String pagingWhereClause   = "";
	private   String orderByClause       = "";

	private Vector   entries             = null;			// vector of OrderByEntry objects, parsed from orderByClause
	
	private boolean pagingNeeded          = false;
	static private final String excludeWhereClause = "NOT SI_PARENTID IN (49)";
	
	
	protected SQLQueryHolder ( )
	{
		// nothing to do here
	}
									

	protected SQLQueryHolder( String select,
							  String from,
							  String where,
							  String pagingWhereClause,
							  String orderBy  ) throws URIParserException
	{
		this();
		setSelect( select );
		setFrom( from );
		setWhere( where );
		setPagingWhere( pagingWhereClause );
		setOrderBy( orderBy );
		
		if ((pagingWhereClause == null) || (pagingWhereClause.length() <= 0))
		{
			setPagingNeeded( true );
		}
	}


	/**
	 * Stores the select list, adding the CUID properties and extracting any TOP and EVERY values.
	 */
	private void setSelect( String select )
		throws URIParserException
	{
		if ((select == null) || ( select.length() == 0))
		{
			select = URIQueryParser.DEFAULT_SELECT_LIST;
		}
		
		String selectUC = select.toUpperCase();
		
		int index1 = select.indexOf( "*" );
		int index2 = selectUC.indexOf( "SI_CUID" );
		
		if ((index1 < 0) && (index2 < 0))
		{
			// everything is fine, but we really should add the CUID to the select statement
			select = select + ",SI_CUID";
		}

		int index3 = selectUC.indexOf( "SI_PARENT_CUID" );
		
		if ((index1 < 0) && (index3 < 0))
		{
			// everything is fine, but we really should add the parent CUID to the select statement
			select = select + ",SI_PARENT_CUID";
		}
		
		int topIndex = selectUC.indexOf( "TOP" );
		if (topIndex >= 0)
		{
			// Top clause is in the select clause;  The structure of the TOP clause is TOP XXX YYY where XXX is the number of topN rows, and YYY is the rest of property names.
			String afterTop = select.substring( topIndex + "TOP".length() ).trim();
			int endTopIndex = afterTop.indexOf( ' ' );
			if (endTopIndex < 0)
			{
				LOG.error( "Invalid SQL statement.  Must be of the form: TOP XXX YYY where XXX is a positive integer and YYY is a valid property list." );
				throw new URIParserException.InvalidSQLQuery(select);
			}
			String topValue = afterTop.substring( 0, endTopIndex );
			try
			{
				topN = Integer.parseInt(topValue);
			}
			catch (NumberFormatException nfe)
			{
				LOG.error( "Invalid SQL statement.  Must be of the form: TOP XXX YYY where XXX is a positive integer and YYY is a valid property list." );
				throw new URIParserException.InvalidSQLQuery(select);
			}
			
			String remainingSelect = "";
			if (topIndex > 0)
			{
				remainingSelect =  select.substring( 0, topIndex );
			}
			remainingSelect = remainingSelect + afterTop.substring( endTopIndex ).trim();
			
			select = remainingSelect;
	}
		
		// Check to see if the top-level statement has "EVERY" before the property names.
		int everyIndex = select.toUpperCase().indexOf( "EVERY" );
		if (everyIndex >= 0)
		{
			// Every clause is in the select clause;  The structure of the EVERY clause is EVERY RRR YYY where RRR is how frequently the values should be shown, and YYY is the rest of property names
			String afterEvery = select.substring( everyIndex + "EVERY".length() ).trim();
			int endEveryIndex = afterEvery.indexOf( ' ' );
			if (endEveryIndex < 0)
			{
				LOG.error( "Invalid SQL statement.  Must be of the form: EVERY XXX YYY where XXX is a positive integer and YYY is a valid property list." );
				throw new URIParserException.InvalidSQLQuery(select);
			}
			String everyValue = afterEvery.substring( 0, endEveryIndex );
			try
			{
				everyN = Integer.parseInt(everyValue);
			}
			catch (NumberFormatException nfe)
			{
				LOG.error( "Invalid SQL statement.  Must be of the form: EVERY XXX YYY where XXX is a positive integer and YYY is a valid property list." );
				throw new URIParserException.InvalidSQLQuery(select);
			}
			
			String remainingSelect = "";
			if (everyIndex > 0)
			{
				remainingSelect = select.substring( 0, everyIndex );
			}
			remainingSelect = remainingSelect + afterEvery.substring( endEveryIndex );
			
			select = remainingSelect;
	}

		selectClause = select;
	}

	private void setFrom( String fromClause )
	{
		this.fromClause = fromClause;
	}

	private void setWhere( String whereClause )
	{
		this.whereClause = whereClause;
	}
	
	
	/**
	 * Append an exclusion clause to not look at the temporary objects used behind the scenes for each query.
	 */
	public void dropTempStorageObjects()
	{
		String whereClause = getSimpleWhere();
		if ((whereClause == null) || (whereClause.length() == 0))
		{
			this.whereClause = excludeWhereClause;
		}
		else
		{
			this.whereClause = "(" + whereClause + " AND " + excludeWhereClause + ")";
		}
	}
	

	private void setPagingWhere( String pagingWhereClause )
	{
		this.pagingWhereClause = pagingWhereClause;
	}

	private void setOrderBy( String orderByClause )
			throws URIParserException
	{
		orderByClause = (orderByClause == null) ? null : orderByClause.trim();
		if ((orderByClause == null) || (orderByClause.length() == 0) )
		{
			orderByClause = "SI_ID";
		}
		else
		{
			int index = orderByClause.indexOf( "SI_ID" );
			if ( index < 0 )
				orderByClause = orderByClause + ", SI_ID";
		}
		
		this.orderByClause = orderByClause;
		
		entries = OrderByEntrySetFactory.parseSQLOrderBy( orderByClause );
	}	

	private void setPagingNeeded( boolean pagingNeeded )
	{
		this.pagingNeeded = pagingNeeded;
	}
	

	
	/**
	 * Determines whether paging can be used for the given order by entries.
	 * Paging is only possible if every order by property is indexed.
	 */

	public static boolean isValidForPaging( Vector entries )
	{
		// We can page if _all_ the property names have indices for Sort.  If we find any one of them that doesn't -- we can not use paging.
		Iterator it = entries.iterator();
		while (it.hasNext())
		{
			OrderByEntry entry = (OrderByEntry)it.next();
			String propName = entry.getPropertyName().toUpperCase();
			if (!URIQueryParser.INDEXED_PROPERTIES.contains(propName))
			{
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * public method to get SELECT part of the query
	 */
	public String getFullSelect()
	{
		String retVal = "";
		
		if (topN > 0)
		{
			retVal += "TOP " + String.valueOf( topN ) + " ";
		}
		if (everyN > 0)
		{
			retVal += "EVERY " + String.valueOf( everyN ) + " ";
		}
		
		retVal += selectClause;

		return retVal;
	}
	
	
	
	
	/**
	 * Get non-paged select list without the "Top" or "Every" clause.
	 */
	public String getSelect()
	{
		return selectClause;
	}

	
	
	
	public String getFrom()
	{
		return fromClause;
	}
	
	
	public String getSimpleWhere()
	{
		return whereClause;
	}
	
	/**
	 * public method to get paged WHERE part of the query.
	 */
	public String getWhere()
	{
		if ((pagingWhereClause == null) || (pagingWhereClause.length() == 0))
		{
			if ((whereClause == null) || (whereClause.length() == 0))
			{
				return null;
			}
			// there could be a where clause, but there doesn't seem to be a paging clause.
			return whereClause;
		}
		
		if ((whereClause == null) || (whereClause.length() == 0))
		{
			return "(" + pagingWhereClause + ")";
		}
		return "(" + pagingWhereClause + ") AND (" + whereClause + ")";
	}
	
	
	/**
	 * public method to get ORDER BY part of the query
	 */
	public String getOrderBy()
	{
		return orderByClause;
	}
	
	
	/**
	 * public method to get Vector of OrderByEntry objects (each containing a property name and sort direction).
	 */
	public Vector getOrderByEntries()
	{
		return entries;
	}
	

	public boolean isPagingNeeded()
	{
		return pagingNeeded;
	}

	/**
	 * We can assume a full query is valid, if the From clause is valid.
	 * 
	 */
	public boolean isValid()
	{
		if ((fromClause == null) || (fromClause.length() == 0))
		{
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Add fields needed to filter on the server, such as flags.
	 * @throws URIParserException 
	 */
	public void addSecurityFields()
	throws URIParserException
	{
		String select = getSelect();
		String selectUC = select.toUpperCase();

		if (select.indexOf('*') >= 0)
		{
			return;
		}
		
		int indexFlags = selectUC.indexOf("SI_FLAGS");

		if (indexFlags < 0)
		{
			select += ",SI_FLAGS";
		}
		setSelect(select);
	}
	
	
	/**
	 * Simple way to put the query parts in a form where they can be used.
	 * this does not do any paging...
	 * @throws URIParserException 
	 */
	public String getSimpleQuery()
	throws URIParserException
	{
		String query = "SELECT " + getFullSelect() + " FROM " + fromClause;
		if ((whereClause != null) && (whereClause.length() > 0))
		{
			query += " WHERE " + whereClause;
		}
		query += " ORDER BY " + getOrderBy();
		
		if ( isValid() )
		{
			return query;
		}
		throw new URIParserException.InvalidSQLQuery(query);
	}
	
	
	/**
	 * @param topLimit upper bound for the TOP value of the query
	 * @return the full query limited to at most topLimit rows
	 * @throws URIParserException 
	 */
	public String getFullQueryTopLimit( int topLimit )
	throws URIParserException
	{
		int tempTopN = topN;
		if ((topN < 0) || (topN > topLimit))
		{
			tempTopN = topLimit;
		}
		
		String query = "SELECT TOP " + String.valueOf(tempTopN) + " ";

		if (everyN >= 0)
		{
			query += "EVERY " + String.valueOf(everyN) + " ";
		}
		
		query += getSelect();
		query +=  " FROM " + fromClause;
		
		String fullWhere = getWhere();
		if ((fullWhere != null) && (fullWhere.length() > 0))
		{
			query += " WHERE " + fullWhere;
		}
		query +=  " ORDER BY " + getOrderBy();
		
		if ( isValid() )
		{
			return query;
		}

		throw new URIParserException.InvalidSQLQuery(query);
	}
	
	
	
    
	public String getFullQuery()
	throws URIParserException
	{
		String query = "SELECT " + getFullSelect() + " FROM " + fromClause;
		
		String fullWhere = getWhere();
		if ((fullWhere != null) && (fullWhere.length() > 0))
		{
			query += " WHERE " + fullWhere;
		}
		query +=  " ORDER BY " + getOrderBy();
		
		if ( isValid() )
		{
			return query;
		}
		throw new URIParserException.InvalidSQLQuery(query);
	}

	
	public String getIndexQuery()
	throws URIParserException
	{
		if ( !isValid() )
		{
			throw new URIParserException.InvalidSQLQuery( getSimpleQuery() );
		}
		
		String indexSelect = generateIndexSelect();
		String indexQuery = "SELECT " + indexSelect + " " +
							"FROM " + fromClause;
		
		if ( ( whereClause != null ) && ( whereClause.length() > 0 ) )
			indexQuery = indexQuery + " WHERE " + whereClause;
		
		indexQuery = indexQuery + " ORDER BY " + orderByClause;
		return indexQuery;
	}
	

	public int getTopN()
	{
		return topN;
	}
	
	public int getEveryN()
	{
		return everyN;
	}
	
	
	private String generateIndexSelect()
	{
		Iterator entryIterator = entries.iterator();
		String indexSelect = "";
		
		while ( entryIterator.hasNext() ) 
		{
			indexSelect = indexSelect +
						((OrderByEntry)entryIterator.next()).getPropertyName();
			
			if ( entryIterator.hasNext() ) 
			{
				if (!indexSelect.endsWith(","))
				{
					indexSelect = indexSelect + ",";
				}
			}
		}
	
		
		if (indexSelect.endsWith(","))
		{
			indexSelect = indexSelect.substring(0, indexSelect.length() - 1);
		}

		String retVal = "";
		if (topN >= 0)
		{
			retVal += "TOP " + String.valueOf( topN ) + " ";
		}
		else
		{
			// if there is no topN -- look for top 10,000 for index
			retVal += "TOP 10000 ";
		}
		
		if (everyN >= 0)
		{
			retVal += "EVERY " + String.valueOf( everyN ) + " ";
		}
		
		retVal += indexSelect;

		return retVal;
	}
    
    
    public String getPagedQuery( IInfoObjects objs, int lowBound, int upBound )
    throws URIParserException
    {
		if ( !isValid() )
		{
			throw new URIParserException.InvalidSQLQuery(getSimpleQuery());
		}
		
        PageBlock topLevelPageBlock = PageBlock.buildPageBlock( objs, lowBound, upBound, entries, 0 );
        pagingWhereClause = topLevelPageBlock.getWhereClause();
        String query = "SELECT " + getFullSelect() + " FROM " + fromClause;
    	
        String where = ((whereClause == null) || (whereClause.length() == 0)) ? null : whereClause;
        if ((pagingWhereClause == null) && (where == null))
        {
			return null;
		}
		else if ((pagingWhereClause != null) && (where != null))
		{
			query += " WHERE (" + whereClause + " AND " + pagingWhereClause + ")";
		}
		else if (pagingWhereClause != null)
		{
			query += " WHERE " + pagingWhereClause;
		}
		else
		{
			query += " WHERE " + whereClause;
		}
   
        query +=  " ORDER BY " + orderByClause;
        
        return query;
	}
    
    
	public void updatePaging( String uri )
		throws URIParserException
	{
		pagingWhereClause = parsePagingParameters(uri);
		if (pagingWhereClause == null)
		{
			throw new URIParserException.InvalidURI(uri);
		}
		else if (pagingWhereClause.length() == 0)
		{
			pagingNeeded = true;
		}
		else
		{
			pagingNeeded = false;
		}
	}

	
	
	/**
	 * @param uri
	 * @return paging parameters
	 * @throws URIParserException
	 */
	public static String parsePagingParameters( String uri )
		throws URIParserException
	{
		int beginPR = uri.indexOf( '?' );
		
		if (beginPR < 0)
		{
			return null;
		}
		
		URIParameterHelper paramList = new URIParameterHelper( uri );
		return parsePagingParameters( paramList );
	}
	
	

	/**
	 * @param paramList
	 * @return paging parameters
	 * @throws URIParserException
	 */
	public static String parsePagingParameters( URIParameterHelper paramList )
	throws URIParserException
	{
		try
		{
			PageBlock pageBlock = PageBlock.buildPageBlock(paramList);
			return pageBlock.getWhereClause();
		}
		catch (Exception e)
		{
			System.out.println("invalid URI? throw proper exception");
		}
		return null;
	}

}

package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.exception.URIParserException;

import java.util.Vector;

/**
 * Turns an ORDER BY column list into OrderByEntry objects.
 */
public class OrderByEntrySetFactory
{
	/** Take the ORDER BY clause (without the order by), and break out each parameter with desired order.
	 * 
	 * @param orderBySQL String starting with first parameter name.
	 * 
	 * @return Order entries in clause order.
	 */
	static public Vector parseSQLOrderBy(String orderBySQL) throws URIParserException
	{	
		Vector result = new Vector();
			
		// Splits on every single whitespace or comma character outside single-quoted values. The
		// resulting empty tokens are skipped below.
		String [] bound = orderBySQL.split("[\\s,](?=(?:[^']*'[^']*')*[^']*$)",-1);
		int numTokens = bound.length;
		
		String curParamName=null;
		String curCustomSeries = null;
		
		for(int k=0;k<numTokens;k++)
		{
			String curToken =  bound[k].trim();
			if( curToken.length() > 0)
			{
				String curTokenUC = curToken.toUpperCase();
				// An SI_ token starts a new column. A pending column that had no direction becomes
				// ascending.
				if( (curTokenUC).startsWith("SI_"))
				{
					if(curParamName!=null)
					{
						AscendingOrderByEntry oden = new AscendingOrderByEntry(curParamName);
						result.add(oden);
					}
					curParamName = curToken;
				}
				else if( curTokenUC.startsWith("ASC") )
				{
					// Matched by prefix, so any token starting with ASC counts. The same applies
					// to DESC and CUSTOM below.
					AscendingOrderByEntry oden = new AscendingOrderByEntry(curParamName);
					result.add(oden);
					curParamName = null;
				}
				else if( curTokenUC.startsWith("DESC") )
				{
					DescendingOrderByEntry oden = new DescendingOrderByEntry(curParamName);
					result.add(oden);
					curParamName = null;
				}
				else if( curTokenUC.startsWith("CUSTOM") )
				{
					// Tokens after "CUSTOM(" are joined with commas until one contains ")". For
					// example, SI_KIND CUSTOM('Folder','Report') yields the values Folder and
					// Report.
					curCustomSeries = "";
					int ofPos = curToken.indexOf('(');
					if(ofPos>0)
						curCustomSeries+=curToken.substring(ofPos+1);
				}
				else if( curCustomSeries!=null)
				{
					if(curCustomSeries.length()==0 && curToken.startsWith("("))
						curToken = curToken.substring(1);
					curCustomSeries += (curCustomSeries.length()>0 ? "," : "") + curToken;
				}
				
				if(curParamName!=null && curCustomSeries!=null)
				{
					//check to see if completed...
					int indexOfFinalParen = curCustomSeries.indexOf(')');
					
					if(indexOfFinalParen>0)
					{
						//generate a custom parameter entry
						CustomOrderByEntry coen = new CustomOrderByEntry(curParamName,curCustomSeries.substring(0,indexOfFinalParen));
						result.add(coen);
						curParamName=null;
						curCustomSeries = null;
					}
				}
			}
		}
		// An unclosed CUSTOM list is rejected. Otherwise, a trailing column with no direction
		// becomes ascending.
		if(curCustomSeries!=null)
		{
			throw new URIParserException.InvalidSQLQuery(orderBySQL);
		}
		else if(curParamName!=null)
		{
			AscendingOrderByEntry oden = new AscendingOrderByEntry(curParamName);
			result.add(oden);
		}
		
		return result;		
		
	}

}

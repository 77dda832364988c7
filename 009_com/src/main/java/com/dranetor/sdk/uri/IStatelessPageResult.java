package com.dranetor.sdk.uri;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Provides access to a portion of the results of a Stateless Paged query.
 */
public interface IStatelessPageResult extends Serializable
{
	/**
	 * Get the URI for the specified page number
	 * @param pageNumber - page number
	 * @return URI for the query to extract the specified page of data.
	 */
	String getPageURI(int pageNumber);
	
	/**
	 * Get the number of pages in the result set.
	 * @return Page count of the result.
	 */
	int getPageCount();
	
	/**
	 * Get the number of records in each page
	 * @return Number of entries in each page.
	 */
	int getPageSize();
	
	
	/** Get the number of records in the underlying result set.
	 * @return Number of records in the underlying result set.
	 */
	int getResultSize();
	
	/**
	 * Provide access to each page's result in consecutive order.
	 * 
	 * @return Iterator over the pages.
	 */
	Iterator iterator();

}

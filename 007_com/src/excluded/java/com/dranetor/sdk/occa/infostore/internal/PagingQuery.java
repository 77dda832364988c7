package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;

/** Allows for querying the server for a subset of InfoObjects matching a set of criteria.
*<b>Not supported.</b>
**/
@Deprecated
class PagingQuery extends QueryBaseImpl implements com.dranetor.sdk.occa.infostore.IPagingQuery
{
   /**
    * Page queries are deprecated and not supported; this logger only carries the retry failure in
    * getPage.
    */
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.PagingQuery");

   public void setParameters(String tables, int fields, SearchPattern queryFilter, SortType orderByFields) throws SDKException
   {
	   // only the supported property sets are accepted
	   if (fields != 7 && fields != 1 && fields != 4 && fields != 2) {
           throw new SDKException.InvalidArg();
       } else {
	       // m_tables is stored before the length check, so an empty tables string stays assigned
	       // when InvalidArg is thrown; a null one throws NullPointerException here.
	       this.m_tables = tables;
	       if (this.m_tables.length() == 0) {
               throw new SDKException.InvalidArg();
           } else {
	           this.m_fields = QuerySettings.ToFields(fields);
	           this.m_searchPattern = new SearchPattern(queryFilter);
	           this.m_sortBy = orderByFields;
           }
       }
   }


   @Trace
   public IInfoObjects getPage() throws SDKException
   {
 	String whereClause = new String();
 	LOG.assertTrue(this.m_loadedPagingState != null,"Pagging state must exist.");

 	//to guard against cases if the items are removed after the filter was
 	//generated for a SetCurrPage operation and hence we get non-valid paging indices
 	int prevCurrPageNumber;
 	int tries = 0;
 	IInfoObjects infoObjects;
 	do
 	{
 	    if(this.m_loadedPagingState.ensureCurrPage() == false)
 	    {
 	    	//nothing found regadless of the filter.
 	    	return this.m_infoStore.newInfoObjectCollection();
 	    }

 		whereClause = new String();
 	    final PageIndex currPageIndex = this.m_loadedPagingState.getCurrPageIndex();

 	    // Pages after the first are narrowed by the filter held in the page index; the first page
 	    // uses the plain where clause.
 	    if(this.m_loadedPagingState.getCurrPageNumber() > 1)
 			whereClause = getImposePagingFilter(currPageIndex.getQueryFilter(), true);
 		else
 			whereClause=this.getWhereClause();

 	    String orderClause = getOrderByClause();

 		//We load one extra item; it is used for setting the hasNextPage. If is there it means another
 		//page can be fetched
 		int maxRetrieve = this.m_itemsPerPage;
 		// One extra row shows whether a further page exists, e.g. 10 items per page fetches 11
 		// until hasNextPage is known.
 		if(this.m_loadedPagingState.hasNextPage() == false)
 		  maxRetrieve++;

 		final QuerySettings querySettings = new QuerySettings(this.m_infoStore,this.m_tables, this.m_fields,
 																									whereClause, orderClause,maxRetrieve);
 		if(querySettings == null)
 			throw new SDKException.Unexpected();

 		//		Execute the commmand
 		infoObjects = querySettings.executeQuery();

 		//make sure that the paging indices match with the retrived page.
 		boolean isPageValid = currPageIndex.isValid(infoObjects, this.m_itemsPerPage);
 		if(isPageValid == true)
 			return infoObjects;

 		//In cases where someone else interferes with the current cache by removing objects
 		//the paging indices will be invalid; so, on an error reload the cache from server
 		//and try to load again.
 		//No point in reitrying more than once; so, throw an invalid paging index if tried twice alread.
 		if(tries > 1)
 		{
 			LOG.error("Could not reload valid page indices after 2");
 			throw new SDKException.InvalidPagingIndex();
 		}

 		//invalidate cache, reload the cache and try again.
 		tries++;
 		prevCurrPageNumber = this.m_loadedPagingState.getCurrPageNumber();
 		// reset clears the current page number, so it is saved first and restored to retry the
 		// same page.
 		this.m_loadedPagingState.reset();
 		this.m_loadedPagingState.setCurrPageNumber(prevCurrPageNumber);

 		//if still 0 result returned even after invaliding the cache exit
 		//as anyhow we are not gonna have objects matching this filter.
 	}while(infoObjects.size() != 0);

 	return this.m_infoStore.newInfoObjectCollection();
   }
}

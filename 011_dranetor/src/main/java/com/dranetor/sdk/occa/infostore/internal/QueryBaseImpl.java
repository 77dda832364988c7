package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQueryBase;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;
import com.dranetor.sdk.properties.IProperty;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Pages a query over info objects by sort order. Each later page is fetched with a filter that
 * starts at the first item of that page, so the sort key list always ends with SI_ID to keep the
 * order total.
 */
public class QueryBaseImpl implements IPagingQueryBase
{
   QueryBaseImpl()
   {
   }


   /**
    * Initializes this query object.
    */
   public void initialize(IInternalInfoStore istore,String kind,int type,SearchPattern sp, SortType st) throws SDKException
   {
      // Set before validation, so the store is kept even when InvalidArg is thrown below.
      m_infoStore = istore;

      // Store kind.

      if (type != 7
            && type != 1
            && type != 4
            && type != 2)
      {
         throw new SDKException.InvalidArg();
      }

      m_kind = kind;
      // A null kind fails here with a NullPointerException rather than InvalidArg.
      if (m_kind.length() == 0)
      {
         throw new SDKException.InvalidArg();
      }

      m_typeName = InfoObjectsQuery.columnsFor(type);

      // Store search pattern & sortType objects
      m_searchPattern = new SearchPattern(sp);

      m_sortType = new SortType(st);

      // Set default number of items per page and pages per range

      m_itemsPerPage = DEFAULT_ITEMS_PER_PAGE;
      m_pagesPerRange = 1;

      // Created last so every field it can read through this object is already set.
      m_pagingState = new PagingState(this);

   }
   /**
    * Initializes this query object.
    */
   public void initialize(IInternalInfoStore istore) {
      m_infoStore = istore;

      // Store kind.
      m_kind = BLANK;

      // Search pattern and sort type are not set here. getSearchString and getOrderByString accept
      // them being null.
      m_typeName = BLANK;

      // Set default number of items per page and pages per range

      m_itemsPerPage = DEFAULT_ITEMS_PER_PAGE;
      m_pagesPerRange = 1;

      m_pagingState = new PagingState(this);

   }

   /**
    * Returns a comma delimited string of sort field names in the order that
    * they are seen in the query returned objects.
    */
   public String getSortFields()
   {
      // Add orderby fields
      String sortFields = EMPTY;
      // Never empty, because getSortItems always appends SI_ID. A query with no sort type yields
      // "SI_ID", and one sorted on SI_NAME yields "SI_NAME,SI_ID".
      List items = getSortItems();
      int count = items.size();
      for (int i = 0; i < count; i++)
      {
         SortCriterion item = (SortCriterion)items.get(i);
         if (sortFields.length() > 0)
         {
            sortFields += SEPARATOR;
         }
         sortFields += item.getName();
      }

      return sortFields;
   }


   /**
    * Builds a string that can be passed to the PlatformService as the
    * orderby clause of a query.
    */
   public String getOrderByString()
   {
      String orderByStr = EMPTY;
      if ( m_sortType != null )
         orderByStr = InfoObjectsQuery.orderByClause(m_sortType);

      // SI_ID is the last key, matching getSortItems, so rows with equal sort values come back in
      // a fixed order. "SI_NAME" becomes "SI_NAME,SI_ID" and "" becomes "SI_ID".
      if (orderByStr.length() == 0)
         orderByStr += "SI_ID";
      else
         orderByStr += SEPARATOR + "SI_ID";

      return orderByStr;
   }


   /**
    * Builds a string that can be passed to the PlatformService as the
    * search criteria of a query.
    */
   public String getSearchString()
   {
      return (m_searchPattern==null?"":InfoObjectsQuery.whereClause(m_searchPattern));
   }


   /**
    * Builds the page-index filter criteria for a set of objects.
    */
   public void buildPageIndexFilters(IInfoObjects items, List filters) throws SDKException
   {
      logger.assertTrue(items != null, "Items must be present");
      int max = items.size();
      logger.assertTrue(max>0, "Items must be present");
      logger.assertTrue(m_itemsPerPage != 0, "m_itemsPerPage cannot be zero");
      // Items are taken in pairs, one start and one end item per page, so pages = ceil(items / 2).
      // For 5 items that gives 3 pages, and the third has a start item only.
      int numPages = (max / 2) + (((max % 2)>0) ? 1 : 0);
      logger.assertTrue(numPages != 0, "Results must have at least one page");
      for (int i=0; i < numPages; ++i)
      {
         IInfoObject item = (IInfoObject)items.get(2*i);
         int startId = item.getID();
         IInfoObject endItem = null;
         int endId = 0;
         if( (2*i+1) < max ) {
        	 endItem = (IInfoObject) items.get(2*i+1);
             endId = endItem.getID();
         }
         // Only the first page of an empty filter list uses bare ids. Every other page also
         // carries its start item's sort values.
         if (i==0 && filters.size()==0)
         {
            // page 1: ids only
        	 PageIndex pageIndex;
        	 if( endItem != null )
        		 pageIndex = new PageIndex(startId, endId);
        	 else
        		pageIndex = new PageIndex(startId);
            filters.add( pageIndex );
         }
         else
         {
            List startFilters = getPageIndexValues(item);
            int numFilters = startFilters.size();
            logger.assertTrue(numFilters>0,
                        "Start page-index filter must have at least one value");
            // getPageIndexValues follows getSortItems, whose last key is SI_ID, so the last value
            // must be this item's id as a string.
            String idStr = (String)startFilters.get(numFilters-1);
            logger.assertTrue(idStr.equals(""+startId),
               "Last value in start page index filter must be item ID");

            // Start page index has at least one filter and the last one
            // is for SI_ID.
        	PageIndex pageIndex;
        	if( endItem != null )
        		pageIndex = new PageIndex(startId, endId, startFilters);
        	else
            	pageIndex = new PageIndex(startId, startFilters);
            filters.add(pageIndex);
         }
      }
   }


   /**
    * Returns the current set of values for key page index fields of an item,
    * in canonical string form.
    */
   public List getPageIndexValues(IInfoObject item) throws SDKException
   {
      // One string per sort criterion, in getSortItems order. The last one is always the SI_ID
      // value.
      List values = new ArrayList();
      logger.assertTrue(item != null, "Items must be present");

      // Get the page index info.
      List items = getSortItems();
      int max = items.size();

      // Values are read from the properties bag in their string form.
      for (int i=0; i<max; ++i)
      {
         SortCriterion pi = (SortCriterion)items.get(i);
         String value = "";
         String yyyymmnn = "";
         // Timestamps go through DateUtil.format so they compare in the same text form used in the
         // filter.
         if(pi.isUpdateTimestamp())
         {
        	 yyyymmnn = formatDateProperty(item, pi.getName());
             values.add(yyyymmnn);
         }
         else
         {
            value = getPropertyValue(item, pi.getName());
            values.add(value);
         }
      }

      return values;
   }

   /**
    * Builds a page query string to retrieve the a page of items above or
    * below a set of filter values.
    */
   public String buildPageFilter(List pageIndexValues, boolean isFirstPageInTotalResult)
   {
      // pageIndexValues must line up index for index with getSortItems.
      logger.assertTrue(pageIndexValues!=null && pageIndexValues.size()>0,
               "Page index filter must be present");

      // start with the search criteria
      String pageFilter = EMPTY;
      // The search criteria are prefixed so the page filter narrows the original query and does
      // not replace it.
      String whereStr = getSearchString();
      if (whereStr.length() != 0)
      {
         pageFilter += whereStr;
         pageFilter += "AND";
      }
      pageFilter += "(";

      // For each col/value, add (col>value OR (col=value AND...
      // At the end add remaining parens.
      String parens = ")";

      // With sorts [SI_NAME, SI_ID] and values ["a'b", "42"], the result is (SI_NAME<op>'a''b' OR
      // (SI_NAME='a''b' AND SI_ID<op>42)). Here <op> is each criterion's operator, and "=" follows
      // SI_ID's operator when isFirstPageInTotalResult is set.
      List items = getSortItems();
      int max = items.size();
      logger.assertTrue(max != 0, "Orderby info must be present");
      int i;
      for (i=0; i < max-1; ++i)
      {
         SortCriterion item = (SortCriterion)items.get(i);
         if (i > 0)
         {
            pageFilter += " AND (";
            parens += ")";
         }
         String value = (String)pageIndexValues.get(i);
         // Empty values become an empty string for special sort keys, else 0
         if(value.length() == 0) {
             boolean useBlankForPageTop = item.isSpecialSortKey();
             value = useBlankForPageTop ? "" : "0";
         }

         // Quote the values
         String quotedValue = "'"+escapeQuotes(value);
         quotedValue += "'";

         pageFilter += item.getName();
         pageFilter += item.getOperator();
         pageFilter += quotedValue;

         pageFilter += " OR (";
         parens += ")";

         pageFilter += item.getName();
         pageFilter += "=";
         pageFilter += quotedValue;

      }
      // SI_ID is compared unquoted, as a number, and closes the nested ORs.
      i = max-1;
      SortCriterion item = (SortCriterion)items.get(i);
      logger.assertTrue(item.getName().compareToIgnoreCase("SI_ID") == 0,
               "Last orderby info must be SI_ID");
      {
         if (i > 0)
            pageFilter += " AND ";
         pageFilter += item.getName();
         pageFilter += item.getOperator();
         // Make the SI_ID comparison inclusive
         if (isFirstPageInTotalResult)
         {
           pageFilter += "=";
         }
         pageFilter += pageIndexValues.get(i);

      }

      pageFilter += parens;

      return pageFilter;

   }


   public IInternalInfoStore getInfoStore()
   {
      return m_infoStore;
   }


   public String getKind()
   {
      return m_kind;
   }


   public int getItemsPerPage()
   {
      return m_itemsPerPage;
   }


   public void setItemsPerPage(int itemsPerPage) throws SDKException
   {
      // Zero or negative sizes are rejected. buildPageIndexFilters asserts a non-zero page size.
      if (itemsPerPage <= 0)
      {
         throw new SDKException.InvalidArg();
      }
      m_itemsPerPage = itemsPerPage;
   }


   public int getPagesPerRange()
   {
      return m_pagesPerRange;
   }


   public void setPagesPerRange(int pagesPerRange) throws SDKException
   {
      if (pagesPerRange <= 0)
      {
         throw new SDKException.InvalidArg();
      }
      m_pagesPerRange = pagesPerRange;
   }


   public int getCurrPageNumber() throws SDKException
   {
      if (!m_pagingState.ensureValidPage()) {
         // Returns -1, the same value as NO_PAGE, when no valid page can be established.
         return -1;
      }
      return m_pagingState.getCurrentPage();
   }


   public void setCurrPageNumber(int currPageNumber)
                                             throws SDKException
   {
      if (currPageNumber <= 0)
         throw new SDKException.InvalidArg();
      m_pagingState.setCurrentPage(currPageNumber);
   }


   public boolean hasPrevPage()
                             throws SDKException {
      if (!m_pagingState.ensureValidPage())
         return false;
      return m_pagingState.hasPreviousPage();
   }


   public boolean hasNextPage()
                             throws SDKException {
      if (!m_pagingState.ensureValidPage())
         return false;
      return m_pagingState.hasNextPage();
   }


   public boolean hasPrevRange()
                              throws SDKException {
      if (!m_pagingState.ensureValidRange())
         return false;
      return m_pagingState.hasPreviousRange();
   }


   public boolean hasNextRange()
                             throws SDKException {
      if (!m_pagingState.ensureValidRange())
         return false;
      return m_pagingState.hasNextRange();
   }


   public int getRangeFirstPageNumber()
                                       throws SDKException
   {
      if (!m_pagingState.ensureValidRange()) {
         return -1;
      }
      return m_pagingState.firstPageOfRange();
   }


   public int getRangeLastPageNumber()
                                      throws SDKException
   {
      if (!m_pagingState.ensureValidRange()) {
         return -1;
      }
      return m_pagingState.lastPageOfRange();
   }


   public void moveToFirstPage()
                              throws SDKException {
      // Each move method throws InvalidOperation whenever PagingState refuses the move, for
      // example past either end.
      if (!m_pagingState.goFirst())
         throw new SDKException.InvalidOperation();
   }


   public void moveToLastPage()
                             throws SDKException {
      if (!m_pagingState.goLast())
         throw new SDKException.InvalidOperation();
   }


   public void moveToPreviousPage()
                                 throws SDKException {
      if (!m_pagingState.previousPage())
         throw new SDKException.InvalidOperation();
   }


   public void moveToNextPage()
                             throws SDKException {
      if (!m_pagingState.nextPage())
         throw new SDKException.InvalidOperation();
   }


   public void moveToPreviousRange()
                                  throws SDKException {
      if (!m_pagingState.previousRange())
         throw new SDKException.InvalidOperation();
   }


   public void moveToNextRange()
                              throws SDKException {
      if (!m_pagingState.nextRange())
         throw new SDKException.InvalidOperation();
   }


   /**
    * Loads a page that was requested by using one of the navigation methods.
    * Throws InvalidPagingIndex if the page could not be reloaded with valid
    * page indices after repeated attempts.
    */
   IInfoObjects loadPage(AbstractInfoObjects items) throws SDKException {
	  InfoObjectsQuery qry;
	  logger.assertTrue( this.m_pagingState != null, "Pagging state must exist.");

      // Number of reloads done after a page index mismatch.
      int attempts = 0;
      boolean done = false;
      // The loop runs at most three queries, one initial load and two reloads. A third mismatch
      // throws InvalidPagingIndex.
      while (done == false && m_pagingState.ensureValidPage() ) {

         String pageFilter = new String();
         PageIndex pageIndex = m_pagingState.currentPage();

         // Adding the current page filter to the SearchPattern
         if (m_pagingState.getCurrentPage() > 1) {
            pageFilter = buildPageFilter( pageIndex.getIds(), true );
         } else {
            pageFilter = getSearchString();
    }

         // Fetch one extra item when there is no next page.
         int parameter = m_itemsPerPage;
         if (m_pagingState.hasNextPage() == false)
         {
            parameter += 1;
         }

         {
            // new query with info store's current connection details
            qry = new InfoObjectsQuery(m_infoStore, m_kind, m_typeName, pageFilter, getOrderByString(), parameter);


            // execute the query
            if (qry != null) {
               IInfoObjects requestedPage = qry.queryInto(items);

               if (pageIndex.matches( requestedPage, m_itemsPerPage )) {
                  return requestedPage;
               } else {
                  if( attempts >= 2 ) {
                    logger.warn("Could not reload valid page indices after 2");
                    throw new SDKException.InvalidPagingIndex();
                  }
                  ++attempts;

                  // force an update and re-set current page in order to get the
                  // most up-to-date view of the range data.
                  int currPage = m_pagingState.getCurrentPage();
                  // Resetting and then restoring the page number rebuilds the page indices from
                  // current data before retrying.
                  m_pagingState.reset();
                  m_pagingState.setCurrentPage(currPage);

                  // stop when the page came back empty
                  if (requestedPage.size() == 0) {
                      done = true;
                  }
               }
            } else {
               throw new SDKException.Unexpected();
            }
         }
      }


      // We never successfully loaded data if we get here.
      // Return an empty result set.
      items.initialize(((InternalInfoStore)m_infoStore).getSecuritySession(), m_infoStore);
      return items;
   }

   /**
    * Returns the sort criteria, always ending with SI_ID.
    */
   private List getSortItems()
   {
      List items = new ArrayList();
      if (m_sortType != null) {
         addSortItems(m_sortType, items);
      }

      // Add the remaining (auto-added) items. Always sort ascending
      items.add( new SortCriterion("SI_ID", true) );

      return items;
   }


   /**
    * Adds a sort criterion to the list for each dimension of the sort type.
    */
   private boolean addSortItems(SortType sortObjects, List items)
   {
      // Returns false only for a null list. Otherwise it adds one criterion per sort dimension.
      if (items == null) return false;

      for(Iterator iterator = sortObjects.iterator(); iterator.hasNext();)
      {
         SortDimensionImpl sortDim = (SortDimensionImpl)iterator.next();
        int c = sortDim.getProperty();
        String name = CePropertyID.idToName(new Integer(c));
        int d = sortDim.getDirection();
        // Direction 0 means ascending. Every other value is treated as descending.
        boolean ascending = (d == 0);
        items.add( new SortCriterion(name, ascending) );
      }

      return true;
   }


   /**
    * Replace all single quotes with two single quotes in a string.
    */
   private String escapeQuotes(String str)
   {
      // Doubles each single quote, so "it's" becomes "it''s". An empty string returns "" because
      // first() is already DONE.
      CharacterIterator iter = new StringCharacterIterator(str);
      String newStr = EMPTY;
      for (char c = iter.first(); c != CharacterIterator.DONE; c = iter.next())
      {
         if (c == '\'')
            newStr += "''";
         else
            newStr += c;
      }

      return newStr;
   }

  // Formats a date property of an item as a string.
  private String formatDateProperty(IInfoObject item, String name)
  {
     logger.assertTrue(item != null, "item should be present.");
     Date date = ((PropertyBag)item.properties()).getDate(name);
     String dateStr = com.dranetor.celib.date.DateUtil.format(date, null);

     return dateStr;
  }


   /**
    * Accesses the properties bag to return the string form of a property
    * value field.
    */
  private String getPropertyValue(IInfoObject item, String name)
   {
      logger.assertTrue(item != null, "item should be present.");
      IProperty prop = item.properties().getProperty(name);
      return prop.getValue().toString();
   }



   protected static final int DEFAULT_ITEMS_PER_PAGE = 1000;
   protected static final String BLANK = "";
   protected static final String EMPTY = "";
   protected static final String SEPARATOR = ",";

   private static final com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerFactory.getLogger(QueryBaseImpl.class.getName());

   protected int m_itemsPerPage;
   protected int m_pagesPerRange;
   protected String m_kind;      // kind and type of queries with same data are interchangeable. Need this for query.
   protected String m_typeName;
   protected static final int NO_PAGE = -1;
   protected boolean m_reloaded;
   protected static final int KIND_ONE = 1;
   protected static final int KIND_TWO = 2;
   protected SearchPattern m_searchPattern;
   protected SortType m_sortType;
   protected PagingState m_pagingState;
   protected IInternalInfoStore m_infoStore;
}

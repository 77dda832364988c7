/*
 * Builds the text of a paged query and fetches its results one page at a time. Either initialize
 * sets up the tables, fields, search pattern and sort order. getWhereClause and getOrderByClause
 * render these as text, and getOrderByInfos lists the order-by columns with SI_ID always last.
 * populatePageIndices turns boundary items into PageIndex entries whose filters hold the start
 * item's value for each order-by column, and getImposePagingFilter turns such a filter back into a
 * where clause. Navigation goes to a shared PagingState, and getPage runs the query through
 * QuerySettings, rebuilding that state when the rows don't match the expected page index.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQueryBase;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QueryBaseImpl implements IPagingQueryBase
{
   // class variables
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.QueryBaseImpl");

   // class constants
   protected static final String DEFAULT_TABLE = "";
   protected static final String DEFAULT_FIELDS = "";
   /**
    * The page-number getters return this when the paging state cannot position on a page or range;
    * real page numbers start at 1, since setCurrPageNumber rejects anything below 1.
    */
   protected static final int INVALID_PAGE_NUMBER = -1;
   protected static final int DEFAULT_ITEMS_PER_PAGE = 1000;
   protected static final int DEFAULT_PAGES_PER_RANGE = 1;
   /**
    * getPage runs its query at most MAX_RELOAD_RETRY + 1 times; with 2, the third mismatch throws
    * InvalidPagingIndex.
    */
   protected static final int MAX_RELOAD_RETRY = 2;

   protected static final String FIELD_DELIM = ",";

   // instance variables
   protected int m_itemsPerPage;
   protected int m_pagesPerRange;
   protected String m_tables;
   protected String m_fields;
   protected boolean m_count;
   protected SearchPattern m_searchPattern;
   protected SortType m_sortBy;
   /**
    * Created by either initialize and given this query; every page and range call below goes
    * through it, so one of the initialize methods must run first.
    */
   protected PagingState m_loadedPagingState;
   protected IInternalInfoStore m_infoStore;

   QueryBaseImpl()
   {}

   public void initialize( final IInternalInfoStore infostore, final String tables,
                           final int propSet, final SearchPattern pattern,
                           final SortType sortBy )
   throws SDKException
   {
      m_infoStore = infostore;

      // Only these four property-set codes are accepted; QuerySettings.ToFields then maps the
      // chosen code to the field list.
      if( propSet != 7
            && propSet != 1
            && propSet != 4
            && propSet != 2 )
         throw new SDKException.InvalidArg();

      m_tables = tables;
      // A null tables string fails here with a NullPointerException rather than InvalidArg.
      if( m_tables.length() == 0 )  // must be specified
         throw new SDKException.InvalidArg();

      m_fields = QuerySettings.ToFields(propSet);
      // Stored as new objects built from the arguments rather than as the caller's references.
      m_searchPattern = new SearchPattern(pattern);
      m_sortBy = new SortType(sortBy);

      m_itemsPerPage = DEFAULT_ITEMS_PER_PAGE;
      m_pagesPerRange = DEFAULT_PAGES_PER_RANGE;
      m_loadedPagingState = new PagingState(this);
   }

   /**
    * Leaves m_searchPattern and m_sortBy as they are, so on a fresh object the where clause is
    * empty and ordering is by SI_ID alone; none of the other initialize's table or property-set
    * checks happen here.
    */
   public void initialize( IInternalInfoStore store )
   {
      m_infoStore = store;
      m_tables = DEFAULT_TABLE;
      m_fields = DEFAULT_FIELDS;
      m_itemsPerPage = DEFAULT_ITEMS_PER_PAGE;
      m_pagesPerRange = DEFAULT_PAGES_PER_RANGE;
      m_loadedPagingState = new PagingState(this);
   }

   /**
    * Joins the names from getOrderByInfos with commas; SI_ID is always appended last, so sorting
    * on A then B gives "A,B,SI_ID" and no sort gives "SI_ID".
    */
   public String getOrderByFields()
   {
      String orderByFields = "";
      List sortByInfos = getOrderByInfos();
      int size = sortByInfos.size();
      for( int i=0; i<size; i++ )
      {
         SortByInfo sort = (SortByInfo)sortByInfos.get( i );
         if( orderByFields.length() > 0 )
            orderByFields += FIELD_DELIM;
         orderByFields += sort.getPropertyName();
      }

      return orderByFields;
   }

   public String getOrderByClause()
   {
      String sortClause = "";
      if( m_sortBy != null )
         sortClause = QuerySettings.getOrderClause(m_sortBy);

      // SI_ID goes last, the same place getOrderByInfos gives it, so the order-by text and the
      // paging filters use the same column order.
      if( sortClause.length() == 0 )
         sortClause += "SI_ID";
      else
      {
         sortClause += FIELD_DELIM;
         sortClause += "SI_ID";
      }

      return sortClause;
   }

   public String getWhereClause()
   {
      // With no pattern, getImposePagingFilter emits its paging condition without a leading AND.
      if( m_searchPattern == null )
         return "";

      return QuerySettings.generateWhereClause(m_searchPattern);
   }


   /**
    * Reads the items in pairs, taking items[2i] as a page's start and items[2i+1] as its end. For
    * 5 items, numPages is 5/2 = 2 plus 1 for the odd remainder, so pages start at items 0, 2 and
    * 4, and the last has no end ID. New indices are appended to pageIndices.
    */
   public void populatePageIndices( IInfoObjects items, List pageIndices )
   throws SDKException
   {
	   LOG.assertTrue( items != null, "Items must be present" );

       // Each page index spans two consecutive items (start and end).
       int count = items.size();
       LOG.assertTrue( count > 0, "Items must be present" );
       LOG.assertTrue( m_itemsPerPage != 0, "m_itemsPerPage cannot be zero" );
       int numPages = (count/2);

       if( (count % 2) > 0 )
          numPages++;

       LOG.assertTrue( numPages != 0, "Results must have at least one page" );

       for( int i=0; i<numPages; i++ )
       {
          IInfoObject startItem = (IInfoObject)items.get(2*i);
          int startID = startItem.getID();
          IInfoObject endItem = null;

          if( (2*i+1) < count )
             endItem = (IInfoObject)items.get( 2*i+1 );

          // Only the first page of an empty list gets an index without a filter; getPage queries
          // page 1 with the plain where clause and never reads a filter for it.
          if( i == 0 && pageIndices.size() == 0 )
          {
             // First page. 
             PageIndex pindex;
             if( endItem != null )
                pindex = new PageIndex( startID, endItem.getID() );
             else
                pindex = new PageIndex( startID );

             pageIndices.add( pindex );
          }
          else
          {
			// Later pages keep the start item's value for each order-by column, which getPage
			// passes to getImposePagingFilter.
			List filter = populatePageIndexFilter(startItem);

			// The last value of the filter is the start item's ID.
			int filterSize = filter.size();
			LOG.assertTrue(filterSize>0, "Start page-index filter must have at least one value");
			// SI_ID is the last order-by column and getPropStr returns the value's toString, so
			// the final filter entry has to be the start ID as decimal text.
			String filterStartID = (String)filter.get(filterSize-1);
			LOG.assertTrue(filterStartID.equals(startID+""), "Last value in start page index filter must be item ID");

			PageIndex pindex;
             if( endItem != null )
                pindex = new PageIndex( startID, endItem.getID(), filter );
             else
                pindex = new PageIndex( startID, filter );

             pageIndices.add( pindex );
		  }
        }

   }


   /**
    * Returns one string per order-by column in getOrderByInfos order, ending with SI_ID's value.
    * Date columns go through DateConversion.convertToQueryString and others through toString, so
    * entry i lines up with column i in getImposePagingFilter.
    */
   public List populatePageIndexFilter( IInfoObject item )
   throws SDKException
   {
      LOG.assertTrue( item != null, "Items must be present" );

      List pageIndexFilter = new ArrayList();
      List orderByInfos = getOrderByInfos();

      int size = orderByInfos.size();
      for( int i=0; i<size; i++ )
      {
         SortByInfo pSortByInfo = (SortByInfo)orderByInfos.get(i);
         String propStr = "";

         if( pSortByInfo.isDate() )
            propStr = getPropDate( item, pSortByInfo.getPropertyName() );
         else
            propStr = getPropStr( item, pSortByInfo.getPropertyName() );

         pageIndexFilter.add( propStr );
      }

      return pageIndexFilter;
   }

   /**
    * Nests one condition per order-by column: each earlier column passes its comparison or equals
    * its filter value and defers to the next. For columns A, B, SI_ID and values a, b, id the text
    * is (A op 'a' OR (A='a' AND (B op 'b' OR (B='b' AND SI_ID op id)))), where op is each column's
    * compOp. Any existing where clause is put in front with AND.
    */
   public String getImposePagingFilter( List pageIndexFilter, boolean lastInclusive )
   {
      LOG.assertTrue(pageIndexFilter != null && pageIndexFilter.size() > 0, "Page index filter must be present");
      String currentWhereClause = this.getWhereClause();
      String newWhereClause = "";

	  if( currentWhereClause.length() != 0 )
      {
		   newWhereClause += currentWhereClause;
		   newWhereClause += "AND";
      }

      newWhereClause += "(";
      // Every opening parenthesis added below also adds one here, so the brackets balance for any
      // number of columns.
      String closingBrackets = ")";

      List orderByInfos = getOrderByInfos();
      int size = orderByInfos.size();
      LOG.assertTrue(size != 0, "Orderby info must be present");

      for( int i=0; i<size-1; i++ )
      {
         SortByInfo pOrderByInfo = (SortByInfo)orderByInfos.get(i);
         if( i > 0 )
         {
            newWhereClause += " AND (";
            closingBrackets += ")";
         }

		 String filterValue = (String)pageIndexFilter.get(i);

		 // Missing values become '' for string columns and 0 for others before quoting.
		 if (filterValue.length() == 0)
		 {
			// No value: pick empty or 0 depending on the type of this property.
			filterValue = pOrderByInfo.isString() ? "" : "0";
		 }

		 // Values other than the ID are single-quoted, and valueEscape doubles any quotes inside
		 // them.
		 String orderByValue = "'";
         orderByValue += valueEscape(filterValue);
         orderByValue += "'";

         newWhereClause += pOrderByInfo.getPropertyName();
         newWhereClause += pOrderByInfo.compOp();
         newWhereClause += orderByValue;
         newWhereClause += " OR (";
         closingBrackets += ")";
		 newWhereClause += pOrderByInfo.getPropertyName();
         newWhereClause += "=";
		 newWhereClause += orderByValue;
      }

      // Add the imposed paging on the SI_ID.
      int idIndex = size-1;
      SortByInfo pOrderByInfo = (SortByInfo)orderByInfos.get( idIndex );
      // The final filter entry is compared against this column, so both the filter list and the
      // order-by list must end in SI_ID.
      LOG.assertTrue(pOrderByInfo.getPropertyName().compareToIgnoreCase("SI_ID") == 0, "Last orderby info must be SI_ID");

      // With SI_ID as the only column, no AND is added and the result is just the parenthesised
      // SI_ID comparison.
      if( idIndex > 0 )
         newWhereClause += " AND ";
      newWhereClause += pOrderByInfo.getPropertyName();
      newWhereClause += pOrderByInfo.compOp();

	  // getPage passes true, which adds '=' directly after SI_ID's comparison operator.
	  if( lastInclusive )
         newWhereClause += "=";

      // Unlike the earlier values, the ID is inserted without quotes or escaping.
      newWhereClause += pageIndexFilter.get( idIndex );
      newWhereClause += closingBrackets;

      return newWhereClause;
   }

   public IInternalInfoStore getInfoStore()
   {
      return m_infoStore;
   }

   public String getTables()
   {
      return m_tables;
   }

   public int getItemsPerPage()
   {
      return m_itemsPerPage;
   }
   /**
    * Sizes of zero or below throw InvalidArg, so populatePageIndices's nonzero assertion holds and
    * getPage always asks for at least one row.
    */
   public void setItemsPerPage( int lNum )
   throws SDKException
   {
      if( lNum <= 0 )
         throw new SDKException.InvalidArg();

      m_itemsPerPage = lNum;
   }

   public int getPagesPerRange()
   {
      return m_pagesPerRange;
   }
   public void setPagesPerRange( int lNum )
   throws SDKException
   {
      if( lNum <= 0 )
         throw new SDKException.InvalidArg();

      m_pagesPerRange = lNum;
   }
   /**
    * If the paging state cannot position on a current page, the result is -1 instead of an
    * exception.
    */
   public int getCurrPageNumber()
   throws SDKException
   {
      boolean ret = m_loadedPagingState.ensureCurrPage();

      if( !ret )
         return INVALID_PAGE_NUMBER;

      return m_loadedPagingState.getCurrPageNumber();
   }

   public void setCurrPageNumber(int val)
   throws SDKException
   {
      if( val <= 0 )
         throw new SDKException.InvalidArg();

      m_loadedPagingState.setCurrPageNumber(val);
   }

   public boolean hasPrevPage()
   throws SDKException
   {
      if( !m_loadedPagingState.ensureCurrPage() )
         return false;

      return m_loadedPagingState.hasPrevPage();
   }

   public boolean hasNextPage()
   throws SDKException
   {
      if( !m_loadedPagingState.ensureCurrPage() )
         return false;

      return m_loadedPagingState.hasNextPage();
   }


   /**
    * The range queries call ensureCurrRange rather than ensureCurrPage and report false when no
    * range can be set up.
    */
   public boolean hasPrevRange()
   throws SDKException
   {
      if( !m_loadedPagingState.ensureCurrRange() )
         return false;

      return m_loadedPagingState.hasPrevRange();
   }

   public boolean hasNextRange()
   throws SDKException
   {
      if( !m_loadedPagingState.ensureCurrRange() )
         return false;

      return m_loadedPagingState.hasNextRange();
   }

   public int getRangeFirstPageNumber()
   throws SDKException
   {
      if( !m_loadedPagingState.ensureCurrRange() )
         return INVALID_PAGE_NUMBER;

      return m_loadedPagingState.getRangeFirstPageNumber();
   }

   public int getRangeLastPageNumber()
   throws SDKException
   {
      if( !m_loadedPagingState.ensureCurrRange() )
         return INVALID_PAGE_NUMBER;

      return m_loadedPagingState.getRangeLastPageNumber();
   }

   /**
    * Each move method turns a false return from the paging state into InvalidOperation, so callers
    * test hasNextPage or similar first.
    */
   public void moveToFirstPage()
   throws SDKException
   {
      if( !m_loadedPagingState.moveFirstPage() )
         throw new SDKException.InvalidOperation(); // empty result set
   }

   public void moveToLastPage()
   throws SDKException
   {
      if( !m_loadedPagingState.moveLastPage() )
         throw new SDKException.InvalidOperation(); // empty result set
   }

   public void moveToPreviousPage()
   throws SDKException
   {
      if( !m_loadedPagingState.movePreviousPage() )
         throw new SDKException.InvalidOperation(); // invalid operation - we're on the first page
   }

   public void moveToNextPage()
   throws SDKException
   {
      if( !m_loadedPagingState.moveNextPage() )
         throw new SDKException.InvalidOperation(); // invalid operation - we're at the last page
   }

   public void moveToPreviousRange()
   throws SDKException
   {
      if( !m_loadedPagingState.movePreviousRange() )
         throw new SDKException.InvalidOperation(); // invalid operation - we're on the first range

   }
   public void moveToNextRange()
   throws SDKException
   {
      if( !m_loadedPagingState.moveNextRange() )
         throw new SDKException.InvalidOperation(); // invalid operation - we're on the last range
   }


   /**
    * Page 1 is queried with the plain where clause, and later pages with the stored filter of
    * their PageIndex. One extra row is requested when there is no next page. On a mismatch the
    * paging state is reset with the page number kept, and the loop runs again. An empty mismatched
    * result or a failed ensureCurrPage ends the loop, and outObjs is initialized and returned
    * instead.
    */
   IInfoObjects getPage( AbstractInfoObjects outObjs )
   throws SDKException
   {
      LOG.assertTrue( m_loadedPagingState != null, "Pagging state must exist." );
      int retries = 0;

      boolean emptyPage = false;
      while( !emptyPage && m_loadedPagingState.ensureCurrPage() )
      {
		   String whereClause = new String();
		   PageIndex currPageIndex = m_loadedPagingState.getCurrPageIndex();

		   // construct the where clause for the query
		   if( m_loadedPagingState.getCurrPageNumber() > 1 )
         {
			   whereClause = this.getImposePagingFilter( currPageIndex.getQueryFilter(), true );
		   }
         else
         {
			   whereClause = getWhereClause();
		   }

		   // construct the orderby clause for the query
		   String orderClause = getOrderByClause();

		   // construct the amount of rows to return
		   int numToRetrieve = m_itemsPerPage;

		   // Retrieve one extra item when there is no next page.
		   if( !m_loadedPagingState.hasNextPage() )
			   numToRetrieve++;

		   // Execute the query against ourself
		   QuerySettings querySettings = new QuerySettings( m_infoStore, m_tables, m_fields, whereClause, orderClause, numToRetrieve );
		   if (querySettings == null) {
			   throw new SDKException.Unexpected();
		   }
		   // The same outObjs is passed to every attempt and is also what comes back when no page
		   // is found.
		   IInfoObjects results = querySettings.executeQuery(outObjs);

		   // Check that the results match the page index we requested.
		   if( currPageIndex.isValid(results,m_itemsPerPage) )
		   {
			   // Query was valid for the paging we requested.
			   return results;
		   }
         else
         {
			   // The page index no longer matches the results; recalculate the
			   // current paging state boundaries.
			   if( retries >= MAX_RELOAD_RETRY )
            {
				   LOG.error("Could not reload valid page indices after " + MAX_RELOAD_RETRY);
				   throw new SDKException.InvalidPagingIndex();
			   }

			   // The first two mismatches raise retries to 1 and then 2; on the third, retries >=
			   // 2 holds and the call throws, so at most three queries run.
			   retries++;
            // Make sure that we preserve the current page after reset
			   int currPageNumber = m_loadedPagingState.getCurrPageNumber();

			   // reset the m_loadedPagingState and the "current page index"
			   m_loadedPagingState.reset();

			   // Index 1-based
			   m_loadedPagingState.setCurrPageNumber(currPageNumber);

            // An empty mismatched result stops the loop rather than using up the retries.
            if( results.size() == 0 )
				   emptyPage = true;
		   }
      }

      // we couldn't load a page (failure or reached end.)
      outObjs.initialize(((InternalInfoStore)m_infoStore).getSecuritySession(), m_infoStore);
      return outObjs;
   }

   /**
    * Builds a fresh list on each call: the SortType's dimensions in order, then SI_ID with the
    * flag true, the same flag a dimension gets when its direction is 0.
    */
   private List getOrderByInfos()
   {
      List sortByInfos = new ArrayList();

      if( m_sortBy != null )
         getSortByInfos( m_sortBy, sortByInfos );

      // SI_ID is always the last order-by column.
      SortByInfo sortByInfo = new SortByInfo( "SI_ID", true );
      sortByInfos.add( sortByInfo );

      return sortByInfos;
   }

   /**
    * Returns false only for a null list; each dimension's property ID is turned into a name
    * through CePropertyID.idToName.
    */
   private boolean getSortByInfos( SortType sortType, List sortByInfos )
   {
      if( sortByInfos == null )
         return false;

      Iterator iter = sortType.iterator();

      while( iter.hasNext() )
      {
         SortDimension tempDimension = (SortDimension)iter.next();

         int prop = tempDimension.getPropertyId();
         int direction = tempDimension.getDirection();

         SortByInfo item = new SortByInfo( CePropertyID.idToName( new Integer(prop) ), direction == 0 );

         sortByInfos.add( item );
      }

      return true;
   }

   /**
    * Doubles each single quote so the value can sit inside a quoted literal: O'Neil becomes
    * O''Neil, and other characters pass through unchanged.
    */
   private String valueEscape( String valueStr )
   {
      CharacterIterator iter = new StringCharacterIterator(valueStr);
      String newstr = "";
      char ch;

      for( ch = iter.first(); ch != CharacterIterator.DONE; ch = iter.next() )
         if( ch == '\'' )
         {
            newstr += "''";
         }
         else
            newstr += ch;

      // return the fixed up string
      return newstr;
   }

   /**
    * The properties must be a PropertyBag or this cast fails; the date is formatted with a null
    * second argument.
    */
   private String getPropDate( IInfoObject item, String propertyName )
   {
      LOG.assertTrue( item != null, "item should be present." );

      IProperties props = item.properties();
      Date date = ((PropertyBag)props).getDate( propertyName );

      return DateConversion.convertToQueryString(date, null);
   }

   /**
    * Using the value's toString is what makes the SI_ID entry equal startID+"" in
    * populatePageIndices.
    */
   private String getPropStr( IInfoObject item, String propertyName )
   {
      LOG.assertTrue( item != null, "item should be present." );

      IProperties props = item.properties();
      IProperty prop = props.getProperty(propertyName);

      return prop.getValue().toString();
   }
}

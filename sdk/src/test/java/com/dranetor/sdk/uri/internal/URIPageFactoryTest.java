/*
 * Tests how a query URI is cut into pages and how each page URI is turned back into SQL.
 * pageResult first asks the store for the sort keys of the matching rows and groups them into
 * pages. The first and last sort values of each page go into its URI as numbered BIP, From, To and
 * Asc parameters. fetchPage parses such a URI and joins those bounds to the query's own WHERE.
 * Lower-level tests build a PageBlock and an OrderByEntry directly to check the bound clauses for
 * several keys and for a custom order list. The store comes from URIQueryParserTest and records
 * every SQL string it is sent.
 */
package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.URIParserException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.uri.IPageResult;
import com.dranetor.sdk.uri.StatelessPagingQueryOptions;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class URIPageFactoryTest
{
    private static final String URI = "query://{SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_KIND='Folder'}";

    /**
     * Five folders with IDs 10, 20, 30, 40 and 50 under parent 23; at two rows per page the pages
     * run 10–20, 30–40 and 50–50.
     */
    private static IInfoStore storeOfFiveFolders(List<String> queries)
    {
        IInfoObject[] folders = new IInfoObject[5];
        for (int i = 0; i < folders.length; i++)
        {
            folders[i] = URIQueryParserTest.object(10 * (i + 1), 23, "Folder" + i);
        }
        return URIQueryParserTest.store(queries, folders);
    }

    @Test
    void aQueryIsCutIntoPagesWhoseUrisFetchTheirRowsOnly() throws Exception
    {
        List<String> queries = new ArrayList<>();
        IInfoStore store = storeOfFiveFolders(queries);

        IPageResult pages = URIPageFactory.pageResult(store, URI, new StatelessPagingQueryOptions(2));

        assertEquals(5, pages.getResultSize());
        // Five rows at two per page give ceil(5 / 2) = 3 pages.
        assertEquals(3, pages.getPageCount());
        // The sizing query selects only SI_ID under a TOP limit, keeps the original condition in
        // parentheses and sorts by SI_ID.
        assertEquals("SELECT TOP 10000 SI_ID FROM CI_INFOOBJECTS WHERE (SI_KIND='Folder') ORDER BY SI_ID", queries.get(0));
        // Page index 1 is the second page, rows 30 and 40, so its URI is the original with
        // From1=30 and To1=40 appended.
        assertEquals(URI + "?BIP1=SI_ID&From1=30&To1=40&Asc1=true", pages.getPageURI(1));
        // The last page holds the single row 50, so both of its bounds are 50.
        assertTrue(pages.getPageURI(2).endsWith("From1=50&To1=50&Asc1=true"), pages.getPageURI(2));

        String pageSQL = URIPageFactory.fetchPage(store, pages.getPageURI(1), null).getPageSQL();
        // The page SQL puts the ID bounds before the original condition, adds SI_CUID and
        // SI_PARENT_CUID to the select list and uses a smaller TOP than the sizing query.
        assertEquals("SELECT TOP 1000 SI_NAME,SI_CUID,SI_PARENT_CUID FROM CI_INFOOBJECTS"
                + " WHERE (((SI_ID>='30')) AND ((SI_ID<='40'))) AND ((SI_KIND='Folder')) ORDER BY SI_ID", pageSQL);
        // a page is not paged again
        assertThrows(SDKException.InvalidArg.class, () -> URIPageFactory.pageResult(store, pages.getPageURI(1), null));
    }

    @Test
    void aPageOfAQueryWithoutWhereHoldsItsBoundsOnlyAlsoWithoutTempStorage() throws Exception
    {
        IInfoStore store = storeOfFiveFolders(new ArrayList<>());
        String uri = "query://{SELECT SI_NAME FROM CI_INFOOBJECTS}";
        String page = URIPageFactory.pageResult(store, uri, new StatelessPagingQueryOptions(2)).getPageURI(1);

        String bounds = "(((SI_ID>='30')) AND ((SI_ID<='40')))";
        assertEquals("SELECT TOP 1000 SI_NAME,SI_CUID,SI_PARENT_CUID FROM CI_INFOOBJECTS WHERE " + bounds + " ORDER BY SI_ID",
                URIPageFactory.fetchPage(store, page, null).getPageSQL());
        // With EXCLUDE_TEMP_STORAGE the page SQL also drops rows whose parent ID is 49. Without a
        // WHERE in the query, the bounds stand alone.
        StatelessPagingQueryOptions noTemp = new StatelessPagingQueryOptions(2, StatelessPagingQueryOptions.EXCLUDE_TEMP_STORAGE);
        assertEquals("SELECT TOP 1000 SI_NAME,SI_CUID,SI_PARENT_CUID FROM CI_INFOOBJECTS WHERE " + bounds
                + " AND (NOT SI_PARENTID IN (49)) ORDER BY SI_ID", URIPageFactory.fetchPage(store, page, noTemp).getPageSQL());
    }

    @Test
    void aResultThatFitsOnOnePageKeepsItsUriAndAnEmptyResultHasNoPage() throws Exception
    {
        // A page size equal to the result size gives one page whose URI is the original, with no
        // paging parameters.
        IPageResult one = URIPageFactory.pageResult(storeOfFiveFolders(new ArrayList<>()), URI, new StatelessPagingQueryOptions(5));
        assertEquals(1, one.getPageCount());
        assertEquals(URI, one.getPageURI(0));

        // A store with no rows gives zero pages and a result size of zero; null options are
        // accepted.
        IPageResult none = URIPageFactory.pageResult(URIQueryParserTest.store(new ArrayList<>()), URI, null);
        assertEquals(0, none.getPageCount());
        assertEquals(0, none.getResultSize());
    }

    @Test
    void withSeveralSortKeysAPageIsBoundedOnTheFirstAndTiedOnTheNext() throws Exception
    {
        Vector entries = OrderByEntrySetFactory.parseSQLOrderBy("SI_NAME DESC, SI_ID");
        List<IInfoObject> rows = List.of(URIQueryParserTest.object(7, 23, "b'c"), URIQueryParserTest.object(3, 23, "a"));
        // The block spans both rows, so its lower bound comes from "b'c" with ID 7 and its upper
        // bound from "a" with ID 3.
        PageBlock block = PageBlock.buildPageBlock(URIQueryParserTest.objects(new ArrayList<>(rows)), 0, 1, entries, 0);

        // Because SI_NAME sorts descending, the first row bounds with < and the last with >. Each
        // bound is tied on SI_ID ascending with >= or <=. The quote in b'c is doubled in the SQL
        // literal.
        assertEquals("((SI_NAME<'b''c') OR (SI_NAME='b''c' AND SI_ID>='7')) AND ((SI_NAME>'a') OR (SI_NAME='a' AND SI_ID<='3'))",
                block.getWhereClause());
        // In the paging parameters the same quote is escaped with a backslash instead, and each
        // key is numbered in order-by order.
        assertEquals("BIP1=SI_NAME&From1=b\\'c&To1=a&Asc1=false&BIP2=SI_ID&From2=7&To2=3&Asc2=true", block.getPagingParameters());
        // the page's URI gives back the same bounds
        String pageSQL = URIPageFactory.fetchPage(storeOfFiveFolders(new ArrayList<>()), URI + "?" + block.getPagingParameters(), null).getPageSQL();
        assertTrue(pageSQL.contains(block.getWhereClause()), pageSQL);
    }

    @Test
    void aCustomSortOrderIsReadFromItsListAndAnUnclosedListIsRejected() throws Exception
    {
        // The CUSTOM clause lists values in their sort order and counts as a single entry, so the
        // set holds two entries.
        Vector entries = OrderByEntrySetFactory.parseSQLOrderBy("SI_KIND CUSTOM('Folder','Report','Excel') , SI_ID");
        OrderByEntry kind = (OrderByEntry) entries.get(0);
        assertEquals(2, entries.size());
        // The lower bound after "Report" excludes that value and every value listed before it. The
        // upper bound keeps only the values listed before it.
        assertEquals("NOT SI_KIND IN ('Folder','Report')", kind.getLowerBoundClause("SI_KIND", "Report", false).toString());
        assertEquals("SI_KIND IN ('Folder')", kind.getUpperBoundClause("SI_KIND", "Report", false).toString());
        // "Pdf" is not on the list, so equality with it means any value outside the whole list.
        assertEquals("NOT SI_KIND IN ('Folder','Report','Excel')", kind.getEqualsClause("SI_KIND", "Pdf").toString());

        // A CUSTOM list without its closing parenthesis is rejected as invalid SQL.
        assertThrows(URIParserException.InvalidSQLQuery.class, () -> OrderByEntrySetFactory.parseSQLOrderBy("SI_KIND CUSTOM('Folder'"));
    }
}

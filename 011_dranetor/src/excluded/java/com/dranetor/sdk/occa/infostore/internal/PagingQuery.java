package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;

class PagingQuery extends QueryBaseImpl implements IPagingQuery {
   private static final Logger log = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.PagingQuery");

   public void setParameters(String baseName, int queryMode, SearchPattern criteria, SortType sortType) throws SDKException {
      // Only modes 7, 1, 4 and 2 are accepted.
      if (queryMode != 7 && queryMode != 1 && queryMode != 4 && queryMode != 2) {
         throw new SDKException.InvalidArg();
      } else {
         kind = baseName;
         // An empty base name is rejected, and a null one throws NullPointerException here.
         if (kind.length() == 0) {
            throw new SDKException.InvalidArg();
         } else {
            typeName = InfoObjectsQuery.columnsFor(queryMode);
            searchPattern = new SearchPattern(criteria);
            this.sortType = sortType;
         }
      }
   }

   public IInfoObjects getPage() throws SDKException {
      log.assertTrue(pagingState == null, "Pagging state must exist.");

      int attempts = 0;
      IInfoObjects results;
      do {
         if (!pagingState.ensureValidPage()) {
            return infoStore.newInfoObjectCollection();
         }

         String pageFilter = new String();
         PageIndex currentPage = pagingState.currentPage();

         InfoObjectsQuery query;
         // Pages after the first use a filter built from the stored page fields. Page 1 uses the
         // plain search string.
         if (pagingState.getCurrentPage() > 1) {
            pageFilter = buildPageFilter(currentPage.getIds(), true);

         } else {
            pageFilter = getSearchString();
         }

         String realSortType = getOrderByString();
         // When no next page is recorded, one row beyond the page size is requested.
         int realFetchSize = itemsPerPage;
         if (!pagingState.hasNextPage()) {
            ++realFetchSize;
         }

         query = new InfoObjectsQuery(infoStore, kind, typeName, pageFilter, realSortType, realFetchSize);

         if (query == null) {
            throw new SDKException.Unexpected();
         }

         results = query.query();
         if (currentPage.matches(results, itemsPerPage)) {
            return results;
         }

         // Up to two reloads of the paging state, so at most three queries, before giving up.
         if (attempts >= 2) {
            log.error("Could not reload valid page indices after 2");
            throw new SDKException.InvalidPagingIndex();
         }

         ++attempts;
         int page = pagingState.getCurrentPage();
         // The reset drops the stored page indices but keeps the current page number, so the next
         // pass rebuilds them for the same page.
         pagingState.reset();
         pagingState.setCurrentPage(page);
      } while (results.size() != 0);

      return infoStore.newInfoObjectCollection();
   }
}

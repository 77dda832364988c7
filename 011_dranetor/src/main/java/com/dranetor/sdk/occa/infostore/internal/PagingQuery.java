/*
 * Runs a query one page at a time over the paging state inherited from QueryBaseImpl.
 * setParameters must run first, storing the kind, the columns for the query mode, a copy of the
 * search pattern and the sort. getPage builds a filter for the current page, runs the query and
 * checks the rows against that page's recorded index, resetting the paging state and retrying when
 * they differ.
 */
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
      // Only modes 7, 1, 4 and 2 are accepted; any other mode throws InvalidArg, as does an empty
      // kind.
      if (queryMode != 7 && queryMode != 1 && queryMode != 4 && queryMode != 2) {
         throw new SDKException.InvalidArg();
      } else {
         m_kind = baseName;
         if (m_kind.length() == 0) {
            throw new SDKException.InvalidArg();
         } else {
            m_typeName = InfoObjectsQuery.columnsFor(queryMode);
            m_searchPattern = new SearchPattern(criteria);
            this.m_sortType = sortType;
         }
      }
   }

   public IInfoObjects getPage() throws SDKException {
      log.assertTrue(m_pagingState != null, "Pagging state must exist.");

      int attempts = 0;
      IInfoObjects results;
      do {
         if (!m_pagingState.ensureValidPage()) {
            return m_infoStore.newInfoObjectCollection();
         }

         String pageFilter = new String();
         PageIndex currentPage = m_pagingState.currentPage();

         InfoObjectsQuery query;
         if (m_pagingState.getCurrentPage() > 1) {
            pageFilter = buildPageFilter(currentPage.getIds(), true);

         } else {
            pageFilter = getSearchString();
         }

         String realSortType = getOrderByString();
         // With no next page known, one extra row is requested: at 10 per page, 11 rows are asked
         // for, and an 11-row answer fails matches and leads to a retry.
         int realFetchSize = m_itemsPerPage;
         if (!m_pagingState.hasNextPage()) {
            ++realFetchSize;
         }

         query = new InfoObjectsQuery(m_infoStore, m_kind, m_typeName, pageFilter, realSortType, realFetchSize);

         if (query == null) {
            throw new SDKException.Unexpected();
         }

         results = query.query();
         if (currentPage.matches(results, m_itemsPerPage)) {
            return results;
         }

         // After each mismatch the first two checks reset and retry and the third throws, so at
         // most three queries run.
         if (attempts >= 2) {
            log.error("Could not reload valid page indices after 2");
            throw new SDKException.InvalidPagingIndex();
         }

         ++attempts;
         int page = m_pagingState.getCurrentPage();
         // The page number is read before reset and set again after it, so the retry asks for the
         // same page.
         m_pagingState.reset();
         m_pagingState.setCurrentPage(page);
      } while (results.size() != 0);

      return m_infoStore.newInfoObjectCollection();
   }
}

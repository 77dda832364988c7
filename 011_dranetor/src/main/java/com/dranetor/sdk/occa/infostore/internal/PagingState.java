package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.TraceLog;
import com.dranetor.celib.trace.TraceLogFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Maintains the state machine corresponding to paging behavior of the
 * QueryBaseImpl class. An instance of this class maintains the current state of
 * a paged collection in terms of the 'current page'. The paging methods 'goto'
 * the appropriate range or page if necessary, and when possible, return True.
 * The client can then call currentPage() to get the PageIndex for the current
 * page.
 * </p>
 * 
 * @see QueryBaseImpl
 */
public class PagingState {

    /**
     * Each PagingState is bound to one QueryBaseImpl. Page and range numbers are 1-based. Valid
     * pages are 1..pages.size().
     */
    private static final TraceLog log = TraceLogFactory.getLog("com.dranetor.sdk.occa.infostore.internal.PagingState");

    /**
     * NO_VALUE and NO_INDEX are both -1. Both are below 1, so ensureValidPage and ensureValidRange
     * treat either as unset and restart at 1.
     */
    private static final int NO_VALUE = -1;

    // This value indicates that a value, such as the page or range number,
    // has not yet been assigned.
    private static final int NO_INDEX = -1;

    // The current range is the one that contains the current page.
    private int range = NO_VALUE;

    // The current page defines a state of navigation through the query results.
    private int page = NO_VALUE;

    // The page indexes loaded so far.
    private List pages;

    // The page-index values used as filter for the next range query.
    private List filterValues;

    // The back-pointer to the object whose paging state is being maintained.
    QueryBaseImpl source;

    /**
     * Constructs a PagingState instance to manage the paged query result for
     * the given query.
     * 
     * @param source the query object that drives all paging-related behaviour
     */
    public PagingState(QueryBaseImpl source) {
        this.source = source;
        pages = new ArrayList();
        filterValues = new ArrayList();
    }

    /**
     * Determines if a page-index filter for the next range query exists.
     */
    public boolean hasFilterValues() {
        return filterValues.size() > 0;
    }

    /**
     * Gets the page number of the current page.
     */
    public int getCurrentPage() {
        return page;
    }

    /**
     * Sets the current page number and validates it.
     */
    void setCurrentPage(int page) throws SDKException {
        // Out-of-range values are clipped, not rejected: below 1 becomes 1, and past the end
        // becomes the last page of the last loadable range.
        this.page = page;
        ensureValidPage();
    }

    /**
     * Gets the range containing the current page.
     */
    public int getRange() {
        return range;
    }

    /**
     * Go-to the indicated range in the paged collection, regardless of the
     * current page number.
     */
    public void gotoRange(int range) throws SDKException {
        // Set the range to the given value, but ensure that the paging data is
        // consistent by getting the last page of the indicated range as the new
        // current page.

        this.range = range;
        // The result is ignored. If nothing can be loaded, the range ends at 0 and the next line
        // yields page 0.
        ensureValidRange(); // <-- Back out if the range became invalid

        // Set the current page to the last page of the indicated range.
        page = lastPageOfRange();
    }

    public PageIndex currentPage() {
        log.assertTrue((page >= 1 && page <= pages.size()), "Current page number is invalid.");
        return (PageIndex) pages.get(page - 1);
    }

    /**
     * Determines if there is a previous page relative to the current page.
     */
    public boolean hasPreviousPage() {
        // Pure arithmetic; this never queries. previousPage relies on it to keep page at least 1
        // after decrementing.
        return page > 1;
    }

    /**
     * Determines if there is a next page relative to the current page.
     * 
     * @throws SDKException
     */
    public boolean hasNextPage() throws SDKException {
        // Ensure that the current page is valid.
        boolean isValid = ensureValidPage();
        // ensureValidPage may query and may move page or range. This returns false only when no
        // page at all could be loaded.
        if (!isValid) { return isValid; }
        // Get the last page of the current range.
        int lastPageOfRange = lastPageOfRange();
        // If the current page is somewhere before the last page, then there is
        // a next page.
        if (page < lastPageOfRange) { return true; }
        // The are no more pages in this range.
        if (page == lastPageOfRange) { return hasNextRange(); }
        return false;
    }

    /**
     * Returns the number of pages that have been loaded, expressed as a rounded
     * integer count of ranges.
     */
    public int getRangeCount() {
        int pageCount = pages.size();
        int pagesPerRange = source.getPagesPerRange();
        // Ceiling division. Example: 25 pages at 10 per range gives 2 full ranges plus 1 partial,
        // so 3.
        int rangeCount = (pageCount / pagesPerRange);
        if ((pageCount % pagesPerRange) > 0) {
            rangeCount++;
        }
        return rangeCount;
    }

    /**
     * Determines if there is a range before the current one.
     */
    boolean hasPreviousRange() {
        return range > 1;
    }

    /**
     * Determines if the collection has another range. This can involve actually
     * advancing the state machine if no more ranges are currently loaded.
     * 
     * @return True if the collection has another range,
     * @throws SDKException 
     */
    boolean hasNextRange() throws SDKException {
        boolean isValid = ensureValidRange();
        if (!isValid) { return isValid; }
        int rangeCount = getRangeCount();
        // The finite state machine has not yet been initialized.
        // In this case, there is no next range.
        if (rangeCount <= 0) { return false; }
        // If we have not yet traversed the set of ranges currently
        // loaded for this page-index filter, then we have a range.
        if (range < rangeCount) return true;
        // Otherwise there is another range only if a filter for the next
        // range query exists.
        return hasFilterValues();
    }

    /**
     * Gets the page number corresponding to the first page of the current
     * range.
     */
    int firstPageOfRange() {
        // Example: range 3 with 10 pages per range starts at page 21.
        return ((range - 1) * source.getPagesPerRange()) + 1;
    }

    /**
     * Gets the page number corresponding to the last page of the current range.
     */
    int lastPageOfRange() {
        int lastPage = firstPageOfRange() + source.getPagesPerRange() - 1;
        int nPages = pages.size();
        // The last range may be partial. Example: range 3 with 25 pages loaded ends at 25, not 30.
        if (lastPage > nPages) {
            lastPage = nPages;
        }
        return lastPage;
    }

    /**
     * Execute the next page-range query using the current page filter. If a
     * page filter exists, it is used to query for range data, if any. If there
     * is no page filter, the search string of the source is used.
     * 
     * @return True if a range has been loaded.
     * @throws SDKException 
     */
    boolean loadNextBatch() throws SDKException {

        // See if a page-index filter already exists.
        boolean hasPageIndexFilter = hasFilterValues();

        // If no page-index filter exists, then see if at least one range has
        // already been loaded. If so, we should not make a new query.
        if (getRangeCount() > 0 && !hasPageIndexFilter) {
            // Without a filter, a new query would repeat the first batch from the search string.
            // So once a range is loaded, an empty filter means the data is exhausted.
            return false;
        }// end if

        int nRangeCount = 1;
        int itemsPerPage = source.getItemsPerPage();
        // One query fetches a whole range. Example: 20 items per page times 10 pages gives 200
        // objects.
        int nObjects = (itemsPerPage * source.getPagesPerRange());

        String kind = source.getKind();
        String sortFields = source.getSortFields();
        String orderBy = source.getOrderByString();
        String filter = new String();
        // If we have already loaded a range, and if a filter has been set up,
        // use filter to perform next range query.
        if (filterValues.size() > 0) {
            // The filter comes from the last object of the previous batch, so the next query
            // continues after it. The search string is used only for the first batch.
            filter = source.buildPageFilter(filterValues, false);
        }// end if
        else {
            filter = source.getSearchString();
        }// end else

        // Make the query to populate the class list of page-items.
        IInternalInfoStore internalIS = source.getInfoStore();
        if (internalIS == null) { throw new SDKException.Unexpected(); }
        InfoObjectsQuery query = new InfoObjectsQuery(internalIS, kind, sortFields, filter,
                orderBy, nObjects, itemsPerPage);
        if (query == null) { throw new SDKException.Unexpected(); }
        IInfoObjects collection = query.query();

        int nResult = collection.size();
        // Done if no more items are found.
        if (nResult == 0) { return false; }

        source.buildPageIndexFilters(collection, pages);
        log.assertTrue((pages.size() >= 0 && page < pages.size()), "Current page number is invalid.");

        // Initialize a new page-index filter component consisting of a list of
        // page-index signatures from the result collection.
        filterValues.clear();
        if (collection.getResultSize() > nObjects) {
            IInfoObject pageIndex = (IInfoObject) collection.get(nResult - 1);
            filterValues = source.getPageIndexValues(pageIndex);
            log.assertTrue(filterValues.size() >= 0, "Page-index filter must have at least one value.");
        }
        return true;
    }

    /**
     * Repair the current range state if reset (range == NO_INDEX and
     * pages.size() == 0), or if the current range goes past the end of what is
     * currently loaded.
     * 
     * @return False if the destination range is invalid because no ranges
     *         could be loaded. Otherwise, a legal range exists to which this
     *         paging state has been set.
     * @throws SDKException 
     */
    boolean ensureValidRange() throws SDKException {

        // If the range is < 1, then reset it to 1.
        if (range < 1) {
            // Turns the reset value -1 into range 1, so the first call loads the first batch.
            range = 1;
        }

        // Query for the next pages until the given range is available or
        // else we reach the last page of the query result. If loadNextBatch
        // fails, then there are no more pages.
        int nNextRanges = range - getRangeCount();
        // One batch is loaded per missing range. The loop stops at the first batch that brings
        // nothing, so goLast's huge range does not cause endless queries.
        for (int i = 0; i < nNextRanges; i++) {
            if (loadNextBatch()) {
            }// end if
            else {
                break;
            }// end else
        }// end for

        // If this didn't work out, then set the range to reference the last
        // range that is available.
        int nTotalRanges = getRangeCount();
        if (range > nTotalRanges) {
            // When nothing loaded, the total is 0, so range becomes 0 and false is returned.
            range = nTotalRanges;
        }// end if
        return range >= 1;
    }

    /**
     * Repairs the current page state if it is currently reset (page ==
     * NO_INDEX && pages.size() == 0) or if the current page goes past the end
     * of what is currently loaded.
     * 
     * @return False - the destination page is invalid because no pages could
     *         be loaded. Otherwise, a legal page location exists to which this
     *         paging state has been set.
     * @throws SDKException 
     */
    boolean ensureValidPage() throws SDKException {

        // Make sure page number is positive.
        if (page < 1) {
            page = 1;
        }

        // Set the current range according to the current page.
        range = (((page - 1) / source.getPagesPerRange()) + 1);

        // Ensure that the target range is valid
        boolean isValid = ensureValidRange();
        if (!isValid) {
            // Leaves page unset (-1) so the next navigation starts over from page 1.
            page = NO_VALUE;
            return isValid;
        }// end if

        // Rectify current page number by resetting it to fit
        // the last page of the new range.
        int lastPageOfRange = lastPageOfRange();
        if (page > lastPageOfRange) {
            // Pulls a page beyond the loaded data back to the last page that exists.
            page = lastPageOfRange;
        }

        // Return true only if current page is still positive.
        return page >= 1;
    }

    /**
     * After clearing, the next ensureValidPage or ensureValidRange call queries again with the
     * search string.
     */
    void reset() {
        pages.clear();
        filterValues.clear();
        range = NO_INDEX;
        page = NO_INDEX;
    }

    /**
     * Go the first page of the collection, loading it if necessary.
     * 
     * @return False if there is no first page.
     * @throws SDKException 
     */
    boolean goFirst() throws SDKException {
        page = 1;
        return ensureValidPage();
    }

    boolean previousPage() throws SDKException {
        if (!hasPreviousPage()) { return false; }
        page--;
        return ensureValidPage();
    }

    boolean previousRange() throws SDKException {
        // Make sure there is a previous range to go to.
        boolean hasPrevious = hasPreviousRange();
        if (!hasPrevious) { return hasPrevious; }
        // hasPreviousRange guarantees range is at least 2 here, so the decrement stays at least 1.
        range--;
        // Although we know that there is a previous range, it needs to
        // be validated.
        boolean isValid = ensureValidRange();
        if (!isValid) { return isValid; }
        // Validation has succeeded, so go to the last page of the previous
        // range.
        page = lastPageOfRange();
        return true;
    }

    boolean nextRange() throws SDKException {
        // Make sure there is a next range to go.
        boolean hasNext = hasNextRange();
        if (!hasNext) { return hasNext; }
        range++;
        // The next range may not be the actual next range. Validating it
        // returns True if it succeeds, False otherwise; if it fails, then
        // the state machine becomes legal by getting the last range that exists.
        boolean isValid = ensureValidRange();
        if (!isValid) { return isValid; }
        // Validation successfully moved to the indicated next range,
        // so go to the first page of the next range.
        page = firstPageOfRange();
        return true;
    }

    boolean nextPage() throws SDKException {
        boolean hasNext = hasNextPage();
        if (!hasNext) { return hasNext; }
        // The next page may lie in a range not yet loaded. ensureValidPage loads it through
        // ensureValidRange.
        page++;
        return ensureValidPage();
    }

    boolean goLast() throws SDKException {
        // ensureValidPage corrects the page to the last one that exists,
        // so simply return its result.
        page = Integer.MAX_VALUE;
        return ensureValidPage();
    }

}

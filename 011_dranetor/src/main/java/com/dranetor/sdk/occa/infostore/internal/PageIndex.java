package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an internal data class that represents a specific pair of item IDs
 * found on a particular query result page.
 */
public class PageIndex {

    private static final Logger log =
            LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.PageIndex");

    private int firstId;
    private int lastId;
    private List ids;

    /**
     * With addSI_ID, a null list becomes ["SI_ID"]. Without it, ids stays null. A non-null list is
     * stored as passed.
     */
    private void init(int id1, int id2, List extraIDs, boolean addSI_ID) {
        this.firstId = id1;
        this.lastId = id2;
        this.ids = extraIDs;
        if (this.ids == null && addSI_ID) {
            this.ids = new ArrayList();
            // Without extra fields, only SI_ID is queried
            this.ids.add("SI_ID");
        }
    }

    /**
     * Initializes the page index.
     *
     * @param id1 the ID of the first item on the page
     * @param id2 the ID of the last item on the page
     */
    public PageIndex(int id1, int id2, List extraIDs) {
        log.assertTrue(id1 >= 0, "First item ID must be non-negative.");
        log.assertTrue(id2 >= 0, "Last item ID must be non-negative.");
        this.init(id1, id2, extraIDs, true);
    }

    /**
     * Initializes the page index.
     *
     * @param id1 the ID of the first item on the page
     * @param id2 the ID of the last item on the page
     */
    public PageIndex(int id1, int id2) {
        log.assertTrue(id1 >= 0, "First item ID must be non-negative.");
        log.assertTrue(id2 >= 0, "Last item ID must be non-negative.");
        this.init(id1, id2, null, false);
    }

    /**
     * Initializes a page index which represents a potentially partial page.
     *
     * @param id1 the ID of the first item on the page
     */
    public PageIndex(int id1, List extraIDs) {
        log.assertTrue(id1 >= 0, "First item ID must be non-negative.");
        // A lastId of -1 marks a partial page, and matches() tests it with lastId < 0.
        this.init(id1, -1, extraIDs, true);
    }

    /**
     * Initializes a page index which represents a potentially partial page.
     *
     * @param id1 the ID of the first item on the page
     */
    public PageIndex(int id1) {
        log.assertTrue(id1 >= 0, "First item ID must be non-negative.");
        this.init(id1, -1, null, false);
    }

    /**
     * Determines if the given result set is exactly what was assumed back when
     * this index was originally generated.
     *
     * @param result a result set that might correspond to this page
     * @param itemsPerPage the number of items per page
     * @return <CODE>true</CODE> iff the result set represents exactly this page
     */
    public boolean matches(IInfoObjects result, int itemsPerPage) {
        // A null result never matches.
        log.assertTrue(result != null, "Items must be present.");
        if (result == null) {
            return false;
        }

        int resultCount = result.size();
        // An empty result or one longer than a page never matches.
        if (resultCount == 0 || resultCount > itemsPerPage) {
            return false;
        }

        if (((IInfoObject)result.get(0)).getID() != this.firstId) {
            return false;
        }

        // With one item per page, the first ID alone decides the match.
        if (itemsPerPage > 1) {
            if (this.lastId < 0) {

                // Partial page from previous query - if there are now more, the
                // page changed.

                if (resultCount >= itemsPerPage) {
                    return false;
                }
            } else {

                // Full page from before - if there are now some fewer or if
                // the last item isn't in the same position, the page changed.

                if (resultCount < itemsPerPage) {
                    return false;
                }

                // This index is in range because resultCount is at most itemsPerPage above and at
                // least itemsPerPage here, so the two are equal.
                if (((IInfoObject)result.get(itemsPerPage - 1)).getID() !=
                        this.lastId) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the list of fields to query.
     * @return list of fields to query, or null
     */
    public List getIds()
    {
        return ids;
    }

}

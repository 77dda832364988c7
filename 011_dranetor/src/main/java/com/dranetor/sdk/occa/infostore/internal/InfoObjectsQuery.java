package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;

/**
 * An utility class that knows how to build a basic info store query
 *
 */
public class InfoObjectsQuery
{
    /**
     * Creates a new <code>InfoObjectsQuery</code> instance.
     *
     * @param store a reference to the infostore
     * @param T used for the 'FROM' of the query
     * @param columns used for the 'SELECT' clause of the query
     */
    public InfoObjectsQuery(IInternalInfoStore store, String T, String columns) {
        // Negative top and every mean no TOP and no EVERY is emitted, and null where and orderBy
        // leave out those clauses.
        this(store, T, columns, null, null, -1, -1);
    }
    /**
     * Creates a new <code>InfoObjectsQuery</code> instance.
     *
     * @param store a reference to the infostore
     * @param T used for the 'FROM' of the query
     * @param columns used for the 'SELECT' clause of the query
     * @param where used for the 'WHERE' of the query
     */
    public InfoObjectsQuery(IInternalInfoStore store, String T, String columns, String where)
    {
        this(store, T, columns, where, null, -1, -1);
    }
    /**
     * Creates a new <code>InfoObjectsQuery</code> instance.
     *
     * @param store a reference to the infostore
     * @param T used for the 'FROM' of the query
     * @param columns used for the 'SELECT' clause of the query
     * @param where used for the 'WHERE' of the query
     * @param orderBy used for the 'ORDER BY' of the query
     */
    public InfoObjectsQuery(IInternalInfoStore store, String T, String columns, String where, String orderBy)
    {
        this(store, T, columns, where, orderBy, -1, -1);
    }
    /**
     * Creates a new <code>InfoObjectsQuery</code> instance.
     *
     * @param store a reference to the infostore
     * @param T used for the 'FROM' of the query
     * @param columns used for the 'SELECT' clause of the query
     * @param where used for the 'WHERE' of the query
     * @param orderBy used for the 'ORDER BY' of the query
     */
    public InfoObjectsQuery(IInternalInfoStore store, String T, String columns, String where, String orderBy, int top) {
        this(store, T, columns, where, orderBy, top, -1);
    }

    /**
     * Creates a new <code>InfoObjectsQuery</code> instance.
     *
     * @param store a reference to the infostore
     * @param T used for the 'FROM' of the query
     * @param columns used for the 'SELECT' clause of the query
     * @param where used for the 'WHERE' of the query
     * @param orderBy used for the 'ORDER BY' of the query
     */
    public InfoObjectsQuery(IInternalInfoStore store, String T, String columns, String where, String orderBy, int top, int every)
    {
        // The values are stored as given and read only by buildQuery, so each call to query or
        // queryInto builds the statement text again.
        this.store = store;
        this.table = T;
        this.columns = columns;
        this.where = where;
        this.orderBy = orderBy;
        this.top = top;
        this.every = every;
    }

    /**
     * Queries the infostore using the data supplied when construction this
     * object.
     *
     * @param newObjects the ready-to-use (empty) collection to hold the
     *                   InfoObjects retrieved by the query
     * @return the collection of InfoObjects retrieved by the query
     * @throws SDKException if an error occurs querying the infostore
     */
    public IInfoObjects queryInto(AbstractInfoObjects newObjects) throws SDKException
    {
        // The store must be an InternalInfoStore or the cast throws ClassCastException. Results go
        // into the caller's collection, and the same collection is returned.
        String query = buildQuery();

        ((InternalInfoStore) store).queryHelper(query, newObjects);
        return newObjects;
    }

    /**
     * Queries the infostore using the data supplied when construction this
     * object.
     *
     * @return the collection of InfoObjects retrieved by the query
     * @throws SDKException if an error occurs querying the infostore
     */
    public IInfoObjects query() throws SDKException
    {
        String query = buildQuery();

        // Unlike queryInto, the store chooses the collection that holds the results.
        return store.query(query);
    }

    /**
     * Builds the statement in the order SELECT, TOP, EVERY, columns, FROM, table, WHERE, ORDER BY.
     * For example, top 5, columns SI_ID and table T give "SELECT  TOP 5 SI_ID FROM T".
     */
    private String buildQuery()
    {
        // append passed parameters onto the base query stmt

        StringBuffer queryStmt = new StringBuffer();
        queryStmt.append("SELECT ");
        // Zero and negative values both mean no limit. TOP has to come before EVERY, and both come
        // before the column list.
        if (top > 0)
        {
            queryStmt.append(" TOP ");
            queryStmt.append(top);
            queryStmt.append(" ");
        }
        if (every > 0)
        {
            queryStmt.append(" EVERY ");
            queryStmt.append(every);
            queryStmt.append(" ");
        }
        // Columns and table are inserted verbatim, with no quoting.
        queryStmt.append(this.columns);
        queryStmt.append(" FROM ");
        queryStmt.append(this.table);

        // An empty string counts as null, so no bare WHERE or ORDER BY keyword is emitted.
        if (this.where != null && this.where.length() > 0)
        {
            queryStmt.append(" WHERE ");
            queryStmt.append(this.where);
        }

        if (this.orderBy != null && this.orderBy.length() > 0)
        {
            queryStmt.append(" ORDER BY ");
            queryStmt.append(this.orderBy);
        }

        return (queryStmt.toString());
    }

    private String orderBy;

    private String where;

    private String columns;

    private String table;

    private int top;

    private int every;

    /**
     * Column lists for columnsFor. The higher levels join these lists with commas to build on the
     * lower ones.
     */
    public final static String BASIC_COLUMNS =
        "SI_ID, SI_NAME, SI_PARENTID, SI_KIND, SI_INSTANCE";

    public final static String EXTENDED_COLUMNS =
        "SI_CUID, SI_PARENT_CUID, SI_OWNER, SI_DESCRIPTION";

    public final static String SCHEDULE_COLUMNS = "SI_SCHEDULEINFO";

    public final static String ALL_COLUMNS = "*";

    private static final boolean enabled = false;

    /**
     * Returns the column list for the given detail level (1, 2, 4 or 7);
     * any other level gets the basic columns.
     */
    public static String columnsFor(int detailLevel)
    {
        // Levels 3, 5 and 6 have no case, so they get only the basic list and not a superset of
        // level 2.
        switch (detailLevel)
        {
        case 1 :
            return BASIC_COLUMNS;

        case 2 :
            return BASIC_COLUMNS + "," + EXTENDED_COLUMNS;

        case 4 :
            return BASIC_COLUMNS + "," + EXTENDED_COLUMNS + "," + SCHEDULE_COLUMNS;

        case 7 :
            return ALL_COLUMNS;
        }
        return BASIC_COLUMNS;
    }

    /**
     * Turns one sort dimension into "name ASC" or "name DESC", where the name comes from the
     * property ID.
     */
    private static String sortItemClause(SortDimensionImpl sortDim)
    {
        String clause = CePropertyID.idToName(new Integer(sortDim.getProperty()));
        // direction 0 is ascending, anything else descending
        clause +=
            (sortDim.getDirection() == 0
                ? " ASC"
                : " DESC");
        return clause;
    }

    /**
     * Example: O'Brien becomes O''Brien, so the value stays inside its single-quoted literal.
     */
    private static String quoteLiteral(String value)
    {
        // single quotes inside a string literal are written doubled
        return value.replace("'", "''");
    }

    /**
     * Builds an AND of one parenthesized test for each field that is set. A null search, or one
     * with no fields set, gives the empty string, and buildQuery then skips the WHERE clause. Name
     * and owner use like, so their wildcards still apply; the other strings must match exactly.
     * Example: name "A%" and ID 5 give "( SI_NAME like 'A%' ) and ( SI_ID = 5)".
     */
    public static String whereClause(SearchPattern search)
    {
        String where = "";

        if (search == null)
        {
            return where;
        }

        String testStr;

        testStr = search.getName();
        if (testStr != null && testStr.length() > 0)
        {
            if (where.length() > 0)
            {
                where += " and ";
            }

            where += "( SI_NAME like '" + quoteLiteral(testStr) + "' )";
        }

        testStr = search.getOwner();

        if (testStr != null && testStr.length() > 0)
        {
            if (where.length() > 0)
            {
                where += " and ";
            }

            where += "( SI_OWNER like '" + quoteLiteral(testStr) + "' )";
        }

        testStr = search.getObjectKind();

        if (testStr != null && testStr.length() > 0)
        {
            if (where.length() > 0)
            {
                where += " and ";
            }

            where += "( SI_KIND = '" + quoteLiteral(testStr) + "' )";
        }

        testStr = search.getParentCUID();

        if (testStr != null && testStr.length() > 0)
        {
            if (where.length() > 0)
            {
                where += " and ";
            }

            where += "( SI_PARENT_CUID = '" + quoteLiteral(testStr) + "' )";
        }

        testStr = search.getCUID();

        if (testStr != null && testStr.length() > 0)
        {
            if (where.length() > 0)
            {
                where += " and ";
            }

            where += "( SI_CUID = '" + quoteLiteral(testStr) + "' )";
        }

        int testInt;
        testInt = search.getParentID();

        // A negative ID means unset. Zero is a real ID and is included.
        if (testInt >= 0)
        {
            if (where.length() > 0)
            {
                where += " and ";
            }

            where += "( SI_PARENTID = " + testInt + ")";
        }

        testInt = search.getID();

        if (testInt >= 0)
        {
            if (where.length() > 0)
            {
                where += " and ";
            }

            where += "( SI_ID = " + testInt + ")";
        }

        return where;
    }

    /**
     * Joins the dimensions with commas in iteration order, for example "name1 ASC,name2 DESC".
     * Null or empty criteria give the empty string, and buildQuery then skips the ORDER BY clause.
     */
    public static String orderByClause(SortType sortCriteria)
    {
        String orderBy = "";

        if (sortCriteria == null)
        {
            return orderBy;
        }

        if (sortCriteria.size() == 0)
        {
            return orderBy;
        }

        // append each sort stmt...
        for (SortDimensionImpl sortDimension : (Iterable<SortDimensionImpl>) sortCriteria)
        {
            if (orderBy.length() > 0)
            {
                orderBy += ",";
            }

            orderBy += sortItemClause(sortDimension);
        }

        return orderBy;
    }

    private IInternalInfoStore store;
}

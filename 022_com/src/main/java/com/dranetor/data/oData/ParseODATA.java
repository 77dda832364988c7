/*
 * Pulls entity data from an OData service through the Olingo client and maps each entity's
 * properties onto copied TableInfo rows, which callers page through as RowSets with getRowSets or
 * as Records with getRecordSet. Each getter runs ReadOdata lazily when its backing collection is
 * empty. ReadOdata requests each selected table with its navigation tables expanded, follows
 * next-page links, and hands every property to mappingFields, which recurses through collection
 * and complex values. Query options come from the connection's command text: splitFilterString
 * breaks them into filter, orderby and expand parts, and when the full request fails readEntities
 * probes each part alone and retries without the rejected ones.
 */
package com.dranetor.data.oData;

import OCA.OCAdbdll.DbError;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Level;
import org.apache.olingo.client.api.communication.ODataClientErrorException;
import org.apache.olingo.client.api.communication.ODataServerErrorException;
import org.apache.olingo.client.api.communication.request.retrieve.ODataEntitySetIteratorRequest;
import org.apache.olingo.client.api.communication.request.retrieve.ODataEntitySetRequest;
import org.apache.olingo.client.api.communication.response.ODataRetrieveResponse;
import org.apache.olingo.client.api.domain.ClientCollectionValue;
import org.apache.olingo.client.api.domain.ClientComplexValue;
import org.apache.olingo.client.api.domain.ClientEntity;
import org.apache.olingo.client.api.domain.ClientEntitySet;
import org.apache.olingo.client.api.domain.ClientEntitySetIterator;
import org.apache.olingo.client.api.domain.ClientProperty;
import org.apache.olingo.client.api.domain.ClientValue;
import org.apache.olingo.client.api.http.HttpClientException;
import org.apache.olingo.client.api.uri.QueryOption;
import org.apache.olingo.client.api.uri.URIBuilder;

public class ParseODATA
{
    /**
     * Table descriptions passed to the constructor. findTable, fetchTableInfo and findField search
     * it, and ReadOdata picks the tables to request from it; rows only ever receive duplicates of
     * these entries.
     */
    private List tables;
    /**
     * One RowSet per table read by ReadOdata, in read order; each RowSet holds one duplicated
     * TableInfo per entity. getRowSets hands these out in slices.
     */
    private List rows;
    private int rowId;
    private List allQualifer;
    private TableInfo currentParent;

    private boolean parsingDone = false;
    /**
     * Set to true by getRecordSet as soon as recordSet.next() yields null, and reported by
     * noMoreData(); nothing in this class sets it back to false.
     */
    private boolean noMoreData = false;
    private boolean inValidXml = false;

    private Hashtable tabNameInternalIDMap = new Hashtable();
    private Hashtable qualiferHashtable = new Hashtable();
    private OdataConnectionInfo conn;
    /**
     * Index of the next RowSet that getRowSets returns. It is only moved forward, so once it
     * reaches rows.size() every further call returns an empty list.
     */
    private int currentRecod = 0;
    /**
     * Receives one Record per entity read by ReadOdata; getRecordSet drains it with next().
     */
    private RecordSet recordSet = null;

    /**
     * @param conn The OData connection information
     * @param t The tables to read
     * @param qualifer All qualifiers
     */
    public ParseODATA(OdataConnectionInfo conn, List t,  List qualifer)
            throws OdataDriverException {
        Constant.logger.debug("Entering  ParseODATA.ParseODATA()");
        this.conn = conn;
        this.tables = t;
        // Starting empty makes the first getRowSets call trigger ReadOdata.
        this.rows = new ArrayList();
        this.rowId = 0;
        this.allQualifer = qualifer;

        this.currentParent = null;
        // Starting empty makes the first getRecordSet call trigger ReadOdata.
        recordSet = new RecordSet();
        Constant.logger.debug("Exiting  ParseODATA.ParseODATA()");
    }

    /**
     * This is used to find a table from a RowSet
     * 
     * @param info information to find a table
     * @return It is the found RowSet that has the specifed table; otherwise null.
     */
    public RowSet findRowSet(final TableInfo info) {
        Constant.logger.debug("Entering  ParseODATA.findRowSet()");
        // Linear scan in list order; the first RowSet whose TableInfo isEqual to info wins, so a
        // table read twice is found at its earliest position.
        for (int i = 0; i < this.rows.size(); ++i)
        {
            final RowSet rs = (RowSet) this.rows.get(i);
            if (rs.getTableInfo().isEqual(info))
            {
                Constant.logger.debug("Exiting  ParseODATA.findRowSet()");
                return rs;
            }
        }

        Constant.logger.debug("Exiting  ParseODATA.findRowSet()");
        return null;
    }

    /**
     * Find a table
     * 
     * @param tableName
     * @return
     */
    public TableInfo findTable(final String tableName) {
        Constant.logger.debug("Entering  ParseODATA.findTable()");
        for (int i = 0; i < this.tables.size(); ++i)
        {
            final TableInfo t = (TableInfo) this.tables.get(i);
            // A table matches on either its short name or its full name; the first match in list
            // order is returned.
            if (t.getName().equals(tableName) || t.getFullName().equals(tableName))
            {
                Constant.logger.debug("Exiting  ParseODATA.findTable()");
                return t;
            }
        }
        Constant.logger.debug("Exiting  ParseODATA.findRowSet()");
        return null;
    }

    /**
     * after ReadODATA() invoked, you can get all the record sets(exclude field type)
     * 
     * @param recordCount get recordSets count
     * @return A RowSet list.
     */
    public List getRowSets(int recordCount) throws OdataDriverException {
        Constant.logger.debug("Entering  ParseODATA.getRowSets()");
        parsingDone = false;

        // ReadOdata runs only while rows is empty; it adds one RowSet per table read.
        if (this.rows.size() == 0)
        {
            ReadOdata();
        }
        List result = new ArrayList();
        int start = currentRecod;
        // end is the smaller of rows.size() and currentRecod + recordCount. Example: 10 rows,
        // currentRecod 0, recordCount 4 → indexes 0–3, and the next call starts at 4.
        int end = (rows.size() > currentRecod + recordCount ? (currentRecod + recordCount) : rows.size());

        for (int i = start; i < end; i++)
        {
            result.add(rows.get(i));
        }
        // Saving end here means the next call continues right after the last RowSet returned; with
        // 10 rows and recordCount 4, successive calls give 4, 4, 2 and then empty lists.
        currentRecod = end;
        Constant.logger.debug("Exiting  ParseODATA.getRowSets()");
        return result;
    }

    /**
     * after ReadODATA() invoked, you can get all the record sets
     * 
     * @param recordCount get recordSets' count
     * @return A RowSet list.
     */
    public RecordSet getRecordSet(int recordCount) throws OdataDriverException { 
        RecordSet rs = new RecordSet();
        // ReadOdata is triggered only while recordSet is empty; it also appends to rows, so both
        // views are filled by the same read.
        if (this.recordSet.size() == 0)
        {
            ReadOdata();
        }
        // Asks for up to recordCount records. Example: 3 records remain and recordCount is 5, so 3
        // are added, the two null results set noMoreData, and the returned set holds 3.
        for (int i = 0; i < recordCount; i++)
        {
            Record o = recordSet.next();
            if (o != null)
                rs.add(o);
            else
                this.noMoreData = true;
        }
        return rs;
    }

    /**
     * Whether all the data have been retrieved.
     * 
     * @return true -- There is no more data that can be retrieved. false: There is more data left.
     */
    public boolean noMoreData() {
        Constant.logger.debug("Entering  ParseODATA.noMoreData()");
        Constant.logger.debug("Exiting  ParseODATA.noMoreData()");
        return this.noMoreData;
    }

    /**
     * Same matching as findRowSet but yields the position in rows, or -1 when no RowSet matches.
     */
    private int findRowSetIndex(final TableInfo info) {
        Constant.logger.debug("Entering  ParseODATA.findRowSetIndex()");
        for (int i = 0; i < this.rows.size(); ++i)
        {
            final RowSet rs = (RowSet) this.rows.get(i);
            if (rs.getTableInfo().isEqual(info))
            {
                Constant.logger.debug("Exiting  ParseODATA.findRowSetIndex()");
                return i;
            }
        }

        Constant.logger.debug("Exiting  ParseODATA.findRowSetIndex()");
        return -1;
    }

    /**
     * Looks up the entry in tables that isEqual to current, not current itself, and asks it for
     * the field. createField uses this when a row copy does not yet hold the field, so the schema
     * entry supplies the template.
     */
    private Field findField(final String name, final TableInfo current) {
        Constant.logger.debug("Entering  ParseODATA.findField()");

        for (int i = 0; i < tables.size(); i++)
        {
            TableInfo ti = (TableInfo) tables.get(i);
            if (ti.isEqual(current))
            {
                Constant.logger.debug("Exiting  ParseODATA.findField()");
                return ti.findField(name);
            }
        }
        Constant.logger.debug("Exiting  ParseODATA.findField()");
        return null;
    }

    /**
     * Unlike findTable, this matches the full name only; null when no table has that full name.
     */
    public TableInfo fetchTableInfo(String name) {
        for (int i = 0; i < tables.size(); i++)
        {
            if (name.equals(((TableInfo) tables.get(i)).getFullName()))
            {
                return (TableInfo) tables.get(i);
            }
        }
        return null;
    }

    /**
     * Resolves the Field for a property path on the row current. It first checks current itself,
     * then the matching schema table, then splits the path at its last dot into a table full name
     * and a field name and looks the field up on that table. Example: "Orders/Address.City" gives
     * table "Orders/Address" and field "City". A field found in the schema is duplicated, parented
     * to current, renamed from entryFullName1 and added to current, so the next lookup on the same
     * row hits the first branch.
     */
    private Field createField(final String name, final TableInfo current, final List fullName_complex,
            String entryFullName1) throws OdataDriverException {
        if (current == null)
            return null;
        Field field = current.findField(name);
        if (field != null)
        {
            return field;

        } else
        {
            Field f = findField(name, current);
            if (f == null)
            {
                // The part before the last dot names a table, usually a complex type, and the part
                // after names the field inside it.
                int index = name.lastIndexOf(".");
                String fullTableName = name.substring(0, index);
                String fieldName = name.substring(index + 1);
                TableInfo complexType = fetchTableInfo(fullTableName);
                f = findField(fieldName, complexType);
            }
            if (f != null)
            {
                // The copy, not the schema field, is what gets added to the row and later receives
                // the value, so each row carries its own value.
                field = f.duplicate();
                field.setParent(current);
                field.setName(getFieldDisplayName(entryFullName1));
                current.addField(field);
                return field;
            }

            return null;
        }
    }

    /*
     * the name like Orders.Customers.name ,if the name is a complex type then return the last name ,but the tablename is
     * not the last
     */

    public String getFieldDisplayName(String name) {
        // Walks the path right to left at each "/" and collects the segments. It stops at the
        // first prefix that is not a complex-type table, then joins the collected segments with
        // dots in their original order. Example: "T/C/D", where "T/C" is complex and "T" is not,
        // collects "D", moves to "T/C", collects "C", stops at "T", and returns "C.D". A path
        // without "/" returns the empty string.
        String result = "";
        List nameList = new ArrayList();
        int index = name.lastIndexOf("/");
        while (index > -1)
        {
            String tableName = name.substring(0, index);
            String fieldName = name.substring(index + 1);
            nameList.add(fieldName);
            TableInfo table = fetchTableInfo(tableName);
            if (!table.isComplexType())
            {
                break;
            }
            name = tableName;
            index = name.lastIndexOf("/");
        }
        int size = nameList.size();
        for (int i = size - 1; i >= 0; i--)
        {
            if (i != size - 1)
            {
                result += ".";
            }
            result += (String) nameList.get(i);
        }
        return result;
    }

    /**
     * Breaks a query string into $filter, $orderby and $expand parts in that order. Each stage
     * passes OdataUtils.splitString a separator and a result list, keeps the boolean it returns as
     * "part present", and feeds a piece of the result into the next stage. The returned map holds
     * the filter conjunct list, the orderby text, the filter rebuilt without "1 eq 1" conjuncts,
     * and a map of expand filters.
     */
    public Map splitFilterString(String filterString) {
        Map resultMap = new HashMap();
        List filter_list = new ArrayList();
        String orderBy = "";
        String expandString = "";
        String filterFullString = "";
        List exportFilterSplitList = new ArrayList();
        int startSub = "$filter=".length();
        int i = 0;
        int orderByPoint = "$filter=".length();
        if (!filterString.startsWith("$filter="))
        {
            i = 0;
            startSub = i;
        }
        List<String> splitResult = new ArrayList<String>();
        // Only piece 0 of this split moves on; whether a filter exists is carried in hasFilter.
        boolean hasFilter = OdataUtils.splitString(filterString, "$filter=", true, splitResult);
        String stringSplit = splitResult.get(0);
        splitResult.clear();
        // After a filter the orderby option is searched with a leading "&", because query options
        // after the first are joined with "&".
        String sep = "$orderby=";
        if (hasFilter)
        {
            sep = "&$orderby=";
        }
        boolean hasOrderby = OdataUtils.splitString(stringSplit, sep, true, splitResult);
        String stringSplitByOrderBy = "";
        if (hasFilter)
        {
            // With both filter and orderby present, piece 0 is the filter text and piece 1 is what
            // follows the orderby separator; otherwise piece 0 moves on unchanged.
            stringSplit = splitResult.get(0);
            if (hasOrderby)
            {
                filterFullString = splitResult.get(0);
                stringSplit = splitResult.get(1);
            }
        } else
        {
            stringSplit = splitResult.get(0);
        }

        splitResult.clear();
        sep = "$expand=";
        // The expand separator takes a leading "&" whenever a filter or orderby precedes it, for
        // the same reason as the orderby separator.
        if (hasFilter || hasOrderby)
        {
            sep = "&$expand=";
        }

        boolean hasExpand = OdataUtils.splitString(stringSplit, sep, true, splitResult);
        // Which piece is the filter, the orderby or the expand depends on which earlier options
        // were found. With a filter but no orderby, piece 0 is the filter; with an orderby, piece
        // 0 is the orderby; with neither, piece 0 is the expand text itself.
        if (hasFilter && !hasOrderby)
        {
            filterFullString = splitResult.get(0);
            if (hasExpand)
            {
                expandString = splitResult.get(1);
            }
        } else if (hasOrderby)
        {
            orderBy = splitResult.get(0);
            if (hasExpand)
            {
                expandString = splitResult.get(1);
            }
        } else
        {
            if (hasExpand)
            {
                expandString = splitResult.get(0);
            }
        }

        // split filter_list
        OdataUtils.splitString(filterFullString, " and ", false, filter_list);
        // Keyed by the navigation parent's full name. Each value is a two-element list: the joined
        // filter text, then the list of its conjuncts. A ConcurrentHashMap lets the cleanup loop
        // below remove keys while iterating its key set without a ConcurrentModificationException.
        Map mapExpand = new ConcurrentHashMap();
        List<String> expandNavigations = new ArrayList<String>();
        OdataUtils.splitString(expandString, ",", false, expandNavigations);

        for (i = 0; i < expandNavigations.size(); i++)
        {
            String expandNav = expandNavigations.get(i);
            int theFirstLeftParenthesis = expandNav.indexOf("(", 0);
            int theLastRightParenthesis = expandNav.lastIndexOf(")");

            // Only expand items whose text has a parenthesised part are used; a bare navigation
            // name adds no expand filter.
            if (theFirstLeftParenthesis < theLastRightParenthesis)
            {
                String tableName = expandNav.substring(0, theFirstLeftParenthesis);
                TableInfo ti = fetchTableInfo(tableName);
                // Items naming an unknown table, or a table without a navigation parent, are
                // skipped.
                if (ti == null || ti.getNavigationParent() == null)
                    continue;
                TableInfo navigation_ti = ti.getNavigationParent();
                tableName = navigation_ti.getFullName();

                List expandFilterList = new ArrayList();
                String fullFilter = expandNav.substring(theFirstLeftParenthesis + 1, theLastRightParenthesis);
                List expandFilterSplitList = new ArrayList();
                OdataUtils.splitString(fullFilter, " and ", false, expandFilterSplitList);
                // A second item for the same key is merged: its filter is appended with " and "
                // and its conjuncts are added to the existing list, so one entry carries all
                // filters for that table.
                List filterlist = (List) mapExpand.get(tableName);
                if (filterlist != null)
                {

                    String strFilter = (String) filterlist.get(0);
                    if (strFilter != null && !strFilter.equals(""))
                    {
                        strFilter += " and ";
                    }
                    strFilter += fullFilter;
                    filterlist.set(0, strFilter);

                    List filterSplitList = (List) filterlist.get(1);

                    for (int j = 0; j < expandFilterSplitList.size(); j++)
                    {
                        filterSplitList.add(expandFilterSplitList.get(j));
                    }

                } else
                {
                    expandFilterList.add(fullFilter);
                    expandFilterList.add(expandFilterSplitList);
                    mapExpand.put(tableName, expandFilterList);
                }
            }
        }
        // Drops "1 eq 1" conjuncts from filter_list in place and rejoins the rest, so the returned
        // list and string agree.
        filterFullString = removeInvalidString(filter_list);
        Iterator it = mapExpand.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            List value = (List) mapExpand.get(key);
            // Each expand entry is cleaned the same way; an entry whose conjuncts were all "1 eq
            // 1" is removed, and otherwise slot 0 is replaced by the cleaned join.
            if (value.size() == 2)
            {
                String expandFilterFullString = removeInvalidString((List) value.get(1));
                if ("".equals(expandFilterFullString))
                {
                    mapExpand.remove(key);
                } else
                {
                    value.set(0, expandFilterFullString);
                }
            }
        }
        // readEntities reads these four keys by name.
        resultMap.put("filter_list", filter_list);
        resultMap.put("orderBy", orderBy);
        resultMap.put("filterFullString", filterFullString);
        resultMap.put("expand", mapExpand);
        return resultMap;
    }

    /**
     * Joins the non-null items with " and "; ["a", null, "b"] gives "a and b". readEntities nulls
     * out dropped filters instead of removing them, so the indexes kept in FilterString objects
     * stay valid and this join simply skips the holes.
     */
    private String getStringFromList(List<String> list) {
        if (list == null)
        {
            return null;
        }
        String result = "";
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i) != null)
            {
                if (!result.equals(""))
                {
                    result += " and ";
                }
                result += list.get(i);
            }
        }
        return result;
    }

    /**
     * Removes conjuncts that are "1 eq 1", with or without one space on either side, from the list
     * itself and joins the rest with " and ". Example: ["x eq 1", "1 eq 1", "y eq 2"] returns "x
     * eq 1 and y eq 2" and leaves the list with two items.
     */
    private String removeInvalidString(List list) {
        if (list == null && list.size() == 0)
        {
            return null;
        } else
        {
            String filterFullString = "";
            for (int l = 0; l < list.size(); l++)
            {
                // The l-- after each removal makes the loop re-read the index now holding the next
                // item.
                if (((String) list.get(l)).equals("1 eq 1") || ((String) list.get(l)).equals(" 1 eq 1")
                        || ((String) list.get(l)).equals("1 eq 1 ") || ((String) list.get(l)).equals(" 1 eq 1 "))
                {
                    list.remove(l);
                    l--;
                } else
                {
                    if (!filterFullString.equals(""))
                    {
                        filterFullString += " and ";
                    }
                    filterFullString += list.get(l);
                }
            }
            return filterFullString;
        }
    }

    private URIBuilder createURIBuilder(TableInfo table, List NavigationTableList, String orderby, String filter,
            boolean addSelect, Map mapExpandFilter, boolean addTop) {
        URIBuilder uriBuilder = null;
        String entitySetName = table.getName();
        // A non-empty url_part is appended to the base URL as is, and the table name is then not
        // added as an entity set segment.
        if (this.conn.getUrl_part() != null && !this.conn.getUrl_part().equals(""))
        {
            uriBuilder = this.conn.getClient().newURIBuilder(conn.getUrl() + "/" + conn.getUrl_part());
        } else
        {
            uriBuilder = this.conn.getClient().newURIBuilder(conn.getUrl()).appendEntitySetSegment(entitySetName);
        }

        if (orderby != null && !orderby.equals(""))
        {
            uriBuilder.orderBy(orderby);
        }
        if (filter != null && !filter.equals(""))
        {
            uriBuilder.filter(filter);
        }
        // The whole select string of the table goes in as a single $select item.
        if (addSelect)
        {
            String selectForEntitySet = table.getSelectFieldsString();
            uriBuilder.select(new String[] { selectForEntitySet });
        }

        // fetch navigation property
        if (NavigationTableList != null)
        {
            // Each navigation table becomes an $expand item. It gets its own nested $select only
            // when addSelect is set and its select string is non-empty, and a nested $filter taken
            // from slot 0 of the mapExpandFilter entry stored under its full name.
            for (int i = 0; i < NavigationTableList.size(); i++)
            {
                TableInfo navigationTable = (TableInfo) NavigationTableList.get(i);
                String selectForNavigation = navigationTable.getSelectFieldsString();
                Map<QueryOption, Object> options = new HashMap<QueryOption, Object>();

                if (!selectForNavigation.equals("") && addSelect)
                    options.put(QueryOption.SELECT, selectForNavigation);

                if (mapExpandFilter != null)
                {
                    List expandFilterList = (List) mapExpandFilter.get(navigationTable.getFullName());

                    if (expandFilterList != null && expandFilterList.size() > 0)
                    {
                        String expandFilter = (String) expandFilterList.get(0);

                        if (expandFilter != null && !expandFilter.equals(""))
                        {
                            options.put(QueryOption.FILTER, expandFilter);
                        }
                    }
                }
                uriBuilder.expandWithOptions(navigationTable.getName(), options);
            }
        }

        return uriBuilder;
    }

    public static int getWordCount(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++)
        {
            int ascii = Character.codePointAt(s, i);
            if (ascii >= 0 && ascii <= 255)
                length++;
            else
                length += 2;

        }
        return (length);
    }

    /**
     * Builds the request for one table and returns the first page iterator. If the full request
     * fails, it probes select, filter, orderby and expand filters separately, drops or narrows the
     * parts that fail, shortens an over-long URL, and retries once. Failures of that last request
     * reach the caller.
     */
    public ClientEntitySetIterator<ClientEntitySet, ClientEntity> readEntities(TableInfo table,
            List NavigationTableList) throws ODataServerErrorException, Exception
    {

        // Retrieve or create a URI to an OData Service entity set
        String entitySetName = table.getName();
        String orderby = "";
        String correctFilter = "";
        Map<String, List> mapExpandFilter = null;
        // The connection's command text holds the query options; when it is empty, no filter,
        // orderby or expand filter is used.
        String filterString = conn.getCommandText();
        URIBuilder uriBuilder = null;

        List filter_list = new ArrayList();
        if (filterString != null && !filterString.equals(""))
        {
            Map filterSplitMap = splitFilterString(filterString);
            filter_list = (List) filterSplitMap.get("filter_list");
            orderby = (String) filterSplitMap.get("orderBy");
            correctFilter = (String) filterSplitMap.get("filterFullString");
            mapExpandFilter = (Map) filterSplitMap.get("expand");
        }

        boolean isSelectException = false;
        boolean isFilterException = false;
        boolean isOrderByException = false;
        boolean isExpandFilterException = false;
        boolean isURLTooLong = false;

        try
        {
            // First attempt with every option: select, filter, orderby and expand filters.
            uriBuilder = createURIBuilder(table, NavigationTableList, orderby, correctFilter, true, mapExpandFilter,
                    false);

            return readEntities("ODATA query request: ", uriBuilder.build());

        } catch (Exception e)
        {
            // Any failure leads to diagnosis. Each probe below sends one option alone, and only
            // its success matters, so the returned iterator is closed right away.
            Constant.logger.log(Level.INFO, "fetch field error: " + e.getMessage());

            // uriBuilder still holds the request that just failed; a weighted length above 1800
            // marks the URL as too long. The filter and expand-filter probes are then skipped and
            // those parts are trimmed further down instead.
            int URLlenth = getWordCount(uriBuilder.build().toString());
            if (URLlenth > 1800)
            {// URL is too long
                Constant.logger.log(Level.INFO, "URL is too long, more than 2k ");
                isURLTooLong = true;
            }

            try
            {
                // Probe with only the select lists and plain expands; a failure here makes the
                // retry leave out $select.
                uriBuilder = createURIBuilder(table, NavigationTableList, "", "", true, null, false);
                readEntities("ODATA test query request: ", uriBuilder.build()).close();
            } catch (Exception selectExption)
            {
                Constant.logger.log(Level.INFO, "fetch field error because select: " + selectExption.getMessage());
                isSelectException = true;
            }

            // Filter probe without select.
            if (correctFilter != null && !"".equals(correctFilter) && !isURLTooLong)
            {
                try
                {
                    uriBuilder = createURIBuilder(table, NavigationTableList, "", correctFilter, false, null, true);
                    readEntities("ODATA test query request: ", uriBuilder.build()).close();
                } catch (Exception filterExption)
                {
                    Constant.logger.log(Level.INFO, "fetch field error because filter String: "
                            + filterExption.getMessage());
                    isFilterException = true;
                }
            }
            // The orderby probe runs even when the URL is too long.
            if (orderby != null && !"".equals(orderby))
            {
                try
                {
                    uriBuilder = createURIBuilder(table, NavigationTableList, orderby, "", false, null, false);
                    readEntities("ODATA test query request: ", uriBuilder.build()).close();
                } catch (Exception oderbyExption)
                {
                    Constant.logger.log(Level.INFO, "fetch field error because orderby: " + oderbyExption.getMessage());
                    isOrderByException = true;
                }
            }
            if (mapExpandFilter != null && mapExpandFilter.size() > 0 && !isURLTooLong)
            {
                try
                {
                    uriBuilder = createURIBuilder(table, NavigationTableList, "", "", false, mapExpandFilter, true);
                    readEntities("ODATA test query request: ", uriBuilder.build()).close();
                } catch (Exception oexpandExption)
                {
                    Constant.logger.log(Level.INFO, "fetch field error because expandFilter: "
                            + oexpandExption.getMessage());
                    isExpandFilterException = true;
                }

            }
            // Select survives into the retry only if the select probe succeeded.
            boolean addSelect = true;
            if (isSelectException)
                addSelect = false;
            List<String> failedFilterList = new ArrayList<String>();
            Map<String, List<String>> failedExpandFilter = new HashMap<String, List<String>>();
            // When the filter failed or the URL is too long, each conjunct is tested alone with
            // readValue. With zero or one conjunct, the filter is dropped without testing.
            // Example: ["a", "b", "c"] where only "b" is rejected gives correctFilter "a and c",
            // filter_list ["a", "c"] and failedFilterList ["b"].
            if (isFilterException || isURLTooLong)
            {
                if (filter_list.size() <= 1)
                {
                    correctFilter = "";
                    filter_list.clear();
                }
                else
                {
                    String optimumFilterString = "";
                    uriBuilder = createURIBuilder(table, NavigationTableList, "", "", false, null, true);

                    for (int i = 0; i < filter_list.size(); i++)
                    {
                        // The same builder is given each conjunct in turn as its filter, with no
                        // select and no expand filter.
                        uriBuilder.filter((String) filter_list.get(i));
                        long count = this.readValue(uriBuilder.build());
                        // readValue returns -1 only when the request failed, so a conjunct
                        // matching zero entities is still kept.
                        if (count != -1)
                        {// only check count, not validation
                            if (!"".equals(optimumFilterString))
                            {
                                optimumFilterString += " and ";
                            }
                            optimumFilterString += (String) filter_list.get(i);
                        } else
                        {
                            failedFilterList.add((String) filter_list.get(i));
                            filter_list.remove(i);
                            // Stepping back after the removal keeps the loop on the item that
                            // moved into position i.
                            i--;

                        }
                    }

                    correctFilter = optimumFilterString;
                }

            }

            // Expand filters are kept unchanged unless their probe failed or the URL is too long.
            Map<String, List> optimumExpand = new HashMap<String, List>();
            if (!isExpandFilterException && !isURLTooLong)
            {
                optimumExpand = mapExpandFilter;
            } else
            {
                // Narrows the expand filters entry by entry. With several entries, each is first
                // tested alone and kept whole if it passes. With a single entry, count is forced
                // to -1 so it goes straight to per-conjunct testing; but if the expand probe
                // failed and that entry has at most one conjunct, the loop breaks and no expand
                // filter is kept.
                long count = 0;
                if (mapExpandFilter != null)
                {

                    Iterator<String> it = mapExpandFilter.keySet().iterator();

                    while (it.hasNext())
                    {
                        Map temExpandFilter = new HashMap();
                        String key = it.next();
                        List value = mapExpandFilter.get(key);
                        if (mapExpandFilter.size() == 1)
                        {
                            count = -1;
                            // check only one expand table and one expand filter
                            if (value.size() > 1)
                            {
                                List expandFilterList = (List) value.get(1);
                                if (isExpandFilterException && expandFilterList.size() <= 1)
                                {
                                    break;
                                }
                            }
                        } else
                        {
                            temExpandFilter.put(key, value);
                            uriBuilder = createURIBuilder(table, NavigationTableList, "", "", false, temExpandFilter,
                                    true);
                            count = this.readValue(uriBuilder.build());
                        }
                        if (count != -1)
                        {// only check count, not validation
                            optimumExpand.put(key, value);
                        } else
                        {
                            List<String> failedExpandFilterList = new ArrayList<String>();
                            failedExpandFilter.put(key, failedExpandFilterList);
                            if (value.size() > 1)
                            {
                                String correctExpandFilter = "";
                                List expandFilterList = (List) value.get(1);
                                if (isExpandFilterException && expandFilterList.size() <= 1)
                                {
                                    break;
                                }
                                String optimumFilterString = "";
                                // Slot 0 of the entry is set to each conjunct in turn and tested
                                // alone. Passing conjuncts are rejoined into slot 0 and failing
                                // ones are removed from the conjunct list. The entry is kept only
                                // if at least one conjunct passed.
                                for (int i = 0; i < expandFilterList.size(); i++)
                                {
                                    value.set(0, expandFilterList.get(i));

                                    temExpandFilter.put(key, value);
                                    uriBuilder = createURIBuilder(table, NavigationTableList, "", "", false,
                                            temExpandFilter, true);
                                    count = this.readValue(uriBuilder.build());
                                    if (count != -1)
                                    {

                                        if (!"".equals(optimumFilterString))
                                        {
                                            optimumFilterString += " and ";
                                        }

                                        optimumFilterString += (String) expandFilterList.get(i);
                                    } else
                                    {
                                        failedExpandFilterList.add((String) expandFilterList.get(i));
                                        expandFilterList.remove(i);
                                        i--;
                                    }
                                }
                                if (!"".equals(optimumFilterString))
                                {
                                    value.set(0, optimumFilterString);
                                    optimumExpand.put(key, value);
                                }
                                // An entry whose conjuncts all passed is taken off the failure
                                // report.
                                if (failedExpandFilterList.size() == 0)
                                {
                                    failedExpandFilter.remove(key);
                                }
                            }

                        }

                    }
                }
            }

            // Logs the filters left out of the retry. Main filters appear as "$filter=" followed
            // by the failed conjuncts joined with ";"; expand filters appear as each table's short
            // name with its failed conjuncts in parentheses, entries separated by commas.
            if (failedFilterList.size() > 0 || failedExpandFilter.size() > 0)
            {
                Constant.logger
                        .log(Level.INFO,
                                "Failed Filter: Following filters failed on this OData service, consider move them from record selection to saved data selection:");
            }
            if (failedFilterList.size() > 0)
            {
                String failedFilterString = "";
                for (int i = 0; i < failedFilterList.size(); i++)
                {
                    if (i == 0)
                    {
                        failedFilterString += "Failed Filter:   $filter=";
                    } else
                    {
                        failedFilterString += ";";
                    }

                    failedFilterString += failedFilterList.get(i);
                }
                Constant.logger.log(Level.INFO, failedFilterString);
            }
            if (failedExpandFilter.size() > 0)
            {
                String failedExpandFilterString = "";

                // Each key is a table full name, so fetchTableInfo gives the short name shown in
                // the report.
                failedExpandFilterString = "Failed Filter:   $$expand=";
                int j = 0;
                Iterator <String> expandFilterIt = failedExpandFilter.keySet().iterator();
                while (expandFilterIt.hasNext())
                {
                    String key = expandFilterIt.next();
                    TableInfo tb = fetchTableInfo(key);
                    if (j != 0)
                    {
                        failedExpandFilterString += ",";
                    }
                    failedExpandFilterString += tb.getName() + "(";

                    List<String> failedExpandFilterList = failedExpandFilter.get(key);
                    for (int i = 0; i < failedExpandFilterList.size(); i++)
                    {
                        if (i != 0)
                        {
                            failedExpandFilterString += ";";
                        }
                        failedExpandFilterString += failedExpandFilterList.get(i);
                    }
                    failedExpandFilterString += ")";
                    j++;
                }
                Constant.logger.log(Level.INFO, failedExpandFilterString);
            }
            if (failedFilterList.size() > 0 || failedExpandFilter.size() > 0)
            {
                Constant.logger
                        .log(Level.INFO,
                                "Failed Filter: During each refresh, Crystal reports would retry with these filters excluded, then enforce them on client side. Avoid such retry could make your report faster.");
            }
            // The orderby is dropped only when its own probe failed.
            if (isOrderByException)
            {
                orderby = "";
            }

            // Retry request built from whatever passed: the narrowed filter, the kept orderby,
            // select if its probe passed, and the narrowed expand filters.
            uriBuilder = createURIBuilder(table, NavigationTableList, orderby, correctFilter, addSelect, optimumExpand,
                    false);

            if (isURLTooLong)
            {

                // When the URL is too long, every remaining main and expand conjunct is wrapped in
                // a FilterString with its weighted length, owning table, kind and index, and the
                // list is sorted by FilterString's own ordering. Conjuncts are then set to null
                // one at a time in that order, and the URL is rebuilt after each, until its
                // weighted length is at most 1800 or none are left.
                List<FilterString> filterSortList = new ArrayList<FilterString>();
                String fString = "";
                int filterLength = 0;
                String tableName = "";
                FilterString.FilterType filterType = null;
                for (int i = 0; i < filter_list.size(); i++)
                {
                    fString = (String) filter_list.get(i);
                    filterLength = getWordCount(fString);
                    filterType = FilterString.FilterType.MainTableFilter;
                    FilterString fs = new FilterString(fString, filterLength, tableName, filterType, i);
                    filterSortList.add(fs);
                }
                Iterator <String> expandFilterIt = optimumExpand.keySet().iterator();
                while (expandFilterIt.hasNext())
                {
                    String key = expandFilterIt.next();
                    List value = optimumExpand.get(key);
                    tableName = key;

                    // Slot 1 of each entry is its conjunct list, as built by splitFilterString.
                    List expandFilterList = (List) value.get(1);
                    for (int y = 0; y < expandFilterList.size(); y++)
                    {
                        fString = (String) expandFilterList.get(y);
                        filterLength = getWordCount(fString);
                        filterType = FilterString.FilterType.ExpandTableFilter;
                        FilterString fs = new FilterString(fString, filterLength, tableName, filterType, y);
                        filterSortList.add(fs);

                    }
                }

                Collections.sort(filterSortList);
                URLlenth = getWordCount(uriBuilder.build().toString());
                int i = 0;
                while (i < filterSortList.size() && URLlenth > 1800)
                {// URL is too long, more
                    // than 2k
                    FilterString fs = filterSortList.get(i);
                    switch (fs.getFilterType())
                    {
                    case MainTableFilter:
                    {
                        // Setting the slot to null rather than removing it keeps the indexes
                        // stored in the other FilterString objects pointing at the right items.
                        filter_list.set(fs.getIndex(), null);
                    }
                        break;
                    case ExpandTableFilter:
                    {

                        // An expand conjunct is nulled in its entry's list, and slot 0 is rebuilt
                        // from the remaining ones so the next URL build uses the shorter filter.
                        tableName = fs.getTableName();
                        List value = optimumExpand.get(tableName);
                        ((List) value.get(1)).set(fs.getIndex(), null);
                        value.set(0, getStringFromList((List) value.get(1)));
                    }
                    default:
                        break;
                    }

                    correctFilter = getStringFromList(filter_list);
                    uriBuilder = createURIBuilder(table, NavigationTableList, orderby, correctFilter, addSelect,
                            optimumExpand, false);

                    URLlenth = getWordCount(uriBuilder.build().toString());
                    i++;
                }
            }

            // Final attempt; any exception here goes to the caller.
            return readEntities("ODATA query request (Retry): ", uriBuilder.build());
        }

    }

    /**
     * 
     * @param absoluteUri request URI to an entity set
     * @return entity set(include page <top>)
     * @throws HttpClientException
     * @throws ODataClientErrorException
     * @throws ODataServerErrorException
     */
    private ClientEntitySetIterator<ClientEntitySet, ClientEntity> readEntities(String logString, final URI absoluteUri)
            throws HttpClientException, ODataClientErrorException, ODataServerErrorException, Exception {
        // Logs the request URI URL-decoded for readability, or raw if decoding throws.
        String tmp;
        try
        {
            tmp = java.net.URLDecoder.decode(absoluteUri.toString(), StandardCharsets.UTF_8.toString());
            Constant.logger.log(Level.INFO, logString + tmp);
        } catch (UnsupportedEncodingException e)
        {
            Constant.logger.log(Level.INFO, logString + absoluteUri.toString());
        }

        // Build a request to retrieve a set of entities
        final ODataEntitySetIteratorRequest<ClientEntitySet, ClientEntity> request =
                this.conn.getClient().getRetrieveRequestFactory().getEntitySetIteratorRequest(absoluteUri);
        // Asks the service for a JSON response.
        request.setAccept("application/json");

        // Execute request and fetch entities
        final ODataRetrieveResponse<ClientEntitySetIterator<ClientEntitySet, ClientEntity>> response =
                request.execute();

        final ClientEntitySetIterator<ClientEntitySet, ClientEntity> iterator = response.getBody();
        try
        {
            // Calling hasNext once makes the iterator start reading the response, so a body it
            // cannot parse fails here, inside the caller's try, rather than while records are
            // being mapped.
            iterator.hasNext();

        } catch (Exception e)
        {
            throw e;
        }

        return iterator;
    }

    /**
     * send all OData sub-filter string to service to check valid or not for service, also calculate the count of entity
     * for each filter expression
     * 
     * @return If result valid ,return the count of the filter
     * 
     */
    private long readValue(final URI Uri) throws HttpClientException, ODataClientErrorException {

        // Sends a test request and returns the number of entities in the response page, 0 when the
        // body has no entity list, or -1 when anything fails, including decoding the URI for the
        // log. Callers only compare the result with -1, so a zero count still counts as a working
        // filter. The count covers the returned page, not the server's total.
        long value_long = 0;

        try
        {
            try
            {
                String tmp = java.net.URLDecoder.decode(Uri.toString(), StandardCharsets.UTF_8.toString());
                Constant.logger.log(Level.INFO, "Sub-filter test query:" + tmp);
            } catch (UnsupportedEncodingException e)
            {
                Constant.logger.log(Level.INFO, "Sub-filter test query:" + Uri.toString());
                return -1;
            }

            // Build a request to retrieve a set of entities
            final ODataEntitySetRequest<ClientEntitySet> request =
                    this.conn.getClient().getRetrieveRequestFactory().getEntitySetRequest(Uri);
            request.setAccept("application/json");
            // Execute request and fetch entities
            final ODataRetrieveResponse<ClientEntitySet> response = request.execute();

            final ClientEntitySet entitySet = response.getBody();
            final List<ClientEntity> entities = entitySet.getEntities();
            if (entities != null)
            {
                value_long = entities.size();
            }
        } catch (Exception ee)
        {
            value_long = -1;
            Constant.logger.log(Level.INFO, "Sub-filter test error:" + ee.getMessage());
        }
        Constant.logger.log(Level.INFO, "count:" + value_long);

        return value_long;

    }

    /**
     * Read all records from OData. Call ReadOdata first before getting the records.
     * 
     * @throws OdataDriverException if the reading operation was not successful
     */
    public void ReadOdata() throws OdataDriverException {
        // The first pass groups navigation-property tables by their parent's full name. The second
        // reads each selected table with those navigations expanded and adds one Record per entity
        // to recordSet, and each entity's row to the table's RowSet in rows.
        Constant.logger.debug("Entering  ParseODATA.ReadOdata()");
        try
        {
            List NavigationTableList = null;
            Map EntitySetNavigationMap = new HashMap();
            // First pass: each navigation-property table is put in a list under its parent's full
            // name, so the parent's request can expand all of them at once.
            for (int i = 0; i < tables.size(); i++)
            {
                TableInfo ti = ((TableInfo) tables.get(i));
                if (ti.isNavigationProperty())
                {
                    String EntitySetTableName = ti.getParent().getFullName();
                    if (EntitySetNavigationMap.get(EntitySetTableName) != null)
                    {
                        NavigationTableList = (List) EntitySetNavigationMap.get(EntitySetTableName);
                    } else
                    {
                        NavigationTableList = new ArrayList();
                    }
                    NavigationTableList.add(ti);
                    EntitySetNavigationMap.put(EntitySetTableName, NavigationTableList);
                }
            }
            for (int i = 0; i < tables.size(); i++)
            {
                TableInfo ti = ((TableInfo) tables.get(i));

                // With isShow() true, the second half reduces to "parent not shown". Together with
                // the check below, the tables read are shown entity sets and shown non-entity-set
                // tables whose parent is not shown.
                if ((ti.isEntitySet()) || ti.isShow() && (!ti.isShow() || !ti.getParent().isShow()))
                {
                    if (ti.isEntitySet() && !ti.isShow())
                    {
                        continue;
                    }
                    // The RowSet holds a copy, and every entity row is a further copy of it, so
                    // the TableInfo objects in tables never receive entity values.
                    TableInfo tempInfo = ti.duplicate();
                    RowSet rowSet = new RowSet(tempInfo);
                    this.rows.add(rowSet);
                    // Get table schema and retrieve entities according to columns

                    ClientEntitySetIterator<ClientEntitySet, ClientEntity> iterator =
                            this.readEntities(tempInfo, (List) EntitySetNavigationMap.get(tempInfo.getFullName()));
                    URI next = null;
                    int count = 0;

                    // The outer loop walks pages: the inner loop drains one page, then the next
                    // link replaces the iterator. When a page has no next link the iterator stays
                    // drained and the outer loop ends.
                    while (iterator.hasNext())
                    {
                        while (iterator.hasNext())
                        {
                            // Each entity gets its own row copy, added to the RowSet and wrapped
                            // in a Record, so the two views share the same row object.
                            TableInfo row = tempInfo.duplicate();
                            rowSet.add(row);
                            Record record = new Record(row);
                            ClientEntity ce = iterator.next();
                            count++;
                            final List keys = row.getKeys();
                            if (keys != null)
                            {

                                // Key properties are mapped first, so key fields exist on the row
                                // before the full property pass, which maps them again.
                                for (int j = 0; j < keys.size(); j++)
                                {
                                    ClientProperty e = ce.getProperty(((Field) keys.get(j)).getPropertyName());
                                    String fullName = row.getFullName() + "." + e.getName();

                                    this.mappingFields(e.getValue(), row, fullName, record, null, fullName);

                                }
                            }
                            // Every property starts a fresh path list holding the row's full name;
                            // collection and complex mapping add table names to it as they
                            // descend.
                            for (final ClientProperty entry : ce.getProperties())
                            {
                                ClientValue value = entry.getValue();
                                List fullName_complex = new ArrayList();
                                fullName_complex.add(row.getFullName());
                                String fullName = row.getFullName() + "." + entry.getName();

                                this.mappingFields(value, row, fullName, record, fullName_complex, fullName);

                            }

                            this.recordSet.add(record);
                        }

                        // get next page

                        next = iterator.getNext();
                        // A next link that fails with an HttpClientException and has no host is
                        // treated as relative and retried with the connection URL prefixed.
                        if (next != null)
                        {
                            try
                            {
                                iterator = readEntities("ODATA query request: ", next);
                            } catch (HttpClientException e)
                            {
                                // get next wrong
                                String host = next.getHost();
                                // If the link has a host, the exception is rethrown.
                                if((host == null) || host.equals("")){
                                    URI nextURI = new URI(conn.getUrl() + next.toString());
                                    iterator = readEntities("ODATA query request: ", nextURI);
                                } else {
                                    throw e;
                                }
                            }
                        }
                    }

                    // Logged once per table after all pages have been read.
                    Constant.logger.log(Level.INFO, "the record count of " + tempInfo.getFullName() + ": " + count);

                }

            }

        } catch (org.apache.olingo.client.api.http.HttpClientException e)
        {
            Constant.logger.debug("Exiting  ParseODATA.ReadOdata()");
            // Every failure is wrapped in an OdataDriverException with the same code and message,
            // and the original exception is kept as its cause.
            throw new OdataDriverException(DbError.DbErr_InvalidArgument, "ReadOdataFailed", e);
        } catch (org.apache.olingo.client.api.communication.ODataClientErrorException e)
        {
            Constant.logger.debug("Exiting  ParseODATA.ReadOdata()");
            throw new OdataDriverException(DbError.DbErr_InvalidArgument, "ReadOdataFailed", e);
        } catch (Exception e)
        {

            Constant.logger.debug("Exiting  ParseODATA.ReadOdata()");
            throw new OdataDriverException(DbError.DbErr_InvalidArgument, "ReadOdataFailed", e);
        }
        Constant.logger.debug("Exiting  ParseODATA.ReadOdata()");
    }

    /**
     * Dispatches on the kind of value: collections and complex values recurse into their own
     * mappers, enums are ignored, and a primitive's string form is stored in the field that
     * createField resolves. When no field resolves, the value is dropped.
     */
    private void mappingFields(ClientValue value, TableInfo row, String entryFullName, Record record,
            List fullName_complex, String entryFullName1) throws OdataDriverException {
        Field field = null;
        if (value.isCollection())
        {
            mappingCollectionFields(value, row, entryFullName, record, fullName_complex, entryFullName1);

        } else if (value.isEnum())
        {
            // enum values are not mapped
        } else if (value.isComplex())
        {
            mappingComplexFields(value, row, entryFullName, record, fullName_complex, entryFullName1);

        } else if (value.isPrimitive())
        {
            field = createField(entryFullName, row, fullName_complex, entryFullName1);
            if (field != null)
            {
                field.setValue(value.toString());
            }
        }
    }

    /**
     * Maps each item of a collection property. The dotted path is turned into a slash path and
     * looked up as a table; an unknown path skips the whole collection. Each item gets its own
     * copy of the collection table, added to the record and parented to row, and is mapped into
     * that copy.
     */
    private void mappingCollectionFields(ClientValue values, TableInfo row, String entryFullName, Record record,
            List fullName_complex, String entryFullName1) throws OdataDriverException {
        entryFullName = entryFullName.replaceAll("\\.", "/");
        TableInfo ti = findTable(entryFullName);
        if (ti != null)
        {
            fullName_complex.add(ti.getName());
            ClientCollectionValue cvc = values.asCollection();
            Iterator <ClientValue> cvcIterator = cvc.iterator();
            while (cvcIterator.hasNext())
            {
                TableInfo tempInfo = ti.duplicate();
                record.add(tempInfo); /*
                                                 * for runtime parent information
                                                 */
                tempInfo.setParent(row); /*
                                                  * for display name
                                                  */
                ClientValue value = cvcIterator.next();
                String fullname = entryFullName;
                // A primitive item has no property name of its own, so it is stored under the
                // collection's last path segment. Example: "Orders/Tags" gives "Orders/Tags.Tags".
                if (value.isPrimitive())
                {
                    // a primitive item is named after the collection itself
                    int index = entryFullName.lastIndexOf("/");
                    String fieldname = entryFullName.substring(index + 1);
                    fullname = fullname + "." + fieldname;
                }
                mappingFields(value, tempInfo, fullname, record, fullName_complex, entryFullName1);
                // A navigation item fills its key fields from its own same-named fields. Any other
                // item receives the owning row's key values as extra fields named "<item full
                // name>.<key name>", so each item carries its parent's keys.
                if (tempInfo.isNavigationProperty())
                {
                    List keys = tempInfo.getKeys();
                    for (int i = 0; i < keys.size(); i++)
                    {
                        Field key = (Field) keys.get(i);
                        Field f = tempInfo.findField(key.getName());
                        key.setValue(f.getValue());
                    }
                } else
                {
                    List keys = row.getKeys();
                    if (keys != null)
                    {
                        for (int i = 0; i < keys.size(); i++)
                        {
                            String keyFieldName =
                                    tempInfo.getFullName() + "." + ((Field) keys.get(i)).getName();
                            Field field = createField(keyFieldName, tempInfo, null, keyFieldName);
                            // setvalue
                            if (field != null)
                            {
                                field.setValue(((Field) keys.get(i)).getValue());
                            }
                        }

                    }
                }
                fullname = "";
            }

        }

    }

    /**
     * Maps a complex property. It first finds the table for the value's slash path, then writes
     * each inner property either into the owning row or, for a single-valued navigation, into a
     * copy of that table added to the record.
     */
    private void mappingComplexFields(ClientValue value, TableInfo row, String entryFullName, Record record,
            List fullName_complex, String entryFullName1) throws OdataDriverException {
        Field field = null;
        final ClientComplexValue cpxvalue = value.asComplex();
        Iterator <ClientProperty> cpIterator = cpxvalue.iterator();
        entryFullName = entryFullName.replaceAll("\\.", "/");
        String tableName = entryFullName;
        TableInfo ti = findTable(tableName);
        if (ti == null)
        {
            // When the path is not a table, the connection's complex type name map translates it.
            // A direct entry is used as is; otherwise trailing segments are stripped until a
            // prefix is mapped, and the stripped segments are then added back, each time switching
            // to the mapped name when the extended path is mapped. Example: "A/B/C" with "A/B"
            // mapped to "T1" and "T1/C" mapped to "T2" ends as "T2".
            Map complexTypeNameMap = this.conn.getcComplexTypeNameMap();
            if (complexTypeNameMap.get(tableName) == null)
            {
                List NameLit = new ArrayList();
                int index = tableName.lastIndexOf("/");
                String tName = "";
                String pre_tName = "";
                String correctName = "";

                while (index > -1 || NameLit.size() > 0)
                {

                    tName = tableName.substring(index + 1);
                    NameLit.add(tName);
                    pre_tName = tableName.substring(0, index);
                    if (complexTypeNameMap.get(pre_tName) != null)
                    {
                        correctName = (String) complexTypeNameMap.get(pre_tName);
                        for (int i = NameLit.size() - 1; i >= 0; i--)
                        {
                            String tmp = correctName;
                            tmp += ("/" + NameLit.get(i));
                            if (complexTypeNameMap.get(tmp) != null)
                            {
                                correctName = (String) complexTypeNameMap.get(tmp);
                            }
                            NameLit.remove(i);
                            index = -1;
                        }
                    } else
                    {
                        tableName = pre_tName;
                        index = tableName.lastIndexOf("/");
                    }
                }

                tableName = correctName;
            } else
            {
                tableName = (String) complexTypeNameMap.get(tableName);
            }

            ti = findTable(tableName);
        }
        // for complex type
        if (ti != null)
        {

            // Ordinary complex values write into the owning row itself; only a single-valued
            // navigation gets its own copy.
            TableInfo tempInfo = row;

            // for navigation type
            if ((ti.isNavigationProperty()) && !ti.isNavigationCollectionProperty())
            {
                tempInfo = ti.duplicate();
                record.add(tempInfo);  /*
                                                 * for runtime parent information 
                                                 */
                tempInfo.setParent(row); /*
                                                  * for display name 
                                                  */
            }
            fullName_complex.add(ti.getName());
            // Key fields of a navigation copy are filled from the complex value's properties of
            // the same name; missing ones keep their previous value.
            if (tempInfo.isNavigationProperty())
            {
                List keys = tempInfo.getKeys();
                for (int i = 0; i < keys.size(); i++)
                {
                    Field key = (Field) keys.get(i);
                    if (cpxvalue.get(key.getName()) != null)
                    {
                        key.setValue(cpxvalue.get(key.getName()).getValue().toString());
                    }
                }
            }

            // Each inner property is mapped with the resolved table's full name as prefix for
            // field lookup, while entryFullName1 keeps the slash path plus the property name for
            // the display name.
            while (cpIterator.hasNext())
            {
                ClientProperty cp = cpIterator.next();

                String fullname = "";
                fullname = ti.getFullName();
                fullname += "." + cp.getName();
                entryFullName1 = entryFullName + "." + cp.getName();
                this.mappingFields(cp.getValue(), tempInfo, fullname, record, fullName_complex, entryFullName1);
            }
        }
        // Pops the last entry of the path list, the one added above when the table was found.
        fullName_complex.remove(fullName_complex.size() - 1);
    }

    public void setQualiferHashtable(Hashtable qualiferHashtable) {
        this.qualiferHashtable = qualiferHashtable;
    }
}

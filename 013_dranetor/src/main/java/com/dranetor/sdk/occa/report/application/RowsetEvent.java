package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ITotallerNode;

import java.util.EventObject;

/**
 * What the rowset controller tells its listeners: values or records were browsed, its cache
 * changes status, a rowset or one of its batches was fetched, a search found more rows, or the
 * children of a group tree node were fetched. Only the parts that the kind of event has are set.
 */
public class RowsetEvent extends EventObject
{
    private CacheEventType cacheEventType = null;
    private BrowseEventType browseEventType = null;
    private BatchEventType batchEventType = null;
    private TotallerEventType totallerEventType = null;
    private ITable table = null;
    private Fields fields = null;
    private IGroupPath groupPath = null;
    private IRowset rowset = null;
    private int batchIndex = -1;
    private ITotallerNode totallerNode = null;
    private RowsetSearchResult searchResult = null;
    private boolean hasMore = false;

    /**
     * The cache is cleared or refreshed; the object is what the change concerns, if anything.
     */
    public RowsetEvent(Object source, CacheEventType cacheEventType, Object object)
    {
        super(source);
        this.cacheEventType = cacheEventType;
    }

    /**
     * The values of the fields (table null) or the records of the table were browsed.
     */
    public RowsetEvent(Object source, BrowseEventType browseEventType, ITable table, Fields fields)
    {
        super(source);
        this.browseEventType = browseEventType;
        this.table = table;
        this.fields = fields;
    }

    /**
     * A batch of the rowset was fetched.
     */
    public RowsetEvent(Object source, BatchEventType batchEventType, IRowset rowset, int batchIndex)
    {
        super(source);
        this.batchEventType = batchEventType;
        this.rowset = rowset;
        this.batchIndex = batchIndex;
    }

    /**
     * The children of the group tree node were fetched.
     */
    public RowsetEvent(Object source, TotallerEventType totallerEventType, ITotallerNode totallerNode)
    {
        super(source);
        this.totallerEventType = totallerEventType;
        this.totallerNode = totallerNode;
    }

    /**
     * The rowset of the group path was fetched.
     */
    public RowsetEvent(Object source, IGroupPath groupPath, IRowset rowset)
    {
        super(source);
        this.groupPath = groupPath;
        this.rowset = rowset;
    }

    /**
     * A search loaded more rows.
     */
    public RowsetEvent(Object source, RowsetSearchResult searchResult, boolean hasMore)
    {
        super(source);
        this.searchResult = searchResult;
        this.hasMore = hasMore;
        this.rowset = searchResult.getRowset();
    }

    public CacheEventType getCacheEventType()
    {
        return cacheEventType;
    }

    public BrowseEventType getBrowseEventType()
    {
        return browseEventType;
    }

    public BatchEventType getBatchEventType()
    {
        return batchEventType;
    }

    public TotallerEventType getTotallerEventType()
    {
        return totallerEventType;
    }

    public ITable getTable()
    {
        return table;
    }

    public Fields getFields()
    {
        return fields;
    }

    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public IRowset getRowset()
    {
        return rowset;
    }

    public int getBatchIndex()
    {
        return batchIndex;
    }

    public ITotallerNode getTotallerNode()
    {
        return totallerNode;
    }

    public RowsetSearchResult getSearchResult()
    {
        return searchResult;
    }

    public boolean getHasMore()
    {
        return hasMore;
    }
}

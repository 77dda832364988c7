package com.dranetor.stubs.ras;

import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.TotallerNode;
import com.dranetor.sdk.occa.report.data.TotallerNodeOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Part of the report application server stand-in: the rows that the report client's rowset
 * controller and search controller ask for, from the records of {@link ReportPages} (a record's
 * key is its place in report order, so the keys of a group follow each other). A rowset request
 * (108) gets the records of the group it names that follow its previous bookmark, a batch of them
 * (up to the batch holding its next bookmark, or its maximum of records, when it gives one), or
 * only their count when the bookmark is the largest int; for the fields of the next group level a
 * row for each group; a browse (137) of one field gets the
 * field's distinct values in its table, of several fields the table's first records; a search
 * (138) the group's records after the bookmark that pass its plain filter; a totaller request
 * (145) the group's node with the nodes of all its subgroups.
 */
class ReportRows
{
    private ReportRows()
    {
    }

    static IXMLSerializable answer(int requestID, ServerDocument document, IXMLSerializable request) throws ReportSDKException
    {
        ReportPages pages = new ReportPages(document, null);
        switch (requestID)
        {
            case 108:
            case 138:
                RowsetRequest rows = (RowsetRequest) request;
                List<ReportPages.Row> group = pages.getRows(pages.resolve(rows.getGroupPath()));
                List<ReportPages.Row> groups = groupRows(document, pages, pages.resolve(rows.getGroupPath()), rows.getMetaData().getDataFields());
                if (requestID == 108 && groups != null)
                {
                    group = groups;
                }
                return (requestID == 108) ? rowset(pages, rows, group) : rowset(pages, rows, filtered(pages, group, rows.getFilter()));
            case 137:
                return browse(document, (RowsetRequest) request);
            case 145:
                return node(pages, pages.resolve((com.dranetor.sdk.occa.report.data.IGroupPath) ((PropertyBag) request).get("GroupPath")));
            case 249:
                PropertyBag saved = new PropertyBag();
                saved.putBooleanValue("HasSaveData", !pages.getRows().isEmpty());
                return saved;
            default:
                // 163 refresh and 204 clear cache: the rows are in memory and nothing is cached
                return null;
        }
    }

    private static IXMLSerializable rowset(ReportPages pages, RowsetRequest request, List<ReportPages.Row> rows)
        throws ReportSDKException
    {
        int batchSize = (request.getBatchSize() > 0) ? request.getBatchSize() : 100;
        Rowset rowset = new Rowset();
        rowset.setMetaData(request.getMetaData());
        rowset.setBatchSize(batchSize);
        rowset.setIsRecordKeyConsecutive(true);
        rowset.setTotalRecordCount(rows.size());
        rowset.setFirstRecordKey(rows.isEmpty() ? -1 : rows.get(0).key);
        if (request.getPreviousBookmark() == Integer.MAX_VALUE)
        {
            return rowset;
        }
        int start = 0;
        while (start < rows.size() && rows.get(start).key <= request.getPreviousBookmark())
        {
            start++;
        }
        int end = Math.min(rows.size(), start + ((request.getRowsetMaxRecords() > 0) ? request.getRowsetMaxRecords() : batchSize));
        for (int i = start; request.getNextBookmark() >= 0 && i < rows.size(); i++)
        {
            if (rows.get(i).key == request.getNextBookmark())
            {
                end = Math.min(rows.size(), start + ((i - start) / batchSize + 1) * batchSize);
            }
        }
        Fields fields = request.getMetaData().getDataFields();
        for (int first = start; first < end; first += batchSize)
        {
            List<List<Object>> values = new ArrayList<List<Object>>();
            for (ReportPages.Row row : rows.subList(first, Math.min(end, first + batchSize)))
            {
                List<Object> record = new ArrayList<Object>();
                for (int f = 0; f < fields.size(); f++)
                {
                    record.add(pages.value(row, fields.getField(f)));
                }
                values.add(record);
            }
            rowset.getRecordBatches().add(batch(rows.get(first).key, values));
        }
        return rowset;
    }

    private static IRecordBatch batch(int firstKey, List<List<Object>> records) throws ReportSDKException
    {
        RecordBatch batch = new RecordBatch();
        batch.setFirstRecordKey(firstKey);
        ICursor cursor = batch.createCursor(CursorType.readAndWrite, 0);
        for (List<Object> values : records)
        {
            cursor.addNew();
            batch.getRecord(batch.getRecordCount() - 1).addAll(values);
        }
        return batch;
    }

    /**
     * For fields of the group level below the path (the condition field of its group first, then
     * its summaries), as a grid's group view asks: a row for each group there, its first record,
     * with keys from 0; null for other fields.
     */
    private static List<ReportPages.Row> groupRows(ServerDocument document, ReportPages pages, int[] path, Fields fields)
    {
        Groups groups = document.getDocument().getDataDefinition().getGroups();
        if (fields == null || fields.size() == 0 || path.length >= groups.size()
            || !groups.getGroup(path.length).getConditionField().getFormulaForm().equals(fields.getField(0).getFormulaForm()))
        {
            return null;
        }
        List<ReportPages.Row> rows = new ArrayList<ReportPages.Row>();
        for (ReportPages.Group group : (path.length > 0) ? pages.getGroup(path).children : pages.getGroupTree())
        {
            ReportPages.Row first = pages.getRows(group.path).get(0);
            rows.add(new ReportPages.Row(rows.size(), first.record, first.path, first.groupNames));
        }
        return rows;
    }

    /** The records that pass a filter of the plain form {Table.Field} op value; any other passes all. */
    private static List<ReportPages.Row> filtered(ReportPages pages, List<ReportPages.Row> rows, String filter)
    {
        Matcher m = ServerDocument.FILTER.matcher((filter != null) ? filter : "");
        if (!m.matches())
        {
            return rows;
        }
        Object value = pages.getDocument().valueOf(m.group(4));
        List<ReportPages.Row> passed = new ArrayList<ReportPages.Row>();
        for (ReportPages.Row row : rows)
        {
            if (ServerDocument.passes(pages.value(row, "{" + m.group(1) + "." + m.group(2) + "}"), m.group(3), value))
            {
                passed.add(row);
            }
        }
        return passed;
    }

    /**
     * The values of the fields in the rows of the first field's table (all its rows, no filter):
     * of one field its distinct values in order, of several the first records.
     */
    private static IXMLSerializable browse(ServerDocument document, RowsetRequest request) throws ReportSDKException
    {
        Fields fields = request.getMetaData().getDataFields();
        int limit = (request.getBatchSize() > 0) ? request.getBatchSize() : 100;
        IField first = (fields.size() > 0) ? fields.getField(0) : null;
        IRowset table = (first instanceof IDBField) ? document.getRowset(((IDBField) first).getTableAlias()) : null;
        List<List<Object>> values = new ArrayList<List<Object>>();
        for (int b = 0; table != null && b < table.getRecordBatches().size(); b++)
        {
            IRecordBatch batch = table.getRecordBatches().getRecordBatch(b);
            for (int r = 0; r < batch.getRecordCount(); r++)
            {
                Record record = batch.getRecord(r);
                List<Object> row = new ArrayList<Object>();
                for (int f = 0; f < fields.size(); f++)
                {
                    int column = ServerDocument.columnOf(table.getMetaData().getDataFields(), fields.getField(f).getName());
                    row.add((column >= 0) ? record.getValue(column) : null);
                }
                if (fields.size() > 1 || !values.contains(row))
                {
                    values.add(row);
                }
            }
        }
        if (fields.size() == 1)
        {
            values.sort((a, b) -> ReportPages.compare(a.get(0), b.get(0)));
        }
        values = values.subList(0, Math.min(limit, values.size()));
        Rowset rowset = new Rowset();
        rowset.setMetaData(request.getMetaData());
        rowset.setBatchSize(limit);
        rowset.setTotalRecordCount(values.size());
        rowset.getRecordBatches().add(batch(0, values));
        return rowset;
    }

    /** The node of the group (the report's root node for an empty path) and all below it. */
    private static TotallerNode node(ReportPages pages, int[] path)
    {
        ReportPages.Group group = (path.length > 0) ? pages.getGroup(path) : null;
        TotallerNode node = new TotallerNode();
        node.setGroupPath(ReportAppEngine.groupPath(path));
        node.setName((group != null) ? group.name : "");
        node.setFirstRecordKey((group != null) ? group.firstRecord : 0);
        node.setRecordCount((group != null) ? group.recordCount : pages.getRows().size());
        for (ReportPages.Group child : (group != null) ? group.children : pages.getGroupTree())
        {
            node.getChildren().add(node(pages, child.path));
        }
        if (node.getChildren().isEmpty())
        {
            node.setOptions(TotallerNodeOptions.isLeafNode);
        }
        return node;
    }
}

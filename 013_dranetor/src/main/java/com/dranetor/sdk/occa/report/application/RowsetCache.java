package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Records;
import com.dranetor.sdk.occa.report.data.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rowsets that the rowset controller browsed: the records of a table, kept under the table,
 * and the values of fields, kept under each field of the list that was fetched. Cleared when the
 * data is refreshed.
 */
class RowsetCache
{
    private HashMap rowsets = new HashMap();
    private int batchSize = 100;

    RowsetCache()
    {
    }

    int getBatchSize()
    {
        return batchSize;
    }

    void setBatchSize(int batchSize)
    {
        this.batchSize = batchSize;
    }

    boolean contains(Object key)
    {
        return rowsets.containsKey(key);
    }

    /**
     * A list of fields is kept under each of its fields, the rowset's columns being those fields;
     * any other key (a table) as it is.
     */
    void put(Object key, IRowset rowset)
    {
        if (key instanceof Fields)
        {
            Fields fields = (Fields) key;
            rowset.getMetaData().setDataFields(fields);
            for (int i = 0; i < fields.size(); i++)
            {
                rowsets.put(fields.get(i), rowset);
            }
        }
        else
        {
            rowsets.put(key, rowset);
        }
    }

    void clear()
    {
        rowsets.clear();
    }

    /**
     * The values of the field in the cached rowset, in record order, at most upperLimit of them
     * (no limit when upperLimit is 0 or less). Without duplicates, a value met again is skipped.
     * Null when the field is not cached.
     */
    Values getValues(IField field, boolean duplicates, int upperLimit)
    {
        IRowset rowset = (IRowset) rowsets.get(field);
        if (rowset == null)
        {
            return null;
        }
        int column = rowset.getMetaData().getDataFields().indexOf(field);
        Values values = new Values();
        if (column < 0)
        {
            return values;
        }
        List seen = new ArrayList();
        List records = collectRecords(rowset, -1);
        for (int i = 0; i < records.size(); i++)
        {
            if (upperLimit > 0 && values.size() >= upperLimit)
            {
                break;
            }
            Object value = ((Record) records.get(i)).getValue(column);
            if (!duplicates)
            {
                if (seen.contains(value))
                {
                    continue;
                }
                seen.add(value);
            }
            ParameterFieldDiscreteValue discreteValue = new ParameterFieldDiscreteValue();
            discreteValue.setValue(value);
            values.add(discreteValue);
        }
        return values;
    }

    /**
     * The first upperLimit records of the cached rowset of the table (all of them when upperLimit
     * is 0 or less), or null when the table is not cached.
     */
    Records getRecords(Object table, int upperLimit)
    {
        IRowset rowset = (IRowset) rowsets.get(table);
        if (rowset == null)
        {
            return null;
        }
        Records records = new Records();
        records.addAll(collectRecords(rowset, upperLimit));
        return records;
    }

    private static List collectRecords(IRowset rowset, int upperLimit)
    {
        List records = new ArrayList();
        RecordBatches batches = rowset.getRecordBatches();
        for (int b = 0; batches != null && b < batches.size(); b++)
        {
            IRecordBatch batch = batches.getRecordBatch(b);
            for (int r = 0; r < batch.getRecordCount(); r++)
            {
                if (upperLimit > 0 && records.size() >= upperLimit)
                {
                    return records;
                }
                records.add(batch.getRecord(r));
            }
        }
        return records;
    }
}

package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;

import org.junit.jupiter.api.Test;

class RowsetControllerTest
{
    @Test
    void aRebuiltBatchKeepsTheKeyOfItsLastRecord() throws Exception
    {
        RecordBatch batch = new RecordBatch();
        batch.setFirstRecordKey(7);
        for (int i = 0; i < 3; i++)
        {
            batch.createCursor(null, 0).addNew();
            batch.getRecord(i).add("name" + i);
            batch.getRecord(i).add(Integer.valueOf(7 + 2 * i));
        }
        Rowset rowset = new Rowset();
        rowset.setMetaData(new RowsetMetaData());
        rowset.getMetaData().setDataFields(new Fields());
        rowset.getRecordBatches().add(batch);

        new RowsetController(null).rebuildBatch(rowset, 0);

        RecordBatch rebuilt = (RecordBatch) rowset.getRecordBatches().getRecordBatch(0);
        assertEquals(7, rebuilt.getFirstRecordKey());
        assertEquals(1, rebuilt.getRecordCount());
        Record keyOnly = rebuilt.getRecord(0);
        assertEquals(1, keyOnly.size());
        assertEquals(Integer.valueOf(11), keyOnly.getValue(0));
    }
}

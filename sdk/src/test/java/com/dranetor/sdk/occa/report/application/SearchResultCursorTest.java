package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.Rowset;

import org.junit.jupiter.api.Test;

class SearchResultCursorTest
{
    @Test
    void steppingPastTheLastRowOfFullBatchesStaysOnIt() throws Exception
    {
        // two full batches of two rows, with no more to fetch and the total not known
        final Rowset rowset = new Rowset();
        rowset.setBatchSize(2);
        for (int b = 0; b < 2; b++)
        {
            RecordBatch batch = new RecordBatch();
            for (int i = 0; i < 2; i++)
            {
                batch.createCursor(null, 0).addNew();
                batch.getRecord(i).add("row" + (2 * b + i));
            }
            rowset.getRecordBatches().add(batch);
        }
        SearchResultCursor cursor = new SearchResultCursor(new RowsetSearchResult()
        {
            public IRowset getRowset()
            {
                return rowset;
            }

            public boolean fetchNextBatch()
            {
                return false;
            }
        });

        cursor.moveFirst();
        for (int i = 0; i < 3; i++)
        {
            cursor.moveNext();
        }

        assertFalse(cursor.moveNext());
        assertEquals(3, cursor.getCurrentRecordNumber());
        assertEquals("row3", cursor.getCurrentRecord().getValue(0));
    }
}

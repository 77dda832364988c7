/*
 * Checks that record batches are compared record by record, and that one field's values can be
 * removed from a record. The batch helper adds one record per argument array and then appends that
 * array's values to it in order.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RecordBatchTest
{
    private static RecordBatch batch(Object[]... records)
    {
        RecordBatch batch = new RecordBatch();
        for (int i = 0; i < records.length; i++)
        {
            // Each record is added empty and then filled through getRecord(i), so record i lines
            // up with records[i].
            batch.addNewRecord();
            for (Object value : records[i])
                batch.getRecord(i).add(value);
        }
        return batch;
    }

    @Test
    void batchesThatDifferInTheirFirstRecordDoNotMatch()
    {
        RecordBatch batch = batch(new Object[] { "France", 12 }, new Object[] { "Peru", 3 });

        // The batches differ only in the first record's first value, France against Chile, so a
        // match here would mean that value was never compared.
        assertFalse(batch.hasContent(batch(new Object[] { "Chile", 12 }, new Object[] { "Peru", 3 })));
        assertTrue(batch.hasContent(batch(new Object[] { "France", 12 }, new Object[] { "Peru", 3 })));
    }

    @Test
    void anyFieldOfASingleRecordCanBeRemoved()
    {
        RecordBatch batch = batch(new Object[] { "France", 12, "EUR" });

        // The call returns false, yet the value at index 1 is gone: EUR shifts from index 2 to 1
        // and the count stays at one record.
        assertFalse(batch.removeFieldValues(1));

        assertEquals(1, batch.getRecordCount());
        assertEquals("France", batch.getRecord(0).getValue(0));
        assertEquals("EUR", batch.getRecord(0).getValue(1));
    }
}

package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetController;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.Values;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Browse field values, rowsets. */
class RowsJobTest extends StandInTest
{
    @Test
    void aFieldsDistinctValuesAndTheRecordsInBatches() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        IField customer = doc.getDatabase().getTables().getTable(0).getDataFields().getField(1);
        RowsetController rows = doc.getRowsetController();
        Values values = rows.browseFieldValues(customer, 0);
        List<Object> browsed = new ArrayList<Object>();
        for (Object value : values)
        {
            browsed.add(((ParameterFieldDiscreteValue) value).getValue());
        }
        assertEquals(List.of("Alfreds", "Bon app'", "Chop-suey", "Du monde entier"), browsed);

        doc.getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} >= 99");
        rows.setRowsetBatchSize(2);
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.getDataFields().add(customer);
        RowsetCursor cursor = rows.createCursor(null, metaData);
        List<Object> fetched = new ArrayList<Object>();
        for (cursor.moveFirst(); !cursor.isEOF(); cursor.moveNext())
        {
            fetched.add(cursor.getCurrentRecord().getValue(0));
        }
        assertEquals(List.of("Bon app'", "Chop-suey", "Alfreds", "Du monde entier"), fetched);
        assertEquals(2, cursor.getRowset().getRecordBatches().size());
    }

    @Test
    void movingToTheLastRecordSucceeds() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        IField customer = doc.getDatabase().getTables().getTable(0).getDataFields().getField(1);
        doc.getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} >= 99");
        doc.getRowsetController().setRowsetBatchSize(2);
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.getDataFields().add(customer);
        RowsetCursor cursor = doc.getRowsetController().createCursor(null, metaData);
        cursor.moveFirst();
        assertTrue(cursor.moveTo(3));
        assertEquals("Du monde entier", cursor.getCurrentRecord().getValue(0));
    }
}

package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.lib.IClone;

import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.jupiter.api.Test;

/** Database logon, table locations, pushed data. */
class DatabaseJobTest extends StandInTest
{
    @Test
    void aLogonATableLocationAndPushedRowsAreKeptWithTheReport() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/customers.rpt");
        doc.getDatabaseController().logon("reader", "secret");
        ITable moved = (ITable) ((IClone) doc.getDatabase().getTables().getTable(0)).clone(true);
        moved.setName("Customers2024");
        doc.getDatabaseController().setTableLocation(doc.getDatabase().getTables().getTable(0), moved);

        CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(3);
        String[] names = {"CustomerID", "Name", "Country"};
        int[] types = {Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
        for (int i = 1; i <= 3; i++)
        {
            meta.setColumnName(i, names[i - 1]);
            meta.setColumnLabel(i, names[i - 1]);
            meta.setColumnType(i, types[i - 1]);
        }
        rows.setMetaData(meta);
        rows.moveToInsertRow();
        rows.updateInt(1, 9);
        rows.updateString(2, "Ernst Handel");
        rows.updateString(3, "Austria");
        rows.insertRow();
        rows.moveToCurrentRow();
        rows.beforeFirst();
        doc.getDatabaseController().setDataSource(rows, "Customers", "Customers");

        doc.saveAs("pushed", folder(), 0);
        doc.close();

        ReportClientDocument again = open("ras://reports/pushed.rpt");
        ITable table = again.getDatabase().getTables().getTable(0);
        assertEquals("Customers2024", table.getName());
        assertEquals("reader", table.getConnectionInfo().getUserName());
        ITable subreportTable = again.getSubreportController().getSubreport("Orders").getReportDocument().getDatabase().getTables().getTable(0);
        assertEquals("reader", subreportTable.getConnectionInfo().getUserName());
        IRecordBatch saved = server.getEngine().getStore().open("ras://reports/pushed.rpt").getRowset("Customers").getRecordBatches().getRecordBatch(0);
        assertEquals(1, saved.getRecordCount());
        assertEquals("Ernst Handel", ((RecordBatch) saved).getRecord(0).getValue(1));
    }
}

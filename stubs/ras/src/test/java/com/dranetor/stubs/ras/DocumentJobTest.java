package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Open, create, close, save and save as a report document. */
class DocumentJobTest extends StandInTest
{
    @Test
    void aReportOpensWithItsPartsAndIsSavedAndReopenedWithItsChange() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        assertEquals("Orders", doc.getDatabase().getTables().getTable(0).getAlias());
        assertEquals(3, doc.getDataDefinition().getResultFields().size());
        assertEquals(5, doc.getReportDefController().getReportDefinition().getAreas().size());

        doc.getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} > 100");
        doc.saveAs("big-orders", folder(), 0);
        doc.close();

        ReportClientDocument again = open("ras://reports/big-orders.rpt");
        assertEquals("{Orders.Amount} > 100", again.getDataDefController().getRecordFilterController().getFormulaText());
        again.getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} > 200");
        again.save();
        again.close();
        assertEquals("{Orders.Amount} > 200", open("ras://reports/big-orders.rpt").getDataDefinition().getRecordFilter().computeText());
    }

    @Test
    void aReportSavedAsALocalFileIsSavedAgainAndReopensWithItsRowsAndItsChange(@TempDir Path local) throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        PropertyBag folder = new PropertyBag();
        folder.put("path", "rassdk://" + local);
        doc.saveAs("local-sales", folder, 0);
        doc.getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} > 200");
        doc.save();
        doc.close();

        ReportClientDocument again = open("rassdk://" + local.resolve("local-sales.rpt"));
        assertEquals("{Orders.Amount} > 200", again.getDataDefController().getRecordFilterController().getFormulaText());
        assertEquals("\"OrderID\",\"Customer\",\"Amount\"\r\n3,\"Chop-suey\",310.25\r\n", new String(
            again.getPrintOutputController().export(ReportExportFormat.characterSeparatedValues).readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    void aNewReportTakesATableAndIsSavedAs() throws Exception
    {
        ReportClientDocument doc = new ReportClientDocument();
        doc.setReportAppSession(session());
        doc.newDocument();
        Table table = new Table();
        table.setName("Orders");
        table.setAlias("Orders");
        DBField amount = new DBField();
        amount.setName("Amount");
        amount.setType(FieldValueType.numberField);
        amount.setTableAlias("Orders");
        table.getDataFields().add(amount);
        doc.getDatabaseController().addTable(table, null);
        doc.saveAs("fresh", folder(), 0);
        doc.close();

        assertEquals("Orders", open("ras://reports/fresh.rpt").getDatabase().getTables().getTable(0).getName());
    }

    @Test
    void aMissingReportAndAnExistingNameAreTheServersErrors() throws Exception
    {
        assertThrows(ReportSDKException.class, () -> open("ras://reports/none.rpt"));
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        ReportSDKException exists = assertThrows(ReportSDKException.class, () -> doc.saveAs("customers", folder(), 0));
        assertTrue(exists.getMessage().contains("exists"), exists.getMessage());
    }
}

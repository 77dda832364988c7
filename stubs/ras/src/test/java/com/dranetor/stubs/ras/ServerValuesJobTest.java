package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.FindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the server computes and keeps: summaries and formulas, the report file export, a saved copy. */
class ServerValuesJobTest extends StandInTest
{
    @Test
    void aSumPerGroupAndAFormulaHaveValuesOnThePageAndInARowset() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        DataDefController dataDef = doc.getDataDefController();
        IField amount = doc.getDatabase().getTables().getTable(0).getDataFields().getField(2);
        Group byCustomer = new Group();
        byCustomer.setConditionField(doc.getDatabase().getTables().getTable(0).getDataFields().getField(1));
        dataDef.getGroupController().add(-1, byCustomer);
        SummaryField perCustomer = new SummaryField();
        perCustomer.setSummarizedField(amount);
        perCustomer.setGroup(dataDef.getGroupController().groupAt(0));
        dataDef.getSummaryFieldController().add(-1, perCustomer);
        FormulaField twice = new FormulaField();
        twice.setName("Twice");
        twice.setText("{Orders.Amount} * 2");
        twice.setSyntax(FormulaSyntax.crystal);
        dataDef.getFormulaFieldController().add(twice);
        dataDef.getResultFieldController().add(-1, twice);

        FindTextRequestContext find = new FindTextRequestContext(new PageRequestContext());
        find.setText("144.5");
        assertEquals(1, doc.getReportSource().findText(find));
        find.setText("91.0");
        assertEquals(1, doc.getReportSource().findText(find));
        SummaryField all = new SummaryField();
        all.setSummarizedField(amount);
        assertEquals(List.of(91.0, 198.0, 240.0, 620.5, 300.0), column(doc, twice));
        assertEquals(724.75, column(doc, all).get(0));
    }

    @Test
    void theReportFileExportOpensWithItsRows(@TempDir Path local) throws Exception
    {
        Path file = local.resolve("exported.rpt");
        Files.write(file, open("ras://reports/sales.rpt").getPrintOutputController().export(ReportExportFormat.priteRio).readAllBytes());
        ReportClientDocument exported = open("rassdk://" + file);
        assertEquals(List.of(1, 2, 3, 4, 5), column(exported, exported.getDatabase().getTables().getTable(0).getDataFields().getField(0)));
    }

    @Test
    void aSubreportChangedInASavedCopyLeavesTheOriginalsAsItWas() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/customers.rpt");
        doc.saveAs("customers-copy", folder(), 0);
        doc.getSubreportController().getSubreport("Orders").getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} > 50");
        doc.save();
        doc.close();

        assertEquals("{Orders.Amount} > 50", open("ras://reports/customers-copy.rpt").getSubreportController().getSubreport("Orders")
            .getDataDefController().getRecordFilterController().getFormulaText());
        assertEquals("", open("ras://reports/customers.rpt").getSubreportController().getSubreport("Orders")
            .getDataDefController().getRecordFilterController().getFormulaText());
    }

    @Test
    void aBadFormulaAndTheRowsOfAReportWithoutItsParameterValueGetTheServersErrors() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/customers.rpt");
        FormulaField formula = new FormulaField();
        formula.setName("Check");
        formula.setSyntax(FormulaSyntax.crystal);
        formula.setText("{Orders.NoSuch} + + (");
        String error = doc.getDataDefController().getFormulaFieldController().check(formula);
        formula.setText("{Customers.Name} + ' (' + {?Country} + ')'");
        assertEquals(List.of(true, "null"), List.of(error.endsWith(" --- The report has no field {Orders.NoSuch}"),
            String.valueOf(doc.getDataDefController().getFormulaFieldController().check(formula))));
        ReportSDKException rows = assertThrows(ReportSDKException.class,
            () -> column(doc, doc.getDatabase().getTables().getTable(0).getDataFields().getField(1)));
        assertEquals("The parameter Country has no value", rows.getMessage());
    }

    /** The values of a field in the report's records, through a rowset. */
    private static List<Object> column(ReportClientDocument doc, IField field) throws Exception
    {
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.getDataFields().add(field);
        RowsetCursor cursor = doc.getRowsetController().createCursor(null, metaData);
        List<Object> values = new ArrayList<Object>();
        for (cursor.moveFirst(); !cursor.isEOF(); cursor.moveNext())
        {
            values.add(cursor.getCurrentRecord().getValue(0));
        }
        return values;
    }
}

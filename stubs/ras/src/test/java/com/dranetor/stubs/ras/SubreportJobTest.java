package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.dranetor.sdk.occa.report.application.ISubreportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Subreports are listed, opened and changed through their controller. */
class SubreportJobTest extends StandInTest
{
    @Test
    void aSubreportIsListedOpenedAndChangedOnTheServer() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/customers.rpt");
        assertEquals("Orders", doc.getSubreportController().getSubreportNames().getString(0));
        ISubreportClientDocument orders = doc.getSubreportController().getSubreport("Orders");
        orders.getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} > 50");
        IReportObject amount = orders.getReportDefController().findObjectByName("Amount1");
        IReportObject moved = (IReportObject) ((IClone) amount).clone(true);
        int left = amount.getLeft();
        moved.setLeft(left + 500);
        orders.getReportDefController().getReportObjectController().modify(amount, moved);
        doc.save();
        doc.close();

        ISubreportClientDocument saved = open("ras://reports/customers.rpt").getSubreportController().getSubreport("Orders");
        assertEquals("{Orders.Amount} > 50", saved.getDataDefController().getRecordFilterController().getFormulaText());
        assertEquals(left + 500, saved.getReportDefController().findObjectByName("Amount1").getLeft());
    }

    @Test
    void aReportSavedAsALocalFileReopensWithItsSubreportsObjectsAndRows(@TempDir Path local) throws Exception
    {
        ReportClientDocument doc = open("ras://reports/customers.rpt");
        PropertyBag folder = new PropertyBag();
        folder.put("path", "rassdk://" + local);
        doc.saveAs("local-customers", folder, 0);
        doc.close();

        ReportClientDocument again = open("rassdk://" + local.resolve("local-customers.rpt"));
        ISubreportClientDocument orders = again.getSubreportController().getSubreport("Orders");
        assertNotNull(orders.getReportDefController().findObjectByName("Amount1"));
        RequestContext context = new RequestContext();
        SubreportRequestContext subreport = new SubreportRequestContext();
        subreport.setSubreportName("Orders");
        context.setSubreportRequestContext(subreport);
        ExportOptions csv = new ExportOptions();
        csv.setExportFormatType(ReportExportFormat.characterSeparatedValues);
        assertEquals("\"OrderID\",\"Customer\",\"Amount\"\r\n1,\"Alfreds\",45.5\r\n2,\"Bon app'\",120.0\r\n4,\"Alfreds\",99.0\r\n",
            new String(again.getReportSource().export(csv, context).readAllBytes(), StandardCharsets.UTF_8));
    }
}

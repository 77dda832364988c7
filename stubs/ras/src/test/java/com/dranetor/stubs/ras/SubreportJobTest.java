package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.application.ISubreportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.lib.IClone;

import org.junit.jupiter.api.Test;

/** R9: subreports are listed, opened and changed through their controller. */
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
}

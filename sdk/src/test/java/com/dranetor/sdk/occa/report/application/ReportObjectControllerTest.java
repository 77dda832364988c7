package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.report.definition.BoxObject;
import com.dranetor.sdk.occa.report.definition.IBoxObject;
import com.dranetor.sdk.occa.report.definition.IFieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import org.junit.jupiter.api.Test;

class ReportObjectControllerTest
{
    private static BoxObject box(String endSection, int top, int bottom)
    {
        BoxObject box = new BoxObject();
        box.setLeft(100);
        box.setRight(900);
        box.setTop(top);
        box.setBottom(bottom);
        box.setEndSectionName(endSection);
        box.setLineStyle(LineStyle.singleLine);
        return box;
    }

    @Test
    void aBoxIsAddedMovedAndRemovedInItsSection() throws Exception
    {
        ReportDefControllerTest.LayoutServer server = new ReportDefControllerTest.LayoutServer();
        try
        {
            ReportDefController definition = ReportDefControllerTest.open(server).getReportDefController();
            ReportObjectController controller = definition.getReportObjectController();
            ISection header = definition.findSectionByName("ReportHeaderSection1");

            // the box gets a free name and its section grows to hold its bottom
            controller.add(box("ReportHeaderSection1", 100, 400), header, -1);
            assertEquals(1, header.getReportObjects().size());
            IBoxObject added = (IBoxObject)header.getReportObjects().getReportObject(0);
            assertEquals(400, header.getHeight());
            assertEquals("2@rpt-agent", server.requests.get(server.requests.size() - 1));

            IBoxObject moved = (IBoxObject)((IClone)added).clone(true);
            moved.setTop(300);
            moved.setBottom(600);
            controller.modify(added, moved);
            assertEquals(300, definition.findObjectByName(added.getName()).getTop());
            assertEquals(600, header.getHeight());

            controller.remove(definition.findObjectByName(added.getName()));
            assertEquals(0, header.getReportObjects().size());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aBoxEndingInAnotherSectionGrowsThatSectionAndAMissingEndIsRefused() throws Exception
    {
        ReportDefControllerTest.LayoutServer server = new ReportDefControllerTest.LayoutServer();
        try
        {
            ReportDefController definition = ReportDefControllerTest.open(server).getReportDefController();
            ReportObjectController controller = definition.getReportObjectController();
            ISection header = definition.findSectionByName("ReportHeaderSection1");
            ISection detail = definition.findSectionByName("DetailSection1");

            controller.add(box("DetailSection1", 200, 700), header, -1);
            assertEquals(250, header.getHeight());
            assertEquals(700, detail.getHeight());

            assertThrows(ReportSDKException.class, () -> controller.add(box("Nowhere", 0, 10), header, -1));
            assertThrows(ReportSDKException.class, () -> controller.add(box("DetailSection1", -5, 10), header, -1));
            assertEquals(1, header.getReportObjects().size());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aFieldAddedByNameGoesToTheDetailWithItsHeadingAndBecomesAResultField() throws Exception
    {
        ReportDefControllerTest.LayoutServer server = new ReportDefControllerTest.LayoutServer();
        try
        {
            ReportClientDocument doc = ReportDefControllerTest.open(server);
            ReportDefController definition = doc.getReportDefController();
            definition.getReportObjectController().add("{Orders.Amount}", "Amount");

            ISection detail = definition.findSectionByName("DetailSection1");
            assertEquals(1, detail.getReportObjects().size());
            IFieldObject field = (IFieldObject)detail.getReportObjects().getReportObject(0);
            assertEquals("{Orders.Amount}", field.getDataSourceName());
            assertEquals(1, doc.getDataDefController().getDataDefinition().getResultFields().size());
            ISection pageHeader = definition.findSectionByName("PageHeaderSection1");
            IFieldHeadingObject heading = (IFieldHeadingObject)pageHeader.getReportObjects().getReportObject(0);
            assertEquals(field.getName(), heading.getFieldObjectName());
            assertEquals(field.getLeft(), heading.getLeft());

            // an unknown field is refused
            assertThrows(ReportSDKException.class,
                () -> definition.getReportObjectController().add("{Orders.Missing}"));
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }
}

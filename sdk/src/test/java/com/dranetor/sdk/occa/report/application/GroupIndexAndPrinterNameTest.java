/*
 * Covers two controller details on a document opened on a layout server that also answers the
 * print-options change. One test adds a group and checks that a summary bound to it reports that
 * group's index. The other sets a printer name on a report without one and checks which request
 * goes out last.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;

import org.junit.jupiter.api.Test;

class GroupIndexAndPrinterNameTest
{
    /** The layout server that also takes a change of the print options. */
    static class PrintServer extends ReportDefControllerTest.LayoutServer
    {
        PrintServer() throws Exception
        {
        }

        IXMLSerializable answer(int requestID)
        {
            // The print-options request gets an empty bag as its answer; every other request falls
            // back to the layout server.
            return (requestID == 281) ? new PropertyBag() : super.answer(requestID);
        }
    }

    @Test
    void aSummaryOverAnAddedGroupIsSavedWithThatGroupsIndex() throws Exception
    {
        PrintServer server = new PrintServer();
        try
        {
            DataDefController dataDef = ReportDefControllerTest.open(server).getDataDefController();
            DBField country = new DBField();
            country.setName("Country");
            country.setTableAlias("Customers");
            country.setType(FieldValueType.stringField);
            Group group = new Group();
            group.setConditionField(country);
            // Index -1 appends, and since the report has no groups yet the new group becomes group
            // 0.
            dataDef.getGroupController().add(-1, group);
            SummaryField summary = new SummaryField();
            // The summary is bound to the group object held by the controller, so its index must
            // resolve to 0.
            summary.setGroup(dataDef.getGroupController().groupAt(0));

            assertEquals(0, summary.getGroupIndex());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aPrinterNameIsSentWhenTheReportHasNoneYet() throws Exception
    {
        PrintServer server = new PrintServer();
        try
        {
            // The last request is expected to be the print-options change itself rather than a
            // batch (request 2).
            ReportDefControllerTest.open(server).getPrintOutputController().modifyPrinterName("X");

            assertEquals("281@rpt-agent", server.requests.get(server.requests.size() - 1));
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }
}

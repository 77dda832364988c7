package com.dranetor.sdk.occa.report.reportsource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;

import org.junit.jupiter.api.Test;

class PageRequestContextTest
{
    /** The viewer's current context: page 3 of a report drilled into group "USA" and filtered. */
    private static PageRequestContext viewerContext()
    {
        ReportStateInfo state = new ReportStateInfo();
        state.setSelectionFormula("{Orders.Amount} > 100");
        TotallerNodeID node = new TotallerNodeID();
        node.setGroupName("USA");
        GroupPath path = new GroupPath();
        path.fromString("0-1");
        node.setGroupPath(path);

        PageRequestContext context = new PageRequestContext();
        context.setReportStateInfo(state);
        context.setTotallerNodeID(node);
        context.setPageNumber(3);
        return context;
    }

    @Test
    void drillAndFindRequestsStartFromTheViewersPage() throws Exception
    {
        PageRequestContext current = viewerContext();

        DrillDownRequestContext drill = new DrillDownRequestContext(current);
        drill.setXPosition(120);
        assertEquals(3, drill.getPageNumber());
        assertEquals("USA", drill.getTotallerNodeID().getGroupName());
        assertNotSame(current.getReportStateInfo(), drill.getReportStateInfo());

        FindTextRequestContext find = new FindTextRequestContext(current);
        find.setText("Chicago");
        FindTextRequestContext back = (FindTextRequestContext) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(find));
        assertEquals(3, back.getPageNumber());
        assertEquals("Chicago", back.getText());
        assertEquals("{Orders.Amount} > 100", back.getReportStateInfo().getSelectionFormula());
        assertEquals("0-1", back.getTotallerNodeID().getGroupPath().toString());
        assertTrue(find.hasContent(back));

        // the viewer moves on; the requests it built keep their own copy
        current.getReportStateInfo().setSelectionFormula("");
        ((TotallerNodeID) current.getTotallerNodeID()).setGroupName("Canada");
        assertEquals("USA", find.getTotallerNodeID().getGroupName());
        assertFalse(current.hasContent(drill));
    }

    @Test
    void contextsCopyOnlyWhatTheyShare()
    {
        RequestContext plain = new RequestContext(viewerContext());
        PageRequestContext fromPlain = new PageRequestContext(plain);
        assertEquals(1, fromPlain.getPageNumber());
        assertEquals("USA", fromPlain.getTotallerNodeID().getGroupName());

        PageRequestContext page = viewerContext();
        RequestContext target = new RequestContext();
        assertThrows(ReportSDKClassCastException.class, () -> page.copyTo(target, true));
        assertEquals("USA", target.getTotallerNodeID().getGroupName());

        FindTextRequestContext a = new FindTextRequestContext(page);
        FindTextRequestContext b = new FindTextRequestContext(page);
        a.setText("chicago");
        b.setText("CHICAGO");
        assertTrue(a.hasContent(b));
        b.setPageNumber(4);
        assertFalse(a.hasContent(b));
    }
}

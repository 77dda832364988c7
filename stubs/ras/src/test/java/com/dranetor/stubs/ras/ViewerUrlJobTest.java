package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.DocumentObserver;
import com.torvevia.priterio.viewer.core.Page;
import com.torvevia.priterio.viewer.core.ReportChannel;
import com.torvevia.priterio.viewer.core.UniDocument;
import com.torvevia.priterio.viewer.core.ViewerContext;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Over the URL channel: the desktop viewer's document on a report URL of the stand-in reads the
 * report's pages, finds a text on a page it has not read and drills into a group, as the viewer
 * bean does it (without a window).
 */
class ViewerUrlJobTest extends StandInTest
{
    @Test
    void theViewersDocumentReadsPagesFindsATextAndDrillsIntoAGroupOverAReportUrl() throws Exception
    {
        ViewerHttpServer http = new ViewerHttpServer(0, server.getEngine().getStore()).start();
        try
        {
            CoreStrings strings = new CoreStrings(Locale.ENGLISH);
            ViewerContext viewer = (ViewerContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ViewerContext.class},
                (proxy, method, args) -> method.getName().equals("getCoreStrings") ? strings : method.getReturnType() == boolean.class ? false : null);
            DocumentObserver observer = (DocumentObserver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DocumentObserver.class},
                (proxy, method, args) -> null);
            String url = "http://127.0.0.1:" + http.getPort() + "/reports/orders-by-customer.rpt";
            ReportChannel channel = ReportChannel.createChannel(viewer, new ReportChannel.ChannelRequest(null, url, null, null, null, null), false);
            UniDocument document = new UniDocument(viewer, observer, channel, 0, true);

            Page first = document.getPage(null, 1, true, true, true, true);
            assertEquals(1, first.getPageNumber());
            assertEquals(3, first.getTotalPageCount());
            assertNotNull(first.findText("Alfreds", 1));
            assertNull(first.findText("Chop-suey", 0));
            Page next = document.getPage(null, 2, true, true, true, true);
            assertEquals(2, next.getPageNumber());
            assertNotNull(next.findText("Chop-suey", 0));
            assertNull(next.findText("Alfreds", 0));
            assertEquals(3, document.findPageByText(null, "entier", 1).getPageNumber());

            UniDocument group = (UniDocument) document.getChildFor(document.getResult(null).getTarget(new int[] {2}));
            Page drilled = group.getPage(null, 1, true, true, true, true);
            assertEquals(1, drilled.getTotalPageCount());
            assertNotNull(drilled.findText("310.25", 0));
            assertNull(drilled.findText("Alfreds", 0));
        }
        finally
        {
            http.stop();
        }
    }
}

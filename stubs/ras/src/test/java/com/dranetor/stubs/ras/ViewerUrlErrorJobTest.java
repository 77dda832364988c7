package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.DocumentObserver;
import com.torvevia.priterio.viewer.core.ReportChannel;
import com.torvevia.priterio.viewer.core.UniDocument;
import com.torvevia.priterio.viewer.core.ViewerContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The desktop viewer's document on the URL of a report that the stand-in doesn't hold shows the
 * server's message the way the viewer shows its other errors.
 */
class ViewerUrlErrorJobTest extends StandInTest
{
    @Test
    void aReportTheServerDoesNotHoldShowsTheServersMessage() throws Exception
    {
        ViewerHttpServer http = new ViewerHttpServer(0, server.getEngine().getStore()).start();
        try
        {
            CoreStrings strings = new CoreStrings(Locale.ENGLISH);
            List<Object> errors = new ArrayList<>();
            ViewerContext viewer = (ViewerContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ViewerContext.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showErrorMessage"))
                        errors.add(args[0]);
                    return method.getName().equals("getCoreStrings") ? strings : method.getReturnType() == boolean.class ? false : null;
                });
            DocumentObserver observer = (DocumentObserver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DocumentObserver.class},
                (proxy, method, args) -> null);
            String url = "http://127.0.0.1:" + http.getPort() + "/reports/no-such.rpt";
            ReportChannel channel = ReportChannel.createChannel(viewer, new ReportChannel.ChannelRequest(null, url, null, null, null, null), false);

            new UniDocument(viewer, observer, channel, 0, true).getPage(null, 1, true, true, true, true);
            assertEquals(List.of("No report at ras://reports/no-such.rpt in this server's reports folder"), errors);
        }
        finally
        {
            http.stop();
        }
    }
}

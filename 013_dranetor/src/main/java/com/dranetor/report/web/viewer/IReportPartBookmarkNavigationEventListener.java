/*
 * Callback through which a listener receives the viewer's report part bookmark navigation events.
 */
package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Receives the viewer's ReportPartBookmarkNavigationEventArgs events.
 */
public interface IReportPartBookmarkNavigationEventListener extends EventListener
{
    void navigateTo(ReportPartBookmarkNavigationEventArgs e);
}

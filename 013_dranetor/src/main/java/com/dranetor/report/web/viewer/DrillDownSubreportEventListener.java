/*
 * Callback through which a listener receives the viewer's drills into a subreport, as current and
 * proposed contexts.
 */
package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Receives the viewer's DrillDownSubreportEventArgs events.
 */
public interface DrillDownSubreportEventListener extends EventListener
{
    void drillDownSubreport(DrillDownSubreportEventArgs e);
}

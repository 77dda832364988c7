package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Receives the viewer's DrillReportPartsEventArgs events.
 */
public interface DrillReportPartsEventListener extends EventListener
{
    void drillDown(DrillReportPartsEventArgs e);
}

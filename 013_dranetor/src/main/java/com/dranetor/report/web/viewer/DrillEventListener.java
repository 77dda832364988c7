package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Receives the viewer's DrillEventArgs events.
 */
public interface DrillEventListener extends EventListener
{
    void drill(DrillEventArgs e);
}

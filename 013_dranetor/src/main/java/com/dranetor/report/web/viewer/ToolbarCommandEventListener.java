package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Receives the viewer's ToolbarCommandEventArgs events.
 */
public interface ToolbarCommandEventListener extends EventListener
{
    void command(ToolbarCommandEventArgs e);
}

package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Receives the viewer's NavigateEventArgs events.
 */
public interface NavigateEventListener extends EventListener
{
    void navigate(NavigateEventArgs e);
}

package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Receives the hits that the boolean search asks the viewer to show.
 */
public interface BooleanSearchNavigateEventListener extends EventListener
{
    void navigateTo(BooleanSearchNavigateEventObject e);
}

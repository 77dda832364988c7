package com.dranetor.report.htmlrender;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Called after the viewer has rendered its output.
 */
public interface AfterRenderEventListener extends EventListener
{
    void afterRender(EventObject e);
}

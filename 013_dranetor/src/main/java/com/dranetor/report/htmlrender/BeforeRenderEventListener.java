package com.dranetor.report.htmlrender;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Called before the viewer renders its output.
 */
public interface BeforeRenderEventListener extends EventListener
{
    void beforeRender(EventObject e);
}

package com.dranetor.report.htmlrender;

import java.util.EventListener;

/**
 * Called before each report object is rendered.
 */
public interface BeforeRenderObjectEventListener extends EventListener
{
    void beforeRenderObject(BeforeRenderObjectEvent e);
}

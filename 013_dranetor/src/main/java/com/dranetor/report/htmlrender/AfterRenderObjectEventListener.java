package com.dranetor.report.htmlrender;

import java.util.EventListener;

/**
 * Called after each report object has been rendered.
 */
public interface AfterRenderObjectEventListener extends EventListener
{
    void afterRenderObject(AfterRenderObjectEvent e);
}

package com.dranetor.report.htmlrender;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Called before the report content (page, parts) is rendered.
 */
public interface BeforeRenderContentEventListener extends EventListener
{
    void beforeRenderContent(EventObject e);
}

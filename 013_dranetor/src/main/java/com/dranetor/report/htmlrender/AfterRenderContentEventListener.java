package com.dranetor.report.htmlrender;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Called after the report content (page, parts) has been rendered.
 */
public interface AfterRenderContentEventListener extends EventListener
{
    void afterRenderContent(EventObject e);
}

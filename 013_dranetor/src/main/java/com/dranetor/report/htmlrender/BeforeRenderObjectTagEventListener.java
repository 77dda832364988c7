package com.dranetor.report.htmlrender;

import java.util.EventListener;

/**
 * Called before the tag of a report object is written; see BeforeRenderObjectTagEvent.
 */
public interface BeforeRenderObjectTagEventListener extends EventListener
{
    void beforeRenderObjectTag(BeforeRenderObjectTagEvent e);
}

package com.dranetor.report.htmlrender;

import java.util.EventListener;

/**
 * Called before a view item (page, group tree, toolbar, report part) is rendered.
 */
public interface IBeforeRenderViewItemEventListener extends EventListener
{
    void beforeRenderViewItem(BeforeRenderViewItemEvent e);
}

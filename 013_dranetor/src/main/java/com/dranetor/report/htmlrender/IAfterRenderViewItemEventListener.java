package com.dranetor.report.htmlrender;

import java.util.EventListener;

/**
 * Called after a view item (page, group tree, toolbar, report part) has been rendered.
 */
public interface IAfterRenderViewItemEventListener extends EventListener
{
    void afterRenderViewItem(AfterRenderViewItemEvent e);
}

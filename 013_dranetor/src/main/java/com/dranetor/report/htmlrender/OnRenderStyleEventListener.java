package com.dranetor.report.htmlrender;

import java.util.EventListener;

/**
 * Receives the style sheet text that renderers want placed into the page.
 */
public interface OnRenderStyleEventListener extends EventListener
{
    void onRenderStyle(OnRenderStyleEvent e);
}

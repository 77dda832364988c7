package com.dranetor.report.htmlrender;

import java.util.EventListener;

/**
 * Receives the script that renderers want placed into the page.
 */
public interface OnRenderScriptEventListener extends EventListener
{
    void onRenderScript(OnRenderScriptEvent e);
}

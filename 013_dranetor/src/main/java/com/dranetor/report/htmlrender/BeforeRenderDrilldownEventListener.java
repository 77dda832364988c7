package com.dranetor.report.htmlrender;

import java.util.EventListener;

/**
 * Called before a drill-down command is written; the listener may replace the command.
 */
public interface BeforeRenderDrilldownEventListener extends EventListener
{
    void beforeRenderDrilldown(BeforeRenderDrilldownEvent e);
}

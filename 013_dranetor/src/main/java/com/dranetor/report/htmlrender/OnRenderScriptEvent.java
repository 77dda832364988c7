package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Carries script that a renderer wants placed into the page. A listener that places it itself sets handled, so that it is not placed twice.
 */
public class OnRenderScriptEvent extends EventObject
{
    private String script;
    private boolean handled = false;

    public OnRenderScriptEvent(Object source, String script)
    {
        super(source);
        this.script = script;
    }

    public String getScript()
    {
        return script;
    }

    public boolean getHandled()
    {
        return handled;
    }

    public void setHandled(boolean handled)
    {
        this.handled = handled;
    }
}

package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Carries style sheet text that a renderer wants placed into the page. A listener that places it itself sets handled, so that it is not placed twice.
 */
public class OnRenderStyleEvent extends EventObject
{
    private String style;
    private boolean handled = false;

    public OnRenderStyleEvent(Object source, String style)
    {
        super(source);
        this.style = style;
    }

    public String getStyle()
    {
        return style;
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

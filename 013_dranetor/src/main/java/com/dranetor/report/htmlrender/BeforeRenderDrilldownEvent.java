package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Fired before a drill-down command is written into the page. The value is the command; a listener may replace it, and the renderer writes the value it finds after the listeners ran.
 */
public class BeforeRenderDrilldownEvent extends EventObject
{
    private String value;

    public BeforeRenderDrilldownEvent(Object source)
    {
        super(source);
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}

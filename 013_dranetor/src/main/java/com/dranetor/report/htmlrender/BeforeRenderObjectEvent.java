package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Fired before a report object (or tree/menu node) is rendered. The renderer names the object through setObject.
 */
public class BeforeRenderObjectEvent extends EventObject
{
    private Object object;

    public BeforeRenderObjectEvent(Object source)
    {
        super(source);
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }
}

package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Fired after a report object (or tree/menu node) has been rendered. The renderer names the object through setObject.
 */
public class AfterRenderObjectEvent extends EventObject
{
    private Object object;

    public AfterRenderObjectEvent(Object source)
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

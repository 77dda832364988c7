package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Fired after a view item of the viewer (the page, the group tree, the toolbar, a report part) has been rendered; the type names the item, e.g. "Page", "Tree" or "Toolbar".
 */
public class AfterRenderViewItemEvent extends EventObject
{
    private String type;

    public AfterRenderViewItemEvent(Object source)
    {
        super(source);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}

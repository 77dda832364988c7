package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Fired before a view item of the viewer (the page, the group tree, the toolbar, a report part) is rendered; the type names the item, e.g. "Page", "Tree" or "Toolbar".
 */
public class BeforeRenderViewItemEvent extends EventObject
{
    private String type;

    public BeforeRenderViewItemEvent(Object source)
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

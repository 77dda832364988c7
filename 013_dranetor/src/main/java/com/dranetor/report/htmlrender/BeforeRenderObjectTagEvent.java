package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Fired before the tag of a report object is written. Listeners switch off the parts of the tag that the output does not want (small devices drop positioning, ids, styles, alignment and event handlers); all are on unless a listener turns them off, except the alignment that is written even with borders.
 */
public class BeforeRenderObjectTagEvent extends EventObject
{
    private boolean needPosSizeAttribute = true;
    private boolean needIdAttribute = true;
    private boolean needStyleAttribute = true;
    private boolean alwaysNeedAlignAttribute = false;
    private boolean needAlignAttributeWhenNoBorders = true;
    private boolean needEventAttribute = true;

    public BeforeRenderObjectTagEvent(Object source)
    {
        super(source);
    }

    public boolean getNeedPosSizeAttribute()
    {
        return needPosSizeAttribute;
    }

    public void setNeedPosSizeAttribute(boolean value)
    {
        needPosSizeAttribute = value;
    }

    public boolean getNeedIdAttribute()
    {
        return needIdAttribute;
    }

    public void setNeedIdAttribute(boolean value)
    {
        needIdAttribute = value;
    }

    public boolean getNeedStyleAttribute()
    {
        return needStyleAttribute;
    }

    public void setNeedStyleAttribute(boolean value)
    {
        needStyleAttribute = value;
    }

    public boolean getAlwaysNeedAlignAttribute()
    {
        return alwaysNeedAlignAttribute;
    }

    public void setAlwaysNeedAlignAttribute(boolean value)
    {
        alwaysNeedAlignAttribute = value;
    }

    public boolean getNeedAlignAttributeWhenNoBorders()
    {
        return needAlignAttributeWhenNoBorders;
    }

    public void setNeedAlignAttributeWhenNoBorders(boolean value)
    {
        needAlignAttributeWhenNoBorders = value;
    }

    public boolean getNeedEventAttribute()
    {
        return needEventAttribute;
    }

    public void setNeedEventAttribute(boolean value)
    {
        needEventAttribute = value;
    }
}

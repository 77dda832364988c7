package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;

/**
 * Event data of a drill into a subreport: the current subreport context and the proposed one. A
 * listener reads the proposed name, page and offsets through the getNew* methods.
 */
public class DrillDownSubreportEventArgs extends ViewerEventArgs
{
    private ISubreportRequestContext currentContext;
    private ISubreportRequestContext newContext;

    public DrillDownSubreportEventArgs(Object source, ISubreportRequestContext currentContext, ISubreportRequestContext newContext)
    {
        super(source);
        this.currentContext = currentContext;
        this.newContext = newContext;
    }

    public ISubreportRequestContext getCurrentSubreportRequestContext()
    {
        return currentContext;
    }

    public String getNewSubreportName()
    {
        return newContext.getSubreportName();
    }

    public int getNewSubreportPageNumber()
    {
        return newContext.getPageNumber();
    }

    public int getNewXOffset()
    {
        return newContext.getXOffset();
    }

    public int getNewYOffset()
    {
        return newContext.getYOffset();
    }
}

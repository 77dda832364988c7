/*
 * Carries the target of a report-part bookmark navigation to viewer event handlers. The target is
 * a report URI, object name, data context, page and section numbers, and a drill-down node, each
 * set and read on its own.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;

public class ReportPartBookmarkNavigationEventArgs extends ViewerEventArgs
{
        protected String reportURI;
    protected String objectName;
    protected String dataContext;
    /**
     * The page and section numbers stay 0 until their setters are called, and no range is checked.
     */
    protected int pageNumber;
    protected int sectionNumber;
    protected ITotallerNodeID drillDownContext;
    /**
     * The sender is passed to ViewerEventArgs; every target field starts unset.
     */
    public ReportPartBookmarkNavigationEventArgs(Object sender0)
    {
        super(sender0);
    }
    public String getDataContext()
    {
        return dataContext;
    }
    public ITotallerNodeID getDrillDownContext()
    {
        return drillDownContext;
    }
    public String getObjectName()
    {
        return objectName;
    }
    public int getPageNumber()
    {
        return pageNumber;
    }
    public String getReportURI()
    {
        return reportURI;
    }
    public int getSectionNumber()
    {
        return sectionNumber;
    }
    public void setDataContext(String dataContext)
    {
        this.dataContext = dataContext;
    }
    public void setDrillDownContext(ITotallerNodeID context)
    {
        drillDownContext = context;
    }
    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }
    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }
    public void setReportURI(String reportURI)
    {
        this.reportURI = reportURI;
    }
    public void setSectionNumber(int sectionNumber)
    {
        this.sectionNumber = sectionNumber;
    }

}

/*
 * Adds subreport settings to IReportObject: the subreport's name and location, on-demand behaviour
 * with its captions, import and reimport options, blank suppression, font colour and subreport
 * condition formulas. Every getter here has a matching setter, so all of these properties are
 * writable through the interface, and the inherited geometry and style members still apply.
 */
package com.dranetor.sdk.occa.report.definition;

public interface ISubreportObject extends IReportObject
{
    public boolean getEnableOnDemand();

    public String getSubreportName();

    public String getOnDemandCaption();

    public String getPreviewTabCaption();

    public boolean getIsImported();

    public boolean getEnableReimport();

    public String getSubreportLocation();

    public void setEnableOnDemand(boolean enableOnDemand);

    public void setSubreportName(String subreportName);

    public void setOnDemandCaption(String onDemandCaption);

    public void setPreviewTabCaption(String previewTabCaption);

    public boolean getSuppressBlankSubreport();

    public void setSuppressBlankSubreport(boolean suppressBlankSubreport);

    public IFontColor getFontColor();

    public void setFontColor(IFontColor fontColor);

    public SubreportObjectConditionFormulas getSubreportObjectConditionFormulas();

    public void setSubreportObjectConditionFormulas(SubreportObjectConditionFormulas conditionFormulas);

    public String getReimportLocation();

    public void setReimportLocation(String reimportLocation);

    public void setIsImported(boolean isImported);

    public void setEnableReimport(boolean enableReimport);

    public void setSubreportLocation(String subreportLocation);
}

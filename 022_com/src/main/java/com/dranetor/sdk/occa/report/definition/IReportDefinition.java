/*
 * Declares the layout root of a report: its Areas and ReportStyle, lookups of objects, sections
 * and areas by name, and direct access to the standard areas.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The layout of a report: its areas, sections and report objects, and its report style.
 */
public interface IReportDefinition extends IClone
{
    public Areas getAreas();

    public ReportStyle getReportStyle();

    public void setAreas(Areas areas);

    public void setReportStyle(ReportStyle reportStyle);

    public IReportObject findObjectByName(String name);

    public ISection findSectionByName(String name);

    public IArea findAreaByName(String name);

    public IArea getDetailArea();

    /**
     * Group areas are the only ones chosen by an index; the group header and group footer getters
     * take the same int iGroup form.
     */
    public IArea getGroupFooterArea(int iGroup);

    public IArea getGroupHeaderArea(int iGroup);

    public IArea getPageHeaderArea();

    public IArea getReportFooterArea();

    public IArea getReportHeaderArea();

    public void setRptrReportFlag(boolean rptrFlag);

    public boolean getRptrReportFlag();
}

package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A section of an area: its kind, name, size, format and the report objects placed in it.
 */
public interface ISection extends IClone
{
    public ISectionFormat getFormat();

    public int getHeight();

    public AreaSectionKind getKind();

    public String getName();

    public ReportObjects getReportObjects();

    public int getSectionCode();

    public int getWidth();

    public void setFormat(ISectionFormat sectionFormat);

    public void setHeight(int height);

    public void setKind(AreaSectionKind kind);

    public void setName(String name);

    public void setReportObjects(ReportObjects reportObjects);

    public void setSectionCode(int sectionCode);

    public void setWidth(int width);
}

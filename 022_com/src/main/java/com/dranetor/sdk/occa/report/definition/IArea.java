package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * An area of the report (report header, page header, group header, detail, and so on): its kind, name, format and sections.
 */
public interface IArea extends IClone
{
    public IAreaFormat getFormat();

    public AreaSectionKind getKind();

    public String getName();

    public Sections getSections();

    public void setFormat(IAreaFormat areaFormat);

    public void setKind(AreaSectionKind kind);

    public void setName(String name);

    public void setSections(Sections sections);
}

/*
 * Declares the common contract for a placed report element: position and size, name, section
 * placement, border, format, link, bookmark, condition formulas and style. Most properties come as
 * getter and setter pairs, but getBorderMargins and getKind have no setter here, so they are
 * read-only through this interface. Extending IClone puts the IClone copying contract on every
 * report object.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.styles.IStyleOverrides;

public interface IReportObject extends IClone
{
    public IBorder getBorder();

    public BorderMargins getBorderMargins();

    public ObjectReplacementConditionFormulas getReplacementConditionFormulas();

    public IObjectFormat getFormat();

    public int getHeight();

    public ReportObjectKind getKind();

    public int getLeft();

    public String getLinkedURI();

    public String getName();

    public IReportPartBookmark getReportPartBookmark();

    public int getSectionCode();

    public String getSectionName();

    public int getTop();

    public int getWidth();

    public void setBorder(IBorder border);

    public void setReplacementConditionFormulas(ObjectReplacementConditionFormulas replacementConditionFormulas);

    public void setFormat(IObjectFormat format);

    public void setHeight(int height);

    public void setLeft(int left);

    public void setLinkedURI(String linkedURI);

    public void setName(String name);

    public void setReportPartBookmark(IReportPartBookmark reportPartBookmark);

    public void setSectionCode(int sectionCode);

    public void setSectionName(String sectionName);

    public void setTop(int top);

    public void setWidth(int width);

    public String getStyleID();

    public void setStyleID(String styleID);

    /**
     * No modifier is written here, but interface methods are implicitly public, so this method is
     * exactly as visible as the others.
     */
    void setStyleOverrides(IStyleOverrides styleOverrides);

    public IStyleOverrides getStyleOverrides();
}

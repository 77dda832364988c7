/*
 * Declares the formatting of a section: flags for suppression, page breaks, keep-together,
 * printing at the page bottom, page-number reset, underlay and relative positions, plus background
 * colour, CSS class, page orientation and a set of condition formulas. These settings are read and
 * written through getter and setter pairs on a cloneable type.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.lib.IClone;
import java.awt.Color;

/**
 * Format of a section: suppression, page breaks, keep-together, background colour and their condition formulas.
 */
public interface ISectionFormat extends IClone
{
    /**
     * The background colour has two forms, a java.awt.Color and an int value, and each has its own
     * getter and setter.
     */
    public Color getBackgroundColor();

    public int getBackgroundColorValue();

    /**
     * The condition formulas sit apart from the plain flags in one
     * SectionAreaFormatConditionFormulas object, which is read and set whole.
     */
    public SectionAreaFormatConditionFormulas getConditionFormulas();

    public String getCssClass();

    public boolean getEnableKeepTogether();

    public boolean getEnableNewPageAfter();

    public boolean getEnableNewPageBefore();

    public boolean getEnablePrintAtBottomOfPage();

    public boolean getEnableResetPageNumberAfter();

    public boolean getEnableSuppress();

    public boolean getEnableSuppressIfBlank();

    public boolean getEnableUnderlaySection();

    /**
     * The page orientation uses PaperOrientation from the document package, not a type of this
     * package.
     */
    public PaperOrientation getPageOrientation();

    public boolean getEnableRelativePositions();

    public void setBackgroundColor(Color backgroundColor);

    public void setBackgroundColorValue(int backgroundColor);

    public void setConditionFormulas(SectionAreaFormatConditionFormulas conditionFormulas);

    public void setCssClass(String cssClass);

    public void setEnableKeepTogether(boolean enableKeepTogether);

    public void setEnableNewPageAfter(boolean enableNewPageAfter);

    public void setEnableNewPageBefore(boolean enableNewPageBefore);

    public void setEnablePrintAtBottomOfPage(boolean enablePrintAtBottomOfPage);

    public void setEnableResetPageNumberAfter(boolean enableResetPageNumberAfter);

    public void setEnableSuppress(boolean enableSuppress);

    public void setEnableSuppressIfBlank(boolean enableSuppressIfBlank);

    public void setEnableUnderlaySection(boolean enableUnderlaySection);

    public void setPageOrientation(PaperOrientation pageOrientation);

    public void setEnableRelativePositions(boolean bEnableRelativePositions);

    public boolean skipWritingIdenticalObject();
}

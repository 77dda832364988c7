/*
 * Declares the format settings of a report area as matching get and set pairs. These cover flags
 * for suppression, hiding for drill-down, keep-together, page breaks before and after, printing at
 * the page bottom, page number reset and page footer clamping. They also cover a background
 * colour, a visible record count per page and the condition formulas.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.awt.Color;

/**
 * Format of an area: suppression, page breaks, keep-together, background colour and their condition formulas.
 */
public interface IAreaFormat extends IClone
{
    public SectionAreaFormatConditionFormulas getConditionFormulas();

    public boolean getEnableHideForDrillDown();

    public boolean getEnableKeepTogether();

    public boolean getEnableNewPageAfter();

    public boolean getEnableNewPageBefore();

    public boolean getEnablePrintAtBottomOfPage();

    public boolean getEnableResetPageNumberAfter();

    public boolean getEnableSuppress();

    public Color getBackgroundColor();

    /**
     * An int count of records per page, unlike the other settings, which are flags or objects.
     */
    public int getVisibleRecordNumberPerPage();

    public boolean getEnableClampPageFooter();

    public void setConditionFormulas(SectionAreaFormatConditionFormulas conditionFormulas);

    public void setEnableHideForDrillDown(boolean enableHideForDrillDown);

    public void setEnableKeepTogether(boolean enableKeepTogether);

    public void setEnableNewPageAfter(boolean enableNewPageAfter);

    public void setEnableNewPageBefore(boolean enableNewPageBefore);

    public void setEnablePrintAtBottomOfPage(boolean enablePrintAtBottomOfPage);

    public void setEnableResetPageNumberAfter(boolean enableResetPageNumberAfter);

    public void setEnableSuppress(boolean enableSuppress);

    public void setVisibleRecordNumberPerPage(int visibleRecordNumberPerPage);

    public void setEnableClampPageFooter(boolean enableClampPageFooter);

    public void setBackgroundColor(Color backgroundColor);

    public boolean skipWritingIdenticalObject();
}

/*
 * Formats any report object, copyable through IClone. It sets a CSS class, grow, close-at-break,
 * keep-together, suppress and repeat-on-horizontal-pages flags, horizontal and vertical alignment,
 * rotation, tool tip and hyperlink. Condition formulas come as one ObjectFormatConditionFormulas
 * object, and a flag allows customising in templates.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a report object: suppression, alignment, growth, tool tip, hyperlink and their condition formulas.
 */
public interface IObjectFormat extends IClone
{
    public ObjectFormatConditionFormulas getConditionFormulas();

    public String getCssClass();

    /**
     * The enable flags each pair with a setter of the same name.
     */
    public boolean getEnableCanGrow();

    public boolean getEnableCloseAtPageBreak();

    public boolean getEnableKeepTogether();

    public boolean getEnableSuppress();

    /**
     * Both alignments use the same Alignment type.
     */
    public Alignment getHorizontalAlignment();

    public Alignment getVerticalAlignment();

    /**
     * Hyperlink text goes with HyperlinkType from getHyperlinkType.
     */
    public String getHyperlinkText();

    public HyperlinkType getHyperlinkType();

    public TextRotationAngle getTextRotationAngle();

    public String getToolTipText();

    public boolean getEnableRepeatOnHorizontalPages();

    public void setConditionFormulas(ObjectFormatConditionFormulas conditionFormulas);

    public void setCssClass(String cssClass);

    public void setEnableCanGrow(boolean enableCanGrow);

    public void setEnableCloseAtPageBreak(boolean enableCloseAtPageBreak);

    public void setEnableKeepTogether(boolean enableKeepTogether);

    public void setEnableSuppress(boolean enableSuppress);

    public void setHorizontalAlignment(Alignment horizontalAlignment);

    public void setVerticalAlignment(Alignment verticalAlignment);

    public void setHyperlinkText(String hyperlinkText);

    public void setHyperlinkType(HyperlinkType hyperlinkType);

    public void setTextRotationAngle(TextRotationAngle textRotationAngle);

    public void setToolTipText(String toolTipText);

    public void setEnableRepeatOnHorizontalPages(boolean bEnableRepeatOnHorizontalPages);

    public boolean skipWritingIdenticalObject();

    /**
     * This getter drops the get prefix; setAllowCustomizeInTemplate is its setter.
     */
    public boolean allowCustomizeInTemplate();

    public void setAllowCustomizeInTemplate(boolean bAllowCustomizeInTemplate);
}

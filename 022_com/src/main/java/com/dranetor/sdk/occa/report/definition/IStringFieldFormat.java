/*
 * Declares how a string field is laid out: character spacing, word wrap, a line limit, text
 * format, reading order, a nested indent-and-spacing format and condition formulas, read and set
 * through getter and setter pairs.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a string field.
 */
public interface IStringFieldFormat extends IClone
{
    public int getCharacterSpacing();

    public boolean getEnableWordWrap();

    /**
     * Indent and spacing live in their own IIndentAndSpacingFormat object, so this interface only
     * reads or replaces that object whole.
     */
    public IIndentAndSpacingFormat getIndentAndSpacingFormat();

    /**
     * The line limit is a plain int, and the interface sets no range for it.
     */
    public int getMaxNumberOfLines();

    public TextFormat getTextFormat();

    public ReadingOrder getReadingOrder();

    public void setCharacterSpacing(int characterSpacing);

    public void setEnableWordWrap(boolean enableWordWrap);

    public void setIndentAndSpacingFormat(IIndentAndSpacingFormat indentAndSpacingFormat);

    public void setMaxNumberOfLines(int maxNumberOfLines);

    public void setTextFormat(TextFormat textFormat);

    public void setReadingOrder(ReadingOrder newReadingOrder);

    public boolean skipWritingIdenticalObject();

    public StringFieldFormatConditionFormulas getConditionFormulas();

    public void setConditionFormulas(StringFieldFormatConditionFormulas conditionFormulas);
}

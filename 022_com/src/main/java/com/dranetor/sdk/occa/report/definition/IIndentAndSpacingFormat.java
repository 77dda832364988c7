/*
 * Sets a paragraph's first-line, left and right indents and its line spacing, copyable through
 * IClone.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Indents and line spacing of a paragraph.
 */
public interface IIndentAndSpacingFormat extends IClone
{
    public boolean skipWritingIdenticalObject();

    /**
     * Indents are ints, each with its own setter.
     */
    public int getFirstLineIndent();

    public int getLeftIndent();

    /**
     * Spacing is a double, read together with the LineSpacingType from getLineSpacingType.
     */
    public double getLineSpacing();

    public LineSpacingType getLineSpacingType();

    public int getRightIndent();

    public void setFirstLineIndent(int firstLineIndent);

    public void setLeftIndent(int leftIndent);

    public void setLineSpacing(double lineSpacing);

    public void setLineSpacingType(LineSpacingType lineSpacingType);

    public void setRightIndent(int rightIndent);
}

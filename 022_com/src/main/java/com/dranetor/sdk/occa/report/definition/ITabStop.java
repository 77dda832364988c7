/*
 * Declares a tab stop as an Alignment and an int horizontal offset, both readable and settable.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A tab stop of a paragraph.
 */
public interface ITabStop extends IClone
{
    public Alignment getAlignment();

    public int getXOffset();

    public void setAlignment(Alignment alignment);

    public void setXOffset(int xOffset);
}

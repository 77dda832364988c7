/*
 * Pairs a font with a colour for text and fields, with condition formulas, copyable through
 * IClone. The font is reachable as java.awt.Font or as IFont, the colour as java.awt.Color or as
 * an int.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import java.awt.Color;

/**
 * Font and colour of a text or field, with their condition formulas.
 */
public interface IFontColor extends IClone
{
    public Color getColor();

    public FontColorConditionFormulas getConditionFormulas();

    /**
     * The java.awt.Font form is declared to throw ReportSDKException; getIFont has no checked
     * exception.
     */
    public java.awt.Font getFont() throws ReportSDKException;

    public IFont getIFont();

    public void setColor(Color color);

    public void setConditionFormulas(FontColorConditionFormulas conditionFormulas);

    public void setFont(java.awt.Font font);

    public void setIFont(IFont font);

    public boolean skipWritingIdenticalObject();

    /**
     * Int form of the colour given by getColor.
     */
    public int getColorValue();

    public void setColorValue(int color);
}

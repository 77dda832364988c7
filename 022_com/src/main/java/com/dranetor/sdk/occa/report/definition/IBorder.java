/*
 * Declares a report object's border: a LineStyle for each side, border and background colours,
 * drop shadow, tight horizontal fit and the border condition formulas, with get and set pairs for
 * most of them.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.awt.Color;

/**
 * Border of a report object: the style of each side, colours, drop shadow and their condition formulas.
 */
public interface IBorder extends IClone
{
    public java.awt.Color getBackgroundColor();

    /**
     * Colours are exposed both as java.awt.Color and as an int value; the background has setters
     * for both forms.
     */
    public int getBackgroundColorValue();

    public java.awt.Color getBorderColor();

    public int getBorderColorValue();

    public LineStyle getBottomLineStyle();

    public BorderConditionFormulas getConditionFormulas();

    public boolean getEnableTightHorizontal();

    public boolean getHasDropShadow();

    public LineStyle getLeftLineStyle();

    public LineStyle getRightLineStyle();

    public LineStyle getTopLineStyle();

    public void setBackgroundColor(java.awt.Color backgroundColor);

    public void setBackgroundColorValue(int backgroundColor);

    /**
     * The border colour has only this int setter here, while getBorderColor still returns a Color.
     */
    public void setBorderColorValue(int borderColor);

    public void setBottomLineStyle(LineStyle bottomLineStyle);

    public void setConditionFormulas(BorderConditionFormulas conditionFormulas);

    public void setEnableTightHorizontal(boolean enableTightHorizontal);

    public void setHasDropShadow(boolean hasDropShadow);

    public void setLeftLineStyle(LineStyle leftLineStyle);

    public void setRightLineStyle(LineStyle rightLineStyle);

    public void setTopLineStyle(LineStyle topLineStyle);

    public boolean skipWritingIdenticalObject();
}

/*
 * Describes one paragraph element, copyable through IClone: its kind, font colour, int character
 * spacing, a style id and style overrides.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.styles.IStyleOverrides;

/**
 * An element of a paragraph, with its own font and character spacing.
 */
public interface IParagraphElement extends IClone
{
    public IFontColor getFontColor();

    public ParagraphElementKind getKind();

    /**
     * Character spacing is an int.
     */
    public int getCharacterSpacing();

    public void setFontColor(IFontColor fontColor);

    public void setKind(ParagraphElementKind kind);

    public void setCharacterSpacing(int characterSpacing);

    /**
     * The style id can be set here but no getter for it is declared.
     */
    public void setStyleId(String styleId);

    /**
     * Style overrides use IStyleOverrides from the styles package.
     */
    public IStyleOverrides getStyleOverrides();

    public void setStyleOverrides(IStyleOverrides overrides);
}

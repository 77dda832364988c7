/*
 * Describes a font, copyable through IClone: name, float size, bold, italic, underline,
 * strikethrough, int weight, short charset and a FontStyle.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A font: name, size, style and effects.
 */
public interface IFont extends IClone
{
    /**
     * Bold is a boolean while getWeight gives an int weight; both are declared.
     */
    public boolean getBold();

    public boolean getItalic();

    public String getName();

    /**
     * Size is a float.
     */
    public float getSize();

    public boolean getStrikethrough();

    public boolean getUnderline();

    public int getWeight();

    public void setBold(boolean bold);

    public void setItalic(boolean italic);

    public void setName(String name);

    public void setSize(float size);

    public void setStrikethrough(boolean strikethrough);

    public void setUnderline(boolean underline);

    public void setWeight(int weight);

    public boolean skipWritingIdenticalObject();

    /**
     * Charset is a short.
     */
    public short getCharset();

    public void setCharset(short charset);

    /**
     * FontStyle is a separate style value next to the boolean flags.
     */
    public FontStyle getFontStyle();

    public void setFontStyle(FontStyle fontStyle);
}

/*
 * Gives each distinct font colour a style class and writes the CSS rules for those classes, or
 * writes the same properties as inline style of the next element. Registration and bookkeeping
 * come from the registry base: isRegistered checks its key index, writeTo walks its pending items
 * and then clears them. A rule is written once per item pending at the time of a writeTo call. The
 * rule text and the inline style apply the same tests: bold from weight 700, italic, decoration
 * and a colour only when it has a value.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Gives each distinct font and colour of the rendered content a style class ("fc" plus its key)
 * and writes the rules of those classes: family, size, weight, style, decoration and colour.
 */
class FontColorManager extends ObjectRegistry
{
    String getKeyPrefix()
    {
        return "fc";
    }

    boolean isRegistered(FontColor fontColor)
    {
        // The key is the registry's instanceId followed by the font colour's hash code, both as
        // decimal text; for example, instanceId 3 and hash code 120 give "3120".
        return this.keyIndex.containsKey(new StringBuffer().append(Integer.toString(this.instanceId)).append(Integer.toString(fontColor.hashCode())).toString());
    }

    String getClassName(FontColor fontColor)
    {
        return getKey(fontColor);
    }

    /**
     * Writes a rule for each font colour registered since the last call.
     */
    void writeTo(CrystalHtmlTextWriter writer) throws IOException
    {
        ArrayList items = getItems();
        for (int i = 0; i < items.size(); i++)
        {
            FontColor fontColor = (FontColor) items.get(i);
            writeRuleStart(getKey(fontColor), writer);
            writer.write(cssOf(fontColor, writer.getZoom()));
            writeRuleEnd(writer);
        }
        // Clearing after the loop means the next call writes rules only for font colours
        // registered after this one.
        clearItems();
    }

    /**
     * Writes the font colour as inline style of the next element.
     */
    static void writeFontColorStyle(FontColor fontColor, CrystalHtmlTextWriter writer)
    {
        if (fontColor.getFaceName() != null)
            writer.setNamedAttribute("font-family", fontColor.getFaceName());
        // The size is passed as stored here, without the writer's zoom that cssOf applies.
        writer.setStyleSize(CssProperty.FONT_SIZE, fontColor.getFontSize());
        // Weight 700 or more counts as bold: 700 is bold, 600 gets no font-weight at all.
        if (fontColor.getWeight() >= 700)
            writer.setNamedAttribute("font-weight", "bold");
        if (fontColor.isItalic())
            writer.setNamedAttribute("font-style", "italic");
        String decoration = decoration(fontColor);
        if (decoration != null)
            writer.setNamedAttribute("text-decoration", decoration);
        if (ReportObjectRenderer.hasValue(fontColor.getColor()))
            writer.setNamedAttribute("color", fontColor.getColor().toHtml());
    }

    private static String decoration(FontColor fontColor)
    {
        // Both flags give one combined value, so underline and strike-out show together rather
        // than one replacing the other.
        if (fontColor.isUnderlined() && fontColor.isStrikeOut())
            return "underline line-through";
        if (fontColor.isUnderlined())
            return "underline";
        if (fontColor.isStrikeOut())
            return "line-through";
        return null;
    }

    private static String cssOf(FontColor fontColor, double zoom)
    {
        StringBuffer css = new StringBuffer();
        if (fontColor.getFaceName() != null)
            css.append("font-family:").append(fontColor.getFaceName()).append(';');
        // The twip size is scaled by the zoom and cut to an int before conversion; for example,
        // 200 twips at zoom 1.5 passes 300.
        css.append("font-size:").append(CrystalHtmlTextWriter.twipsToFontSizeInPoints((int) (fontColor.getFontSize() * zoom))).append(CrystalHtmlTextWriter.POINT).append(';');
        if (fontColor.getWeight() >= 700)
            css.append("font-weight:bold;");
        if (fontColor.isItalic())
            css.append("font-style:italic;");
        String decoration = decoration(fontColor);
        if (decoration != null)
            css.append("text-decoration:").append(decoration).append(';');
        if (ReportObjectRenderer.hasValue(fontColor.getColor()))
            css.append("color:").append(fontColor.getColor().toHtml()).append(';');
        return css.toString();
    }
}

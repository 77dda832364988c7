/*
 * Turns adornments into CSS in two ways. writeTo emits one class rule for each adornment held by
 * the registry this class extends, named by getKey. writeAdornmentStyle sets the same borders and
 * background directly on the writer for the next element. Both paths share cssLineStyle and
 * pixels, so a line style or width maps to the same CSS either way, and both use black when an
 * adornment has no border colour.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Gives each distinct adornment of the rendered content a style class ("ad" plus its key) and
 * writes the rules of those classes: the style, colour and width of each edge and the background.
 */
class AdornmentManager extends ObjectRegistry
{
    String getKeyPrefix()
    {
        return "ad";
    }

    boolean isRegistered(Adornment adornment)
    {
        // The lookup key is the decimal instance ID followed directly by the decimal hash code, so
        // instance 3 and hash 42 give "342"; adornments with equal hash codes count as the same
        // registration.
        return this.keyIndex.containsKey(new StringBuffer().append(Integer.toString(this.instanceId)).append(Integer.toString(adornment.hashCode())).toString());
    }

    String getClassName(Adornment adornment)
    {
        return getKey(adornment);
    }

    /**
     * Writes a rule for each adornment registered since the last call.
     */
    void writeTo(CrystalHtmlTextWriter writer) throws IOException
    {
        ArrayList items = getItems();
        for (int i = 0; i < items.size(); i++)
        {
            Adornment adornment = (Adornment) items.get(i);
            writeRuleStart(getKey(adornment), writer);
            writer.write(cssOf(adornment));
            writeRuleEnd(writer);
        }
        // This is reached only after every rule has been written, so an exception from the writer
        // leaves the list intact, and the next call writes all of those rules.
        clearItems();
    }

    /**
     * Writes the adornment as inline style of the next element.
     */
    static void writeAdornmentStyle(Adornment adornment, CrystalHtmlTextWriter writer)
    {
        String color = adornment.getBorderColor() == null ? "#000000" : adornment.getBorderColor().toHtml();
        writeEdge(writer, CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_TOP, adornment.getTopEdgeStyle());
        writeEdge(writer, CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_RIGHT, adornment.getRightEdgeStyle());
        writeEdge(writer, CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_BOTTOM, adornment.getBottomEdgeStyle());
        writeEdge(writer, CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_LEFT, adornment.getLeftEdgeStyle());
        // Colour and width apply to all four edges, so they are set once and only when at least
        // one edge is drawn; an adornment with no lines gets neither.
        if (adornment.getTopEdgeStyle() != LineStyle.noLine || adornment.getRightEdgeStyle() != LineStyle.noLine
            || adornment.getBottomEdgeStyle() != LineStyle.noLine || adornment.getLeftEdgeStyle() != LineStyle.noLine)
        {
            writer.setNamedAttribute("border-color", color);
            writer.setNamedAttribute("border-width", pixels(adornment.getLineWidth()));
        }
        if (ReportObjectRenderer.hasValue(adornment.getBackColor()))
            writer.setStyle(CssProperty.BACKGROUND_COLOR, adornment.getBackColor().toHtml());
    }

    private static void writeEdge(CrystalHtmlTextWriter writer, int style, LineStyle lineStyle)
    {
        if (lineStyle != LineStyle.noLine)
            writer.setStyleByIndex(style, cssLineStyle(lineStyle));
    }

    /**
     * @return The CSS border style of a line style: solid, double, dashed, dotted or none.
     */
    static String cssLineStyle(LineStyle lineStyle)
    {
        if (lineStyle == LineStyle.doubleLine)
            return "double";
        if (lineStyle == LineStyle.dashedLine)
            return "dashed";
        if (lineStyle == LineStyle.dottedLine)
            return "dotted";
        if (lineStyle == LineStyle.singleLine)
            return "solid";
        // Any other value, noLine included, falls through to none.
        return "none";
    }

    /**
     * A width in twips as pixels; a drawn edge is at least one pixel wide.
     */
    static String pixels(int twips)
    {
        int px = CrystalHtmlTextWriter.twipsToPixels(twips);
        // A thin line whose width converts to 0 pixels is clamped to 1; larger widths pass through
        // unchanged.
        return (px < 1 ? 1 : px) + CrystalHtmlTextWriter.PIXEL;
    }

    private static String cssOf(Adornment adornment)
    {
        StringBuffer css = new StringBuffer();
        // With only the top edge single, no border colour and a width string W, the rule is
        // "border-top:solid W #000000;", and any background colour is appended after the edges.
        String color = adornment.getBorderColor() == null ? "#000000" : adornment.getBorderColor().toHtml();
        String width = pixels(adornment.getLineWidth());
        appendEdge(css, "top", adornment.getTopEdgeStyle(), color, width);
        appendEdge(css, "right", adornment.getRightEdgeStyle(), color, width);
        appendEdge(css, "bottom", adornment.getBottomEdgeStyle(), color, width);
        appendEdge(css, "left", adornment.getLeftEdgeStyle(), color, width);
        if (ReportObjectRenderer.hasValue(adornment.getBackColor()))
            css.append("background-color:").append(adornment.getBackColor().toHtml()).append(';');
        return css.toString();
    }

    private static void appendEdge(StringBuffer css, String edge, LineStyle style, String color, String width)
    {
        if (style == LineStyle.noLine)
            return;
        css.append("border-").append(edge).append(':').append(cssLineStyle(style)).append(' ').append(width).append(' ').append(color).append(';');
    }
}

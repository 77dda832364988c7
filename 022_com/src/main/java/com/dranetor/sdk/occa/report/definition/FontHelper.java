package com.dranetor.sdk.occa.report.definition;

import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts between the report's fonts and java.awt fonts: face name, point size, bold, italic,
 * underline and strikethrough carry over both ways.
 */
final class FontHelper
{
    private FontHelper()
    {
    }

    /**
     * The java.awt font for a report font.
     */
    static java.awt.Font convertSCRFontToJavaFont(IFont font)
    {
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        attributes.put(TextAttribute.FAMILY, font.getName());
        attributes.put(TextAttribute.SIZE, Float.valueOf(font.getSize()));
        attributes.put(TextAttribute.WEIGHT, font.getBold() ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        attributes.put(TextAttribute.POSTURE, font.getItalic() ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        if (font.getUnderline())
        {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if (font.getStrikethrough())
        {
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        return new java.awt.Font(attributes);
    }

    /**
     * A new report font for a java.awt font.
     */
    static Font convertJavaFontToSCRFont(java.awt.Font javaFont)
    {
        Font font = new Font();
        font.setName(javaFont.getName());
        font.setSize(javaFont.getSize2D());
        font.setBold(javaFont.isBold());
        font.setItalic(javaFont.isItalic());
        Map<TextAttribute, ?> attributes = javaFont.getAttributes();
        font.setUnderline(TextAttribute.UNDERLINE_ON.equals(attributes.get(TextAttribute.UNDERLINE)));
        font.setStrikethrough(TextAttribute.STRIKETHROUGH_ON.equals(attributes.get(TextAttribute.STRIKETHROUGH)));
        return font;
    }
}

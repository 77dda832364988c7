/*
 * Converts a java.awt.Font built from text attributes into a FontColor, checks that its IFont view
 * reports the same name, size and style flags, then checks that changes made through the IFont
 * show up in the Font read back.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FontColorTest
{
    @SuppressWarnings("deprecation")
    @Test
    void javaFontsConvertBothWays() throws Exception
    {
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        attributes.put(TextAttribute.FAMILY, "Serif");
        attributes.put(TextAttribute.SIZE, Float.valueOf(14f));
        attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        FontColor fontColor = new FontColor();
        // The font is built from an attribute map because underline and strikethrough are text
        // attributes, not Font style bits.
        fontColor.setFont(new java.awt.Font(attributes));

        IFont font = fontColor.getIFont();
        assertEquals("Serif", font.getName());
        assertEquals(14f, font.getSize());
        assertTrue(font.getBold());
        assertFalse(font.getItalic());
        assertTrue(font.getUnderline());
        assertFalse(font.getStrikethrough());

        font.setItalic(true);
        font.setStrikethrough(true);
        // getFont is read after the IFont edits, and the italic and strikethrough checks below
        // show it reflects the current state, not the Font set above.
        java.awt.Font back = fontColor.getFont();
        assertTrue(back.isBold());
        assertTrue(back.isItalic());
        assertEquals(14f, back.getSize2D());
        assertEquals(TextAttribute.STRIKETHROUGH_ON, back.getAttributes().get(TextAttribute.STRIKETHROUGH));
    }
}

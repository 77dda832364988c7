/*
 * Checks how CrColor turns a stream colour value into HTML and AWT colours, and how the no-colour
 * value -1 behaves.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class CrColorTest
{
    @Test
    void streamValueKeepsRedInItsLowByte()
    {
        // As the page stream delivers an orange: red 0xFF, green 0x80, blue 0x10.
        CrColor orange = new CrColor(0x1080FF);
        assertTrue(orange.hasColor());
        assertEquals("#FF8010", orange.toHtml());
        assertEquals(new Color(255, 128, 16), orange.toAwtColor());
        // 0xFF0000 puts 0xFF in the third byte, which is blue, so it renders as #0000FF.
        assertEquals("#0000FF", new CrColor(0xFF0000).toHtml());
    }

    @Test
    void noColourIsTransparent()
    {
        // -1 stands for no colour: it has none, prints as "transparent" and becomes a fully
        // transparent AWT colour.
        CrColor none = new CrColor(-1);
        assertFalse(none.hasColor());
        assertEquals("transparent", none.toHtml());
        assertEquals(0, none.toAwtColor().getAlpha());
        // Two no-colour values compare equal, so equality goes by value.
        assertEquals(new CrColor(-1), none);
    }
}

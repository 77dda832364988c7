/*
 * Checks how StyleColorConverter reads style color text. It accepts a six-digit hex form with
 * surrounding spaces and mixed case, a color(r,g,b) form whose keyword may be in any case, and
 * named colors including the spelling "Grey". The transparent keyword is recognised by
 * isTransparent but gives null from getColor.
 */
package com.dranetor.sdk.occa.report.styles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class StyleColorConverterTest
{
    @Test
    void styleColorsAreReadInEachOfTheirForms()
    {
        assertEquals(new Color(0xAB, 0xCD, 0xEF), StyleColorConverter.getColor(" #ABcdEF "));
        assertEquals(new Color(10, 20, 30), StyleColorConverter.getColor("COLOR(10,20,30)"));
        assertEquals(Color.gray, StyleColorConverter.getColor("Grey"));
        assertEquals(Color.orange, StyleColorConverter.getColor("orange"));
        assertTrue(StyleColorConverter.isTransparent("transparent"));
        assertFalse(StyleColorConverter.isTransparent("white"));
    }

    @Test
    void unreadableColorsGiveNull()
    {
        assertNull(StyleColorConverter.getColor(null));
        // Only six hex digits are read. The three-digit shorthand, a non-hex digit, fewer than
        // three components, a component above 255 and a form without parentheses each give null.
        assertNull(StyleColorConverter.getColor("#0f0"));
        assertNull(StyleColorConverter.getColor("#00gg00"));
        assertNull(StyleColorConverter.getColor("color(1,2)"));
        assertNull(StyleColorConverter.getColor("color(1,2,256)"));
        assertNull(StyleColorConverter.getColor("color 1,2,3"));
        assertNull(StyleColorConverter.getColor("transparent"));
    }
}

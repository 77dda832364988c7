/*
 * Checks that ColorConverter stores red in the lowest byte and blue in the third, and that -1
 * survives a round trip through a Color.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ColorConverterTest
{
    @Test
    void storedColorsAreBgrWithNoColor()
    {
        // Red 255,0,0 becomes 0x0000ff, and 0xff0000 reads back as blue.
        assertEquals(0x0000ff, ColorConverter.convertAwtColorToRgbaValue(Color.RED));
        assertEquals(Color.BLUE, ColorConverter.convertRgbaValueToAwtColor(0xff0000));
        assertEquals(-1, ColorConverter.convertAwtColorToRgbaValue(ColorConverter.convertRgbaValueToAwtColor(-1)));
    }
}

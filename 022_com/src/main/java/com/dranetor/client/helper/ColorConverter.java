package com.dranetor.client.helper;

import java.awt.Color;

/**
 * Converts between AWT colors and the color values that the report model stores: the red, green
 * and blue bytes packed as 0x00BBGGRR (red in the low byte), with -1 (0xFFFFFFFF) for no color,
 * which stands for a fully transparent AWT color.
 */
public final class ColorConverter
{
    /** The stored value of no color. */
    private static final int NO_COLOR = 0xFFFFFFFF;

    private ColorConverter()
    {
    }

    public static Color convertRgbaValueToAwtColor(int rgbaValue)
    {
        if (rgbaValue == NO_COLOR)
            return new Color(255, 255, 255, 0);
        int red = rgbaValue & 0xff;
        int green = (rgbaValue >> 8) & 0xff;
        int blue = (rgbaValue >> 16) & 0xff;
        return new Color(red, green, blue);
    }

    /**
     * @return the stored value of color; -1 for a fully transparent color
     */
    public static int convertAwtColorToRgbaValue(Color color)
    {
        if (color.getAlpha() == 0)
            return NO_COLOR;
        return color.getRed() | (color.getGreen() << 8) | (color.getBlue() << 16);
    }
}

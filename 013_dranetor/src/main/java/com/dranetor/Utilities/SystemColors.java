package com.dranetor.Utilities;

import java.awt.Color;

/**
 * Provides default system colors for various graphics routines, patterns, etc.
 */
public class SystemColors {

    // -- public class parts ---------------------------------------------------


    /** Panel, or dialog background color */
    public static Color getPanelColor() {
        // On AWT 1.0.x fixed AWT colors are returned. Otherwise a new palette is queried on every
        // call.
        return (
            Environment.isAWT10x()
                ? Color.lightGray
                : makeOpaque(new SystemPalette().getPanelColor())
        );
    }

    /** Shadow color */
    public static Color getShadowColor() {
        return (
            Environment.isAWT10x()
                ? Color.gray
                : makeOpaque(new SystemPalette().getShadowColor())
        );
    }

    /** Highlight color */
    public static Color getHighlightColor() {
        return (
            Environment.isAWT10x()
                ? Color.white
                : makeOpaque(new SystemPalette().getHighlightColor())
        );
    }


    /** Re-instantiates the color with an opaque alpha level. */
    protected static Color makeOpaque(Color color) {
        // OR-ing in 0xFF000000 sets alpha to 255 and keeps the RGB; e.g. 0x00C0C0C0 becomes
        // 0xFFC0C0C0.
        return new Color(color.getRGB() | 0xFF000000);
    }


}

package com.dranetor.Utilities;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.text.AttributedString;

/**
 * Draws and measures text, horizontally or as vertical CJK text, with
 * antialiasing hints set up around the painting.
 */
public class TextRenderer {


    // -- instance data --------------------------------------------------------

    /** Render-hint saver with reenterable exit and enter. */
    protected RenderHintSaver renderer;


    // -------------------------------------------------------------------------
    // public class parts
    // -------------------------------------------------------------------------

    /** Construct a text renderer. */
    public TextRenderer(Graphics graphics) {
        // The cast to Graphics2D happens in this call, so a graphics without Java 2D fails here
        // with ClassCastException rather than when drawing.
        renderer= new RenderHintSaver(graphics);
    }


    /**
     * Bracket painting text with this call together with a call to
     * endTextRendering to set the antialiasing hints once for all the text.
     */
    public void beginTextRendering() {
        // Calls nest. Each begin needs exactly one matching end, or the saved hints are never
        // restored.
        renderer.enter();
    }

    /** Stop painting text: restore the saved rendering hints. */
    public void endTextRendering() {
        renderer.exit();
    }


    /**
     * Measures a string; vertical CJK text is measured along its height.
     * Returns 0 for null or empty strings.
     */
    public int measureWidth(String value, boolean isCJKVertical) {
        if (value == null || value.length() == 0) return 0;

        return (
            isCJKVertical
                ? renderer.measureCjkWidth(value)
                : renderer.measureStringWidth(value)
        );
    }


    /** Draws a string, either as a horizontal line or as vertical CJK text. */
    public void drawString(String s, int x, int y, boolean drawUnderline, boolean drawStrikethrough, boolean isCJKVertical) {
        // Empty strings draw nothing, which also keeps drawGlyph from calling charAt(0) on an
        // empty string.
        if (s == null || s.length() == 0) return;
        if (isCJKVertical) {
            renderer.drawVerticalText(s, x, y, drawUnderline, drawStrikethrough);
        }
        else {
            renderer.drawTextLine(s, x, y, drawUnderline, drawStrikethrough);
        }
    }


    /** Renders characters passed in as a character array. */
    public void drawChars(
        char[] data,
        int    offset,
        int    length,
        int     x,
        int     y,
        boolean drawUnderline,
        boolean drawStrikethrough,
        boolean isCJKVertical)
    {
        // Only null data and zero length are filtered. An out-of-range offset or length throws
        // from the String constructor.
        if (data == null || length == 0) return;
        drawString(
            new String(data, offset, length),
            x,
            y,
            drawUnderline,
            drawStrikethrough,
            isCJKVertical);
    }


    /** Draws a single character, either horizontally or as vertical CJK text. */
    public void drawChar(
        char c,
        int x,
        int y,
        boolean drawUnderline,
        boolean drawStrikethrough,
        boolean isCJKVertical)
    {
        if (isCJKVertical) {
            renderer.drawVerticalText(new String(new char[] {c}), x, y, drawUnderline, drawStrikethrough);
        }
        else {
            renderer.drawTextLine(new String(new char[] {c}), x, y, drawUnderline, drawStrikethrough);
        }
    }


    // -------------------------------------------------------------------------
    // inner class parts
    // -------------------------------------------------------------------------

    /**
     * Paints text with antialiasing hints set. Calls to enter and exit may
     * nest; only the outermost pair saves and restores the hints.
     */
    protected static class RenderHintSaver {


        // -- instance parts ---------------------------------------------------
        /** we need a Graphics2D object from client */
        protected Graphics2D graphics;
        /** current nesting depth */
        protected int depth;
        /** saved state of antialiasing hint that we switch a lot */
        protected Object savedAntialiasing;
        /** saved state of text antialiasing hint that we switch a lot */
        protected Object savedTextAntialiasing;


        /** Initialize with graphics object. */
        protected RenderHintSaver(Graphics graphics) {
            this.graphics= (Graphics2D)graphics;
        }


        /** Enter quality state: when nested, never reset a good state. */
        protected void enter() {
            // The post-increment tests the old depth, so only the call that takes depth from 0 to
            // 1 saves and sets the hints.
            if (depth++ > 0) return;
            savedAntialiasing= graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            // A null hint is replaced by the default value so exit always writes back a non-null
            // value.
            if (savedAntialiasing == null) {
                savedAntialiasing= RenderingHints.VALUE_ANTIALIAS_DEFAULT;
            }
            savedTextAntialiasing= graphics.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (savedTextAntialiasing == null) {
                savedTextAntialiasing= RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
            }

            // In this branch the general antialiasing hint keeps its saved value.
            if (Environment.java2DCanAntiAliasText()) {
                // antialias text through the text hint
                graphics.setRenderingHint(
                    RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            else {
                // otherwise antialias non-bold text through the general hint
                graphics.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    graphics.getFont().isBold()
                        ? RenderingHints.VALUE_ANTIALIAS_OFF
                        : RenderingHints.VALUE_ANTIALIAS_ON);
            }
        }


        /** Exit quality state. */
        protected void exit() {
            // The pre-decrement means only the call that brings depth back to 0 restores the
            // hints.
            if (--depth > 0) return;
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedAntialiasing);
            // Clearing the saved values leaves nothing stale for the next outermost enter.
            savedAntialiasing= null;
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, savedTextAntialiasing);
            savedTextAntialiasing= null;
        }


        /** Measures the width of horizontal text. */
        protected int measureStringWidth(String text) {
            // Measured under the same hints used for drawing, since the font render context feeds
            // into string bounds.
            enter();

            // Truncated, not rounded; e.g. 42.8 becomes 42.
            int result= (int)graphics.getFontMetrics().getStringBounds(text, graphics).getWidth();

            exit();

            return result;
        }


        /**
         * Measures the length of vertical text: rotated characters take their
         * width, upright ones the font height without leading.
         */
        protected int measureCjkWidth(String string) {
            enter();

            FontMetrics metrics= graphics.getFontMetrics();

            float result= 0;
            for (int i= 0, l= string.length(); i < l; ++i) {
                char c= string.charAt(i);

                // Rotated characters add their advance width; upright ones add the font height
                // minus leading. E.g. height 16 and leading 2 add 14.
                result+=
                    isRotatedGlyph(c)
                        ? (float)metrics.getStringBounds(new String(new char[] {c}), graphics).getWidth()
                        : (metrics.getHeight() - metrics.getLeading());
            }

            exit();

            // Summed as float and truncated only once, at the end.
            return (int)result;
        }


        /** Draws a horizontal line of text with optional underline and strikethrough. */
        protected void drawTextLine(String value, float x, float y, boolean underline, boolean strikethrough) {
            enter();

            Font font= graphics.getFont();
            // The width is measured before drawing because it sets the underline length.
            float stringWidth= (float)graphics.getFontMetrics().getStringBounds(value, graphics).getWidth();

            AttributedString as= new AttributedString(value);
            as.addAttribute(TextAttribute.FONT, font);
            if (strikethrough) {
                as.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }
            // Strikethrough comes from the attributed text, while the underline is drawn by hand
            // below.
            graphics.drawString(as.getIterator(), x, y);

            if (underline) {
                LineMetrics metrics= font.getLineMetrics(value, graphics.getFontRenderContext());
                // keep the underline at least its own thickness below the baseline
                float offset= metrics.getUnderlineOffset();
                float thickness= metrics.getUnderlineThickness();

                // E.g. an offset of 0.5 with thickness 1.2 becomes 1.2.
                if (offset < thickness) offset= thickness;

                // underline
                graphics.setStroke(new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                // The stroke set above stays on the graphics after return, because exit restores
                // only the antialiasing hints.
                graphics.draw(
                    new Line2D.Float(
                        x,
                        y + offset,
                        x + stringWidth,
                        y + offset));
            }

            exit();
        }


        /** Draws a string vertically, one character below the other. */
        protected void drawVerticalText(String s, float x, float y, boolean drawUnderline, boolean drawStrikethrough) {
            enter();

            // drawGlyph returns the height each character uses, so characters stack downward from
            // y.
            float currentYOffset= y;
            for (int i= 0, l= s.length(); i < l; ++i) {
                String subString= s.substring(i, i + 1);
                currentYOffset+= drawGlyph(subString, x, currentYOffset, drawUnderline, drawStrikethrough);
            }

            exit();
        }


        /**
         * Draws a single character of vertical text at the given offset and
         * returns the height it takes.
         */
        protected float drawGlyph(String value, float x, float y, boolean drawUnderline, boolean drawStrikethrough) {
            AttributedString as= new AttributedString(value);
            Font font= graphics.getFont();
            as.addAttribute(TextAttribute.FONT, font);

            FontMetrics metrics= graphics.getFontMetrics();
            // The horizontal advance. For rotated glyphs this is also the vertical space taken.
            float size= (float)metrics.getStringBounds(value, graphics).getWidth();

            AffineTransform rotationData= null;
            char c= value.charAt(0);

            if (isRotatedGlyph(c)) {
                // save old transform data and rotate it on here
                rotationData= graphics.getTransform();

                // A quarter turn about (x, y) points the baseline downward, so the glyph runs
                // along the column.
                graphics.rotate(Math.PI/2, x, y);
            }
            else {
                // center the upright character in a square of the font height
                int cjkGlyphSize= metrics.getHeight() - metrics.getLeading();
                // Centers the glyph in the square. E.g. height 16 and leading 2 give a 14-pixel
                // square, and a 10-wide glyph with descent 3 moves x by -3 + 2 = -1.
                x= x - metrics.getDescent() + (cjkGlyphSize - size) / 2;
                size= cjkGlyphSize;

                // move down to the baseline of this square
                y= y + size - metrics.getDescent();

                if (isSmallKana(c)) {
                    // shift small kana towards the upper right
                    x= (float)(x + (size * 0.15));
                    // The shifts are fractions of the square; with size 14, x grows by 2.1 and y
                    // shrinks by 3.5.
                    y= (float)(y - (size * 0.25));
                }
                else if (isCjkPunctuation(c)) {
                    // shift punctuation towards the upper right
                    x= (float)(x + (size * 0.50));
                    // With size 14, x grows by 7 and y shrinks by 9.8.
                    y= (float)(y - (size * 0.70));
                }
            }

            graphics.drawString(as.getIterator(), x, y);

            // The transform is restored before the lines, so underline and strikethrough use the
            // unrotated frame.
            if (rotationData != null) {
                // restore old rotation
                graphics.setTransform(rotationData);
            }

            if (drawUnderline || drawStrikethrough) {
                LineMetrics metrics2= font.getLineMetrics(value, graphics.getFontRenderContext());
                if (drawUnderline) {
                    float offset= metrics2.getUnderlineOffset();
                    float thickness= metrics2.getUnderlineThickness();

                    if (offset < thickness) offset= thickness;

                    // underline, drawn to the left of the vertical text
                    graphics.setStroke(new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                    // A vertical line one pixel further left than the offset, spanning the glyph's
                    // height.
                    graphics.draw(
                        new Line2D.Float(
                            x - offset - (float)1,
                            y,
                            x - offset - (float)1,
                            y + size));
                }
                if (drawStrikethrough) {
                    float offset= metrics2.getStrikethroughOffset();
                    float thickness= metrics2.getStrikethroughThickness();

                    // strikethrough
                    graphics.setStroke(new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                    graphics.draw(
                        new Line2D.Float(
                            x + offset,
                            y,
                            x + offset,
                            y + size));
                }
            }
            // The advance width for rotated glyphs; the square size for upright ones.
            return size;
        }


        // -------------------------------------------------------------------------
        // class methods - character classes for vertical text
        // -------------------------------------------------------------------------

        /** Non-CJK characters and CJK brackets are drawn rotated. */
        protected static boolean isRotatedGlyph(char c) {
            // Everything outside isCjk is rotated, and so are CJK brackets, even though they are
            // CJK.
            return (
                StringUtils.isCjk(c) == false
                || isCjkBracket(c)
                );
        }

        /** CJK brackets. */
        protected static boolean isCjkBracket(char c) {
            return
                (0x3008 <= c && c <= 0x3011 // CJK symbols
                || 0x3014 <= c && c <= 0x301C);
        }

        /** Small kana are drawn shifted. */
        protected static boolean isSmallKana(char c) {
            return
                c == 0x3041 || // Hiragana
                c == 0x3043 ||
                c == 0x3045 ||
                c == 0x3047 ||
                c == 0x3049 ||
                c == 0x3063 ||
                c == 0x3083 ||
                c == 0x3085 ||
                c == 0x3087 ||
                c == 0x308e ||
                c == 0x30a1 || // Katakana
                c == 0x30a3 ||
                c == 0x30a5 ||
                c == 0x30a7 ||
                c == 0x30a9 ||
                c == 0x30c3 ||
                c == 0x30e3 ||
                c == 0x30e5 ||
                c == 0x30e7 ||
                c == 0x30ee ||
                c == 0x30f5 ||
                c == 0x30f6 ||
                (0xff67 <= c && c <= 0xff6f); // Katakana half-width
        }


        /** Is this an ideographic comma or full stop. */
        protected static boolean isCjkPunctuation(char c) {
            return
                c == 0x3001 || // Ideographic comma
                c == 0xff64 || // Halfwidth ideographic comma
                c == 0x3002 || // Ideographic full stop
                c == 0xff61; // Halfwidth ideographic full stop
        }


    }


}

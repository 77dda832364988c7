/*
 * Writes a placeable Windows metafile holding one text-out record into a byte stream, renders it
 * onto a white 100 x 100 image, and checks that the text lands below and to the right of its
 * point. The helper w appends 16-bit little-endian words to the shared stream, so each test
 * instance builds exactly one picture.
 */
package com.dranetor.MetafileRenderer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class TextOutRecordTest
{
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private TextOutRecordTest w(int... words)
    {
        for (int v : words)
        {
            out.write(v & 255);
            out.write((v >> 8) & 255);
        }
        return this;
    }

    /** Placeable WMF of 100 x 100 units at 100 units per inch with one text-out record. */
    private BufferedImage renderTextOut(String text) throws Exception
    {
        // The 32-bit key goes low word first, followed by the handle, the bounds, 100 units per
        // inch, a reserved word and the checksum.
        w(0xCDD7, 0x9AC6, 0, 0, 0, 100, 100, 100, 0, 0, 0);
        w(1, 9, 0x300, 0, 0, 4, 0, 0, 0);
        // The text bytes are padded to whole words, so "HHH" takes 2 words.
        int words = (text.length() + 1) / 2;
        // The size in words covers the size, function, length, text words, y and x, which is 8 for
        // "HHH".
        w(3 + 1 + words + 2, 0, 0x521, text.length());
        for (int i = 0; i < words * 2; i++)
            out.write(i < text.length() ? text.charAt(i) : 0);
        w(20, 20);                                          // y, x
        w(3, 0, 0);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 100, 100);
        new Metafile(out.toByteArray()).render(g2, new Rectangle(0, 0, 100, 100));
        g2.dispose();
        return image;
    }

    @Test
    void oddLengthTextIsDrawnAtItsPosition() throws Exception
    {
        BufferedImage image = renderTextOut("HHH");
        int dark = 0;
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 100; x++)
                if ((image.getRGB(x, y) & 0xff) < 128)
                {
                    dark++;
                    // Dark pixels are allowed from column and row 19, one pixel before the point.
                    assertTrue(x >= 19 && y >= 19, "text hangs from (20, 20): " + x + "," + y);
                }
        assertTrue(dark > 20);
    }
}

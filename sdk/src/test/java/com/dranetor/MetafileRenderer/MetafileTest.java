/*
 * Builds small metafiles and bitmap files byte by byte in memory, hands them to Metafile and
 * checks the pixels that Metafile.render paints over a white 100 x 100 image. The Bytes helper
 * writes little-endian words. emfRecord, emfHeader and emf assemble enhanced metafiles, wmf
 * assembles placeable Windows metafiles, and render fits each picture into the image's full
 * bounds. The tests also check format detection with deduceMetafileType, the canBeRendered flag
 * after an unsupported record, and one round trip through PNGEncoder and ImageIO.
 */
package com.dranetor.MetafileRenderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import com.dranetor.PNGEncoder.PNGEncoder;

import org.junit.jupiter.api.Test;

class MetafileTest
{
    private static final int RED = 0xff0000;
    private static final int WHITE = 0xffffff;

    /** Little-endian record builder. */
    private static final class Bytes
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes i16(int v)
        {
            // The low byte is written first and each byte is masked, so negative values come out
            // as their two's-complement bytes.
            out.write(v & 255);
            out.write((v >> 8) & 255);
            return this;
        }

        Bytes i32(int v)
        {
            // The low 16 bits go first, then the high 16 bits shifted without sign, giving four
            // little-endian bytes.
            return i16(v & 0xffff).i16(v >>> 16);
        }

        Bytes raw(byte[] b)
        {
            out.write(b, 0, b.length);
            return this;
        }

        byte[] bytes()
        {
            return out.toByteArray();
        }
    }

    private static byte[] emfRecord(int type, int... params)
    {
        // The size counts the type and size words plus four bytes per parameter, so a
        // four-parameter rectangle record is 24 bytes.
        Bytes b = new Bytes().i32(type).i32(8 + 4 * params.length);
        for (int p : params)
            b.i32(p);
        return b.bytes();
    }

    /** EMF header: a 100 x 100 pixel picture at 100 pixels per inch. */
    private static byte[] emfHeader(int handles)
    {
        // A frame of 2540 hundredths of a millimetre is one inch, and 1000 device pixels over 254
        // mm make 100 pixels per inch, so the 0..99 bounds are one inch of 100 pixels. The byte
        // and record totals are left at zero.
        return new Bytes().i32(1).i32(88)
            .i32(0).i32(0).i32(99).i32(99)          // bounds
            .i32(0).i32(0).i32(2540).i32(2540)      // frame, 0.01 mm
            .i32(0x464D4520).i32(0x10000)           // " EMF", version
            .i32(0).i32(0)                          // bytes, records
            .i16(handles).i16(0)
            .i32(0).i32(0).i32(0)                   // description, palette
            .i32(1000).i32(1000)                    // device pixels
            .i32(254).i32(254)                      // device millimetres
            .bytes();
    }

    private static byte[] emf(byte[]... records)
    {
        Bytes b = new Bytes().raw(emfHeader(4));
        for (byte[] r : records)
            b.raw(r);
        // Every picture ends with one more record, of type 14, after the caller's records.
        return b.raw(emfRecord(14, 0, 16, 20)).bytes();
    }

    private static BufferedImage render(byte[] data) throws Exception
    {
        Metafile mf = new Metafile(data);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 100, 100);
        // The picture is fitted to the whole image, so its 100-pixel bounds map 1:1.
        mf.render(g2, new Rectangle(0, 0, 100, 100));
        g2.dispose();
        return image;
    }

    private static int rgb(BufferedImage image, int x, int y)
    {
        return image.getRGB(x, y) & 0xffffff;
    }

    /** as the viewers show a metafile image: drawn by Metafile.render, encoded by PNGEncoder */
    @Test
    void enhancedMetafileComesOutAsPngOfItsShapes() throws Exception
    {
        byte[] data = emf(
            emfRecord(39, 1, 0, 0x0000ff, 0),       // create solid red brush in slot 1
            emfRecord(37, 1),                       // select it
            emfRecord(37, 0x80000008),              // select the stock null pen
            emfRecord(43, 20, 20, 60, 60));         // rectangle
        assertEquals(Metafile.isEMF, Metafile.deduceMetafileType(data));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Uses compression level 9. The result is decoded again by ImageIO, so the assertions
        // check the encoded PNG rather than the drawing.
        PNGEncoder.encode(render(data), png, 9);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
        // The record keeps red in its low byte, so 0x0000ff reads back as 0xff0000. The rectangle
        // spans 20..60, so 40 is inside and 80 and 10 are outside.
        assertEquals(RED, rgb(image, 40, 40));
        assertEquals(WHITE, rgb(image, 80, 80));
        assertEquals(WHITE, rgb(image, 10, 10));
    }

    @Test
    void ellipseFillsItsCentreButNotTheCorners() throws Exception
    {
        BufferedImage image = render(emf(
            emfRecord(39, 1, 0, 0x0000ff, 0),
            emfRecord(37, 1),
            emfRecord(37, 0x80000008),
            emfRecord(42, 0, 0, 99, 99)));          // ellipse
        assertEquals(RED, rgb(image, 50, 50));
        // (3, 3) lies inside the ellipse's 0..99 bounding box but outside the ellipse itself.
        assertEquals(WHITE, rgb(image, 3, 3));
    }

    @Test
    void restoreDcBringsBackTheSavedBrush() throws Exception
    {
        BufferedImage image = render(emf(
            emfRecord(39, 1, 0, 0x0000ff, 0),       // red brush
            emfRecord(39, 2, 0, 0x00ff00, 0),       // green brush
            emfRecord(37, 0x80000008),
            emfRecord(37, 1),
            emfRecord(33),                          // save
            emfRecord(37, 2),
            emfRecord(34, -1),                      // restore: red again
            emfRecord(43, 0, 0, 50, 50)));
        // The save was taken while brush 1 was selected, so restoring it undoes the later
        // selection of the green brush.
        assertEquals(RED, rgb(image, 25, 25));
    }

    @Test
    void polygonWithSixteenBitPointsIsFilled() throws Exception
    {
        // The size is 8 for type and size, 16 for the bounds, 4 for the count and 4 for each of
        // three points of two 16-bit coordinates, 36 bytes in all. The points are (0, 0), (90, 0)
        // and (0, 90).
        byte[] poly = new Bytes().i32(86).i32(8 + 16 + 4 + 3 * 4)
            .i32(0).i32(0).i32(90).i32(90).i32(3)
            .i16(0).i16(0).i16(90).i16(0).i16(0).i16(90).bytes();
        BufferedImage image = render(emf(
            emfRecord(39, 1, 0, 0x0000ff, 0),
            emfRecord(37, 1),
            emfRecord(37, 0x80000008),
            poly));
        // (20, 20) is inside the triangle because 20 + 20 < 90, while (80, 80) lies beyond its
        // long edge.
        assertEquals(RED, rgb(image, 20, 20));
        assertEquals(WHITE, rgb(image, 80, 80));
    }

    @Test
    void unsupportedRecordMarksMetafileNotRenderable() throws Exception
    {
        assertTrue(new Metafile(emf(emfRecord(37, 0x80000008))).canBeRendered());
        // A single record the renderer does not support makes the whole metafile report that it
        // cannot be rendered.
        assertFalse(new Metafile(emf(emfRecord(62, 0, 0, 10, 10))).canBeRendered()); // fill path
    }

    /** Placeable WMF of 100 x 100 units at 100 units per inch. */
    private static byte[] wmf(int[]... records)
    {
        // The placeable header holds a fixed 32-bit key, a handle, bounds 0, 0 to 100, 100, 100
        // units per inch, a reserved word and a checksum.
        Bytes b = new Bytes().i32(0x9AC6CDD7).i16(0).i16(0).i16(0).i16(100).i16(100).i16(100).i32(0).i16(0);
        // The metafile header follows: 9 words long, declaring 4 objects, with the size fields
        // left at zero.
        b.i16(1).i16(9).i16(0x300).i32(0).i16(4).i32(0).i16(0);
        for (int[] r : records)
        {
            // Each record's size is counted in 16-bit words: two for the size itself, one for the
            // function and one per parameter, so r.length - 1 parameters give 3 + r.length - 1.
            b.i32(3 + r.length - 1).i16(r[0]);
            for (int k = 1; k < r.length; k++)
                b.i16(r[k]);
        }
        // The record list ends with a three-word record of function 0.
        return b.i32(3).i16(0).bytes();
    }

    @Test
    void rendersRectangleOfWindowsMetafile() throws Exception
    {
        byte[] data = wmf(
            new int[] {0x2FC, 0, 0x00ff, 0x0000, 0},  // create red brush indirect: style, colour, hatch
            new int[] {0x12D, 0},                     // select object 0
            new int[] {0x2FA, 5, 0, 0, 0, 0},         // create null pen
            new int[] {0x12D, 1},
            new int[] {0x41B, 60, 60, 20, 20});       // rectangle: bottom, right, top, left
        // The brush colour's low word 0x00ff holds red. The brush was created first and the pen
        // second, so they are selected as objects 0 and 1.
        assertEquals(Metafile.isWMF, Metafile.deduceMetafileType(data));
        BufferedImage image = render(data);
        assertEquals(RED, rgb(image, 40, 40));
        assertEquals(WHITE, rgb(image, 80, 80));
    }

    @Test
    void rendersBitmapFileScaledToTheBounds() throws Exception
    {
        // 2 x 1 pixels, 24 bits: red then blue, one row padded to 8 bytes.
        Bytes bmp = new Bytes().i16(0x4D42).i32(14 + 40 + 8).i16(0).i16(0).i32(54)
            .i32(40).i32(2).i32(1).i16(1).i16(24).i32(0).i32(8).i32(3780).i32(3780).i32(0).i32(0)
            .raw(new byte[] {0, 0, (byte) 255, (byte) 255, 0, 0, 0, 0});
        byte[] data = bmp.bytes();
        assertEquals(Metafile.isBMP, Metafile.deduceMetafileType(data));
        BufferedImage image = render(data);
        // Stretched to the bounds, each of the two pixels covers 50 columns, so x = 10 is red and
        // x = 90 is blue.
        assertEquals(RED, rgb(image, 10, 10));
        assertEquals(0x0000ff, rgb(image, 90, 10));
    }

    @Test
    void unknownDataIsNoMetafile()
    {
        // 0 means that no format was recognised.
        assertEquals(0, Metafile.deduceMetafileType(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
    }
}

/*
 * Tests the metafile player on hand-built records: text output, a pen record with no style
 * entries, 16-bit polygon and Bezier records, the bounds of a clip region, and EmfRecord's
 * unsigned readers. Each test appends little-endian fields to the shared out buffer. render then
 * adds a closing record and plays the buffer onto a white 100 x 100 image, and the test samples
 * the resulting pixels.
 */
package com.dranetor.MetafileRenderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** Reading EMF records that carry counts and offsets, then playing them. */
class EmfRecordTest
{
    private static final int RED = 0xff0000;

    /**
     * JUnit builds a new instance for each test by default, so every test starts with an empty
     * buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private EmfRecordTest i16(int v)
    {
        out.write(v & 255);
        out.write((v >> 8) & 255);
        return this;
    }

    private EmfRecordTest i32(int... values)
    {
        for (int v : values)
            i16(v & 0xffff).i16(v >>> 16);
        return this;
    }

    /** Header of a 100 x 100 pixel picture at 100 pixels per inch, four object slots. */
    private EmfRecordTest header()
    {
        // Fourteen 32-bit fields, two 16-bit ones and seven more 32-bit fields make up the 88
        // bytes that the second field states.
        return i32(1, 88, 0, 0, 99, 99, 0, 0, 2540, 2540, 0x464D4520, 0x10000, 0, 0).i16(4).i16(0)
            .i32(0, 0, 0, 1000, 1000, 254, 254);
    }

    private EmfRecordTest redBrushNullPen()
    {
        // Creates brush 1 with colour 0x0000ff, whose low byte is red, then selects it and the
        // stock object the name calls the null pen. Filled shapes are therefore red and have no
        // outline.
        return i32(39, 24, 1, 0, 0x0000ff, 0).i32(37, 12, 1).i32(37, 12, 0x80000008);
    }

    private BufferedImage render()
    {
        // The appended 20-byte record ends the metafile, and the white background means a pixel
        // left white was not painted.
        byte[] data = i32(14, 20, 0, 16, 20).out.toByteArray();
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 100, 100);
        try
        {
            new Metafile(data).render(g2, new Rectangle(0, 0, 100, 100));
        }
        catch (Exception e)
        {
            // Any failure while playing is rethrown as an AssertionError, so the test fails with
            // the cause attached.
            throw new AssertionError(e);
        }
        g2.dispose();
        return image;
    }

    private static int rgb(BufferedImage image, int x, int y)
    {
        return image.getRGB(x, y) & 0xffffff;
    }

    @Test
    void extTextOutDrawsItsStringAtTheReferencePoint()
    {
        // The size is 100 = 36 + 40 + 8 + 16. The string offset 76 points just past the fixed
        // fields to the four characters, and the spacing offset 84 points to the four advances of
        // 9.
        header().i32(84, 100, 0, 0, 99, 99, 2, 0, 0)       // bounds, advanced mode, scales
            .i32(20, 20, 4, 76, 0, 0, 0, 0, 0, 84)           // reference, chars, string, options, rect, dx
            .i16('H').i16('H').i16('H').i16('H').i32(9, 9, 9, 9);
        BufferedImage image = render();
        int dark = 0;
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 100; x++)
                if ((rgb(image, x, y) & 0xff) < 128)
                {
                    dark++;
                    // Dark pixels may start at 19, one pixel before the reference point 20, 20.
                    assertTrue(x >= 19 && y >= 19, "text starts at the reference point: " + x + "," + y);
                }
        assertTrue(dark > 20);
    }

    @Test
    void extCreatePenWithoutStyleEntriesLetsTheRestBeRead()
    {
        // The pen record is 52 bytes, thirteen fields ending in a zero style count. The select and
        // rectangle records after it are found only if the reader stops after those 52 bytes,
        // giving a red interior at (40, 40) and a green edge at (20, 40).
        header().redBrushNullPen()
            .i32(95, 52, 2, 0, 0, 0, 0, 0x10000, 1, 0, 0x00ff00, 0, 0)   // geometric solid green pen
            .i32(37, 12, 2)
            .i32(43, 24, 20, 20, 60, 60);
        BufferedImage image = render();
        assertEquals(RED, rgb(image, 40, 40));
        assertEquals(0x00ff00, rgb(image, 20, 40) & 0x00ff00);
    }

    @Test
    void polyPolygonAndPolyBezierReadTheirPointsFromTheFirst()
    {
        // The size is 64 = 8 for type and size, 16 for bounds, 8 for two polygons and six points,
        // 8 for the two counts of 3, and 24 for six 16-bit points.
        header().redBrushNullPen()
            .i32(91, 8 + 16 + 8 + 8 + 24, 0, 0, 99, 99, 2, 6, 3, 3)            // two 16-bit triangles
            .i16(0).i16(0).i16(40).i16(0).i16(0).i16(40)
            .i16(99).i16(99).i16(60).i16(99).i16(99).i16(60)
            .i32(37, 12, 0x80000007)                                          // black pen
            .i32(85, 8 + 16 + 4 + 16, 0, 0, 99, 99, 4)                        // Bezier along y = 50
            .i16(0).i16(50).i16(33).i16(50).i16(66).i16(50).i16(99).i16(50);
        BufferedImage image = render();
        assertEquals(RED, rgb(image, 5, 5));
        assertEquals(RED, rgb(image, 94, 94));
        assertEquals(0xffffff, rgb(image, 50, 30));
        // (5, 5) and (94, 94) lie inside the two triangles and (50, 30) lies in neither; the curve
        // starts at (0, 50), so row 50 or 49 near x = 5 must be darkened.
        assertTrue((rgb(image, 5, 50) & 0xff) < 200 || (rgb(image, 5, 49) & 0xff) < 200, "curve drawn from its first point");
    }

    /** The bounds of a WMF region of two scans: the first with the given range ends, the second with 20 to 25. */
    private String regionBounds(int... firstScanRanges)
    {
        // The first scan spans y 0 to 10 with the given x ranges, and the second spans y 10 to 20
        // with x 20 to 25; each scan's range count is written before and after its ranges.
        i16(0).i16(0).i16(0).i16(0).i16(34).i16(2).i16(2).i16(0).i16(0).i16(0).i16(0)   // size, scans, bounds
            .i16(firstScanRanges.length).i16(0).i16(10);
        for (int v : firstScanRanges)
            i16(v);
        i16(firstScanRanges.length).i16(2).i16(10).i16(20).i16(20).i16(25).i16(2);
        ClipRegionRecord record = new ClipRegionRecord();
        record.setData(out.toByteArray());
        // The buffer is cleared because regionBounds runs twice in one test, and the second record
        // must not start with the first one's bytes.
        out.reset();
        assertTrue(record.parse(null));
        return record.describe();
    }

    @Test
    void regionKeepsEveryRangeOfItsFirstScan()
    {
        // Ranges 0 to 10 and 20 to 30 over y 0 to 10, joined with the second scan, bound 0, 0 to
        // 30, 20. With no ranges only the second scan counts, giving 20, 10 with size 5 x 10.
        assertEquals(new Rectangle(0, 0, 30, 20).toString(), regionBounds(0, 10, 20, 30));
        assertEquals(new Rectangle(20, 10, 5, 10).toString(), regionBounds());
    }

    @Test
    void readUint32ReadsFourBytesAndReadUint64Eight() throws Exception
    {
        EmfRecord record = new EmfRecord();
        record.setData(i32(-1, 7, 1, 2).out.toByteArray());
        // Four bytes of 255 read unsigned as 0xffffffff, and the last two words 1 and 2 read low
        // word first as 0x200000001.
        assertEquals(0xffffffffL, record.readUint32());
        assertEquals(7L, record.readInt32Value());
        assertEquals(0x200000001L, record.readUint64());
    }
}

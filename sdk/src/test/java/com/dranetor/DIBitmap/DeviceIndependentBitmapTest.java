/*
 * Tests the DeviceIndependentBitmap decoder on hand-built streams: a bottom-up 24-bit image, a
 * top-down 1-bit palette image, an 8-bit run-length image, header recognition, and an unsupported
 * compression. Bytes writes little-endian fields into a buffer and hands it out as a
 * DataInputStream, and infoHeader fills a 40-byte header from the fields that vary.
 */
package com.dranetor.DIBitmap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

class DeviceIndependentBitmapTest
{
    private static final class Bytes
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes b(int... v)
        {
            for (int x : v)
                out.write(x);
            return this;
        }

        Bytes i16(int v)
        {
            // The low byte is written first, so 40 becomes the bytes 40, 0.
            return b(v & 255, (v >> 8) & 255);
        }

        Bytes i32(int v)
        {
            // The low 16 bits go first; the unsigned shift writes a negative value, such as a
            // height of -1, as four 255 bytes.
            return i16(v & 0xffff).i16(v >>> 16);
        }

        DataInputStream in()
        {
            return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        }
    }

    /**
     * Nine 32-bit and two 16-bit fields make 40 bytes, matching the leading 40. Both resolution
     * fields hold 3780, which the first test expects to read back as 96.
     */
    private static Bytes infoHeader(int width, int height, int bits, int compression, int colours)
    {
        return new Bytes().i32(40).i32(width).i32(height).i16(1).i16(bits).i32(compression)
            .i32(0).i32(3780).i32(3780).i32(colours).i32(0);
    }

    @Test
    void decodesBottomUpTrueColourBitmap() throws Exception
    {
        // 2 x 2, 24 bits: rows of 6 bytes padded to 8, the bottom row first, pixels stored as BGR.
        Bytes data = infoHeader(2, 2, 24, 0, 0)
            .b(0, 0, 255, 0, 255, 0, 0, 0)          // bottom: red, green
            .b(255, 0, 0, 255, 255, 255, 0, 0);     // top: blue, white
        DeviceIndependentBitmap dib = new DeviceIndependentBitmap(data.in());
        assertTrue(dib.isValidBitmap());
        assertEquals(2, dib.getWidth());
        assertEquals(2, dib.getHeight());
        // getPixelData runs top row first: blue and white, then red and green from the bottom row,
        // each with full alpha. That makes getRGB(0, 1) the bottom-left red.
        assertArrayEquals(new int[] {0xff0000ff, 0xffffffff, 0xffff0000, 0xff00ff00}, dib.getPixelData());
        assertEquals(96, dib.getResolution().width);
        BufferedImage image = (BufferedImage) dib.getImage();
        assertEquals(0xffff0000, image.getRGB(0, 1));
    }

    @Test
    void decodesTopDownPaletteBitmap() throws Exception
    {
        // 3 x 1, 1 bit with a two-colour table, negative height: top-down.
        Bytes data = infoHeader(3, -1, 1, 0, 2)
            .b(0, 0, 0, 0).b(0, 255, 255, 0)       // black, yellow
            .b(0xA0, 0, 0, 0);                      // 1 0 1
        DeviceIndependentBitmap dib = new DeviceIndependentBitmap(data.in());
        // Palette entry 0 is black and entry 1 is yellow; the byte 0xA0 sets bits 1 0 1 for the
        // three pixels, and the rest of the row is padding.
        assertArrayEquals(new int[] {0xffffff00, 0xff000000, 0xffffff00}, dib.getPixelData());
        assertEquals(1, dib.getNBitsPerPixel());
    }

    @Test
    void decodesRunLengthEncodedBitmap() throws Exception
    {
        // The header gives compression 1 with 8 bits, an image size of 6 and a two-entry palette,
        // followed by six bytes of run data.
        Bytes data = new Bytes().i32(40).i32(4).i32(1).i16(1).i16(8).i32(1).i32(6).i32(0).i32(0).i32(2).i32(0)
            .b(0, 0, 0, 0).b(255, 255, 255, 0)
            .b(3, 1, 0, 1, 0, 0);                   // three of colour 1, end of bitmap: the rest stays clear
        DeviceIndependentBitmap dib = new DeviceIndependentBitmap(data.in());
        assertTrue(dib.isValidBitmap());
        // The fourth pixel, which the run never reaches, stays 0 rather than taking palette black.
        assertArrayEquals(new int[] {0xffffffff, 0xffffffff, 0xffffffff, 0}, dib.getPixelData());
    }

    @Test
    void recognisesOnlyBitmapHeaders() throws Exception
    {
        assertTrue(DeviceIndependentBitmap.isDIB(infoHeader(2, 2, 24, 0, 0).in()));
        // A 24-bit header is accepted, but 3 bits per pixel and a header size of 7 are not.
        assertFalse(DeviceIndependentBitmap.isDIB(infoHeader(2, 2, 3, 0, 0).in()));
        assertFalse(DeviceIndependentBitmap.isDIB(new Bytes().i32(7).i32(1).in()));
    }

    @Test
    void unsupportedCompressionGivesNoImage() throws Exception
    {
        DeviceIndependentBitmap dib = new DeviceIndependentBitmap(infoHeader(1, 1, 24, 4, 0).in());
        // Compression 4 leaves the bitmap invalid and getImage null, and no exception is thrown.
        assertFalse(dib.isValidBitmap());
        assertNull(dib.getImage());
    }
}

/*
 * Encodes images and packed pixel arrays with PNGEncoder into memory, reads them back with
 * ImageIO, and checks that width, height and colours survive. The third test encodes a single row
 * of 9000 pixels under a preemptive timeout, so if the encoder stalls the test fails instead of
 * hanging the build.
 */
package com.dranetor.PNGEncoder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class PNGEncoderTest
{
    @Test
    void encodedImageReadsBackWithTheSamePixels() throws Exception
    {
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 4, 3);
        g2.setColor(Color.red);
        // Only the top-left 2 x 1 pixels are red, so (1, 0) reads red and (3, 2) reads white.
        g2.fillRect(0, 0, 2, 1);
        g2.dispose();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PNGEncoder.encode(image, out, 9);
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(4, read.getWidth());
        assertEquals(3, read.getHeight());
        assertEquals(0xff0000, read.getRGB(1, 0) & 0xffffff);
        assertEquals(0xffffff, read.getRGB(3, 2) & 0xffffff);
    }

    @Test
    void encodesPixelArrays() throws Exception
    {
        // Packed ARGB with opaque alpha: the first pixel is blue and the second is green.
        int[] pixels = {0xff0000ff, 0xff00ff00};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Width 2 and height 1 set the row layout of the flat array, and the last argument is
        // compression level 6.
        PNGEncoder.encode(pixels, 2, 1, out, 6);
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(0x0000ff, read.getRGB(0, 0) & 0xffffff);
        assertEquals(0x00ff00, read.getRGB(1, 0) & 0xffffff);
    }

    @Test
    void encodesARowWiderThanOneBlock() throws Exception
    {
        int[] pixels = new int[9000];
        // Every other pixel stays 0 and only the last is blue, so a mistake at the end of the row
        // shows at x = 8999.
        pixels[8999] = 0xff0000ff;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> PNGEncoder.encode(pixels, 9000, 1, out, 6));
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(9000, read.getWidth());
        assertEquals(0x0000ff, read.getRGB(8999, 0) & 0xffffff);
    }
}

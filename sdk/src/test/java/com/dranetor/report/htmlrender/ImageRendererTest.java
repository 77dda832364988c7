/*
 * Checks that ImageRenderer writes an Image's bitmap as a PNG file and emits an IMG tag that
 * points at it. A hand-built 2x1 device-independent bitmap feeds a DIBDrawingImage. A
 * ReportPageRenderer supplies the output directory, the URL prefix and suffix, and the file name
 * prefix. The first test reads the PNG back with ImageIO to compare pixels. The others cover the
 * fallback to the JVM temporary folder and the rejection of non-image objects.
 */
package com.dranetor.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DIBDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageRendererTest
{
    /** A 2x1 24-bit bottom-up bitmap: a red pixel, then a blue one. */
    private static DeviceIndependentBitmap bitmap() throws Exception
    {
        // The buffer is a 40-byte info header followed by one pixel row padded to 8 bytes.
        byte[] b = new byte[40 + 8];
        int[] header = {40, 2, 1};
        // Header size 40, width 2 and height 1 go little-endian into the first three 4-byte
        // fields. All other header bytes stay zero.
        for (int i = 0; i < header.length; i++)
        {
            for (int k = 0; k < 4; k++)
                b[i * 4 + k] = (byte) (header[i] >> (8 * k));
        }
        // Only the low byte of each of these 2-byte fields is set.
        b[12] = 1;          // planes
        b[14] = 24;         // bits per pixel
        // Each triple is stored blue, green, red, so the first pixel reads back as red and the
        // second as blue; the two trailing zeros pad the 6-byte row to 8.
        byte[] pixels = {0, 0, (byte) 255, (byte) 255, 0, 0, 0, 0};   // BGR BGR, padded to 4 bytes
        System.arraycopy(pixels, 0, b, 40, pixels.length);
        return new DeviceIndependentBitmap(new DataInputStream(new ByteArrayInputStream(b)));
    }

    /**
     * Each test passes its own temporary directory. Prefix and suffix wrap the file name inside
     * the src URL.
     */
    private static ReportPageRenderer pageRenderer(Path dir)
    {
        ReportPageRenderer renderer = new ReportPageRenderer();
        renderer.setLocale(Locale.ENGLISH);
        renderer.setDevice(new DeviceInfo(1, "text/html", true, false));
        renderer.setImageOutputDirectory(dir.toString());
        renderer.setImagePrefix("image.jsp?file=");
        renderer.setImageSuffix("&x=1");
        renderer.setZoomFactor(2.0);
        return renderer;
    }

    /** A picture of the page is written as a PNG file in the image directory and shown by an IMG tag. */
    @Test
    void writesTheBitmapAsPngAndLinksItFromTheImgTag(@TempDir Path dir) throws Exception
    {
        Image image = new Image();
        image.setWidth(300);
        image.setHeight(150);
        image.setDrawingImage(new DIBDrawingImage(bitmap()));
        StringWriter out = new StringWriter();
        CrystalHtmlTextWriter writer = new CrystalHtmlTextWriter(out, HtmlOutputSchema.html40);

        new ImageRenderer().render(image, pageRenderer(dir), writer);

        String html = out.toString();
        // With no file prefix set, the file name starts with crystal and ends in .png. The
        // suffix's & appears as &amp; because src values are encoded.
        Matcher m = Pattern.compile("src=\"image\\.jsp\\?file=(crystal[^\"&]*\\.png)&amp;x=1\"", Pattern.CASE_INSENSITIVE).matcher(html);
        assertTrue(m.find(), html);
        // The 300 by 150 twip image is expected at 20 by 10 pixels even though the page renderer's
        // zoom factor is 2.0.
        assertTrue(html.contains("width=\"20px\" height=\"10px\""), html);
        File png = dir.resolve(m.group(1)).toFile();
        assertTrue(png.isFile(), png.toString());
        BufferedImage read = ImageIO.read(png);
        assertEquals(2, read.getWidth());
        assertEquals(1, read.getHeight());
        assertEquals(0xFF0000, read.getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0x0000FF, read.getRGB(1, 0) & 0xFFFFFF);
        // Exactly one file is written per render, so the directory holds nothing but the PNG.
        assertEquals(1, Files.list(dir).count());
    }

    /** Without an image directory the PNG file goes to the default temporary folder. */
    @Test
    void writesTheBitmapToTheTempFolderWhenNoImageDirectoryIsSet(@TempDir Path dir) throws Exception
    {
        Image image = new Image();
        image.setWidth(300);
        image.setHeight(150);
        image.setDrawingImage(new DIBDrawingImage(bitmap()));
        ReportPageRenderer renderer = pageRenderer(dir);
        // With no directory set, the file lands in java.io.tmpdir, named with the notset prefix.
        renderer.setImageOutputDirectory(null);
        renderer.setImageFilePrefix("notset");
        StringWriter out = new StringWriter();

        new ImageRenderer().render(image, renderer, new CrystalHtmlTextWriter(out, HtmlOutputSchema.html40));

        Matcher m = Pattern.compile("file=(notset[^\"&]*\\.png)").matcher(out.toString());
        assertTrue(m.find(), out.toString());
        File png = new File(System.getProperty("java.io.tmpdir"), m.group(1));
        // Deleting the file both proves it exists and removes it from the shared temporary folder.
        assertTrue(png.delete(), png.toString());
    }

    @Test
    void onlyImagesAreAccepted(@TempDir Path dir)
    {
        CrystalHtmlTextWriter writer = new CrystalHtmlTextWriter(new StringWriter(), HtmlOutputSchema.html40);
        Text text = new Text("x");
        text.setWidth(100);
        text.setHeight(100);
        // renderContent refuses a Text object with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ImageRenderer().renderContent(text, pageRenderer(dir), writer));
    }
}

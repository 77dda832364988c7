/*
 * Exercises MetafileDeviceContext by drawing into a white 100 x 100 image and reading pixels back.
 * Each test builds a fresh context through context(), which also replaces the image field, then
 * issues drawing calls and checks single pixels with rgb() or counts dark ones with darkPixels().
 * Every context starts with a solid red brush selected in slot 1 and the stock null pen, so a fill
 * paints pure red with no outline and a sampled pixel is either RED or WHITE. Mapping modes,
 * window and viewport extents, world transforms, clipping, save and restore, raster operations and
 * object selection are each checked by which side of a shape's edge turns red.
 */
package com.dranetor.MetafileRenderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MetafileDeviceContextTest
{
    /**
     * Colours are compared without alpha, because rgb() masks the top byte off.
     */
    private static final int RED = 0xff0000;
    private static final int WHITE = 0xffffff;

    /**
     * Replaced by every context() call, so the pixel helpers always read the image of the latest
     * context.
     */
    private BufferedImage image;

    @BeforeAll
    static void headless()
    {
        // Set before any test creates graphics, so the image-backed Graphics2D works on a machine
        // without a display.
        System.setProperty("java.awt.headless", "true");
    }

    /** A context drawing 1:1 into a white 100 x 100 image (no page size: 96 dpi, so no scaling). */
    private MetafileDeviceContext context()
    {
        // A 100-unit window on a 100-pixel image gives a scale of 1, so shape coordinates are
        // pixel coordinates.
        return context(100, null);
    }

    /** A context fitting a window of the given size, at the page size's dpi, into a white 100 x 100 image. */
    private MetafileDeviceContext context(int window, Dimension pageSize)
    {
        image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 100, 100);
        // The window rectangle is fitted onto the image bounds: with a window of 200 the scale is
        // 0.5, so a 100-unit rectangle covers 50 pixels.
        MetafileDeviceContext dc = new MetafileDeviceContext(g2, 4, new Rectangle(0, 0, window, window), pageSize, new Rectangle(0, 0, 100, 100), false);
        // Fills then paint only the brush colour, and with the null pen no outline darkens the
        // edges the tests sample.
        dc.createBrushSlot(1, MetafileDeviceContext.BrushObject.BRUSH_STYLE_SOLID, Color.red, 0);
        dc.selectObject(false, 1);
        dc.selectObject(true, MetafileDeviceContext.STOCK_NULL_PEN);
        return dc;
    }

    private int rgb(int x, int y)
    {
        return image.getRGB(x, y) & 0xffffff;
    }

    private int darkPixels(int x0, int y0, int x1, int y1)
    {
        // Counts pixels in the half-open box x0..x1-1 by y0..y1-1 whose blue channel is under 128,
        // so black text and the red brush both count and white does not.
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if ((rgb(x, y) & 0xff) < 128)
                    n++;
        return n;
    }

    @Test
    void drawsTextAtThePositionAndAdvancesTheCurrentPosition()
    {
        MetafileDeviceContext dc = context();
        dc.setBackgroundMode(MetafileDeviceContext.TRANSPARENT);
        // With update-CP alignment the text is placed at the current position (10, 10) rather than
        // at the point passed to drawText, and the position moves right by the text's advance.
        dc.setTextAlign(MetafileDeviceContext.TEXT_ALIGN_UPDATE_CP);
        Point start = new Point(10, 10);
        dc.setCurrentPosition(start);
        // The state is saved after the position is set, so the later restore must bring back (10,
        // 10) even though drawing moved it.
        dc.saveState();
        dc.drawText("HHHH", new Point(0, 0), 0, null, 0, 1, 1);
        assertTrue(darkPixels(10, 10, 100, 40) > 20, "text hangs below and right of the current position");
        // Rows 0 to 8 stay white, which shows that the top of the text, not its baseline, sits at
        // y = 10.
        assertEquals(0, darkPixels(0, 0, 100, 9));
        assertTrue(dc.getCurrentPosition().x > 20);
        // The record's point and the saved state keep their position.
        assertEquals(new Point(10, 10), start);
        dc.restoreState(-1);
        assertEquals(new Point(10, 10), dc.getCurrentPosition());
    }

    @Test
    void fixedUnitMapModesMapOneInchToNinetySixPixelsAndIgnoreWindowExtents()
    {
        MetafileDeviceContext dc = context();
        assertTrue(dc.setMapMode(MetafileDeviceContext.MAP_MODE_LOMETRIC));
        dc.setWindowSize(new Dimension(10, 10));          // ignored in a fixed-unit mode
        // Low-metric units are 0.1 mm, so 127 units are 12.7 mm, which is half an inch or 48
        // pixels at 96 dpi. Because y grows upward, -127..0 lands on rows 0..48, so pixel 40 is
        // inside and pixel 60 is outside.
        dc.fillRectangle(new Rectangle(0, -127, 127, 127)); // half an inch, y grows upward
        assertEquals(RED, rgb(40, 40));
        assertEquals(WHITE, rgb(60, 60));

        dc = context();
        dc.setMapMode(MetafileDeviceContext.MAP_MODE_HIMETRIC);
        // High-metric units are 0.01 mm, so 1270 units are again half an inch.
        dc.fillRectangle(new Rectangle(0, -1270, 1270, 1270));
        assertEquals(RED, rgb(40, 40));
        assertEquals(WHITE, rgb(60, 60));

        dc = context();
        dc.setMapMode(MetafileDeviceContext.MAP_MODE_TWIPS);
        // A twip is 1/1440 inch, so 720 twips are half an inch.
        dc.fillRectangle(new Rectangle(0, -720, 720, 720));
        assertEquals(RED, rgb(40, 40));
        assertEquals(WHITE, rgb(60, 60));
    }

    @Test
    void fixedUnitMapModesKeepThePhysicalSizeAtAnotherPageResolution()
    {
        // One inch at 200 dpi fills the image, so half an inch is 50 pixels.
        MetafileDeviceContext dc = context(200, new Dimension(200, 200));
        dc.setMapMode(MetafileDeviceContext.MAP_MODE_LOMETRIC);
        // At 200 dpi, 127 units are 100 window units, and the 200-to-100 fit halves them to 50
        // pixels, so the edge falls between pixels 45 and 55.
        dc.fillRectangle(new Rectangle(0, -127, 127, 127));
        assertEquals(RED, rgb(45, 45));
        assertEquals(WHITE, rgb(55, 55));
    }

    @Test
    void anisotropicWindowAndViewportScaleEachAxis()
    {
        MetafileDeviceContext dc = context();
        dc.setMapMode(MetafileDeviceContext.MAP_MODE_ANISOTROPIC);
        dc.setViewportSize(new Dimension(100, 100));
        dc.setWindowSize(new Dimension(10, 50));           // x by 10, y by 2
        dc.moveTo(new Point(1, 0));                         // window origin
        // With the window origin at x = 1, the rectangle's x 2..3 maps to (2 - 1) * 10 = 10
        // through 20 and its y 0..10 maps to 0..20. So (15, 15) is inside, while (5, 15), (25, 15)
        // and (15, 25) fall just outside.
        dc.fillRectangle(new Rectangle(2, 0, 1, 10));
        assertEquals(RED, rgb(15, 15));
        assertEquals(WHITE, rgb(5, 15));
        assertEquals(WHITE, rgb(25, 15));
        assertEquals(WHITE, rgb(15, 25));
    }

    @Test
    void viewportExtentSetAfterTheWindowExtentKeepsTheWindowExtent()
    {
        MetafileDeviceContext dc = context();
        dc.setMapMode(MetafileDeviceContext.MAP_MODE_ANISOTROPIC);
        dc.setWindowSize(new Dimension(10, 50));
        // Setting the viewport last must not reset the window extent. With the origin at 0, the
        // same rectangle covers x 20..30 and y 0..20, so (25, 15) is red and (2, 5) is white.
        dc.setViewportSize(new Dimension(100, 100));       // x by 10, y by 2
        dc.fillRectangle(new Rectangle(2, 0, 1, 10));
        assertEquals(RED, rgb(25, 15));
        assertEquals(WHITE, rgb(2, 5));
    }

    @Test
    void worldTransformsAndBezierToFollowTheCurrentPosition()
    {
        MetafileDeviceContext dc = context();
        dc.setWorldTransform(java.awt.geom.AffineTransform.getTranslateInstance(10, 0));
        // Left multiply: the scale applies first, then the translate.
        assertTrue(dc.modifyWorldTransform(java.awt.geom.AffineTransform.getScaleInstance(2, 2), MetafileDeviceContext.MWT_LEFTMULTIPLY));
        // The scale and then the translate map x 0..5 to 0..10 and then to 10..20, so (15, 5) is
        // red and (25, 5) is white.
        dc.fillRectangle(new Rectangle(0, 0, 5, 5));
        assertEquals(RED, rgb(15, 5));
        assertEquals(WHITE, rgb(25, 5));
        assertTrue(dc.modifyWorldTransform(null, MetafileDeviceContext.MWT_IDENTITY));
        assertTrue(dc.modifyWorldTransform(java.awt.geom.AffineTransform.getScaleInstance(2, 2), MetafileDeviceContext.MWT_RIGHTMULTIPLY));
        // Right multiplying applies the existing transform first, so the square scales to 0..10
        // and then moves down to 30..40, which makes (5, 35) red. Applying the translate first
        // would give 60..70 and turn (5, 65) red.
        assertTrue(dc.modifyWorldTransform(java.awt.geom.AffineTransform.getTranslateInstance(0, 30), MetafileDeviceContext.MWT_RIGHTMULTIPLY));
        dc.fillRectangle(new Rectangle(0, 0, 5, 5));
        assertEquals(RED, rgb(5, 35));
        assertEquals(WHITE, rgb(5, 65));

        dc = context();
        dc.selectObject(true, MetafileDeviceContext.STOCK_BLACK_PEN);
        dc.setCurrentPosition(new Point(0, 50));
        // With true, the three points form one cubic curve from the current position (0, 50), and
        // the position ends at the curve's last point.
        dc.drawPolyBezier(new Point[] {new Point(33, 50), new Point(66, 50), new Point(99, 50)}, true);
        // A dark pixel on row 49 or on row 50 is accepted, so the check does not depend on which
        // row the thin horizontal stroke rounds to.
        assertTrue((rgb(80, 50) & 0xff) < 200 || (rgb(80, 49) & 0xff) < 200, "one curve from the current position");
        assertEquals(new Point(99, 50), dc.getCurrentPosition());
    }

    @Test
    void clipIntersectExcludeAndRestore()
    {
        MetafileDeviceContext dc = context();
        dc.saveState();
        // The visible area becomes 10..60 minus the hole 20..30. So (15, 15) turns red, while (25,
        // 25) in the hole and (70, 70) outside both stay white.
        assertTrue(dc.intersectClip(new Rectangle(10, 10, 50, 50)));
        assertTrue(dc.excludeClip(new Rectangle(20, 20, 10, 10)));
        dc.fillRectangle(new Rectangle(0, 0, 100, 100));
        assertEquals(RED, rgb(15, 15));
        assertEquals(WHITE, rgb(25, 25));
        assertEquals(WHITE, rgb(70, 70));
        // Restoring the saved state drops both clip changes, so a fill at (70, 70) now shows.
        dc.restoreState(-1);
        dc.fillRectangle(new Rectangle(65, 65, 10, 10));
        assertEquals(RED, rgb(70, 70));
        // Copying a null region is refused with false.
        assertFalse(dc.combineClip(null, MetafileDeviceContext.RGN_COPY));
    }

    @Test
    void rasterOpsAndObjectSelection()
    {
        MetafileDeviceContext dc = context();
        dc.setDrawMode(MetafileDeviceContext.R2_NOTCOPYPEN);
        // NOTCOPYPEN paints the inverse of the red brush, which is 0x00ffff.
        dc.fillRectangle(new Rectangle(0, 0, 10, 10));
        assertEquals(0x00ffff, rgb(5, 5));
        dc.setDrawMode(MetafileDeviceContext.R2_NOP);
        // NOP leaves the white background untouched.
        dc.fillRectangle(new Rectangle(20, 0, 10, 10));
        assertEquals(WHITE, rgb(25, 5));
        dc.setDrawMode(MetafileDeviceContext.R2_COPYPEN);
        // BLACKNESS needs no source, so it succeeds with a null bitmap and paints black.
        assertTrue(dc.drawBitmap(null, null, null, null, new Rectangle(40, 0, 10, 10), MetafileDeviceContext.BLACKNESS));
        assertEquals(0, rgb(45, 5));
        // SRCCOPY with a source rectangle but no bitmap returns false.
        assertFalse(dc.drawBitmap(null, null, new Rectangle(0, 0, 1, 1), null, new Rectangle(60, 0, 10, 10), MetafileDeviceContext.SRCCOPY));

        assertFalse(dc.selectObject(false, 1));             // already selected
        assertFalse(dc.selectObject(true, 9));              // no stock object 9
        // After deletion, slot 1 can no longer be selected. The stock null brush then fills
        // nothing, so (85, 5) is not painted red.
        dc.deleteObject(1);
        assertFalse(dc.selectObject(false, 1));
        assertTrue(dc.selectObject(true, MetafileDeviceContext.STOCK_NULL_BRUSH));
        dc.fillRectangle(new Rectangle(80, 0, 10, 10));
        assertNotEquals(RED, rgb(85, 5));
    }
}

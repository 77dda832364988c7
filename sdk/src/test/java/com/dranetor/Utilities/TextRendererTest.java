/*
 * Checks TextRenderer on a Graphics2D backed by a white image, with text antialiasing switched
 * off. Brackets nest: the hint saved by the first begin is restored only when the outermost end
 * runs, so an inner end leaves antialiasing on. Drawn text has to leave non-white pixels, and
 * measureWidth leaves the hint as it found it. When measured vertically, each upright ideograph
 * takes a square of font height minus leading, while Latin letters keep their horizontal width.
 * Empty and null text measure zero.
 */
package com.dranetor.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The metafile renderer draws text runs through a TextRenderer, bracketing them with
 * begin/endTextRendering so the antialiasing hints are set once and restored after.
 */
class TextRendererTest
{
  @BeforeAll
  static void headless()
  {
    System.setProperty("java.awt.headless", "true");
  }

  private static Graphics2D graphics(BufferedImage image)
  {
    Graphics2D g = image.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    g.setColor(Color.black);
    g.setFont(new Font("Dialog", Font.PLAIN, 20));
    // Starting with antialiasing off lets the tests see the renderer switch it on and then restore
    // it.
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    return g;
  }

  @Test
  void drawsTextAndRestoresHintsAfterNestedBrackets()
  {
    BufferedImage image = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = graphics(image);
    TextRenderer renderer = new TextRenderer(g);

    renderer.beginTextRendering();
    assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
    renderer.beginTextRendering();
    renderer.drawString("Total", 10, 40, true, false, false);
    renderer.endTextRendering();
    // still inside the outer bracket
    assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
    renderer.endTextRendering();
    // Only the closing of the outermost bracket restores the hint that was in effect before the
    // first begin.
    assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));

    boolean inked = false;
    // Scans the area around the baseline at y=40, where the glyphs' ink falls, stopping at the
    // first pixel that is not white.
    for (int x = 10; x < 100 && !inked; x++)
    {
      for (int y = 10; y < 50 && !inked; y++)
      {
        inked = image.getRGB(x, y) != Color.white.getRGB();
      }
    }
    assertTrue(inked);
    // measuring brackets itself and leaves the hints as they were
    int width = renderer.measureWidth("Total", false);
    assertTrue(width > 20);
    assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
  }

  @Test
  void verticalTextTakesAFullSquarePerUprightGlyph()
  {
    Graphics2D g = graphics(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB));
    TextRenderer renderer = new TextRenderer(g);
    // Height minus leading is ascent plus descent, the side of the square one upright glyph takes.
    int square = g.getFontMetrics().getHeight() - g.getFontMetrics().getLeading();
    assertEquals(2 * square, renderer.measureWidth("\u65e5\u672c", true));
    // latin letters turn on their side and take their own width
    assertEquals(renderer.measureWidth("ab", false), renderer.measureWidth("ab", true), 1);
    assertEquals(0, renderer.measureWidth("", true));
    // Null text measures 0 rather than throwing.
    assertEquals(0, renderer.measureWidth(null, false));
  }
}

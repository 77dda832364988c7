/*
 * Draws formatted non-string fields onto a white image and checks where the ink lands. The tests
 * cover horizontal and vertical alignment, clipping or hashes for a value too wide, squeezing out
 * spaces, and fixed characters around a number. With this Twips scale a field 2000 wide ends at
 * pixel 200, so field sizes map to pixels at ten to one.
 */
package com.torvevia.priterio.paragrapher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.Utilities.Twips;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PFormattedNonStringFieldTest
{
  private final Twips twips = new Twips(144);
  private final PFont font = new PFont("Dialog", 240, Font.PLAIN, false, false, false);

  private BufferedImage draw(PFormattedNonStringField field, int tFieldWidth, int tFieldHeight)
  {
    // The image is cleared to white so that any other pixel counts as ink.
    BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 300, 100);
    field.draw(g, twips, 0, 0, tFieldWidth, tFieldHeight);
    g.dispose();
    return image;
  }

  /** Leftmost, rightmost, top and bottom pixel holding ink. */
  private int[] ink(BufferedImage image)
  {
    // Starts inverted so that the first ink pixel sets all four bounds. An image with no ink
    // returns these values unchanged.
    int[] box = {Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
    // Only the RGB bits are compared; the top byte is ignored.
    for (int x = 0; x < image.getWidth(); ++x)
      for (int y = 0; y < image.getHeight(); ++y)
        if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF)
        {
          box[0] = Math.min(box[0], x);
          box[1] = Math.max(box[1], x);
          box[2] = Math.min(box[2], y);
          box[3] = Math.max(box[3], y);
        }
    return box;
  }

  private PTextElement text(String s)
  {
    // The final true marks the text as running left to right.
    return new PTextElement(s, font, Color.BLACK, 0, true);
  }

  @Test
  void placesTheValueByItsAlignments()
  {
    // A field of 2000 by 900 is 200 by 90 pixels here.
    int[] top = ink(draw(new PFormattedNonStringField(text("42"), PFieldAlignment.left, true, false, PFieldVerticalAlignment.top), 2000, 900));
    int[] bottom = ink(draw(new PFormattedNonStringField(text("42"), PFieldAlignment.right, true, false, PFieldVerticalAlignment.bottom), 2000, 900));
    // Top-left text starts within 10 pixels of the left edge and ends above row 40.
    assertTrue(top[0] < 10 && top[3] < 40, "left and top");
    // Right-aligned ink ends between pixel 180 and the field edge at 200, and bottom-aligned ink
    // starts below row 50.
    assertTrue(bottom[1] > 180 && bottom[1] <= 200 && bottom[2] > 50, "right and bottom");
  }

  @Test
  void aValueTooWideIsClippedToTheFieldOrShownAsHashes()
  {
    // A field 500 wide is 50 pixels, and with the third flag true the long value is cut at that
    // edge.
    int[] clipped = ink(draw(new PFormattedNonStringField(text("123456789012"), PFieldAlignment.left, true, false), 500, 400));
    assertTrue(clipped[1] < 50, "nothing is drawn past the field");

    // With that flag false, the value is replaced by hashes. Across the field's 50 columns, the
    // result matches ten hashes drawn normally.
    BufferedImage hashes = draw(new PFormattedNonStringField(text("123456789012"), PFieldAlignment.left, false, false), 500, 400);
    BufferedImage expected = draw(new PFormattedNonStringField(text("##########"), PFieldAlignment.left, true, false), 500, 400);
    for (int x = 0; x < 50; ++x)
      for (int y = 0; y < 100; ++y)
        assertEquals(expected.getRGB(x, y), hashes.getRGB(x, y));
  }

  @Test
  void squeezingDropsTheSpaceAroundTheText()
  {
    // The last flag turns on squeezing, and the text has spaces on both sides.
    int[] plain = ink(draw(new PFormattedNonStringField(text(" 42  "), PFieldAlignment.right, true, false), 2000, 400));
    int[] squeezed = ink(draw(new PFormattedNonStringField(text(" 42  "), PFieldAlignment.right, true, true), 2000, 400));
    // Without squeezing, the two trailing spaces hold the digits back from the edge at 200.
    assertTrue(plain[1] < 192, "the trailing spaces keep the digits off the edge");
    assertTrue(squeezed[1] >= 197 && squeezed[1] <= 200, "squeezed digits end at the edge");
  }

  @Test
  void aNumberSitsBetweenItsFixedCharacters()
  {
    PFormattedNonStringField field = new PFormattedNonStringField(text("5"), PFieldAlignment.right, true, false);
    // Among the attributes are a $ element and a % element. The assertions show that one starts
    // the field at its left edge and the other ends it at its right edge.
    field.setNumericAttributes(text("$"), text("$"), true, text(""), text(""), text(""), text(""), text("%"), text("%"), true);
    int[] box = ink(draw(field, 2000, 400));
    assertTrue(box[0] < 5, "the fixed left character starts the field");
    assertTrue(box[1] > 185 && box[1] <= 200, "the fixed right character ends the field");
  }
}

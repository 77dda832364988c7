/*
 * Checks that a formatted one-line paragraph is drawn where its alignment and direction put it.
 * Each test paints onto a white 600 by 100 pixel image and finds the leftmost and rightmost
 * columns holding ink. It builds the text with oneLineText, draws it, reads the columns with
 * inkColumns, and calls setUp again for a fresh white image before the next case. At ten twips to
 * the pixel, the text's total width of 6000 twips is 600 pixels, the image's full width. So the
 * left edge is column 0 and the right edge is column 599.
 */
package com.torvevia.priterio.paragrapher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.Utilities.Twips;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PFormattedTextTest
{
  // 144 pixels to the inch: ten twips to the pixel.
  private final Twips twips = new Twips(144);
  /**
   * Dialog is one of Java's logical fonts, so a face is always found and the word leaves ink even
   * without a display.
   */
  private final PFont font = new PFont("Dialog", 240, Font.PLAIN, false, false, false);
  private BufferedImage image;
  private Graphics2D g;

  @BeforeEach
  void setUp()
  {
    image = new BufferedImage(600, 100, BufferedImage.TYPE_INT_RGB);
    g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 600, 100);
  }

  @AfterEach
  void tearDown()
  {
    g.dispose();
  }

  /**
   * Builds one paragraph holding one line with one tab unit at position 0 that holds the given
   * text. lastLine marks the line as the paragraph's last, which decides whether justification
   * stretches it. The total width of 6000 twips matches the image's 600 pixels.
   */
  private PFormattedText oneLineText(String text, boolean leftToRight, PLogicalParagraphAlignment alignment, boolean lastLine)
  {
    PFormattedParagraph paragraph = new PFormattedParagraph(leftToRight, alignment, PLogicalParagraphVerticalAlignment.top);
    PFormattedLine line = new PFormattedLine(true, lastLine);
    PFormattedTabUnit tabUnit = new PFormattedTabUnit(0);
    tabUnit.addTextElement(new PTextElement(text, font, Color.BLACK, 0, true));
    line.addTabUnit(tabUnit);
    line.setYMetrics(300, 240, 60);
    paragraph.addLine(line);
    PFormattedText formattedText = new PFormattedText();
    formattedText.addParagraph(paragraph);
    formattedText.setTotalWidth(6000);
    return formattedText;
  }

  /** Leftmost and rightmost pixel column holding ink, or -1s for none. */
  private int[] inkColumns()
  {
    int left = -1, right = -1;
    // Columns are scanned left to right, and the mask keeps only the colour bits. The first
    // non-white pixel in a column marks it inked, and the break moves on to the next column. So
    // left is set once, and right ends at the last inked column.
    for (int x = 0; x < image.getWidth(); ++x)
      for (int y = 0; y < image.getHeight(); ++y)
        if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF)
        {
          if (left < 0) left = x;
          right = x;
          break;
        }
    return new int[] {left, right};
  }

  @Test
  void drawsLinesWhereTheirAlignmentPlacesThem()
  {
    oneLineText("Total", true, PLogicalParagraphAlignment.leading, true).draw(g, twips, 0, 1, 0, 0, 0);
    int[] leading = inkColumns();
    assertTrue(leading[0] >= 0 && leading[0] < 10, "leading text starts at the left edge");

    // A fresh white image, so the trailing case is measured alone and not mixed with the leading
    // case's ink.
    setUp();
    oneLineText("Total", true, PLogicalParagraphAlignment.trailing, true).draw(g, twips, 0, 1, 0, 0, 0);
    int[] trailing = inkColumns();
    // A right edge past 590 and a left edge past 450 mean the word ends at the 600-pixel edge and
    // is narrower than 150 pixels.
    assertTrue(trailing[1] > 590 && trailing[0] > 450, "trailing text ends at the right edge");

    setUp();
    oneLineText("Total", true, PLogicalParagraphAlignment.centred, true).draw(g, twips, 0, 1, 0, 0, 0);
    int[] centred = inkColumns();
    // The midpoint of the inked columns must lie within 10 pixels of column 300, half of the
    // 600-pixel width.
    assertTrue(Math.abs((centred[0] + centred[1]) / 2 - 300) < 10, "centred text is centred");
  }

  @Test
  void rightToLeftParagraphMirrorsTheAlignment()
  {
    oneLineText("Total", false, PLogicalParagraphAlignment.leading, true).draw(g, twips, 0, 1, 0, 0, 0);
    assertTrue(inkColumns()[1] > 590, "leading is the right edge");

    setUp();
    oneLineText("Total", false, PLogicalParagraphAlignment.trailing, true).draw(g, twips, 0, 1, 0, 0, 0);
    assertTrue(inkColumns()[0] < 10, "trailing is the left edge");
  }

  @Test
  void justifiesEveryLineButTheLast()
  {
    oneLineText("a b", true, PLogicalParagraphAlignment.justified, false).draw(g, twips, 0, 1, 0, 0, 0);
    int[] justified = inkColumns();
    assertTrue(justified[0] < 10 && justified[1] > 580, "a justified line spans the width");

    setUp();
    // The same text marked as the last line keeps its natural width, so its ink ends before column
    // 100 instead of spanning the line.
    oneLineText("a b", true, PLogicalParagraphAlignment.justified, true).draw(g, twips, 0, 1, 0, 0, 0);
    assertTrue(inkColumns()[1] < 100, "the last line is not stretched");
  }

  @Test
  void drawsOnlyTheRequestedLines()
  {
    PFormattedText formattedText = oneLineText("Total", true, PLogicalParagraphAlignment.leading, true);
    formattedText.draw(g, twips, 1, 1, 0, 0, 0);
    assertEquals(-1, inkColumns()[0]);
  }
}

/*
 * Checks how PFormattedParagraph.getTabWidth measures the gap from an offset to the next tab
 * position. It covers default positions and leading, trailing, centred and decimal stops, and also
 * how margins reach the paragraph's lines. The Graphics2D serves only to measure text.
 */
package com.torvevia.priterio.paragrapher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.Utilities.Twips;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PFormattedParagraphTest
{
  private final Twips twips = new Twips(144);
  private final PFont font = new PFont("Dialog", 240, Font.PLAIN, false, false, false);
  private final Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();

  private PFormattedParagraph paragraph(boolean leftToRight)
  {
    return new PFormattedParagraph(leftToRight, PLogicalParagraphAlignment.leading, PLogicalParagraphVerticalAlignment.top);
  }

  private PFormattedTabUnit unit(String text)
  {
    PFormattedTabUnit tabUnit = new PFormattedTabUnit(0);
    tabUnit.addTextElement(new PTextElement(text, font, Color.BLACK, 0, true));
    return tabUnit;
  }

  @Test
  void withoutTabStopsTabsGoToTheNextMultipleOfTheDefaultWidth()
  {
    PFormattedParagraph paragraph = paragraph(true);
    // With no stops, positions fall on multiples of 360, so from 700 the next is 720, a gap of 20.
    assertEquals(20, paragraph.getTabWidth(g, twips, 700, unit("x"), 100));
    // An offset already on a multiple goes on to the next one, a full 360.
    assertEquals(360, paragraph.getTabWidth(g, twips, 720, unit("x"), 100));
  }

  @Test
  void theNearestStopPastTheOffsetSetsWidthAndAlignment()
  {
    PFormattedParagraph paragraph = paragraph(true);
    // Stops are added out of order, so the choice depends on position, not on the order of adding.
    // The last argument is the next unit's width: the trailing case leaves 2000 - 1000 - 300 =
    // 700, and the centred case 500 - 150 = 350.
    paragraph.addTabStop(new PTabStop(3000, PLogicalTabAlignment.leading));
    paragraph.addTabStop(new PTabStop(2000, PLogicalTabAlignment.trailing));
    paragraph.addTabStop(new PTabStop(500, PLogicalTabAlignment.centred));
    // Past 1000 the trailing stop at 2000 is nearest: the next unit ends at the stop.
    assertEquals(2000 - 1000 - 300, paragraph.getTabWidth(g, twips, 1000, unit("x"), 300));
    // Past 0 the centred stop at 500 is nearest: the next unit is centred on the stop.
    assertEquals(500 - 150, paragraph.getTabWidth(g, twips, 0, unit("x"), 300));
    // A next unit wider than the space before a trailing stop gets no tab at all.
    assertEquals(0, paragraph.getTabWidth(g, twips, 1000, unit("x"), 5000));
  }

  @Test
  void decimalStopsLineUpTheDecimalPoint()
  {
    PFormattedParagraph paragraph = paragraph(true);
    // A decimal stop puts the decimal point on the stop. The gap is 4000 less the width of the
    // text before the point, here 123.
    paragraph.addTabStop(new PTabStop(4000, PLogicalTabAlignment.decimal));
    PTextElement number = new PTextElement("123.45", font, Color.BLACK, 0, true);
    PTextElement whole = new PTextElement("123", font, Color.BLACK, 0, true);
    PFormattedTabUnit tabUnit = new PFormattedTabUnit(0);
    tabUnit.addTextElement(number);
    // The last argument is the width of the whole unit, yet the gap depends only on the part
    // before the point.
    assertEquals(4000 - whole.getTextWidth(g, twips), paragraph.getTabWidth(g, twips, 0, tabUnit, number.getTextWidth(g, twips)));
  }

  @Test
  void onlyTheFirstLineAddsTheFirstLineMargin()
  {
    PFormattedParagraph paragraph = paragraph(true);
    // The first constructor flag marks the first line.
    PFormattedLine first = new PFormattedLine(true, false);
    PFormattedLine second = new PFormattedLine(false, true);
    paragraph.addLine(first);
    // Margins set after the first line was added still apply to it. So setMargins reaches lines
    // already added as well as later ones.
    paragraph.setMargins(360, 720, 100);
    paragraph.addLine(second);
    // The first line gets 720 plus the 360 first-line margin, 1080; later lines get 720 alone.
    assertEquals(1080, first.getLeadingMargin());
    assertEquals(720, second.getLeadingMargin());
    assertEquals(100, second.getTrailingMargin());
  }
}

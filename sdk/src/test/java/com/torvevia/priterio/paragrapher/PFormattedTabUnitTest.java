/*
 * Checks that a tab unit reports its text elements in display order. Runs whose direction differs
 * from the paragraph's are reversed once the unit sits on a line whose paragraph direction is set.
 */
package com.torvevia.priterio.paragrapher;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Font;

import org.junit.jupiter.api.Test;

class PFormattedTabUnitTest
{
  private final PFont font = new PFont("Dialog", 240, Font.PLAIN, false, false, false);

  private PTextElement element(String text, boolean leftToRight)
  {
    return new PTextElement(text, font, Color.BLACK, 0, leftToRight);
  }

  @Test
  void runsAgainstTheParagraphDirectionAreReorderedForDisplay()
  {
    // a and d run left to right while b and c run right to left, so b and c form one run against a
    // left-to-right paragraph.
    PTextElement a = element("a", true), b = element("b", false), c = element("c", false), d = element("d", true);
    PFormattedTabUnit tabUnit = new PFormattedTabUnit(0);
    tabUnit.addTextElement(a);
    tabUnit.addTextElement(b);
    tabUnit.addTextElement(c);
    tabUnit.addTextElement(d);

    PFormattedLine line = new PFormattedLine(true, true);
    line.addTabUnit(tabUnit);
    // The direction is set after the unit is added, and changing it changes the visual order of
    // units already on the line.
    line.setLeftToRightParagraph(true);
    // Left to right, the right-to-left run b c shows as c b between a and d.
    assertSame(a, tabUnit.getNthVisualTextElement(0));
    assertSame(c, tabUnit.getNthVisualTextElement(1));
    assertSame(b, tabUnit.getNthVisualTextElement(2));
    assertSame(d, tabUnit.getNthVisualTextElement(3));

    line.setLeftToRightParagraph(false);
    // Right to left, the whole order is reversed, with a and d each forming a run of one element.
    assertSame(d, tabUnit.getNthVisualTextElement(0));
    assertSame(c, tabUnit.getNthVisualTextElement(1));
    assertSame(b, tabUnit.getNthVisualTextElement(2));
    assertSame(a, tabUnit.getNthVisualTextElement(3));
  }
}

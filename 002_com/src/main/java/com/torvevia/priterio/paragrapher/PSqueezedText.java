package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.Twips;

import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

/**
 * A text element measured by the ink of its glyphs instead of their advances: the side bearings
 * and the space around the text are squeezed out. The text is drawn shifted so that its ink
 * starts at the given x.
 */
final class PSqueezedText implements PTextString
{
  private final PTextElement textElement;
  private final int tInkX;     // from the element's origin to the left of its ink
  private final int tInkWidth;

  private PSqueezedText(PTextElement textElement_, int tInkX_, int tInkWidth_)
  {
    textElement = textElement_;
    tInkX = tInkX_;
    tInkWidth = tInkWidth_;
  }

  /**
   * Measures the ink of the element's text with its font, character spacing and direction. Text
   * with no ink, such as spaces only, squeezes to nothing.
   */
  static PSqueezedText squeezeText(Graphics2D g, Twips twips, PTextElement textElement)
  {
    String text = textElement.getText();
    if (text.length() == 0)
      return new PSqueezedText(textElement, 0, 0);

    AttributedString as = new AttributedString(text);
    textElement.addAttributes(g, twips, as, 0);
    Rectangle2D ink = new TextLayout(as.getIterator(), g.getFontRenderContext()).getBounds();
    if (ink.isEmpty())
      return new PSqueezedText(textElement, 0, 0);

    int tInkX = twips.fromNPixelsF((float) ink.getX());
    int tInkRight = twips.fromNPixelsF((float) ink.getMaxX());
    return new PSqueezedText(textElement, tInkX, tInkRight - tInkX);
  }

  public int getTextWidth(Graphics2D g, Twips twips)
  {
    return tInkWidth;
  }

  public void drawText(Graphics2D g, Twips twips, int tX, int tBaseline)
  {
    if (tInkWidth > 0)
      textElement.drawText(g, twips, tX - tInkX, tBaseline);
  }

  public void drawClippedText(Graphics2D g, Twips twips, int tX, int tBaseline, int tClipX, int tClipWidth)
  {
    if (tInkWidth > 0)
      textElement.drawClippedText(g, twips, tX - tInkX, tBaseline, tClipX, tClipWidth);
  }
}

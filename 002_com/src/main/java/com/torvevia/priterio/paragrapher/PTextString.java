package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.Twips;

import java.awt.Graphics2D;

/**
 * A run of text that can be measured and drawn on its baseline. All positions and widths are in
 * twips.
 */
public interface PTextString
{
  int getTextWidth(Graphics2D g, Twips twips);

  void drawText(Graphics2D g, Twips twips, int tX, int tBaseline);

  /**
   * Draws the text clipped to the range from tClipX to tClipX plus tClipWidth.
   */
  void drawClippedText(Graphics2D g, Twips twips, int tX, int tBaseline, int tClipX, int tClipWidth);
}

package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.Twips;

import java.awt.Font;

/**
 * A report font: face name, size in twips (20 to the point), AWT style, underline and strike-out.
 * A font whose glyphs run vertically turns its CJK glyphs upright.
 */
public final class PFont
{
  private final String faceName;
  private final int tSize;
  private final int style;
  private final boolean underlined;
  private final boolean struckOut;
  private final boolean rotateCJKGlyphs;

  /**
   * The last AWT font made and the pixel size it was made for; most elements are drawn at one
   * resolution.
   */
  private Font awtFont;
  private float awtFontSize = -1;

  public PFont(String faceName_, int tSize_, int style_, boolean underlined_, boolean struckOut_, boolean rotateCJKGlyphs_)
  {
    faceName = faceName_;
    tSize = tSize_;
    style = style_;
    underlined = underlined_;
    struckOut = struckOut_;
    rotateCJKGlyphs = rotateCJKGlyphs_;
  }

  /**
   * The AWT font sized in pixels for the given twips object. With no twips object the font is
   * sized in points, which is enough to ask which characters it can show.
   */
  public Font getFont(Twips twips)
  {
    float size = (twips == null) ? tSize / 20f : twips.toNPixelsF(tSize);
    if ((awtFont == null) || (awtFontSize != size))
    {
      awtFont = new Font(faceName, style, 1).deriveFont(size);
      awtFontSize = size;
    }
    return awtFont;
  }

  public boolean isUnderlined()
  {
    return underlined;
  }

  public boolean isStruckOut()
  {
    return struckOut;
  }

  public boolean rotateCJKGlyphs()
  {
    return rotateCJKGlyphs;
  }
}

/*
 * A run of text with one font, colour, character spacing and direction that measures and draws
 * itself through a cached DrawString.Layout. The layout is built on first use from an
 * AttributedString that carries font, colour, run direction, spacing, underline and
 * strike-through, and it is dropped whenever a new DrawString or Graphics2D is supplied. Widths
 * and heights are layout pixel sizes converted to twips. Justifying returns a copy holding the
 * justified layout and leaves this element unchanged. Drawing saves the clip, narrows it
 * horizontally when bounds are given, draws at pixel coordinates, and restores the clip.
 */
package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.DrawString;
import com.dranetor.Utilities.Twips;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.lang.ref.WeakReference;
import java.text.AttributedString;

public final class PTextElement extends PParagraphElement implements PTextString
{
  private String text; // can be modified by trim()
  private final int tCharSpacing;

  private final boolean leftToRight; // true for LTR text
  
  private DrawString drawString;
  private DrawString.Layout drawStringLayout;
  /**
   * Held weakly so that a cached element does not keep a Graphics2D alive; getDrawString compares
   * it with the caller's by identity.
   */
  private WeakReference<Graphics2D> gDrawString;

  public PTextElement(String text_, PFont font_, Color colour_, int tCharSpacing_, boolean leftToRight_)
  {
    super(font_, colour_);
    text = DrawString.checkForSymbols(text_, font.getFont(null));
    tCharSpacing = tCharSpacing_;
    leftToRight = leftToRight_;
  }

  /**
   * The copy shares text, font and colour but has no DrawString or layout, so justify can install
   * its own layout.
   */
  private PTextElement copy()
  {
    return new PTextElement(text, font, colour, tCharSpacing, leftToRight);
  }

  public String getText()
  {
    return text;
  }
  
  public int getCharSpacing()
  {
    return tCharSpacing;
  }
  
  public boolean isLeftToRight()
  {
    return leftToRight;
  }
  
  public Boolean getRunDirection()
  {
    return leftToRight ? TextAttribute.RUN_DIRECTION_LTR :  TextAttribute.RUN_DIRECTION_RTL;
  }

  /**
   * If the text ends with one or more spaces, remove the trailing spaces.
   */
  void trim()
  {
    // For "ab  " the loop stops at i 2, where charAt(1) is 'b', leaving "ab"; for text of only
    // spaces it runs down to 0 and leaves "".
    if (text.endsWith(" "))
    {
      int i;
      for (i = text.length() - 1; i > 0; --i)
      {
        if (text.charAt(i-1) != ' ')
          break;
      }
      text = text.substring(0, i);
    }
  }

  boolean canUseTextLayout()
  {
    // Empty text cannot use the attributed layout, because AttributedString rejects attributes
    // over an empty range.
    return text.length() > 0;
  }

  private DrawString getDrawString(Graphics2D g)
  {
    // A cleared weak reference yields null, which never equals g, so a new DrawString is made then
    // as well.
    if ((drawString == null) || (gDrawString.get() != g))
      setDrawString(g, new DrawString(g));
    
    return drawString;
  }
  
  void setDrawString(Graphics2D g, DrawString drawString_)
  {
    drawString = drawString_;
    drawStringLayout = null;
    gDrawString = new WeakReference<Graphics2D>(g);
  }

  private DrawString.Layout getDrawStringLayout(Graphics2D g, Twips twips)
  {
    // Must run first: switching Graphics2D clears drawStringLayout, and the cache check below
    // would otherwise return a layout built for the old one.
    getDrawString(g);
    if (drawStringLayout == null)
    {
      drawStringLayout =    canUseTextLayout()
                          ? new DrawString.Layout(getDrawString(g), getAttributedString(g, twips), text)

                          // empty text gets a plain layout
                          : getDrawStringLayout(g, twips, text, getRunDirection());
    }
    return drawStringLayout;
  }
  
  /**
   * Builds an uncached plain layout from the element's font and settings for any string, used for
   * empty text and for prefix widths.
   */
  private DrawString.Layout getDrawStringLayout(Graphics2D g, Twips twips, String s, Boolean runDirection)
  {
    return new DrawString.Layout(getDrawString(g), s,
                                 font.getFont(twips), colour, font.isUnderlined(),
                                 font.isStruckOut(), runDirection, twips.toNPixelsF(tCharSpacing),
                                 font.rotateCJKGlyphs());
  }

  private AttributedString getAttributedString(Graphics2D g, Twips twips)
  {
    AttributedString as = new AttributedString(text);
    addAttributes(g, twips, as, 0);
    return as;
  }
  
  void addAttributes(Graphics2D g, Twips twips, AttributedString as, int startCharN)
  {
    int nChars = text.length();
    // startCharN lets the attributes land inside a longer AttributedString: start 10 with 5
    // characters covers 10 up to 15.
    int endCharN = startCharN+nChars;

    Font awtFont = font.getFont(twips);
    
    as.addAttribute(TextAttribute.FONT, awtFont, startCharN, endCharN);
    as.addAttribute(TextAttribute.FOREGROUND, colour, startCharN, endCharN);
    as.addAttribute(TextAttribute.RUN_DIRECTION, getRunDirection(), startCharN, endCharN);
          
    // Per-character attributes are added only for positive spacing or rotated CJK glyphs.
    if ((tCharSpacing > 0) || (font.rotateCJKGlyphs()))
    {
      DrawString.addCharacterAttributes(as, startCharN, text, awtFont, twips.toNPixelsF(tCharSpacing), font.rotateCJKGlyphs(), g.getFontRenderContext());
    }
    if (font.isUnderlined())
    {
      as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL, startCharN, endCharN);
    }
    if (font.isStruckOut())
    {
      as.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON, startCharN, endCharN);
    }
  }

  public int getTextHeight(Graphics2D g, Twips twips)
  {
    return twips.fromNPixelsF(getDrawStringLayout(g, twips).getHeight());
  }

  @Override
  public int getTextWidth(Graphics2D g, Twips twips)
  {
    return twips.fromNPixelsF(getDrawStringLayout(g, twips).getWidth());
  }
  
  public int getTextWidth(Graphics2D g, Twips twips, int nChars)
  {
    // Measures the first nChars characters with a fresh plain layout rather than the cached one;
    // nChars must lie between 0 and the text length.
    return getTextWidth(g, twips, text.substring(0, nChars), getRunDirection());
  }
  
  private int getTextWidth(Graphics2D g, Twips twips, String s, Boolean runDirection)
  {
    return twips.fromNPixelsF(getDrawStringLayout(g, twips, s, runDirection).getWidth());
  }

  public boolean canJustify(Graphics2D g, Twips twips, boolean includeLastCharWhenJustifying)
  {
    return getDrawStringLayout(g, twips).canJustify(includeLastCharWhenJustifying);
  }

  public int getJustificationScore(Graphics2D g, Twips twips, boolean includeLastCharWhenJustifying)
  {
    return getDrawStringLayout(g, twips).getJustificationScore(includeLastCharWhenJustifying);
  }

  public PTextElement justify(Graphics2D g, Twips twips, int tJustifiedWidth, boolean includeLastCharWhenJustifying)
  {
    PTextElement textElement = copy();
    // Only the copy's cached layout is replaced, so this element keeps its unjustified layout.
    textElement.drawStringLayout = textElement.getDrawStringLayout(g, twips).justify(twips.toNPixelsF(tJustifiedWidth), includeLastCharWhenJustifying);
    return textElement; 
  }

  @Override
  public void drawClippedText(Graphics2D g, Twips twips, int tX, int tBaseline, int tClipX, int tClipWidth)
  {
    drawText(g, twips, getDrawStringLayout(g, twips), tX, tBaseline, tClipX, tClipWidth);
  }

  @Override
  public void drawText(Graphics2D g, Twips twips, int tX, int tBaseline)
  {
    // A clip X of 0 and width Integer.MAX_VALUE tell setClip to leave the clip alone.
    drawText(g, twips, getDrawStringLayout(g, twips), tX, tBaseline, 0, Integer.MAX_VALUE);
  }
  
  private void drawText(Graphics2D g, Twips twips, DrawString.Layout layout, int tX, int tBaseline, int tClipX, int tClipWidth)
  {
    int nChars = layout.length();
    // Nothing is drawn for an empty layout or a null colour, and the clip is then left untouched.
    if (nChars == 0 || colour == null)
      return;

    Shape savedClipShape = g.getClip();
    try
    {
      setClip(g, twips, tClipX, tClipWidth);

      float pX = twips.toNPixelsF(tX);
      float pBaseline = twips.toNPixelsF(tBaseline);

      layout.draw(pX, pBaseline);
    }
    finally
    {
      // Restoring in finally keeps the narrowed clip from reaching later drawing even if
      // layout.draw throws.
      g.setClip(savedClipShape);
    }
  }
  
  static void setClip(Graphics2D g, Twips twips, int tClipX, int tClipWidth)
  {
    // The clip is narrowed only when an X above 0 or a finite width is given; with no finite width
    // 0x7FFF pixels is used, and the height is always 0x7FFF from y 0.
    if ((tClipX > 0) || (tClipWidth < Integer.MAX_VALUE))
    {
      int pClipX = 0;
      if (tClipX > 0)
        pClipX = twips.toNPixels(tClipX);

      int pClipWidth = 0x7FFF;
      if (tClipWidth < Integer.MAX_VALUE)
        pClipWidth = twips.toNPixels(tClipX+tClipWidth)-pClipX;

      g.clipRect(pClipX, 0, pClipWidth, 0x7FFF);
    }
  }
}

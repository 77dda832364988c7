package com.torvevia.priterio.paragrapher;

import java.awt.Color;

/**
 * An element of a paragraph drawn with one font and colour.
 */
public abstract class PParagraphElement
{
  protected final PFont font;
  protected final Color colour;

  protected PParagraphElement(PFont font_, Color colour_)
  {
    font = font_;
    colour = colour_;
  }

  public PFont getFont()
  {
    return font;
  }

  public Color getColour()
  {
    return colour;
  }
}

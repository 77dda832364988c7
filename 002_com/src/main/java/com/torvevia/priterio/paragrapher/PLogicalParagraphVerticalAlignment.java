/*
 * Logical vertical placement of a paragraph, which can be mapped onto the matching visual
 * placement.
 */
package com.torvevia.priterio.paragrapher;

public enum PLogicalParagraphVerticalAlignment
{
  vcentered,
  top,
  bottom;
  
  /**
   * Maps each constant to its visual counterpart; the final return of top is reached by none of
   * the three constants and satisfies the compiler.
   */
  PVisualParagraphVerticalAlignment getVisualParagraphVerticalAlignment()
  {
    if (this == PLogicalParagraphVerticalAlignment.vcentered)
      return PVisualParagraphVerticalAlignment.vcentred;
    else
    if (this == PLogicalParagraphVerticalAlignment.top)
      return PVisualParagraphVerticalAlignment.top;
    else
    if (this == PLogicalParagraphVerticalAlignment.bottom)
      return PVisualParagraphVerticalAlignment.bottom;
    return PVisualParagraphVerticalAlignment.top;
  }

}

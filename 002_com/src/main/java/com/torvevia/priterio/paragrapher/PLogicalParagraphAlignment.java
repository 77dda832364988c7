package com.torvevia.priterio.paragrapher;

/**
 * Horizontal alignment of a paragraph's lines, independent of the paragraph direction.
 */
public enum PLogicalParagraphAlignment
{
  leading,
  centred,
  trailing,
  justified;

  /**
   * Leading is left in a left-to-right paragraph and right in a right-to-left one; trailing is
   * the opposite. Centred and justified look the same either way.
   */
  PVisualParagraphAlignment getVisualParagraphAlignment(boolean leftToRight)
  {
    if (this == PLogicalParagraphAlignment.leading)
      return leftToRight ? PVisualParagraphAlignment.left : PVisualParagraphAlignment.right;
    else
    if (this == PLogicalParagraphAlignment.trailing)
      return leftToRight ? PVisualParagraphAlignment.right : PVisualParagraphAlignment.left;
    else
    if (this == PLogicalParagraphAlignment.centred)
      return PVisualParagraphAlignment.centred;
    return PVisualParagraphAlignment.justified;
  }
}

package com.torvevia.priterio.paragrapher;

/**
 * A tab stop of a paragraph: its distance in twips from the leading edge of the paragraph and the
 * alignment of the text that follows it.
 */
public final class PTabStop
{
  private final int tXOffset;
  private final PLogicalTabAlignment logicalTabAlignment;
  private boolean leftToRightParagraph = true;

  public PTabStop(int tXOffset_, PLogicalTabAlignment logicalTabAlignment_)
  {
    tXOffset = tXOffset_;
    logicalTabAlignment = logicalTabAlignment_;
  }

  public int getXOffset()
  {
    return tXOffset;
  }

  public PLogicalTabAlignment getLogicalTabAlignment()
  {
    return logicalTabAlignment;
  }

  /**
   * Set by the paragraph the stop is added to.
   */
  void setLeftToRightParagraph(boolean leftToRightParagraph_)
  {
    leftToRightParagraph = leftToRightParagraph_;
  }
}

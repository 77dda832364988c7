package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.DrawString;
import com.dranetor.Utilities.Twips;

import java.awt.Graphics2D;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;

/**
 * The text of a line between two tabs: text elements in logical order, starting tXOffset twips
 * after the leading margin of the line. Direction, total width, margins and height are set by the
 * line that holds the unit. In a right-to-left paragraph the unit is placed from the right edge.
 */
public final class PFormattedTabUnit
{
	public PFormattedTabUnit(int tXOffset_) {
		tXOffset = tXOffset_;
	}

	private final int		tXOffset;									// from the leading margin
	private	boolean			leftToRightParagraph = true;
	private	int				tTotalWidth;
	private	int				tLeadingMargin;
	private	int				tTrailingMargin;
	private	int				tTotalHeight;
	private List<PTextElement>	textElements = new ArrayList<PTextElement>();
	/**
	 * The elements in display order; rebuilt when an element is added or the direction changes.
	 */
	private PTextElement[]	visualTextElements;

	/**
	 * Gets the offset of this unit from the leading margin of its line.
	 */

	public int getXOffset()
	{
		return tXOffset;
	}

	/**
	 * Adds a text element to the end of this unit, in logical order.
	 */

	public void addTextElement(PTextElement textElement)
	{
		textElements.add(textElement);
		visualTextElements = null;
	}

	void setLeftToRightParagraph(boolean leftToRightParagraph_)
	{
		leftToRightParagraph = leftToRightParagraph_;
		visualTextElements = null;
	}

	void setTotalWidth(int tTotalWidth_)
	{
		tTotalWidth = tTotalWidth_;
	}

	/**
	 * The leading margin already includes the first-line margin for the first line.
	 */

	void setMargins(int tLeadingMargin_, int tTrailingMargin_)
	{
		tLeadingMargin = tLeadingMargin_;
		tTrailingMargin = tTrailingMargin_;
	}

	void setTotalHeight(int _tTotalHeight)
	{
		tTotalHeight = _tTotalHeight;
	}

	public int getNTextElements()
	{
		return textElements.size();
	}

	/**
	 * Gets the <I>i</I>th text element in display order, from the left. Runs of the other direction
	 * than the paragraph are reordered as the bidirectional algorithm places them.
	 */

	public PTextElement getNthVisualTextElement(int i)
	{
		if (visualTextElements == null)
		{
			int n = textElements.size();
			PTextElement[] elements = textElements.toArray(new PTextElement[n]);
			Bidi.reorderVisually(visualLevels(elements), 0, elements, 0, n);
			visualTextElements = elements;
		}
		return visualTextElements[i];
	}

	/**
	 * Gets the sum of the widths of the text elements.
	 */

	int getTextWidth(Graphics2D g, Twips twips)
	{
		int tWidth = 0;
		for (PTextElement textElement : textElements) {
			tWidth += textElement.getTextWidth(g, twips);
		}
		return tWidth;
	}

	/**
	 * Gets the distance from the leading edge of the line to the end of this unit's text.
	 */

	int getTextExtent(Graphics2D g, Twips twips)
	{
		return tLeadingMargin + tXOffset + getTextWidth(g, twips);
	}

	void setDrawString(Graphics2D g, DrawString drawString)
	{
		for (PTextElement textElement : textElements) {
			textElement.setDrawString(g, drawString);
		}
	}

	/**
	 * Draws the unit on a line whose left edge is at tXLeft.
	 * A justified unit is stretched over its spaces to end at the trailing margin. A single element
	 * of a simple single-line text object that is wider than the total width is clipped to the
	 * range from tXOrigin to tXOrigin plus the total width.
	 */

	void draw(Graphics2D g, Twips twips, int tXLeft, int tBaseline, boolean justified, boolean simpleSingleLineTextObject, int tXOrigin)
	{
		int nTextElements = getNTextElements();
		PTextElement[] elements = new PTextElement[nTextElements];
		for (int i = 0; i < nTextElements; ++i) {
			elements[i] = getNthVisualTextElement(i);
		}

		int tWidth = getTextWidth(g, twips);
		if (justified) {
			int tJustifiedWidth = tTotalWidth - tLeadingMargin - tTrailingMargin - tXOffset;
			if (tJustifiedWidth > tWidth) {
				PTextElement[] justifiedElements = justify(g, twips, tJustifiedWidth - tWidth);
				if (justifiedElements != null) {
					Bidi.reorderVisually(visualLevels(justifiedElements), 0, justifiedElements, 0, nTextElements);
					elements = justifiedElements;
					tWidth = 0;
					for (PTextElement textElement : elements) {
						tWidth += textElement.getTextWidth(g, twips);
					}
				}
			}
		}

		int tX = leftToRightParagraph
		       ? tXLeft + tLeadingMargin + tXOffset
		       : tXLeft + tTotalWidth - tLeadingMargin - tXOffset - tWidth;

		for (PTextElement textElement : elements) {
			int tTextWidth = textElement.getTextWidth(g, twips);
			if (simpleSingleLineTextObject && (nTextElements == 1) && (tTextWidth > tTotalWidth)) {
				textElement.drawClippedText(g, twips, tX, tBaseline, tXOrigin, tTotalWidth);
			} else {
				textElement.drawText(g, twips, tX, tBaseline);
			}
			tX += tTextWidth;
		}
	}

	/**
	 * Embedding levels of the elements: in a left-to-right paragraph right-to-left runs are at 1,
	 * in a right-to-left paragraph left-to-right runs are at 2.
	 */

	private byte[] visualLevels(PTextElement[] elements)
	{
		byte[] levels = new byte[elements.length];
		for (int j = 0; j < elements.length; ++j) {
			boolean leftToRight = elements[j].isLeftToRight();
			levels[j] = (byte) (leftToRightParagraph ? (leftToRight ? 0 : 1) : (leftToRight ? 2 : 1));
		}
		return levels;
	}

	/**
	 * Spreads tExtraWidth over the elements in logical order, in proportion to the number of
	 * spaces each can be justified over; the last element's trailing character does not count.
	 * Returns null when no element can be justified.
	 */

	private PTextElement[] justify(Graphics2D g, Twips twips, int tExtraWidth)
	{
		int nTextElements = textElements.size();
		int[] scores = new int[nTextElements];
		int totalScore = 0;
		for (int i = 0; i < nTextElements; ++i) {
			PTextElement textElement = textElements.get(i);
			boolean includeLastChar = (i < nTextElements-1);
			if (textElement.canJustify(g, twips, includeLastChar)) {
				scores[i] = textElement.getJustificationScore(g, twips, includeLastChar);
				totalScore += scores[i];
			}
		}
		if (totalScore == 0) return null;

		PTextElement[] justifiedElements = textElements.toArray(new PTextElement[nTextElements]);
		int tRemainingWidth = tExtraWidth;
		int remainingScore = totalScore;
		for (int i = 0; i < nTextElements; ++i) {
			if (scores[i] == 0) continue;
			// Each share is taken from what remains, so the rounding ends up in the last share.
			int tShare = (int) ((long) tRemainingWidth * scores[i] / remainingScore);
			tRemainingWidth -= tShare;
			remainingScore -= scores[i];
			PTextElement textElement = justifiedElements[i];
			justifiedElements[i] = textElement.justify(g, twips, textElement.getTextWidth(g, twips) + tShare, (i < nTextElements-1));
		}
		return justifiedElements;
	}
}

package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.DrawString;
import com.dranetor.Utilities.Twips;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A formatted paragraph holding its lines and tab stops. Width, margins and height set here are
 * copied to every line, and the direction is fixed for its lifetime.
 */
public final class PFormattedParagraph
{
	public PFormattedParagraph(
			boolean leftToRight_,
			PLogicalParagraphAlignment logicalParagraphAlignment_,
			PLogicalParagraphVerticalAlignment logicalParagraphVerticalAlignment_) {
		leftToRight = leftToRight_;
		logicalParagraphAlignment = logicalParagraphAlignment_;
		logicalParagraphVerticalAlignment = logicalParagraphVerticalAlignment_;
	}

	/**
	 * Until a setter is called, spacing is a multiple of 1.0.
	 */
	private PLineSpacing lineSpacingType = PLineSpacing.multipleLineSpacing;
	private double lineSpacingMultiplier = 1.0;

	private final boolean					leftToRight;						// true = left-to-right
	private final PLogicalParagraphAlignment		logicalParagraphAlignment;
	private final PLogicalParagraphVerticalAlignment logicalParagraphVerticalAlignment;
	private	int					tTotalWidth;
	private	int					tTotalHeight;
	private	int					tFirstLineLeadingMargin;
	private	int					tLeadingMargin;
	private	int					tTrailingMargin;	
	private	int					tLineSpacing;

	private List<PFormattedLine>	lines = new ArrayList<PFormattedLine>();
	private List<PTabStop>			tabStops = new ArrayList<PTabStop>();

	/**
	 * Is this paragraph left-to-right?
	 */

	public boolean isLeftToRight()
	{
		return leftToRight;
	}

	/**
	 * Gets the logical paragraph alignment.
	 * <P>Logical paragraph alignment is independent of whether the paragraph is left-to-right or right-to-left.
	 */

	public PLogicalParagraphAlignment getLogicalParagraphAlignment()
	{
		return logicalParagraphAlignment;
	}

	/**
	 * Get the paragraph vertical alignment.
	 */

	public PLogicalParagraphVerticalAlignment getLogicalParagraphVerticalAlignment()
	{
		return logicalParagraphVerticalAlignment;
	}

	/**
	 * Gets the visual paragraph alignment.
	 * <P>Visual paragraph alignment is dependent upon whether the paragraph is left-to-right or right-to-left.
	 */

	PVisualParagraphAlignment getVisualParagraphAlignment()
	{
		return logicalParagraphAlignment.getVisualParagraphAlignment(leftToRight);
	}

	/**
	 * Gets the total width this paragraph should be formatted into.
	 */

	public int getTotalWidth()
	{
		return tTotalWidth;
	}

	/**
	 * Sets the total width this paragraph should be formatted into.
	 */

	public void setTotalWidth(int tTotalWidth_)
	{
		tTotalWidth = tTotalWidth_;
		for (PFormattedLine line : lines) {
			line.setTotalWidth(tTotalWidth);
		}
	}

	/**
	 * Gets the leading margin of the first line of the paragraph.
	 */

	public int getFirstLineLeadingMargin()
	{
		return tFirstLineLeadingMargin;
	}

	/**
	 * Gets the leading margin from the second line of the paragraph.
	 */

	public int getLeadingMargin()
	{
		return tLeadingMargin;
	}

	/**
	 * Gets the trailing margin.
	 */

	public int getTrailingMargin()
	{
		return tTrailingMargin;
	}

	/**
	 * Sets the leading margin of the first line of the paragraph,
	 * the leading margin from the second line of the paragraph,
	 * and the trailing margin.
	 */

	public void setMargins(int tFirstLineLeadingMargin_, int tLeadingMargin_, int tTrailingMargin_)
	{
		tFirstLineLeadingMargin = tFirstLineLeadingMargin_;
		tLeadingMargin = tLeadingMargin_;
		tTrailingMargin = tTrailingMargin_;
		for (PFormattedLine line : lines) {
			line.setMargins(tFirstLineLeadingMargin, tLeadingMargin, tTrailingMargin);
		}
	}

	/**
	 * Does this paragraph have multiple line spacing?
	 */

	public boolean hasMultipleLineSpacing()
	{
		// Any spacing type other than exact counts as multiple.
		return lineSpacingType != PLineSpacing.exactLineSpacing;
	}

	/**
	 * Does this paragraph have exact line spacing?
	 */

	public boolean hasExactLineSpacing()
	{
		return lineSpacingType == PLineSpacing.exactLineSpacing;
	}

	/**
	 * Gets the line spacing multiplier if this paragraph has multiple line spacing.
	 */

	public double getLineSpacingMultiplier()
	{
		return lineSpacingMultiplier;
	}

	/**
	 * Gets the line spacing if this paragraph has exact line spacing.
	 */

	public int getLineSpacing()
	{
		return tLineSpacing;
	}

	/**
	 * Sets this paragraph to have multiple line spacing of the specified multiplier.
	 */

	public void setMultipleLineSpacing(double lineSpacingMultiplier_)
	{
		// The exact spacing value is kept, and getLineSpacing still returns it after this call.
		lineSpacingType = PLineSpacing.multipleLineSpacing;
		lineSpacingMultiplier = lineSpacingMultiplier_;
	}

	/**
	 * Sets this paragraph to have exact line spacing of the specified spacing.
	 */

	public void setExactLineSpacing(int tLineSpacing_)
	{
		lineSpacingType = PLineSpacing.exactLineSpacing;
		tLineSpacing = tLineSpacing_;
	}

	/**
	 * Adds a line to the end of this paragraph.
	 */

	public void addLine(PFormattedLine line)
	{
		// Lines added later receive the current settings. Every line gets the first-line margin,
		// and each line adds it only if it is a first line.
		lines.add(line);
		line.setLeftToRightParagraph(leftToRight);
		line.setTotalWidth(tTotalWidth);
		line.setMargins(tFirstLineLeadingMargin, tLeadingMargin, tTrailingMargin);
		line.setTotalHeight(tTotalHeight);
	}

	/**
	 * Gets the number of lines in this paragraph.
	 */

	public int getNLines()
	{
		return lines.size();
	}

	/**
	 * Gets the <I>i</I>th line in this paragraph.
	 */

	public PFormattedLine getNthLine(int i)
	{
		return lines.get(i);
	}

	/**
	 * Adds a tab stop to this paragraph.
	 */

	public void addTabStop(PTabStop tabStop)
	{
		tabStops.add(tabStop);
		tabStop.setLeftToRightParagraph(leftToRight);
	}

	/**
	 * Gets the height of a tab: the sum of the ascent and descent of all lines.
	 */

	public int getTabHeight()
	{
		// Line spacing is not counted in this sum. A paragraph with no lines gives 0.
		int height = 0;

		for (PFormattedLine line : lines) {
			height += (line.getAscent() + line.getDescent());
		}

		return height;
	}

	/**
	 * Gets the width of a tab from the given offset to the next tab stop,
	 * adjusted for the alignment of that tab stop.
	 */

	public int getTabWidth(
			Graphics2D g,
			Twips twips,
			int tXOffset,
			PFormattedTabUnit nextTabUnit,
			int tNextTabUnitTextWidth)
	{
		int tTabXOffset = 0;
		// Used when no tab stop lies past the offset: leading in both directions.
		PLogicalTabAlignment logicalTabAlignment = PLogicalTabAlignment.leading;

		// Get the nearest tab stop past the offset.

		for (PTabStop tabStop : tabStops) {
			int tX = tabStop.getXOffset();
			if (tX > tXOffset) {
				if (tTabXOffset == 0 || tTabXOffset > tX) {
					tTabXOffset = tX;
					logicalTabAlignment = tabStop.getLogicalTabAlignment();
				}
			} 
		}

		// If no tab stop found, go to multiple of default tab width.

		if (tTabXOffset == 0) {
			// Next multiple of 360 strictly beyond the offset: an offset of 700 gives 720, and an
			// offset of 720 gives 1080.
			int tDefaultTabWidth = 360;
			tTabXOffset = ((tXOffset + tDefaultTabWidth)/tDefaultTabWidth)*tDefaultTabWidth;
		}

		// First calculate width assuming default left-aligned tab.

		int tTabWidth = tTabXOffset-tXOffset;

		// If tab stop has different alignment, subtract some or all of the next tab unit width.

		if (logicalTabAlignment == PLogicalTabAlignment.centred) {
			tTabWidth -= tNextTabUnitTextWidth/2;
		} else if (logicalTabAlignment == PLogicalTabAlignment.trailing) {
			tTabWidth -= tNextTabUnitTextWidth;
		} else if (logicalTabAlignment == PLogicalTabAlignment.decimal) {
			// Subtracts the widths of the next unit's visual elements up to its first '.',
			// counting the part of that element before the point. With no point, the whole unit's
			// width is subtracted.
			int nTextElements = nextTabUnit.getNTextElements();
			for (int textElementN = 0; textElementN < nTextElements; textElementN++) {
				PTextElement textElement = nextTabUnit.getNthVisualTextElement(textElementN);
				int decimalPointIndex = textElement.getText().indexOf('.');
				if (decimalPointIndex >= 0) {
					g.setFont(textElement.getFont().getFont(twips));
					tTabWidth -= textElement.getTextWidth(g, twips, decimalPointIndex);
					break;
				} else tTabWidth -= textElement.getTextWidth(g, twips);
			}
		}

		// Clamped so that a next unit too wide to end before the stop gets a zero-width tab rather
		// than a negative one.
		if (tTabWidth < 0) tTabWidth = 0;

		return tTabWidth;
	}

	/**
	 * Set the DrawString at run time for all lines in this paragraph.
	 */

	void setDrawString(Graphics2D g, DrawString drawString)
	{
		for (PFormattedLine line : lines) {
			line.setDrawString(g, drawString);
		}
	}

	/**
	 * Sets the total height of the paragraph.
	 */

	public void setTotalHeight(int _tTotalHeight)
	{
		tTotalHeight = _tTotalHeight;
		for (PFormattedLine line : lines) {
			line.setTotalHeight(tTotalHeight);
		}
	}
}

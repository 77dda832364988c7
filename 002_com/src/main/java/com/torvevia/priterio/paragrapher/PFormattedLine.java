package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.DrawString;
import com.dranetor.Utilities.Twips;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out line of a paragraph. Direction, total width, margins and height set here are copied
 * to every tab unit the line holds.
 */
public final class PFormattedLine
{
	
	public PFormattedLine(boolean isFirstLine_, boolean isLastLine_) {
		isFirstLine = isFirstLine_;
		isLastLine = isLastLine_;
	}

	/**
	 * Fixed at construction because setMargins reads it to decide whether to add the first-line
	 * margin.
	 */
	private final boolean	isFirstLine;
	private final boolean	isLastLine;
	private	boolean			leftToRightParagraph;
	private	int				tTotalWidth;
	private	int				tLeadingMargin;
	private	int				tTrailingMargin;
	private	int				tTextExtent;
	private	int				tTotalHeight;
	private	int				tBaseline;									// measured from top of rectangle
	private	int				tAscent;
	private	int				tDescent;
	private List<PFormattedTabUnit>	tabUnits = new ArrayList<PFormattedTabUnit>();

	/**
	 * Returns true for a line that is the first line of a paragraph.
	 */

	public boolean isFirstLineOfParagraph()
	{
		return isFirstLine;
	}

	/**
	 * Returns true for a line that is the last line of a paragraph.
	 */

	public boolean isLastLineOfParagraph()
	{
		return isLastLine;
	}

	/**
	 * Is the parent paragraph of this line left-to-right?
	 */

	void setLeftToRightParagraph(boolean leftToRightParagraph_)
	{
		leftToRightParagraph = leftToRightParagraph_;
		for (PFormattedTabUnit tabUnit : tabUnits) {
			tabUnit.setLeftToRightParagraph(leftToRightParagraph);
		}
	}

	/**
	 * Gets the total width this line should be justified to.
	 */

	public int getTotalWidth()
	{
		return tTotalWidth;
	}

	/**
	 * Sets the total width this line should be justified to.
	 */

	void setTotalWidth(int tTotalWidth_)
	{
		tTotalWidth = tTotalWidth_;
		for (PFormattedTabUnit tabUnit : tabUnits) {
			tabUnit.setTotalWidth(tTotalWidth);
		}
	}

	/**
	 * Gets the leading margin.
	 * For the first line of a paragraph this includes the first line leading margin.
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
	 * Sets the the leading and trailing margins.
	 */

	void setMargins(int tFirstLineLeadingMargin, int tLeadingMargin_, int tTrailingMargin_)
	{
		tLeadingMargin = tLeadingMargin_;
		tTrailingMargin = tTrailingMargin_;
		// Only the first line adds the first-line margin on top of the leading margin, e.g. 720 +
		// 360 = 1080. The sum is rebuilt from the arguments on each call, so repeated calls don't
		// accumulate.
		if (isFirstLine) tLeadingMargin += tFirstLineLeadingMargin;
		for (PFormattedTabUnit tabUnit : tabUnits) {
			tabUnit.setMargins(tLeadingMargin, tTrailingMargin);
		}
	}
	
	/**
	 * Gets the largest text extent of the tab units in this line.
	 */

	int getTextExtent(Graphics2D g, Twips twips)
	{
		// A line with no tab units measures 0. This only measures the units; the stored value
		// changes only through setTextExtent.
		int tMaxExtent = 0;

		for (PFormattedTabUnit tabUnit : tabUnits) {
			int tExtent = tabUnit.getTextExtent(g, twips);
			if (tExtent > tMaxExtent) tMaxExtent = tExtent;
		}

		return tMaxExtent;
	}

	/**
	 * Gets the stored text extent.
	 */

	public int getTextExtent()
	{
		return tTextExtent;
	}

	/**
	 * Sets the stored text extent.
	 */

	public void setTextExtent(int tTextExtent_)
	{
		tTextExtent = tTextExtent_;
	}

	/**
	 * Gets the baseline.
	 * <P>The baseline is the distance from the top of the paragraph rectangle.
	 */

	public int getBaseline()
	{
		return tBaseline;
	}

	/**
	 * Gets the ascent.
	 */

	public int getAscent()
	{
		return tAscent;
	}

	/**
	 * Gets the descent.
	 */

	public int getDescent()
	{
		return tDescent;
	}

	/**
	 * Sets the baseline, ascent and descent: y metrics.
	 */

	public void setYMetrics(int tBaseline_, int tAscent_, int tDescent_)
	{
		tBaseline = tBaseline_;
		tAscent = tAscent_;
		tDescent = tDescent_;
	}

	/**
	 * Adds a tab unit to the end of this line.
	 */

	public void addTabUnit(PFormattedTabUnit tabUnit)
	{
		// A unit added after the setters are called still receives the line's current settings, so
		// the order of adds and sets does not matter.
		tabUnits.add(tabUnit);
		tabUnit.setLeftToRightParagraph(leftToRightParagraph);
		tabUnit.setTotalWidth(tTotalWidth);
		tabUnit.setMargins(tLeadingMargin, tTrailingMargin);
		tabUnit.setTotalHeight(tTotalHeight);
	}

	/**
	 * Gets the total number of tab units in this line.
	 */

	public int getNTabUnits()
	{
		return tabUnits.size();
	}

	/**
	 * Gets a tab unit from this line.
	 */

	public PFormattedTabUnit getNthTabUnit(int i)
	{
		return tabUnits.get(i);
	}

	/**
	 * Sets the DrawString at run time for all tab units in this line of a paragraph.
	 */

	void setDrawString(Graphics2D g, DrawString drawString)
	{
		for (PFormattedTabUnit tabUnit : tabUnits) {
			tabUnit.setDrawString(g, drawString);
		}
	}

	/**
	 * Sets the total height of the line.
	 */

	public void setTotalHeight(int _tTotalHeight)
	{
		tTotalHeight = _tTotalHeight;
		for (PFormattedTabUnit tabUnit : tabUnits) {
			tabUnit.setTotalHeight(tTotalHeight);
		}
	}

	/**
	 * Gets the total height of the line.
	 */

	public int getTotalHeight()
	{
		return tTotalHeight;
	}
}

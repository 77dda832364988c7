/*
 * Scrollable panel that draws a fixed array of strings, one per line. addNotify measures the lines
 * with the panel's font and stores the widest line and the summed line heights, plus padding, in
 * contentSize. preferredSize and paintContent both read that size, so they see zero content until
 * addNotify has run. insets adds the padding to the superclass insets.
 */
package com.dranetor.Utilities;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

public class TextListPanel extends ScrollablePanel {
	protected String   lines[];
	protected Insets padding = new Insets(0, 0, 0, 0);
	protected Dimension contentSize = new Dimension(0, 0);
	protected int minHeight = 0;
	
	
	public TextListPanel(String[] linesIn) {
		lines = linesIn;
		allowDoubleBuffering(true);
	}
	public Insets insets() {
		Insets superInsets = super.insets();
		
		superInsets.left   += padding.left;
		superInsets.top    += padding.top;
		superInsets.right  += padding.right;
		superInsets.bottom += padding.bottom;
		
		return superInsets;
	}
	public void setPadding(Insets p) { padding = p; }
	public int getMinHeight() { return(minHeight); }
	public void setMinHeight(int value) { minHeight = value; }
	public synchronized void addNotify() {
		super.addNotify();
		
		// Each line adds fm.getHeight(); for example, three lines of height 15 with top and bottom
		// padding of 2 give a content height of 49.
		FontMetrics fm = getFontMetrics(getFont());
		int height = 0, width = 0, len = lines.length;
		int lineWidth;
		
		for (int i = 0; i < len; ++i) {
			lineWidth  = fm.stringWidth(lines[i]);
			if (lineWidth > width)
				width = lineWidth;
			
			height += fm.getHeight();
		}
		
		contentSize = new Dimension(padding.left + width + padding.right,
		padding.top  + height + padding.bottom);
	}
	
	public Dimension preferredSize() {
		Dimension sup = super.preferredSize();
		
		sup.width = contentSize.width;
		// A minHeight of 0 means every line must fit; otherwise the height is only raised to
		// minHeight, which may cut lines off.
		if (minHeight == 0) {
			// Ensure that no line is cut off.
			if (sup.height < contentSize.height)
				sup.height = contentSize.height;
		} else {
			// Use the preferred (minimum) height:
			if (sup.height < minHeight)
				sup.height = minHeight;
		}
		
		return sup;
	}

	//------------------------------------------------
	public void paintContent(Graphics g) {
		// The scroll range is set again on each paint, and translating by the negated origin
		// shifts the drawing so the lines scroll.
		setScrollRange(contentSize.width, contentSize.height);
		Point orig = getOrigin();
		
		// Normalize for viewport origin:
		g.translate(-orig.x, -orig.y);
		
		FontMetrics fm = getFontMetrics(getFont());
		// drawString positions text by its baseline, so the first line starts one ascent below the
		// top padding.
		int x = padding.left, y = padding.top + fm.getAscent();
		int len = lines.length;
		
		for (int i = 0; i < len; ++i) {
			g.drawString(lines[i], x, y);
			y += fm.getHeight();
		}
	}
}

package com.dranetor.Utilities;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTextField;

/**
 * A text field for a value of a fixed number of characters, as wide as a sample text (such as
 * "YYYY"), with a hint shown as its tool tip.
 */
public class FixedWidthField extends JTextField {
	private final String sample;

	/**
	 * @param columns the number of characters of the value.
	 * @param sample the text whose width the field takes.
	 * @param hint the tool tip, or null for none.
	 */
	public FixedWidthField(int columns, String sample, String hint) {
		super(columns);
		this.sample = sample;
		setToolTipText(hint);
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (sample != null) {
			FontMetrics metrics = getFontMetrics(getFont());
			Insets insets = getInsets();
			// one extra character keeps the caret from scrolling the value
			d.width = metrics.stringWidth(sample) + metrics.charWidth('W') + insets.left + insets.right;
		}
		return d;
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}

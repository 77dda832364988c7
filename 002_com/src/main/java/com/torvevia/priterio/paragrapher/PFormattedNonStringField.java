package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.DrawString;
import com.dranetor.Utilities.Twips;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws one non-string value on a single line. Numeric fields can add fixed characters at each
 * edge and a prefix and suffix around the value, each placed in a slot as wide as its reserve
 * text.
 */
public final class PFormattedNonStringField {

	// The Field to be written.
	private PTextElement fieldValue;
	// Alignment of field.
	private PFieldAlignment alignment;
	// Vertical Alignment of field
	private PFieldVerticalAlignment verticalalignment;
	// If true, clip Fields that do not fit. If false, show hashes.
	private boolean allowClipping;
	// Should field be squeezed?
	private boolean allowSqueezing;

	/**
	* These attributes exist when the Field is a Number or a Currency Field.
	*/
	// Is Field a Number Field?
	private boolean fieldIsNumeric;

	// Fixed charaters on left.
	private PTextElement fixedLeft;
	// Reserve space for fixed characters on left.
	private PTextElement fixedLeftReserve;
	// Alignment of fixed characters (true = left, false = Right).
	private boolean leftAlignFixedLeft;

	// Prefix characters for Number Field data.
	private PTextElement prefix;
	// Reserve space for Prefix.
	private PTextElement prefixReserve;

	// Suffix characters for Number Field data.
	private PTextElement suffix;
	// Reserve space for suffix.
	private PTextElement suffixReserve;

	// Fixed charaters on right.
	private PTextElement fixedRight;
	// Reserve space for fixed characters on right.
	private PTextElement fixedRightReserve;
	// Alignment of fixed characters (true = right, false = left).
	private boolean rightAlignFixedRight;

	/**
	 * Constructor used for non-string field.
	 */
	public PFormattedNonStringField(
			PTextElement fieldValue_,
			PFieldAlignment alignment_,
			boolean allowClipping_,
			boolean allowSqueezing_) {
		// fieldValue is used without a null check in draw and setDrawString.
		if (fieldValue_ == null || alignment_ == null) throw new IllegalArgumentException();
		fieldValue = fieldValue_;
		alignment = alignment_;
		allowClipping = allowClipping_;
		allowSqueezing = allowSqueezing_;
	}

	/**
	* Constructor used for non-string field with VerticalAlighment property.
	*/
	public PFormattedNonStringField(
			PTextElement fieldValue_,
			PFieldAlignment alignment_,
			boolean allowClipping_,
			boolean allowSqueezing_,
			PFieldVerticalAlignment fieldVerticalAlignment_) {
		// The four-argument constructor leaves the vertical alignment null, and draw then adds no
		// vertical offset.
		this( fieldValue_, alignment_, allowClipping_, allowSqueezing_);
		verticalalignment = fieldVerticalAlignment_;
	}

	/**
	 * Sets the attributes used when the field is a number field.
	 * All text elements must be non-null.
	 */
	public void setNumericAttributes(
			PTextElement fixedLeft_,
			PTextElement fixedLeftReserve_,
			boolean leftAlignFixedLeft_,
			PTextElement prefix_,
			PTextElement prefixReserve_,
			PTextElement suffix_,
			PTextElement suffixReserve_,
			PTextElement fixedRight_,
			PTextElement fixedRightReserve_,
			boolean rightAlignFixedRight_) {
		if (	fixedLeft_ == null ||
				fixedLeftReserve_ == null ||
				prefix_ == null ||
				prefixReserve_ == null ||
				suffix_ == null	||
				suffixReserve_ == null ||
				fixedRight_ == null ||
				fixedRightReserve_ == null) throw new IllegalArgumentException();
		// The numeric elements are set only by this call. draw reads them only when this flag is
		// true, and setDrawString checks each one for null.
		fieldIsNumeric = true;
		fixedLeft = fixedLeft_;
		fixedLeftReserve = fixedLeftReserve_;
		leftAlignFixedLeft = leftAlignFixedLeft_;
		prefix = prefix_;
		prefixReserve = prefixReserve_;
		suffix = suffix_;
		suffixReserve = suffixReserve_;
		fixedRight = fixedRight_;
		fixedRightReserve = fixedRightReserve_;
		rightAlignFixedRight = rightAlignFixedRight_;
	}

	/**
	 * Draw a single formatted non string field.
	 */

	public void draw(Graphics2D g, Twips twips, int tXOrigin, int tYOrigin, int tFieldWidth, int tFieldHeight)
	{
		// Each call uses a new DrawString, given to every element before any measuring and ended
		// after the last element is drawn.
		DrawString drawString = new DrawString(g);
		drawString.beginDrawing();
		setDrawString(g, drawString);
		g.setFont(fieldValue.getFont().getFont(twips));
		FontMetrics metrics = g.getFontMetrics();
		// Text is drawn on its baseline, so the origin moves down by the ascent. For vcentered
		// with a field height of 600 and a line height of 240, the origin moves a further 180. A
		// line taller than the field gives a negative shift.
		tYOrigin += twips.fromNPixels(metrics.getAscent());
		int tLineHeight = twips.fromNPixels(metrics.getHeight());
		if (verticalalignment == PFieldVerticalAlignment.vcentered) {
			tYOrigin += (tFieldHeight - tLineHeight)/2;
		} else if (verticalalignment == PFieldVerticalAlignment.bottom) {
			tYOrigin += tFieldHeight - tLineHeight;
		}
		// Squeeze and reset all the reserves provided.
		PTextString fixedLeftReserveString = fixedLeftReserve; 
		PTextString fixedRightReserveString = fixedRightReserve; 
		PTextString prefixReserveString = prefixReserve; 
		PTextString suffixReserveString = suffixReserve; 

		PTextString prefixString = prefix;
		PTextString suffixString	= suffix; 

		int tFixedLeftReserveWidth	= 0; 
		int tFixedRightReserveWidth	= 0; 

		int tPrefixReserveWidth	= 0;
		int tSuffixReserveWidth	= 0;

		int tPrefixWidth	= 0;
		int tSuffixWidth	= 0;

		// Non-numeric fields keep all reserve, prefix and suffix widths at 0, so only the value is
		// laid out.
		if (fieldIsNumeric) {
			// Squeezed copies replace the reserves, prefix and suffix for both measuring and
			// drawing. fixedLeft and fixedRight are always drawn unsqueezed; only their reserves
			// are squeezed.
			if (allowSqueezing) {
				fixedLeftReserveString = PSqueezedText.squeezeText(g, twips, fixedLeftReserve);
				fixedRightReserveString = PSqueezedText.squeezeText(g, twips, fixedRightReserve);
				prefixReserveString = PSqueezedText.squeezeText(g, twips, prefixReserve);
				suffixReserveString = PSqueezedText.squeezeText(g, twips, suffixReserve);
				prefixString = PSqueezedText.squeezeText(g, twips, prefix);
				suffixString = PSqueezedText.squeezeText(g, twips, suffix);
			}
			tFixedLeftReserveWidth = fixedLeftReserveString.getTextWidth(g, twips);
			tFixedRightReserveWidth =	fixedRightReserveString.getTextWidth(g, twips);
			tPrefixReserveWidth = prefixReserveString.getTextWidth(g, twips);
			tSuffixReserveWidth = suffixReserveString.getTextWidth(g, twips);
			tPrefixWidth = prefixString.getTextWidth(g, twips);
			tSuffixWidth = suffixString.getTextWidth(g, twips);
		} 

		// Draw the fixed characters and narrow the field to the space left between them.
		if (tFixedLeftReserveWidth > 0) {
			int tFixedLeftOffset = 0;
			// When false, the fixed-left text is right-aligned in its reserve: with a reserve of
			// 300 and text of 200, the offset is 100.
			if (!leftAlignFixedLeft) {
				tFixedLeftOffset += tFixedLeftReserveWidth - fixedLeft.getTextWidth(g, twips);
			}
			fixedLeft.drawText(g, twips, tXOrigin+tFixedLeftOffset, tYOrigin);
			tXOrigin += tFixedLeftReserveWidth;
			tFieldWidth -= tFixedLeftReserveWidth;
		}

		if (tFixedRightReserveWidth > 0) {
			// tXOrigin has already moved past the left reserve, so this slot ends at the right
			// edge of the narrowed width.
			int tFixedRightOffset = tFieldWidth - tFixedRightReserveWidth;
			if (rightAlignFixedRight) {
				tFixedRightOffset += tFixedRightReserveWidth - fixedRight.getTextWidth(g, twips);
			}
			fixedRight.drawText(g, twips, tXOrigin+tFixedRightOffset, tYOrigin);
			tFieldWidth -= tFixedRightReserveWidth;
		}

		PTextString fieldValueString = fieldValue;
		if (allowSqueezing)
			fieldValueString = PSqueezedText.squeezeText(g, twips, fieldValue);
		int tFieldValueWidth = fieldValueString.getTextWidth(g, twips);

		int tNonFixedValueWidth = tPrefixReserveWidth+tFieldValueWidth+tSuffixReserveWidth;
		// The fit test uses the actual prefix for right alignment, the actual suffix for left
		// alignment, and both reserves otherwise. Example: prefix 100 (reserve 150), value 500,
		// suffix reserve 200, right alignment gives 800.
		int tClippingWidth = tNonFixedValueWidth;
		if (alignment == PFieldAlignment.right) {
			tClippingWidth = tPrefixWidth + tFieldValueWidth +tSuffixReserveWidth;
		} else if (alignment == PFieldAlignment.left) {
			tClippingWidth = tPrefixReserveWidth + tFieldValueWidth +tSuffixWidth;
		}


		// If the value does not fit and clipping is not allowed, show hashes instead.
		if (tClippingWidth > tFieldWidth && !allowClipping) {
			PTextElement hashes = new PTextElement("################################################################################", fieldValue.getFont(), fieldValue.getColour(), fieldValue.getCharSpacing(), true);
			// Created after setDrawString ran on the other elements, so it needs the DrawString
			// here.
			hashes.setDrawString(g, drawString);
			fieldValueString = hashes;
			tFieldValueWidth = fieldValueString.getTextWidth(g, twips);
			tNonFixedValueWidth = tPrefixReserveWidth+tFieldValueWidth+tSuffixReserveWidth;
		} 

		int tXOffset = tXOrigin;
		// For centred alignment with a width of 1000 and content of 600, the offset is 200.
		// Content wider than the field gives a negative offset, and the clip tests below cover
		// that case.
		if (alignment == PFieldAlignment.centred) {
			tXOffset += (tFieldWidth-tNonFixedValueWidth)/2;
		} else if (alignment == PFieldAlignment.right) {
			tXOffset += tFieldWidth-tNonFixedValueWidth;
		}

		if (tPrefixReserveWidth > 0) {
			int tPrefixOffset = 0;
			// For right alignment the prefix is pushed to the end of its reserve so that it sits
			// against the value.
			if (alignment == PFieldAlignment.right) {
				tPrefixOffset = tPrefixReserveWidth - prefixString.getTextWidth(g, twips);
			}
			// The clip area is always the middle area that remains between the fixed reserves.
			if (tNonFixedValueWidth > tFieldWidth) {
				prefixString.drawClippedText(g, twips, tXOffset+tPrefixOffset, tYOrigin, tXOrigin, tFieldWidth);
			} else {
				prefixString.drawText(g, twips, tXOffset+tPrefixOffset, tYOrigin);
			}
			tXOffset += tPrefixReserveWidth;
		} 

		if (tNonFixedValueWidth > tFieldWidth) {
			fieldValueString.drawClippedText(g, twips, tXOffset, tYOrigin, tXOrigin, tFieldWidth);
		} else {
			fieldValueString.drawText(g, twips, tXOffset, tYOrigin);
		}

		if (tSuffixReserveWidth > 0) {
			// The offset moves past the value only here, because nothing is placed after the
			// suffix.
			tXOffset += tFieldValueWidth;
			int tSuffixOffset = 0;
			if (alignment == PFieldAlignment.right) {
				tSuffixOffset = tSuffixReserveWidth - suffixString.getTextWidth(g, twips);
			}
			if (tNonFixedValueWidth > tFieldWidth) {
				suffixString.drawClippedText(g, twips, tXOffset+tSuffixOffset, tYOrigin, tXOrigin, tFieldWidth);
			} else {
				suffixString.drawText(g, twips, tXOffset+tSuffixOffset, tYOrigin);
			}
		}

		drawString.endDrawing();
	}

	/**
	 * Set the DrawString for all elements in this field.
	 */
	void setDrawString(Graphics2D g, DrawString drawString) {
		fieldValue.setDrawString(g, drawString);

		if (fixedLeft != null)	 				fixedLeft.setDrawString(g, drawString);
		if (fixedLeftReserve != null) 		fixedLeftReserve.setDrawString(g, drawString);

		if (prefix != null)						prefix.setDrawString(g, drawString);
		if (prefixReserve != null)  			prefixReserve.setDrawString(g, drawString);

		if (suffix != null) 					suffix.setDrawString(g, drawString);
		if (suffixReserve != null) 			suffixReserve.setDrawString(g, drawString);

		if (fixedRight != null) 				fixedRight.setDrawString(g, drawString);
		if (fixedRightReserve != null)  		fixedRightReserve.setDrawString(g, drawString);
	}
}

package com.dranetor.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.AttributedString;

/**
 * Draws runs of text on one Graphics2D with Java2D text layout: fractional positions, character
 * spacing, right-to-left runs, underline and strike-out, and upright CJK glyphs in rotated (vertical)
 * fonts. Between beginDrawing and endDrawing the graphics use fractional font metrics, so that the
 * measured and the drawn widths agree.
 */
public class DrawString
{
	private final Graphics2D g;
	private Object savedFractionalMetrics;
	private boolean drawing;

	public DrawString(Graphics2D g)
	{
		this.g = g;
	}

	public void beginDrawing()
	{
		if (!drawing)
		{
			savedFractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
			g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			drawing = true;
		}
	}

	public void endDrawing()
	{
		if (drawing)
		{
			g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				savedFractionalMetrics != null ? savedFractionalMetrics : RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
			drawing = false;
		}
	}

	/**
	 * Symbol fonts keep their glyphs in the private use area at U+F020 to U+F0FF. Text in such a
	 * font that the font cannot show as it is is moved there, character by character, where the
	 * font has the glyph.
	 */
	public static String checkForSymbols(String text, Font font)
	{
		if (text == null || font == null || font.canDisplayUpTo(text) == -1)
		{
			return text;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			char symbol = (char) (0xF000 | (c & 0xFF));
			if (c >= 0x20 && c <= 0xFF && !font.canDisplay(c) && font.canDisplay(symbol))
			{
				sb.append(symbol);
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Adds the per-character attributes of a run that starts at startCharN: the extra spacing
	 * between characters, in pixels, and, for a rotated font, an upright turn of each CJK glyph.
	 */
	public static void addCharacterAttributes(AttributedString as, int startCharN, String text, Font font,
		float pCharSpacing, boolean rotateCJKGlyphs, FontRenderContext frc)
	{
		int endCharN = startCharN + text.length();
		if (pCharSpacing != 0 && font.getSize2D() > 0)
		{
			// Tracking is given as a fraction of the font size.
			as.addAttribute(TextAttribute.TRACKING, Float.valueOf(pCharSpacing / font.getSize2D()), startCharN, endCharN);
		}
		if (rotateCJKGlyphs)
		{
			for (int i = 0; i < text.length(); i++)
			{
				char c = text.charAt(i);
				if (isCJK(c))
				{
					float advance = (float) font.getStringBounds(String.valueOf(c), frc).getWidth();
					float centreY = -font.getLineMetrics(String.valueOf(c), frc).getAscent() / 2;
					AffineTransform turn = AffineTransform.getRotateInstance(Math.PI / 2, advance / 2, centreY);
					as.addAttribute(TextAttribute.TRANSFORM, turn, startCharN + i, startCharN + i + 1);
				}
			}
		}
	}

	static boolean isCJK(char c)
	{
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
			|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
			|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
			|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
			|| block == Character.UnicodeBlock.HIRAGANA
			|| block == Character.UnicodeBlock.KATAKANA
			|| block == Character.UnicodeBlock.HANGUL_SYLLABLES
			|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/**
	 * One measured run of text, ready to be drawn with the DrawString's graphics.
	 */
	public static class Layout
	{
		private final DrawString drawString;
		private final String text;
		private final TextLayout layout;
		private final float emptyHeight;

		/**
		 * A run whose attributes are already in the attributed string.
		 */
		public Layout(DrawString drawString, AttributedString as, String text)
		{
			this.drawString = drawString;
			this.text = text;
			this.layout = text.length() > 0 ? new TextLayout(as.getIterator(), drawString.g.getFontRenderContext()) : null;
			this.emptyHeight = 0;
		}

		/**
		 * A run of one font and colour.
		 */
		public Layout(DrawString drawString, String text, Font font, Color colour, boolean underline,
			boolean strikeOut, Boolean runDirection, float pCharSpacing, boolean rotateCJKGlyphs)
		{
			this.drawString = drawString;
			this.text = text;
			FontRenderContext frc = drawString.g.getFontRenderContext();
			if (text.length() == 0)
			{
				this.layout = null;
				this.emptyHeight = font.getLineMetrics("", frc).getHeight();
				return;
			}
			AttributedString as = new AttributedString(text);
			as.addAttribute(TextAttribute.FONT, font);
			if (colour != null)
			{
				as.addAttribute(TextAttribute.FOREGROUND, colour);
			}
			if (runDirection != null)
			{
				as.addAttribute(TextAttribute.RUN_DIRECTION, runDirection);
			}
			if (pCharSpacing > 0 || rotateCJKGlyphs)
			{
				addCharacterAttributes(as, 0, text, font, pCharSpacing, rotateCJKGlyphs, frc);
			}
			if (underline)
			{
				as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
			}
			if (strikeOut)
			{
				as.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			}
			this.layout = new TextLayout(as.getIterator(), frc);
			this.emptyHeight = 0;
		}

		private Layout(Layout source, TextLayout justified)
		{
			this.drawString = source.drawString;
			this.text = source.text;
			this.layout = justified;
			this.emptyHeight = source.emptyHeight;
		}

		public int length()
		{
			return text.length();
		}

		/** The advance of the run, in pixels. */
		public float getWidth()
		{
			return layout == null ? 0 : layout.getAdvance();
		}

		/** Ascent, descent and leading of the run, in pixels. */
		public float getHeight()
		{
			return layout == null ? emptyHeight : layout.getAscent() + layout.getDescent() + layout.getLeading();
		}

		/**
		 * Justification spreads the run over its spaces; the last character, a trailing space, only
		 * counts when asked.
		 */
		public boolean canJustify(boolean includeLastCharWhenJustifying)
		{
			return getJustificationScore(includeLastCharWhenJustifying) > 0;
		}

		/** The number of spaces the run can be justified over. */
		public int getJustificationScore(boolean includeLastCharWhenJustifying)
		{
			int end = includeLastCharWhenJustifying ? text.length() : text.length() - 1;
			int score = 0;
			for (int i = 0; i < end; i++)
			{
				if (Character.isWhitespace(text.charAt(i)))
				{
					score++;
				}
			}
			return score;
		}

		/** A copy of the run stretched to the given width in pixels. */
		public Layout justify(float pJustifiedWidth, boolean includeLastCharWhenJustifying)
		{
			if (layout == null || !canJustify(includeLastCharWhenJustifying))
			{
				return this;
			}
			return new Layout(this, layout.getJustifiedLayout(pJustifiedWidth));
		}

		/** Draws the run with its left end at x and its baseline at y, in pixels. */
		public void draw(float x, float y)
		{
			if (layout != null)
			{
				layout.draw(drawString.g, x, y);
			}
		}
	}
}

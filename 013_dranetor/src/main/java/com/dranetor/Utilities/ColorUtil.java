package com.dranetor.Utilities;

import java.awt.Color;

/**
 * Colour helpers for drawing widgets.
 */
public class ColorUtil {
	/**
	 * A colour a fifth of the way from the given one towards white, keeping its alpha.
	 */
	public static Color slightlyBrighter(Color color) {
		return new Color(lighten(color.getRed()), lighten(color.getGreen()), lighten(color.getBlue()), color.getAlpha());
	}

	private static int lighten(int component) {
		return component + (255 - component) / 5;
	}
}

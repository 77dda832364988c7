package com.dranetor.Utilities;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * The desktop's current colours for panels and their 3D edges.
 */
public class SystemPalette
{
	public Color getPanelColor()
	{
		return SystemColor.control;
	}

	public Color getShadowColor()
	{
		return SystemColor.controlShadow;
	}

	public Color getHighlightColor()
	{
		return SystemColor.controlHighlight;
	}
}

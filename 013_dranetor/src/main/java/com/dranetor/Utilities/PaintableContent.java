package com.dranetor.Utilities;

import java.awt.Graphics;

/**
 * Content that paints itself into a given graphics context, such as the off-screen image of a
 * DoubleBuffer.
 */
public interface PaintableContent
{
	void paintContent(Graphics g);
}

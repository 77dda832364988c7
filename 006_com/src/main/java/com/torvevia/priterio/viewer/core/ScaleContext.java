package com.torvevia.priterio.viewer.core;

import com.dranetor.Utilities.Environment;

import java.awt.Graphics;
import java.awt.GraphicsEnvironment;

/**
 * The scale of one Graphics: its resolution in pixels per inch and the zoom in percent. Logical
 * units are twips, so at 100% and 96 dpi 1440 twips make 96 pixels.
 */
class ScaleContext
{
	private Graphics graphics;
	private int dpi;
	private int zoom = GraphicsScaler.PERCENT_FULL;

	ScaleContext( Graphics g )
	{
		graphics = g;
		// without a screen there is no screen resolution; Java 2D user space has 72 units an inch
		dpi = GraphicsEnvironment.isHeadless() ? 72 : Environment.getNPixelsPerInch( g );
	}

	Graphics getGraphics()
	{
		return graphics;
	}

	int getDpi()
	{
		return dpi;
	}

	int getZoom()
	{
		return zoom;
	}

	void setZoom( int percent )
	{
		zoom = percent;
	}

	private long scale()
	{
		return (long)dpi * zoom;
	}

	private static final long UNIT = (long)GraphicsScaler.TWIPS_PER_INCH * GraphicsScaler.PERCENT_FULL;

	/** logical units to pixels, rounded */
	int toDevice( int x )
	{
		return (int)Math.round( (double)x * scale() / UNIT );
	}

	int toDeviceFloat( float x )
	{
		return Math.round( x * scale() / UNIT );
	}

	/** pixels to logical units, rounded */
	int toLogical( int x )
	{
		return (int)Math.round( (double)x * UNIT / scale() );
	}

	/** the zoom in percent at which the logical length x fills the given number of pixels */
	int toDeviceOffset( int x, int pixels )
	{
		if (x <= 0)
			return zoom;
		return (int)((long)pixels * GraphicsScaler.TWIPS_PER_INCH * GraphicsScaler.PERCENT_FULL / ((long)x * dpi));
	}

	/** logical units to points at the current zoom (20 twips make a point) */
	float toPoints( int x )
	{
		return x * zoom / (20f * GraphicsScaler.PERCENT_FULL);
	}
}

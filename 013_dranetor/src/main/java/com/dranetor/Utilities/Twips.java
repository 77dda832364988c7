package com.dranetor.Utilities;

/**
 * Converts between twips (1440 to the inch), the unit of report layouts, and pixels of a device
 * with a given resolution.
 */
public class Twips
{
	public static final int TWIPS_PER_INCH = 1440;

	private final float pixelsPerInch;

	/**
	 * @param pixelsPerInch the resolution of the device drawn on, such as 96 for a screen
	 */
	public Twips(float pixelsPerInch)
	{
		this.pixelsPerInch = pixelsPerInch;
	}

	/** Twips to whole pixels, rounded to the nearest. */
	public int toNPixels(int nTwips)
	{
		return Math.round(toNPixelsF(nTwips));
	}

	/** Twips to fractional pixels. */
	public float toNPixelsF(int nTwips)
	{
		return nTwips * pixelsPerInch / TWIPS_PER_INCH;
	}

	/** Whole pixels to twips, rounded to the nearest. */
	public int fromNPixels(int nPixels)
	{
		return fromNPixelsF(nPixels);
	}

	/** Fractional pixels to twips, rounded to the nearest. */
	public int fromNPixelsF(float nPixels)
	{
		return Math.round(nPixels * TWIPS_PER_INCH / pixelsPerInch);
	}
}

/*
 * Holds an image, loaded for an applet or given directly, and cuts it into sliceCount equal-width,
 * full-height pieces stored left to right in slices, so getSlice(i) returns the i-th column. A
 * count of one stores the image itself, and a count below one throws IndexOutOfBoundsException.
 * getWidth reports the width of one slice.
 */
package com.dranetor.Utilities;

import java.applet.Applet;
import java.awt.Image;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.util.Vector;

//Splits an image horizontally into equally wide slices.
public class TiledImage extends ManageImage {
	protected static final int DEFAULT_SLICES = 6;
	Vector      slices;
	int         sliceCount;
	
	public TiledImage(Applet applet, String s) {
		super(applet, s);
		initialize(image_, DEFAULT_SLICES);
	}
	public TiledImage(Applet applet, String s, int sliceCount) {
		super(applet, s);
		initialize(image_, sliceCount);
	}
	
	public TiledImage(Image i) {
		super(i);
		initialize(i, DEFAULT_SLICES);
	}
	public TiledImage(Image i, int sliceCount) {
		super(i);
		initialize(i, sliceCount);
	  }
	
	private void initialize(Image im, int sliceCount)
  {
		this.sliceCount = sliceCount;
		slices = new Vector();
		if (this.sliceCount > 1)
			createSlices(this.sliceCount);
		else if (this.sliceCount == 1) {
			//with a single slice, the slice is the image itself.
			slices.addElement(image_);
		} else {
			throw new IndexOutOfBoundsException("Number of resources must be " + "greater than or equal to one.");
		}
	}

	public Image getSlice(int index) {
		if (slices.size() > index)
			return (Image) slices.elementAt(index);
		else
			throw new IndexOutOfBoundsException("Index exceeds number of " + "resources in image.");
	}
	
 	/**
 	 * Integer division gives the same width that createSlices uses for each slice.
 	 */
 	public int getWidth() {
		if (image_ != null)
			return super.getWidth() / sliceCount;
		return -1;  //return this if there is no image.
	}
	public int getHeight() {
		return super.getHeight();
	}

	private void createSlices(int resources) {
		Image key = this.getImage();
		int w = key.getWidth(this);
		int h = key.getHeight(this);

		for(int i = 0; i < resources; ++i) {
			// Slice width is w / resources, rounded down; a 100-pixel image cut into 6 gives
			// 16-pixel slices at x = 0, 16, …, 80, which leaves the last 4 columns unused.
			CropImageFilter cropFilter = new CropImageFilter(i *(w / resources), 0, w/resources, h);
			Image tmp  = createImage(new FilteredImageSource(key.getSource(), cropFilter));
			prepareImage(tmp, this);
			slices.addElement(tmp);
			this.getImage();
		}
	}
}

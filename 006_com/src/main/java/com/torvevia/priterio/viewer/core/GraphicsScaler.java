package com.torvevia.priterio.viewer.core;

import com.dranetor.Utilities.Environment;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/** The class that provides graphics scaling utility and state.
 */
public final class GraphicsScaler {
	// Utility members
	public static final int TWIPS_PER_INCH = 1440;
	/**
	 * 1440 twips per inch divided by 2.54 cm per inch is about 566.9, rounded to 567.
	 */
	public static final int TWIPS_PER_CM = 567;
	public static final int PERCENT_FULL = 100;
	public static final int DEFAULT_DPI = 400;
	public static final int SMALL_STEP = 10;

	// State variables
	private static ScaleContext screenContext;
	/**
	 * One context each for screen and printer, shared by every caller. contextFor replaces them.
	 */
	private static ScaleContext printerContext;

	/** Retrieve the dpi setting of the graphics object. */
	public static int getDpiX( Graphics g ) {
		return contextFor( g ).getDpi();
	}

	/** Retrieve the zoom percentage of the graphics object. */
	public static int getDpiY( Graphics g ) {
		// Returns the context's zoom percentage.
		return contextFor( g ).getZoom();
	}

	/** Adjust the scale of the graphics designated by g. */
	public static void setZoom( Graphics g, int percentBU ) {
		contextFor( g ).setZoom( percentBU );
	}

	/** Align the content dimensions centered within the area... */
	public static void fitCentered (
		Graphics g,
		Dimension currentSize,
		Dimension clientSize,
		Point margin ) {

		// translate convenience member to scale members
		ScaleContext gs = contextFor( g );

		// first move through device units to check relative sizes...
		// Set the initial zoom to 100%
		gs.setZoom( 100 );

		// Measured at 100% zoom, so dW and dH give the client size in device units at 1:1.
		int dW = gs.toDevice( clientSize.width );
		int dH = gs.toDevice( clientSize.height );

		// Compute based on current user unit size- derive the ZF
		double dx = clientSize.width / (double) currentSize.width;
		double dy = clientSize.height / (double) currentSize.height;
		// Example: a client of 800x600 and content of 1000x500 give dx 0.8, dy 1.2 and ratio 0.8,
		// so zoom is 80%. A zero content width or height makes that ratio infinite.
		double ratio = Math.min( dx, dy );

		// If the scaling factor is greater than 1.0, fit the ratio to 
		// scale 1:1.
		if ( ratio > 1.0 ) {
			ratio = 1.0;
		}

		// Rounded to a whole percent; a ratio of 0.666 gives 67.
		gs.setZoom( (int) Math.round( ratio * 100.0 ) );

		// width implementation
		double unitdim = gs.toDevice( currentSize.width );
		// Leftover device space is halved and converted back to logical units at the new zoom. The
		// margin is added to, not replaced.
		if ( dW > unitdim )
			// make it indented to center horizontally
			margin.x += gs.toLogical( (int) (dW - unitdim) / 2 );

		// height implementation
		unitdim = gs.toDevice( currentSize.height );
		if ( dH > unitdim )
			// make it indented to center vertically
			margin.y += gs.toLogical( (int) (dH - unitdim) / 2 );
	}

	/* 
	* LOGICAL WORLD TO DEVICE WORLD CONVERSIONS ********************************
	*/

	/** Convert logical to device units within the viewer report graphics. */
	public static int toDevice( Graphics g, int x, int y ) {
		return contextFor( g ).toDeviceOffset( x, y );
	}

	/** Convert logical to device units within the viewer report graphics. */
	public static int toDeviceX( Graphics g, int x ) {
		return contextFor( g ).toDevice( x );
	}

	/** Convert logical to device units within the viewer report graphics. */
	public static Dimension scaleDimension( Graphics g, Dimension d ) {
		ScaleContext gs = contextFor( g );
		return new Dimension(gs.toDevice(d.width), gs.toDevice(d.height));
	}

	/** Convert logical to device units within the viewer report graphics. */
	public static Point scalePoint( Graphics g, Point p ) {
		ScaleContext gs = contextFor( g );
		return new Point(gs.toDevice(p.x), gs.toDevice(p.y));
	}

	/** Convert logical to device units within the viewer report graphics. */
	public static Insets scaleInsets( Graphics g, Insets in ) {
		ScaleContext gs = contextFor( g );
		return new Insets(gs.toDevice(in.top), gs.toDevice(in.left),
						  gs.toDevice(in.bottom), gs.toDevice(in.right));
	}

	/** Convert logical to device units within the viewer report graphics. */
	public static Rectangle scaleRectangle (
		Graphics g,
		Rectangle r ) {

		ScaleContext gs = contextFor( g );
		return new Rectangle(
			gs.toDevice(r.x),
			gs.toDevice(r.y),
			gs.toDevice(r.width),
			gs.toDevice(r.height) );
	}

	/** Convert logical to device units within the viewer report graphics. */
	public static int toDeviceFloat( Graphics g, float x ) {
		return contextFor( g ).toDeviceFloat( x );
	}


	/* 
	* DEVICE WORLD TO LOGICAL WORLD CONVERSIONS ********************************
	*/

	/** Convert device to logical units within the viewer report graphics. */
	public static int toLogical( Graphics g, int x ) {
		return contextFor( g ).toLogical( x );
	}

	/** Convert device to logical units within the viewer report graphics. */
	public static Dimension toLogicalDimension( Graphics g, Dimension d ) {
		ScaleContext gs = contextFor( g );
		return new Dimension(gs.toLogical(d.width), gs.toLogical(d.height));
	}

	/** Convert device to logical units within the viewer report graphics. */
	public static Point toLogicalPoint( Graphics g, Point p ) {
		ScaleContext gs = contextFor( g );
		return new Point(gs.toLogical(p.x), gs.toLogical(p.y));
	}

	/** Convert device to logical units within the viewer report graphics. */
	public static Insets toLogicalInsets( Graphics g, Insets in ) {
		ScaleContext gs = contextFor( g );
		return new Insets(
						gs.toLogical(in.top), gs.toLogical(in.left),
						gs.toLogical(in.bottom), gs.toLogical(in.right) );
	}

	/** Convert device to logical units within the viewer report graphics. */
	public static Rectangle toLogicalRectangle( Graphics g, Rectangle r ) {

		ScaleContext gs = contextFor( g );
		return new Rectangle(
			gs.toLogical(r.x), gs.toLogical(r.y),
			gs.toLogical(r.width), gs.toLogical(r.height) );
	}

	/** Convert units to a float value within the viewer report graphics. */
	public static float toPoints( Graphics g, int f ) {
		return contextFor( g ).toPoints( f );
	}

	// Manage tracking of our scaling parameters...
	private static synchronized ScaleContext contextFor( Graphics g ) {
		Object ourGraphics;
		ScaleContext localContext = null;

		// Get the saved graphics representation for printing/screen...
		boolean isPrinter = Environment.isPrinterGraphics( g );
		ourGraphics = null;
		if( isPrinter )
			localContext = printerContext;
		else
			localContext = screenContext;

		// A new context is made whenever a different Graphics object is passed; objects are
		// compared by identity.
		if ( localContext == null || 
			 localContext.getGraphics() != g ) {

			//Get a ZF active in our state...
			int zf = 100;
			// Only the zoom carries over to the new context. The first context starts at 100%.
			if ( localContext != null )
				zf = localContext.getZoom();

			// Replace current context for new graphics...
			localContext = new ScaleContext( g );
			// Make sure this context reflects the retrieved ZF
			localContext.setZoom( zf );

			if( isPrinter )
				printerContext = localContext;
			else
				screenContext = localContext;
		}

		return localContext;
	}
}

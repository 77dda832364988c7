package com.dranetor.Utilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;

/**
 * A panel which has scrollable content,
 * and may draw using a double buffer.
 */
public class ScrollablePanel extends Panel implements PaintableContent {

	// *********************************************************
	// Setup:

	// The thumb position (value) is restricted to being less than or equal to range,
	// Thus if there is a big scroll range, and the visible size is small, 
	// the scrollbar needs a non-obvious range value:
	//     int range = totalRangeSize - visibleRangeSize;
	protected Dimension		scrollRange = new Dimension(0, 0);
	/**
	 * May be null when the PanelScroller was built without that bar.
	 */
	protected ScaledScrollbar	hScrollbar;
	protected ScaledScrollbar	vScrollbar;

	// set if doublebuffering is turned on
	protected DoubleBuffer		doubleBuffer;

	public ScrollablePanel() {
	}

	/**
	 * Setup the panel's scrollbars. This re-positions the scrollbar
	 * thumb sliders, and recomputes the panel's size.
	 * @param newHScroll  the horizontal scrollbar. Enter null if there is none.
	 * @param newVScroll  the vertical scrollbar. Enter null if there is none.
	 */
	public void setScrollbars(ScaledScrollbar newHScroll, ScaledScrollbar newVScroll) {
		hScrollbar = newHScroll;
		vScrollbar = newVScroll;
		// Recomputes thumb size, range and visibility from the current size and scrollRange.
		updateScrollbars();
	}

	/**
	 * Enable/disable the use of double buffering on this panel.
	 * Note: This can use a LOT of memory - if possible, try to
	 * limit the use of DoubleBuffer to when it really makes
	 * a difference, ie, when drawing a lot of 'busy' stuff.
	 * Also note that it keeps the existing buffer if set true
	 * when it was already true.
	 *
	 * @param isBuffered <code>True</code> if the content should now be generated into a buffer offscreen.
	 * 					<code>False</code> if the contents should be drawn directly.
	 */
	protected void allowDoubleBuffering(boolean isBuffered) {
		if (isBuffered) {
			if (doubleBuffer == null) {
				doubleBuffer = new DoubleBuffer(this);
			}
		}else{

			if (doubleBuffer != null) {
				// The buffer is flushed before the reference is dropped.
				doubleBuffer.flushBuffer();
			}

			// and shoot the buffer
			doubleBuffer = null;
		}
	}

	/**
	 * Set the total area that this window will be scrolling over.
	 * @param xRange the total width available to scroll over
	 * @param yRange the total height available to scroll over
	 */
	public boolean setScrollRange(int xRange, int yRange) {

		Dimension d = size();
		// The range is not stored here. So a later call with the same values is not skipped by the
		// equality check below.
		if ((d.width == 0) || (d.height == 0) || (!isShowing())) {
			return false;				// Haven't fully initialized yet...
		}

		if ((scrollRange.width == xRange) && (scrollRange.height == yRange)) {
			return false;				// Dont need to do anything...
		}else{
			scrollRange.width = xRange;
			scrollRange.height = yRange;
			// True only when a scrollbar was shown or hidden as a result.
			return updateScrollbars();
		}
	}

	/**
	 * Scroll the contents so that the specified area is visible, if possible.
	 * @param scrollTo bounds of the area we want visible. In units/cordinates of this component.
	 */
	public void scrollTo(Rectangle scrollTo) {

		// if we can scroll horizontally...
		if ((hScrollbar != null) && (size().width < scrollRange.width)) {

			// scroll such that we can see the right edge
			int xDesired = 0;
			// The right edge is brought into view first. The left-edge rule below, with a 5 pixel
			// margin, then wins when both cannot fit. E.g. width 100, x=50, w=300: right gives
			// 250, left gives 45.
			if ((scrollTo.x+scrollTo.width) > (xDesired+size().width)) {
				xDesired = (scrollTo.x+scrollTo.width) - size().width;
			}

			// scroll such that we can see the left edge
			if (scrollTo.x < xDesired) {
				xDesired = scrollTo.x - 5;
			}

			// sanity range check
			if (xDesired < 0) {
				xDesired = 0;
			}

			// set the offset
			hScrollbar.setScaledValue(xDesired);
		}

		// if we can scroll vertically...
		if ((vScrollbar != null) && (size().height < scrollRange.height)) {

			// scroll such that we can see the top edge
			int yDesired = scrollTo.y - 5;
			// The top is aimed 5 pixels above the area, but the view stops at the end of the
			// range. E.g. range 1000, height 300, y=900: 895 becomes 700.
			if ((yDesired+size().height) > scrollRange.height) {
				yDesired = scrollRange.height - size().height;
			}

			// sanity range check
			if (yDesired < 0) {
				yDesired = 0;
			}

			vScrollbar.setScaledValue(yDesired);
		}
	}

	// *********************************************************
	// Display:

	public void reshape(int x, int y, int width, int height) {
		// Thumb size and visibility depend on the size, so any size change recomputes them.
		super.reshape(x, y, width, height);
		updateScrollbars();
	}

	public void resize(Dimension d) {
		super.resize(d);
		updateScrollbars();
	}

	public void resize(int x, int y) {
		super.resize(x, y);
		updateScrollbars();
	}

   /**
    * Updates this component, without clearing it first.
    * Paints directly, or through the double buffer if one is in use.
    *
    * @param g the specified <code>Graphics</code> window
	 */
	public final void update(Graphics g) {
		if (doubleBuffer == null) {
			// Paint normally
			paint(g);
		}else{
			// draw into an offscreen buffer, then copy to final context
			doubleBuffer.paint(g);
		}
	}

    /**
     * Paints this component, either directly via <code>paintContent</code>
     * or through the double buffer if one is in use.
     *
     * @param p the specified <code>Graphics</code> window
     */
	public final void paint(Graphics p) {
		if (doubleBuffer == null) {
			// Paint to the destination
			paintContent(p);
		}else{
			// copy the parts we need to erase and render
			doubleBuffer.paintBuffered(p);
		}
	}

   /**
    * Paint the content. Does nothing by default; subclasses
    * paint their content here.
    *
    * @param p the specified <code>Graphics</code> window
    */
	public void paintContent(Graphics p) {
	}

	/**
	 * Return the current "origin": the coordinates of the upper-left
	 * visible point, in the virtual coordinate space (ie. when there is 
	 * a viewport thats scrolled).
	 * @return a new Point object, containing the current origin
	 */
	public Point getOrigin() {

		// find our origin
		int ox = 0;
		if (hScrollbar != null) {
			// getScrollOffset yields 0 while the content fits, whatever value the scrollbar still
			// holds.
			ox = getScrollOffset(hScrollbar, size().width, scrollRange.width);
		}

		int oy = 0;
		if (vScrollbar != null) {
			oy = getScrollOffset(vScrollbar, size().height, scrollRange.height);
		}

		return new Point( ox, oy);
	}

	/**
	 * Update the settings of both scrolling bars
	 */
	public boolean updateScrollbars() {

		// Visibility is captured before and after, because only a change needs a relayout.
		boolean oldHIsVisible = false;
		if (hScrollbar != null) {
			oldHIsVisible = hScrollbar.isVisible();
			updateScrollbar( hScrollbar, size().width, scrollRange.width );
		}

		boolean oldVIsVisible = false;
		if (vScrollbar != null) {
			oldVIsVisible = vScrollbar.isVisible();
			updateScrollbar( vScrollbar, size().height, scrollRange.height );
		}

		boolean newHIsVisible = false;
		if (hScrollbar != null) {
			newHIsVisible = hScrollbar.isVisible();
		}

		boolean newVIsVisible = false;
		if (vScrollbar != null) {
			newVIsVisible = vScrollbar.isVisible();
		}

		// Inside a PanelScroller, validate reshapes this panel and re-enters updateScrollbars.
		// This returns false once visibility stops changing.
		if ((oldHIsVisible != newHIsVisible) || (oldVIsVisible != newVIsVisible)) {

			// show or hide the scrollbars
			Environment.invalidateComponent( this );

			// lay out the parent again, since the scrollbars were shown or hidden
			getParent().validate();

			return true;
		}

		return false;
	}

	/**
	 * Update the settings of a scrollbar, via a call to
	 * {@link ScaledScrollbar#setScaledValues ScaledScrollbar.setScaledValues}.
	 *
	 * @param scrollbar 		the Scrollbar to be set
	 * @param sizeVisible		the length of the visible part
	 * @param sizeTotal			the total length of the scrollbar
	 */
	public void updateScrollbar( ScaledScrollbar scrollbar, int sizeVisible, int sizeTotal ) {

		if (scrollbar == null) {
			return;
		}

		int thumbSize;

		// For this class it doesn't really work properly unless sizeTotal is larger than sizeVisible.
		// (and in reality if the sizeVisible is really small, the scrollbar isnt much use either)
		if ((sizeTotal > sizeVisible) && (sizeVisible > 0)) {

			// Here the scrollbar's maximum is the total minus the visible part, and the thumb is
			// scaled to match. E.g. visible 200, total 1000: maximum 800, thumb 200*800/1000 =
			// 160.
			if (Environment.scrollRangeExcludesVisiblePart()) {
				sizeTotal -= (sizeVisible);

				// set the thumb size to be proportional to the percent of the visible size
				long ratio = sizeVisible;		// cast to long to avoid overflow
				// The product is computed in long because visible times total can exceed int.
				ratio = ((ratio * sizeTotal) / (sizeTotal + sizeVisible));
				thumbSize = (int) ratio;
			}else{
				thumbSize = sizeVisible;
			}
		}else{
			// When the content fits or nothing is visible, the range becomes 0, which hides and
			// disables the bar below.
			thumbSize = 0;
			sizeTotal = 0;
		}

		// Keeps the current value and resets the minimum to 0.
		scrollbar.setScaledValues(
			scrollbar.getScaledValue(),
			(thumbSize == 0) ? 32767 : thumbSize,	// dragMeter: calm it down when there's no scrolling
			0,
			sizeTotal
			);

		// set the line and page increments.
		int lineInc = 16;
		// A page is the visible size less one line, but never under 16. E.g. visible 300 gives
		// 284, visible 10 gives 16.
		int pageInc = lineInc;
		if (sizeVisible > lineInc) {
			pageInc = sizeVisible - lineInc;
		}

		scrollbar.setScaledLineIncrement(lineInc);
		scrollbar.setScaledPageIncrement(pageInc);

		// Show or hide the scrollbar, and enable/disable it appropriately
		if (sizeTotal > 0) {
			// Shown and enabled only when there is something to scroll.
			scrollbar.show();
			scrollbar.enable();
		}else{
			scrollbar.disable();
			scrollbar.hide();
		}

	}


	public int getScrollOffset(ScaledScrollbar scrollbar, int sizeVisible, int sizeTotal) {

		int offset = 0;
		// The offset is 0 whenever the content fits, even if the scrollbar holds a value.
		if ((scrollbar != null) && (sizeTotal > sizeVisible)) {
			offset = scrollbar.getScaledValue();
		}

		return offset;
	}

	/**
	 * Returns the amount of space a scrollbar will take up when hidden.
	 * ie, the height of the scrollbar when horizontal, its width when vertical.
	 */
	public int hiddenScrollbarSize(ScaledScrollbar scrollbar) {
		int offset = 0;
		if ((scrollbar != null) && (scrollbar.isVisible() == false)) {

			if (scrollbar.getOrientation() == Scrollbar.HORIZONTAL) {
				offset = scrollbar.preferredSize().height;
			}else{
				offset = scrollbar.preferredSize().width;
			}

		}
		return offset;
	}

	/**
	 * Returns the amount of space a scrollbar will take up when visible.
	 * ie, the height of the scrollbar when horizontal, its width when vertical.
	 */
	public int visibleScrollbarSize(ScaledScrollbar scrollbar) {
		int offset = 0;
		if ((scrollbar != null) && (scrollbar.isVisible() == true)) {

			if (scrollbar.getOrientation() == Scrollbar.HORIZONTAL) {
				offset = scrollbar.preferredSize().height;
			}else{
				offset = scrollbar.preferredSize().width;
			}

		}
		return offset;
	}
}

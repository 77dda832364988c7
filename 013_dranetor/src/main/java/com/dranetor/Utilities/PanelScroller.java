package com.dranetor.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Acts as its own layout manager. The client panel fills the area, with the horizontal bar below
 * it and the vertical bar to its right.
 */
public class PanelScroller extends Panel implements LayoutManager {

	// *********************************************************
	// Setup:

	protected ScrollablePanel	panel;
	protected ScaledScrollbar 	hScrollbar;
	protected ScaledScrollbar 	vScrollbar;

	// state variables, for scrollbars that do not scroll by a line themselves
	boolean	pendingScroll = false;
	int		pendingScrollValue = 0;

	public PanelScroller(ScrollablePanel clientPanel, boolean addHorizontal, boolean addVertical) {
		panel = clientPanel;
		// With this as the layout, the "Center", "South" and "East" names are ignored by
		// addLayoutComponent; layoutContainer places everything.
		setLayout(this);
		add("Center", panel);

		hScrollbar = null;
		if (addHorizontal) {
			hScrollbar = new ScaledScrollbar(Scrollbar.HORIZONTAL);
			add("South", hScrollbar);
		}

		vScrollbar = null;
		if (addVertical) {
			vScrollbar = new ScaledScrollbar(Scrollbar.VERTICAL);
			add("East", vScrollbar);
		}

		// Either scrollbar may be null here. The panel sizes and shows or hides whatever it gets.
		panel.setScrollbars(hScrollbar, vScrollbar);

		if (!Environment.isAWT10x()) {
			// The listener object registers itself in its constructor, so no reference is kept.
			new ScrollListeners();
		}
	}


	// *********************************************************
	// Rendering:

	// Paint directly, without clearing the background first.
	public void update(Graphics g) {
		paint(g);
	}

	// Where the environment does not scroll by a line itself,
	// we implement the scrolling of the scrollbars ourselves.
	//
	public boolean handleEvent(Event evt) {

		if (Environment.doesNotScrollByALine()) {
			ScaledScrollbar target = null;

			// Which scrollbar this event is associated with
			if (evt.target == hScrollbar) {
				target = hScrollbar;
			}else if (evt.target == vScrollbar) {
				target = vScrollbar;
			}else{
				// not associated with our stuff
				return false;
			}

			// If a scrollbar is absent and the event target is null, the match above still yields
			// null.
			if (target == null) {
				return false;
			}

			// Now do the scrolling.
			int scrollTo = target.getScaledValue();
			boolean doRepaint = true;

			switch(evt.id) {
				case Event.SCROLL_LINE_UP: {
					// A line scroll moves one pixel less than the increment. E.g. an increment of
					// 16 moves 15.
					scrollTo -= target.getScaledLineIncrement() - 1;
				}break;

				case Event.SCROLL_LINE_DOWN: {
					scrollTo += target.getScaledLineIncrement() - 1;
				}break;

				case Event.SCROLL_PAGE_UP: {
					// A page scroll moves 10 less than the page increment, and not at all when
					// that increment is 10 or less.
					if (target.getScaledPageIncrement() > 10) {
					scrollTo -= target.getScaledPageIncrement() - 10;
					}
				}break;

				case Event.SCROLL_PAGE_DOWN: {
					if (target.getScaledPageIncrement() > 10) {
					scrollTo += target.getScaledPageIncrement() - 10;
				}
				}break;

				case Event.SCROLL_ABSOLUTE: {
					// After a line or page scroll, the next SCROLL_ABSOLUTE reuses the stored
					// value, clears the pending state and skips the repaint.
					if (pendingScroll) {
						scrollTo = pendingScrollValue;
						pendingScrollValue = 0;
						pendingScroll = false;
						doRepaint = false;
					}
				}break;

				default: {
					return false;
				}

			}

			// Clamp into the scrollbar's scaled range.
			if (scrollTo < target.getScaledMinimum()) {
				scrollTo = target.getScaledMinimum();
			}else if (scrollTo > target.getScaledMaximum()) {
				scrollTo = target.getScaledMaximum();
			}

			// Scroll to the given position
			target.setScaledValue( scrollTo) ;

			// Only line and page scrolls arm the pending absolute scroll handled above.
			if (evt.id != Event.SCROLL_ABSOLUTE) {
				pendingScroll = true;
				pendingScrollValue = scrollTo;
			}

			if (doRepaint) {
				panel.repaint();
			}

			return true;
		}else{

			// If we get a scroll event then just repaint...
			switch (evt.id) {
				case Event.SCROLL_LINE_UP:
				case Event.SCROLL_LINE_DOWN:
				case Event.SCROLL_PAGE_UP:
				case Event.SCROLL_PAGE_DOWN:
				case Event.SCROLL_ABSOLUTE:
				{
				if (Environment.doesNotUpdateScrollBar()) {
						ScaledScrollbar target = null;
						if (evt.target == hScrollbar) {
							target = hScrollbar;
						}else if (evt.target == vScrollbar) {
							target = vScrollbar;
						}

						if (target != null) {
							// Re-sets the current value for environments that do not update the
							// scrollbar themselves.
							target.setScaledValue(target.getScaledValue());
						}
				}
					panel.repaint();
				} break;
				default:
				return false;		// don't know about this event
			}
		return true;		// we handle this event
		}

	}

	/**
	 * Set the cursor. Only way to do this properly is if the Panel is
	 * in charge of everything though :-(
	 */
	public boolean mouseMove(Event evt, int x, int y) {
		// Outside the client panel (scrollbars or insets), the cursor is reset and the event is
		// consumed here.
		if (panel.bounds().inside(x, y) == false) {
			// outside the panel. We have to handle this and the
			// resultant cursor ourselves, as we have only one active
			// widget, our ScrollablePanel.
			CursorUtil.setCursor( this, Cursor.DEFAULT_CURSOR );
			return true;
		}else { 
			if (Environment.isAWT10x()) {
				return super.mouseMove(evt, x, y);
			}else{
				return false;
			}
		}
	}

	// *********************************************************
	// LayoutManager methods:


	// unused

	public void addLayoutComponent(String name, Component comp) {
		// unused
	}

	public void removeLayoutComponent(Component comp) {
		// unused
	}

	/**
	 * Scrollbar thickness is added even for hidden bars. layoutContainer reserves space only for
	 * visible ones.
	 */
	public Dimension preferredLayoutSize(Container t) {
		Dimension d = panel.preferredSize();

		if (hScrollbar != null) {
			d.height += hScrollbar.preferredSize().height;
		}

		if (vScrollbar != null) {
			d.width += vScrollbar.preferredSize().width;
		}

		return d;
	}

	public Dimension minimumLayoutSize(Container t) {
		return preferredLayoutSize(t);
	}

	public void layoutContainer(Container target) {
		int x = insets().left;
		int y = insets().top;
		// w and h are the right and bottom edges, not sizes, hence w-x and h-y below. E.g. width
		// 200 with left and right insets of 2 gives x=2, w=198, panel width 196.
		int w = size().width - insets().right;
		int h = size().height - insets().bottom;

		int scrollHoff = 0;
		// Hidden scrollbars take no space.
		if (hScrollbar != null && hScrollbar.isVisible()) {
			scrollHoff = hScrollbar.preferredSize().height;
			h -= scrollHoff;
		}

		int scrollVoff = 0;
		if (vScrollbar != null && vScrollbar.isVisible()) {
			scrollVoff = vScrollbar.preferredSize().width;
			w -= scrollVoff;
		}

		panel.reshape(x, y, w-x, h-y);

		if (scrollHoff > 0) {
			hScrollbar.reshape(x, h, w-x, scrollHoff);
		}

		if (scrollVoff > 0) {
			vScrollbar.reshape(w, y, scrollVoff, h-y);
		}
	}



	/**
	 * Isolate the scroll listener stuff in this inner class
	 */
	class ScrollListeners {
		public ScrollListeners() {

			addMouseMotionListener(
				new MouseMotionAdapter() {
					public void mouseMoved(MouseEvent evt) {
						// ScrollListeners exists only when isAWT10x() is false. So mouseMove
						// returns before passing the null event to super.
						mouseMove(null, evt.getX(), evt.getY());
					}
				}
			);

			// Start listening for changes in the Scrollbar Adjustment
			AdjustmentListener listener =
				new AdjustmentListener() {
					public void adjustmentValueChanged( AdjustmentEvent e ) {
						panel.repaint();
					}
				};

			if (hScrollbar != null) {
				hScrollbar.addAdjustmentListener(listener);
			}

			if (vScrollbar != null) {
				vScrollbar.addAdjustmentListener(listener);
			}

		}
	}


}

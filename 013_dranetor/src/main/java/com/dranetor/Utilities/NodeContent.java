package com.dranetor.Utilities;

import java.awt.Event;
import java.awt.Graphics;

/**
 * This is an abstract base class for all possible contents of a TreeNode object. Any type
 * of content that can be added as a visual entity in a TreeCanvas must be extended from this.
 * You neither instantiate nor use this class directly- only the resulting subclasses.
 */

public abstract class NodeContent {
	/**
	 * Set through setSelected; subclasses read it when drawing.
	 */
	protected boolean selected = false;
	/**
	 * TreeNode calls hitTest and handleEvent with x relative to the expander box's right edge and
	 * y relative to the box's vertical center.
	 */
	public NodeContent() {
	}
	/**Test this node for whether x,y is contained within it. Note
	 * that you must be careful whether you're doing view coordinates
	 * or model coordinates here.
	 */
	public abstract boolean hitTest(int x, int y);
	
	/**Handle an event. Note that you must be careful whether you're doing
	 * view coordinates or model coordinates here.
	 */
	public abstract boolean handleEvent(Event evt, int x, int y);
	/**Calculates how much height this content takes up. This assumes that the
	 * Graphics object has the correct font set for the entity.
	 */
	public abstract int getContentHeight(Graphics g);
	/**Get the baseline of the Node's content, for text based items. Return
	 * -1 in the base class.
	 */
	public int getBaseline(Graphics g) {
		// A negative value makes TreeNode.drawNode center the content on the box instead of
		// aligning it on a baseline.
		return(-1);
	}
	
	/** This draws the actual content for the NodeContent object at x,y.
	 * upperY and lowerY bound the vertical range that needs drawing. Note
	 * that the Box itself is drawn separately by the Node, not by the Content.
	 */
	public abstract void draw(Graphics g, int x, int y, int upperY, int lowerY);
	public void setSelected(boolean select) {
		this.selected = select;
	}
}

package com.dranetor.Utilities;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *	Class representing a text canvas item, which fires an action when clicked.
 */
public class TextButton extends NodeContent
{

	// *********************************************************
	// Data:

	protected String text;
	protected int	padding;
	/**
	 * height and baseline stay 0 until first computed. After that they keep the values from the
	 * first Graphics used.
	 */
	protected int	height;
	protected int	textHeight;
	protected int	baseline;
	protected NodeSelectionModel listener;
	protected int	fontStyle = Font.PLAIN;
	protected Color	color = Color.black;

	protected static final int	DEFAULT_PADDING	=	4;

	// *********************************************************
	// Construction:

	public TextButton(NodeSelectionModel target, String text) {
		init( target, text, DEFAULT_PADDING );
	}

	/**
	 * @param	padding is padding in pixels around the text
	 */
	public TextButton(NodeSelectionModel target, String text, int padding) {
		init( target, text, padding );
	}

	/**
	 * Get the target object this Button will fire events to
	 * @return a reference to the current NodeSelectionModel.
	 */
	public NodeSelectionModel getListener() {
		return listener;
	}

	/**
	 * Get the text for this Button.
	 * @return a reference to the current String
	 */
	public String getText() {
		return text;
	}

	/**
	 * Set the text for this Button.
	 */
	public void setText( String s) {
		text = s;
	}

	private void init(NodeSelectionModel target, String buttonText, int buttonPadding) {
		text = buttonText;
		padding = buttonPadding;
		listener = target;
	}

	// Always call computeHeight BEFORE calling this method
	public boolean hitTest( int x, int y ) {
		// y is measured from the vertical centre. E.g. height 24 accepts y from -11 to 11, and
		// height 0 accepts nothing.
		return ( (x > 0) && (y > -(height/2)) && (y < (height/2)) );
	}

	public boolean handleEvent(Event evt, int x, int y) {

		// The action fires only on a mouse release inside the hit area.
		if (evt.id == Event.MOUSE_UP) {
			if (hitTest( x, y )) {
				fireAction();
				return true;
			}
		}

		return false;	// event not handled
	}


	/**
	 * Send an action to the target object.
	 */
	public void fireAction() {
		if (listener != null) {
			listener.setSelectedNode(this);
		}
	}

	public int getContentHeight( Graphics p ) {
		computeHeight( p );
		return height;
	}
/**
 * Sets the height and text-height variables for this Text line
 * @param p The <code>Graphics</code> of the window we are drawing onto
 */
// *********************************************************
// Display:
	protected void computeHeight( Graphics p )
	{
		// A value is recomputed only while it is 0 or less, so later font changes are not picked
		// up.
		if( height <= 0 )
		{
			// Only recompute once, if needed
			textHeight = p.getFontMetrics().getHeight();
			// E.g. a font height of 15 with padding 4 gives 23.
			height = textHeight + padding + padding;
		}
	}

	public int getBaseline( Graphics p ) {
		computeBaseline( p );
		return baseline;
	}
/**
 * Does nothing if <code>baseline</code> is already greater then 0. Otherwise
 * computes <code>baseline</code> by taking the <code>padding</code> and adding
 * the ascent metric of <code>p</code> to that.
 * @param p The <code>Graphics</code> of the window we are drawing onto
 */
	protected void computeBaseline( Graphics p ) {
		if( baseline <= 0 ) {
			// The baseline is an offset from the top y, with padding above the ascent.
			baseline = padding + p.getFontMetrics().getAscent();
		}
	}
/**
 * 
 * @param p  The <code>Graphics</code> of the window we are
 *            drawing onto. 
 * @param x  beginning x location
 * @param y  beginning y location
 * @param top  The top edge of the page that is being drawn
 * @param bottom  The bottom edge of the page that is being drawn
 */
	public void draw(Graphics p, int x, int y, int top, int bottom)
	{
		// Ensure that the positioning variables are computed before rendering
		computeHeight(p);
		computeBaseline(p);

		// First perform clipping
		boolean onPage = (((y <= bottom) && ((y+height) >= top)));
		// Drawing is skipped when the span y..y+height misses top..bottom.
		if(!onPage) return;

		// Draw the text, with highlight
		Font originalFont = applyFontStyle( p );
		Color originalColor = p.getColor();
		p.setColor( color );
		FontMetrics fm = p.getFontMetrics();

		if (selected)
		{
			int width = fm.stringWidth(text);
			// Selected text gets a filled box of text width by font height at the padded origin,
			// then is drawn in white over it.
			p.fillRect(x + padding, y + padding, width, fm.getHeight());
			p.setColor(Color.white);
		}
		p.drawString(text, x + padding, y + baseline);

		// revert to the original color and style
		if (originalFont != null) {
			// A null originalFont means the font was never changed.
			p.setFont( originalFont );
		}
		p.setColor( originalColor );
	}

	protected Font applyFontStyle( Graphics p ) {

		// Apply style. This works if we have absolute control
		// over the font set.
		Font	originalFont = null;
		// PLAIN leaves the font untouched and returns null.
		if (fontStyle != Font.PLAIN) {
			originalFont = p.getFont();

			// set the new font.
			p.setFont( new Font(originalFont.getName(), fontStyle, originalFont.getSize()) );
		}

		return originalFont;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle( int newStyle ) {
		fontStyle = newStyle;
	}

	public Color getColor() {
		return color;
	}

	public void setColor( Color c ) {
		color = c;
	}
	
	// *********************************************************
	// Event processing:

	public void fireSelect() {
		if (listener != null) {
			// Reports a toggle, whereas fireAction reports a selection.
			listener.fireNodeToggled(this);
		}
	}
}

package com.dranetor.Utilities;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class represents the Canvas for tree visualizations.
 * It does not contain any scrolling capabilities, those should be
 * provided by the parent container.
 */
public class TreeCanvas extends Canvas {
	/**
	 * May be null. Hit tests, lookups, event handling and paint all check it first.
	 */
	TreeNode      root;
	Insets        margins;
	/**
	 * Only LEFT_PLACEMENT gets margins. Any other value marks initialization as failed.
	 */
	int           placement;
	boolean       initFailed;
	NodeSelectionModel  model;
	int           extra;
	
	//These placement constants indicate which side of the canvas the tree should be drawn on.
	static final int LEFT_PLACEMENT = 0;
	/**
	 * Applied to all four sides by initialize.
	 */
	static final int DEFAULT_MARGIN = 20;   //default size of margins (around edge of canvas)	
	//Only LEFT_PLACEMENT is currently supported.
	static final int RIGHT_PLACEMENT = 2;
	
	
	public TreeCanvas() {
		placement = LEFT_PLACEMENT; //this is our default
		initialize();
	}
	
	/**
	 * Any placement other than LEFT_PLACEMENT skips initialize. That leaves model and margins
	 * null, and initFailed makes paint and resize return early.
	 */
	TreeCanvas(int placement) {
		this.placement = placement;
		switch(this.placement) {
		case LEFT_PLACEMENT:
			initialize();
			break;
		default:
			initFailed = true;
			System.err.println("Tree: only LEFT placements is available ");
		}
	}
	/////////////////////////////////////////////////////////////////////////
	//  Initialization Methods  
	/////////////////////////////////////////////////////////////////////////
	
	protected void initialize() {
		root = null;
		initFailed = false;
		model = new NodeSelectionModel();
		// Calling applyMargins directly avoids the resize that setMargins would trigger during
		// construction.
		applyMargins(DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN);  //don't refresh here.
		//Set up our mouse tracking mechanism for all platforms except AWT 1.0.x
		if (!Environment.isAWT10x())
			new MouseTracker();
	}
	
	/**
	 * Clicks on expander boxes. A hit toggles that node.
	 */
	boolean hitTest(int x, int y) { //the event x,y's are in TreeCanvas space
		if (root != null) {
			//get the hit from the tree
			return(root.handleClick(x, y));
		}
		return(false);
	}
	/**
	 * Clicks on node content. A hit toggles the node and selects a TextButton content.
	 */
	boolean hitTestOutside(int x, int y) { //x,y are passed in from TreeCanvas
		if (root != null) {
			//get the hit from the tree
			return(root.hitTestContent(x, y));
		}
		return(false);
	}
	public NodeSelectionModel getModel() {
		return(model);
	}
	public void setModel(NodeSelectionModel newModel) {
		model = newModel;
	}
	/**
	 * instanceof is false for null, so a null model returns null here.
	 */
	public NodeContent getRootContent() {
		//we test the model, because if we didn't have one, we would have gotten
		// a null pointer exception in the model call.
		if (model instanceof NodeSelectionModel)
			return(model.getSelectedNode());
		else
			return(null);
	}
	public TreeNode getContentNode() {
		return(findNode(getRootContent()));
	}
	public TreeNode findNode(NodeContent nc) {
		if (root != null && nc != null)
			return(root.findNode(nc));
		else
			return(null);
	}
	/**
	 * Order matters: mouseUp box hits come first, then double-click content hits, then the tree's
	 * own content events. Every handled event repaints.
	 */
	public boolean handleEvent(Event e) {
		if (e.id == Event.MOUSE_UP && mouseUp(e, e.x, e.y)) {
			repaint();
			return(true);
		}
		if (e.id == Event.MOUSE_DOWN && mouseDown(e, e.x, e.y)) {
			repaint();
			return(true);
		}
		if (root != null && root.handleEvent(e)) {
			repaint();
			return(true);
		}
		//for AWT 1.0.x, we call super's handleEvent so it can dispatch
		// the event to the mouseDown, mouseUp etc. handlers.
		return(Environment.isAWT10x() && super.handleEvent(e));
	}
	/////////////////////////////////////////////////////////////////////////
	//  Mouse Handling Methods  
	/////////////////////////////////////////////////////////////////////////
	public boolean mouseUp(Event evt, int x, int y) {
		if (this.hitTest(x, y))
			return(true);
		// Only AWT 1.0.x passes unhandled mouseUps on to the superclass.
		else if (Environment.isAWT10x())
			return(super.mouseUp(evt, x, y));
		else
			return(false);
	}
	/**
	 * A double click on a node's content toggles that node.
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		// Only a double click reaches the content hit test on this path.
		if (evt.clickCount == 2 && hitTestOutside(x, y)) {
			return(true);
		}
		// Only AWT 1.0.x passes unhandled mouseDowns on to the superclass.
		else if (Environment.isAWT10x())
			return(super.mouseDown(evt, x, y));
		else
			return(false);
	}
	/////////////////////////////////////////////////////////////////////////
	//  var size/placement access methods  
	/////////////////////////////////////////////////////////////////////////
	public void resize(Dimension d) {
		resize(d.width, d.height);
	}
	/**
	 * The size is applied before the initFailed check, so even a failed canvas resizes.
	 */
	public void resize(int width, int height) {
		super.resize(width, height);
		if (initFailed) {
			System.err.println("Tree.resize: initialization failed, can't resize.");
			return;
		}
	}
	
	public void paint(Graphics g) {
		if (initFailed) {
			System.err.println("Tree.paint: initialization failed, can't paint.");
			return;
		}
		// Upper bound 0 and lower bound Integer.MAX_VALUE treat every row from the top down as
		// visible.
		if (root != null)
			root.drawNode(g, margins.left, margins.top, 0, java.lang.Integer.MAX_VALUE);
	}
	private void refreshSize() {
		resize(size());  //we resize ourself, which recalculates the internal sizes.
	}
	
	/////////////////////////////////////////////////////////////////////////
	//  Tree Data Manipulation Methods  
	/////////////////////////////////////////////////////////////////////////
	public TreeNode getRoot() {
		return(root);
	}
	/** Sets the top node of the tree.
	 *
	 * @param newRoot treenode to be set as the root node of this tree.
	 */ 
	public synchronized void setRoot(TreeNode newRoot) {
		root = newRoot;
	}
	/**Clears existing node tree.
	 *
	 * @return always returns true.  
	 */ 
	public synchronized boolean clearRoot() {
		root = null;
		return(true);
	}
	/////////////////////////////////////////////////////////////////////////
	//  methods for setting the outside margins  
	/////////////////////////////////////////////////////////////////////////
	private void applyMargins(int top, int left, int bottom, int right) {
		// Must run after placement is set. margins stays unchanged for any placement other than
		// LEFT_PLACEMENT.
		switch (placement) {
		case LEFT_PLACEMENT:
			margins = new Insets(top, left, bottom, right);
			break;
		default:
			System.err.println("Tree.resetInsets: invalid treePlacement.");
			initFailed = true;
			break;
		}
	}
	public void setMargins(int top, int left, int bottom, int right) {
		applyMargins(top, left, bottom, right);
		refreshSize();
	}
	public Insets getMargins() {
		return(margins);
	}
	int getPlacement() {
		return(placement);
	}
	/**
	 * Only stores the value. Margins and initFailed are not recomputed.
	 */
	int setPlacement(int newPlacement) {
		placement = newPlacement;
		return(placement);
	}
	public void setExtra(int newExtra) {
		extra = newExtra;
	}
	public int getExtra() {
		return(extra);
	}
	/**
	 * Listener path for AWT versions after 1.0.x. Presses test expander boxes, clicks test
	 * content, with any click count, and releases go to the content as the tree's own events.
	 */
	class MouseTracker {
		public MouseTracker() {
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent mouseEvent) {
					// The source is this canvas, because the listener is added to it.
					TreeCanvas t = (TreeCanvas) mouseEvent.getSource();
					boolean balk = t.hitTest(mouseEvent.getX(), mouseEvent.getY());
					if (balk) {
						t.repaint();
					}
				}
				public void mouseClicked(MouseEvent mouseEvent) {
					TreeCanvas t = (TreeCanvas) mouseEvent.getSource();
					boolean balk = t.hitTestOutside(mouseEvent.getX(), mouseEvent.getY());
					if (balk) {
						t.repaint();
					}			
				}
				// Once a listener is added AWT no longer calls handleEvent, so the content events
				// (a release selects a TextButton) are handed to the tree here.
				public void mouseReleased(MouseEvent mouseEvent) {
					TreeCanvas t = (TreeCanvas) mouseEvent.getSource();
					Event evt = new Event(t, mouseEvent.getWhen(), Event.MOUSE_UP, mouseEvent.getX(), mouseEvent.getY(), 0, mouseEvent.getModifiers());
					if (t.root != null && t.root.handleEvent(evt)) {
						t.repaint();
					}
				}
			});
		}
	}
	
}

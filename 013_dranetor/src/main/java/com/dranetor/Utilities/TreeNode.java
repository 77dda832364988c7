package com.dranetor.Utilities;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A node in the Tree- contains all the data associated with one visual presentation element
 * on the tree. Note that the content of a node can be a wide variety of presentation entities
 * including graphs, images, etc.
 */
public class TreeNode {
	/**
	 * Shown while the node is expanded; must be non-null.
	 */
	protected  NodeContent  expandedContent;
	/**
	 * Shown while the node is collapsed and by default; must be non-null.
	 */
	protected  NodeContent  collapsedContent;
	/**
	 * Drawn for null child entries and for forced, childless, expanded nodes. Must be non-null in
	 * those cases.
	 */
	protected  NodeContent  placeholderContent;
	protected Object userObject;
	/**
	 * Always either collapsedContent or expandedContent, as chosen by setExpanded.
	 */
	protected NodeContent  activeContent;
	protected TreeNode parent = null; //our parent node, null if root.
	/**
	 * Never null. Entries may be null; they are drawn with placeholderContent and skipped by
	 * searches.
	 */
	protected Vector    children;     //child subnodes
	protected boolean   forceChildren;   //set to force "children" option regardless of children
	protected boolean   expanded;     //whether or not we are expanded?
	/**
	 * Width and height stay at the box size. x and y are rewritten on each drawNode, so hit tests
	 * use the last painted position.
	 */
	protected Rectangle bounds;       //metrics for the BOX part of the node only
	protected int       nodeIndent;   //indentation for child nodes
	protected int       nodePad;      //Amount of white space around contained items (e.g. images)
	/**
	 * A disabled node draws with zero height and ignores its own box and content, but its expanded
	 * children still draw and take clicks.
	 */
	protected boolean disabled;       //whether to bypass this node: draw as 0 height, and ignore
	// clicks once disabled.
	protected static final int BOX_WIDTH  = 9;
	protected static final int BOX_HEIGHT = 9;
	//By default, the nodes are indented by two boxes, and have a 4 pixel pad around
	// their contents (images, text, etc.)
	protected static final int DEFAULT_NODE_INDENT = BOX_WIDTH * 2;
	/**
	 * Pad in pixels around the box and the content.
	 */
	protected static final int DEFAULT_NODE_PAD    = 4;
	
	/** TreeNode constructor that lets you set the content for the node.
	 * @param expandedContent the NodeContent shown while the TreeNode is expanded.
	 *       This can be the same as collapsedContent if desired. Must be non-NULL
	 * @param collapsedContent The NodeContent shown while the TreeNode is collapsed.
	 *       This can be the same as expandedContent if desired. Must be non-NULL.
	 * @param userObject the object containing any user data associated with this TreeNode.
	 *       You can pass in null for UserObject if not using.
	 * @param placeholderContent The NodeContent that gets displayed in place of missing children
	 *       of an expanded node.
	 */
	public TreeNode(NodeContent expandedContent, NodeContent collapsedContent, Object userObject,
	NodeContent placeholderContent) {
		this.expandedContent    = expandedContent;
		this.collapsedContent   = collapsedContent;
		this.placeholderContent = placeholderContent;
		this.activeContent      = collapsedContent; //collapsed is default
		this.userObject         = userObject;
		this.expanded           = false;
		this.forceChildren      = false;
		this.children           = new Vector(); // Always a child list even if no kids
		// Until the first paint, the box is tested at 0,0.
		this.bounds             = new Rectangle(0, 0, BOX_WIDTH, BOX_HEIGHT);  //x,y unset until we draw.
		this.nodeIndent         = DEFAULT_NODE_INDENT;
		this.nodePad            = DEFAULT_NODE_PAD;
		this.disabled           = false;
	}
	
	/** TreeNode constructor that lets you set the content for the node.
	 * @param expandedContent the NodeContent shown while the TreeNode is expanded.
	 *       This can be the same as collapsedContent if desired. Must be non-NULL
	 * @param collapsedContent The NodeContent shown while the TreeNode is collapsed.
	 *       This can be the same as expandedContent if desired. Must be non-NULL.
	 * @param userObject the object containing any user data associated with this TreeNode.
	 *       You can pass in null for UserObject if not using.
	 */
	public TreeNode(NodeContent expandedContent, NodeContent collapsedContent, Object userObject) {
		// NOTE: if you call this with NULLs for collapsed or expanded, you will get null pointer exceptions!
		this(expandedContent, collapsedContent, userObject, null);
	}
	
	/**Get the user object associated with this Node in its current state.
	 * @return Object userObject. 
	 */
	public Object getUserObject() {
		return(userObject);
	}

	/**Associate arbitrary object data with this Node in its current state.
	 * @param  userObject Object with data to be associated with this Node. 
	 */ 
	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/**Get whether or not this node has been forced to accept nodes beneath it regardless
	 * of whether or not it contains any. There are cases where you want the box to appear,
	 * but will load subnodes in on call.
	 * @return boolean forceChildren. 
	 */
	public boolean isForceChildren() {
		return(forceChildren);
	}

	/**Set whether or not this node has been forced to accept nodes beneath it regardless
	 * of whether or not it contains any. There are cases where you want the box to appear,
	 * but will load subnodes in on call.
	 * @param  force boolean  Whether or not to force the children even if there are none.  
	 */ 
	public void setForceChildren(boolean force) {
		forceChildren = force;
	}

	/**Get whether or not this node is disabled
	 * @return boolean disabled. 
	 */
	public boolean isDisabled() {
		return(disabled);
	}

	/**Set whether or not this node is disabled
	 * @param  disable boolean  Whether or not to set the disabled state for this node.  
	 */ 
	public void setDisabled(boolean disable) {
		disabled = disable;
	}

	public boolean hitsBox(int x, int y) {
		// Does not require the node to have children, unlike handleClick.
		return(disabled != true && bounds.inside(x, y));
	}

	/**
	 * Only nodes with children, or forced ones, take box clicks. Otherwise an expanded node passes
	 * the click to its children in order.
	 */
	public boolean handleClick(int x, int y) {
		if (children.size() != 0 || forceChildren) {
			if (disabled == false && bounds.inside(x, y)) {
				setExpanded(!isExpanded());
				// setExpanded has already switched activeContent, so this tests the content of the
				// new state.
				if (activeContent instanceof TextButton) {
					TextButton ba = (TextButton) activeContent;
					ba.fireSelect();
				}
				return(true);
			} else if (isExpanded()) {
				// The first child that takes the click ends the search.
				for (int i = 0; i < children.size(); i++) {
					if (children.elementAt(i) != null) {
						if (((TreeNode) children.elementAt(i)).handleClick(x, y))
							return(true);
					}
				}
				return(false);
			}
		}
		return(false);
	}

	public boolean isExpanded() {
		return(expanded);
	}
	/**
	 * Setting the current state again leaves activeContent untouched.
	 */
	public void setExpanded(boolean state) {
		if (state == expanded) {
			return;
		} else if (state == true) {
			this.activeContent = this.expandedContent;
		} else {
			this.activeContent = this.collapsedContent;
		}
		this.expanded = state;
	}

	/**
	 * child must be non-null, because its parent field is set here.
	 */
	public synchronized void addChild(TreeNode child) {
		children.addElement(child);
		child.parent = this;
	}

	public synchronized boolean removeChild(TreeNode child) {
		return(children.removeElement(child));
	}

	// This function returns the overall height of the node and its children.
	public int drawNode(Graphics g, int startPosX, int startPosY,
		int upperY, int lowerY) {
		int curPosX = startPosX;
		int curPosY = startPosY;
		int nodeHeight = 0;

		if (disabled == false) {
			//Draw the node content itself
			int baseline    = 0;
			int prebaseline = 0;

			// With a box height of 9, a pad of 4, a baseline of 12 and a content height of 16:
			// above the baseline is max(13,12)=13, below is max(4,4)=4, the content is drawn 1 px
			// down, and the height is 17.
			nodeHeight = activeContent.getContentHeight(g);
			baseline   = activeContent.getBaseline(g);

			// If the content has a baseline, we line things up around it; otherwise
			// we center the content on the box, if needed.
			if (baseline >= 0) {
				//Above the baseline, reserve at least the box height plus the pad.
				prebaseline = Math.max(nodePad+bounds.height, baseline);
				//Below the baseline, use the larger of nodePad or the content below the baseline.
				int postbaseline = Math.max(nodePad, nodeHeight-baseline);
				curPosY = startPosY + (prebaseline - baseline);
				nodeHeight = prebaseline + postbaseline;
			} else {
				// no baseline, so we treat the top of the content as a baseline.
				int boxedHeight = bounds.height + (2 * nodePad);
				// Without a baseline, the minimum height is 9+2*4=17. Content 11 px tall is drawn
				// 3 px down; taller content sets the height itself.
				if (boxedHeight > nodeHeight) {
					curPosY = startPosY + ((boxedHeight-nodeHeight)/2);
					nodeHeight = boxedHeight;
				}
			}
			// With the defaults, content starts 9+2*4=17 px right of the node's x.
			activeContent.draw(g, curPosX+bounds.width+(2*nodePad) /* PADDING */,
			curPosY, upperY, lowerY);
		}
		// True when the node's row overlaps the visible band. Only the box strokes depend on it;
		// the content gets the band to clip itself.
		boolean clearToDraw = ((startPosY <= lowerY) && ((startPosY+nodeHeight) >= upperY));

		// Some postprocessing set up to make things more readable..
		int lineInset        = 2; //Inset for lines to look proper relative to the box
		// The box is centered on the row. Integer halving puts the box top 4 px above the center
		// line when the box height is 9.
		int centerlinePosY   = startPosY + (nodeHeight/2);
		int expanderboxPosY  = centerlinePosY - (bounds.height/2);
		// With the defaults, the box sits 4+2=6 px right of the node's x.
		int expanderboxPosX  = curPosX + nodePad + lineInset;

		// we need to cache the box bounds in order for click to work.
		bounds.x = expanderboxPosX;
		bounds.y = expanderboxPosY;
		// If this node has kids or is forced to have kids, handle those.
		if (children.size() != 0 || forceChildren) {
			// we only draw the box if this node is not disabled. This basically skips
			// over a "dead" node, hiding it.
			if (clearToDraw && disabled == false) {
				// Draw the border of the expander box.
				g.drawRect(expanderboxPosX, expanderboxPosY, bounds.width-1, bounds.height-1);
			}	
			if (isExpanded()) {
				//Draw the horizontal stroke to make a - if we're expanded.
				if (clearToDraw && disabled == false)
					g.drawLine(expanderboxPosX+lineInset,
					centerlinePosY, (expanderboxPosX+(bounds.width-1))-lineInset,
					centerlinePosY);
				// Disabled nodes don't indent their children.
				int indentValue = (disabled) ? 0 : nodeIndent;
				// Children start right below this node's own content.
				curPosY = startPosY + nodeHeight;
				// Children start right below this node's own row. A disabled node has zero height
				// and no indent, so its children take its place.
				if (children.size() != 0)
				{
					for (int i = 0; i < children.size(); i++)
					{
						if (children.elementAt(i) != null)
						{
					   	curPosY += ((TreeNode) children.elementAt(i)).drawNode(
							g, curPosX+indentValue, curPosY, upperY, lowerY);
						}
						else
						{
							// A null entry still uses one placeholder row.
							placeholderContent.draw(g, curPosX+indentValue, curPosY, upperY, lowerY);
							curPosY += placeholderContent.getContentHeight(g);
						}
					} 
				}
				else
				{
					//If the node has no children but is forced to, we
					// drop the placeholder content in right after the node.
					placeholderContent.draw(g, curPosX+indentValue, curPosY, upperY, lowerY);
					curPosY += placeholderContent.getContentHeight(g);
				}
				// An expanded node reports its whole subtree height; a collapsed node reports only
				// its own row.
				return(curPosY-startPosY);
			} else if (clearToDraw && disabled == false) {
				int centerlinePosX = expanderboxPosX + (bounds.width/2);
				// Draw the horizontal and vertical strokes of a + if we're collapsed.
				g.drawLine(expanderboxPosX+lineInset, centerlinePosY,
					(expanderboxPosX+(bounds.width-1))-lineInset,
					centerlinePosY);
				// The vertical stroke is a 1 px wide rectangle. With a box height of 9 and an
				// inset of 2, it is 5 px tall.
				g.fillRect(centerlinePosX, expanderboxPosY+lineInset, 1, bounds.height-(2*lineInset));
			}	
		}
		return(nodeHeight);
	}

	public void setNodeIndent(int indentSize) {
		// A negative value is logged and ignored, keeping the old indent. Zero is accepted.
		if (indentSize < 0) {
			System.err.println("TreeNode.setNodeIndent: node indentation must be a positive value.");
		} else {
			nodeIndent = indentSize;
		}
	}

	public int getNodeIndent() {
		return(nodeIndent);
	}

	/**
	 * A negative value is logged and ignored. Zero is accepted.
	 */
	public void setNodePad(int padValue) {
		if (padValue < 0) {
			System.err.println("TreeNode.setNodePad: text padding must be a positive whole number.");
		} else
			nodePad = padValue;
	}

	public int getNodePad() {
		return(nodePad);
	}

	/**
	 * Matches by identity against the expanded and collapsed content only. The search is
	 * depth-first and includes collapsed subtrees.
	 */
	public TreeNode findNode(NodeContent nc) {
		if (nc == expandedContent || nc == collapsedContent) {
			return(this);
		} else {
		boolean childFound = false;
		TreeNode node = null;
		int i = 0;
		while(!childFound && i < children.size()) {
			node = (children.elementAt(i) == null) ? null : ((TreeNode) children.elementAt(i)).findNode(nc);
			if (node != null) {
				childFound = true;
			}
			i++;
		}
		return((childFound) ? node : null);
		}
	}

	/**
	 * Content events require x right of the box and apply to leaf nodes too. Content coordinates
	 * are relative to the box's right edge and vertical center.
	 */
	public boolean handleEvent(Event evt) {
		if (disabled == false && evt.x > bounds.x + bounds.width) {
			// If our x is to the right of the bounds of the box, the event is on
			// the content.
			// the center part of the content is at top+half bounds height.
			int contentPosY = bounds.y + (bounds.height/2);
			int contentPosX = bounds.x + bounds.width;
			if (activeContent.handleEvent(evt, evt.x-contentPosX, evt.y-contentPosY))
				return(true);
		}
		if (isExpanded()) {
			//If we're expanded, we have to check all the children to see if any of them
			// handles it. If any does, we're done.
			for (int i = 0; i < children.size(); i++) {
				if (children.elementAt(i) != null) {
					if (((TreeNode) children.elementAt(i)).handleEvent(evt)) {
						return(true);
					}			
				}
			}	
		}
		return(false);
	}

	/**
	 * Unlike handleEvent, only nodes with children or forced ones respond. A hit toggles the node
	 * and selects a TextButton content.
	 */
	public boolean hitTestContent(int x, int y) {
		if (children.size() != 0 || forceChildren) {
			if (disabled == false && x > bounds.x + bounds.width) {
				// If our x is to the right of the bounds of the box, it is a click on
				// content.
				// the center part of the content is at top+half bounds height.
				int contentPosY = bounds.y + (bounds.height/2);
				int contentPosX = bounds.x + bounds.width;
				if (activeContent.hitTest(x-contentPosX, y-contentPosY)) {
					setExpanded(!isExpanded());
					if (activeContent instanceof TextButton) {
						TextButton ba = (TextButton) activeContent;
						ba.fireSelect();
					}
					return(true);
				}
			}
			if (isExpanded()) {
				//If we're expanded, we have to check all the children to see if any of them
				// are clicked. If any is, we're done.
				for (int i = 0; i < children.size(); i++) {
					if (children.elementAt(i) != null) {
						if (((TreeNode) children.elementAt(i)).hitTestContent(x, y))
							return(true);
					}
				}
			}
		}
		return(false);
	}
}

/*
 * Draws and hit-tests a row of tabs laid out left to right from x = 0. Each tab is as wide as its
 * name plus padding, and a closable tab is wider by its close box. Three parallel vectors hold the
 * name, id and closable flag at the same index, so every add or remove must change all three. Tab
 * positions are not stored: tabBounds recomputes them from the widths on every paint and click, so
 * renaming a tab shifts every tab after it. Clicks go back to the owning Tab, which selects the
 * tab and tells its observers.
 */
package com.dranetor.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The strip of rectangular tabs on top of a Tab. Each tab shows its name; a closable tab also has
 * a small close box, drawn in the close colour. A click on a tab selects it in the owning Tab; a
 * click on a close box asks the Tab's observers to close it.
 */
public class RectTopTabBar extends JComponent {
	private static final int PAD = 8;
	private static final int CLOSE_SIZE = 8;

	private final Vector names = new Vector();
	private final Vector ids = new Vector();
	private final Vector closable = new Vector();
	/**
	 * -1 means that no tab is selected.
	 */
	private int selected = -1;
	private Color closeColour = Color.black;
	private Tab owner;

	public RectTopTabBar() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				click(e.getX(), e.getY());
			}
		});
	}

	public void setCloseColour(Color colour) {
		closeColour = colour;
		repaint();
	}

	/** The index of the tab with this id, or -1. */
	public int getTabN(String id) {
		return ids.indexOf(id);
	}

	void setOwner(Tab owner) {
		this.owner = owner;
	}

	int getTabCount() {
		return names.size();
	}

	void addTab(String name, String id, boolean canClose) {
		names.addElement(name);
		ids.addElement(id);
		closable.addElement(Boolean.valueOf(canClose));
		revalidate();
		repaint();
	}

	void removeTab(int index) {
		names.removeElementAt(index);
		ids.removeElementAt(index);
		closable.removeElementAt(index);
		// Keeps the selection on the same tab when an earlier tab is removed. When the selected
		// tab is in the middle, the tab that slides into its place becomes selected. Example: with
		// tabs 0 to 2 and tab 2 selected, removing tab 2 leaves a size of 2, so selected becomes
		// 1. Removing the only tab leaves -1.
		if (index < selected || selected >= names.size()) {
			selected--;
		}
		revalidate();
		repaint();
	}

	String getTabName(int index) {
		return (String) names.elementAt(index);
	}

	void setTabName(int index, String name) {
		names.setElementAt(name, index);
		revalidate();
		repaint();
	}

	String getTabID(int index) {
		return (String) ids.elementAt(index);
	}

	int getSelectedIndex() {
		return selected;
	}

	void setSelectedIndex(int index) {
		selected = index;
		repaint();
	}

	private Rectangle tabBounds(int index, FontMetrics fm) {
		int x = 0;
		for (int i = 0; i < index; i++) {
			x += tabWidth(i, fm);
		}
		return new Rectangle(x, 0, tabWidth(index, fm), getHeight());
	}

	private int tabWidth(int index, FontMetrics fm) {
		// Example: a name 40 pixels wide gives 40 + 16 = 56, and a closable tab adds 8 + 4, for
		// 68.
		int w = fm.stringWidth(getTabName(index)) + 2 * PAD;
		if (((Boolean) closable.elementAt(index)).booleanValue()) {
			w += CLOSE_SIZE + PAD / 2;
		}
		return w;
	}

	private Rectangle closeBox(Rectangle tab) {
		// The box sits PAD pixels in from the tab's right edge and is centred vertically.
		return new Rectangle(tab.x + tab.width - PAD - CLOSE_SIZE, tab.y + (tab.height - CLOSE_SIZE) / 2, CLOSE_SIZE, CLOSE_SIZE);
	}

	private void click(int x, int y) {
		// Clicks are ignored until setOwner has been called.
		if (owner == null) {
			return;
		}
		FontMetrics fm = getFontMetrics(getFont());
		for (int i = 0; i < names.size(); i++) {
			Rectangle tab = tabBounds(i, fm);
			if (tab.contains(x, y)) {
				// Only closable tabs are tested for their close box; a click anywhere else in a
				// tab selects it.
				if (((Boolean) closable.elementAt(i)).booleanValue() && closeBox(tab).contains(x, y)) {
					owner.fireTabClosing(i);
				} else {
					owner.showTab(i);
				}
				return;
			}
		}
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		int w = 0;
		for (int i = 0; i < names.size(); i++) {
			w += tabWidth(i, fm);
		}
		// The height is one line of text plus PAD, and the width is the sum of all the tab widths.
		return new Dimension(w, fm.getHeight() + PAD);
	}

	protected void paintComponent(Graphics g) {
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setFont(getFont());
		for (int i = 0; i < names.size(); i++) {
			Rectangle tab = tabBounds(i, fm);
			g.setColor(i == selected ? getBackground().brighter() : getBackground());
			g.fillRect(tab.x, tab.y, tab.width - 1, tab.height);
			g.setColor(Color.gray);
			// For the selected tab, the bottom edge falls at tab.height, just past the bar, so the
			// tab stays open toward the content below.
			g.drawRect(tab.x, tab.y, tab.width - 1, tab.height - (i == selected ? 0 : 1));
			g.setColor(getForeground());
			// Sets the baseline so that the text's ascent-minus-descent centre lands on the tab's
			// middle.
			g.drawString(getTabName(i), tab.x + PAD, tab.y + (tab.height + fm.getAscent() - fm.getDescent()) / 2);
			if (((Boolean) closable.elementAt(i)).booleanValue()) {
				Rectangle box = closeBox(tab);
				g.setColor(closeColour);
				g.drawLine(box.x, box.y, box.x + box.width, box.y + box.height);
				g.drawLine(box.x, box.y + box.height, box.x + box.width, box.y);
			}
		}
	}
}

package com.dranetor.Utilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A tabbed pane: a tab bar on top and, below it, the component of the selected tab. Each tab has
 * a name shown in the bar and an id that the caller uses to find it again. Observers hear of
 * selections and of clicks on close boxes.
 */
public class Tab extends JComponent {
	private final RectTopTabBar tabBar;
	private final JPanel cards = new JPanel(new CardLayout());
	private final Vector components = new Vector();
	private final Vector observers = new Vector();
	private int cardCounter = 0;
	private final Vector cardNames = new Vector();

	public Tab(RectTopTabBar tabBar) {
		this.tabBar = tabBar;
		tabBar.setOwner(this);
		setLayout(new BorderLayout());
		add(tabBar, BorderLayout.NORTH);
		add(cards, BorderLayout.CENTER);
	}

	public RectTopTabBar getTabBar() {
		return tabBar;
	}

	/** Empty space around the tab bar and the content. */
	public void setInsets(int top, int left, int bottom, int right) {
		setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
	}

	public void addObserver(TabObserver observer) {
		observers.addElement(observer);
	}

	public void removeObserver(TabObserver observer) {
		observers.removeElement(observer);
	}

	/**
	 * Adds a tab at the end; it is shown once showTab selects it.
	 *
	 * @return the index of the new tab.
	 */
	public int addTab(String name, String id, Component component, boolean closable) {
		String cardName = "tab" + (cardCounter++);
		cards.add(component, cardName);
		components.addElement(component);
		cardNames.addElement(cardName);
		tabBar.addTab(name, id, closable);
		return components.size() - 1;
	}

	/** Selects and shows the tab at the index, and tells the observers. */
	public void showTab(int index) {
		if (index < 0 || index >= components.size()) {
			return;
		}
		tabBar.setSelectedIndex(index);
		((CardLayout) cards.getLayout()).show(cards, (String) cardNames.elementAt(index));
		Vector copy = (Vector) observers.clone();
		for (int i = 0; i < copy.size(); i++) {
			((TabObserver) copy.elementAt(i)).tabSelected(index);
		}
	}

	void fireTabClosing(int index) {
		Vector copy = (Vector) observers.clone();
		for (int i = 0; i < copy.size(); i++) {
			((TabObserver) copy.elementAt(i)).tabClosing(index);
		}
	}

	public void removeTab(int index) {
		if (index < 0 || index >= components.size()) {
			return;
		}
		cards.remove((Component) components.elementAt(index));
		components.removeElementAt(index);
		cardNames.removeElementAt(index);
		tabBar.removeTab(index);
		// the tab now selected is shown, and the observers hear of it
		showTab(tabBar.getSelectedIndex());
		revalidate();
		repaint();
	}

	/** Removes the tab that shows this component. */
	public void removeTab(Component component) {
		removeTab(components.indexOf(component));
	}

	public String getTabName(int index) {
		return tabBar.getTabName(index);
	}

	public void setTabName(int index, String name) {
		tabBar.setTabName(index, name);
	}

	public String getTabID(int index) {
		return tabBar.getTabID(index);
	}

	/** The index of the selected tab, or -1 when there is none. */
	public int getCurrentTabN() {
		return tabBar.getSelectedIndex();
	}
}

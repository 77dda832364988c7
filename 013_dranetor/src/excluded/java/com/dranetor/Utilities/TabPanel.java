/*
 * An AWT panel that draws a bordered content area around a CardLayout sub-panel and gives that
 * sub-panel, plus the bounds of a tab strip, to a TabModel, which paints the tabs, hit-tests
 * clicks and holds the selection. Every size change (reshape, both resize overloads, refresh) ends
 * in layoutTabs, which derives the content size from contentInsets and places the strip above or
 * below by placement. Clicks reach the model through mouseUp, and through a MouseHandler listener
 * when Environment.isAWT10x() is false. setTabHeight and setMargins rebuild contentInsets and then
 * refresh.
 */
package com.dranetor.Utilities;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class TabPanel extends Panel
{
  /**
   * Holds each tab's component under a CardLayout; initialize hands it to the model, which decides
   * which card shows.
   */
  protected Panel cardPanel;
  /**
   * Already includes tabHeight on the tab side, because setContentInsets adds it to the top or
   * bottom margin.
   */
  protected Insets contentInsets;
  protected int tabHeight;
  protected TabModel model;
  /**
   * Read from the model once in initialize; TOP, LEFT and TOP_END put the strip above the content,
   * BOTTOM, RIGHT and BOTTOM_END below it.
   */
  protected int placement;
  /**
   * Set when placement matches none of the six constants; paint then draws nothing.
   */
  protected boolean failed = false;
  /**
   * Recomputed by every layoutTabs call and read by paint to draw the border.
   */
  protected Dimension contentSize;
  protected Dimension lastSize;

  public static final int TOP = 0;
  public static final int BOTTOM = 1;
  public static final int LEFT = 2;
  public static final int RIGHT = 3;
  public static final int TOP_END = 4;
  public static final int BOTTOM_END = 5;
  protected static final int DEFAULT_TAB_HEIGHT = 15;
  protected static final int DEFAULT_INSET = 10;

  /**
   * IntValueListeners told the new index by notifyTabSelected.
   */
  protected Vector observers = new Vector();

  public TabPanel(TabModel model)
  {
    initialize(model);
  }

  /**
   * Order matters: tabHeight and placement must be set before setContentInsets, which switches on
   * placement and adds tabHeight; with defaults and TOP the insets become top 25, left, bottom and
   * right 10.
   */
  protected void initialize(TabModel model)
  {
    this.model = model;

    // default tab height
    tabHeight = DEFAULT_TAB_HEIGHT;

    // determine tab placement
    placement = model.getPlacement();

    // set up content sub-panel insets
    setContentInsets(DEFAULT_INSET, DEFAULT_INSET, DEFAULT_INSET, DEFAULT_INSET);

    // create the card layout
    setLayout(null);
    // With a null layout, cardPanel is placed only by the explicit move and reshape calls.
    cardPanel = new Panel();
    cardPanel.setLayout(new CardLayout());
    add(cardPanel);
    // The +2 offset leaves room for the raised border paint draws around the content.
    cardPanel.move(contentInsets.left+2, contentInsets.top+2);

    // create sizes (so they are not null)
    contentSize = new Dimension(0,0);
    lastSize = new Dimension(0,0);

    // pass the cardPanel to the model
    this.model.setPanel(cardPanel);

    // register mouse listeners
    if (!Environment.isAWT10x()) {
      // The constructor registers the listener on this panel; the handler object itself is not
      // kept.
      new MouseHandler();
    }
  }

  public TabModel getModel()
  {
    return model;
  }

  public void reshape(int x, int y, int w, int h)
  {
    super.reshape(x, y, w, h);
    layoutTabs(w, h);
  }

  public void resize(Dimension d)
  {
    super.resize(d);
    layoutTabs(d.width, d.height);
  }

  public void resize(int w, int h)
  {
    super.resize(w, h);
    layoutTabs(w, h);
  }

  /**
   * Example with w 200, h 150, TOP and default insets (top 25, others 10): content is 177 by 112
   * at (12, 27), and the strip gets bounds (9, 9, 182, 15) directly above it.
   */
  public void layoutTabs(int w, int h)
  {
    if (w != lastSize.width || h != lastSize.height) {
      lastSize.width = w;
      lastSize.height = h;
    }

    int tabY;

    // resize card panel
    contentSize.width = w-contentInsets.left-2-contentInsets.right-1;
    // The 2 and 1 subtracted account for the border pixels drawn around the content.
    contentSize.height =h-contentInsets.top-2-contentInsets.bottom-1;
    cardPanel.reshape(contentInsets.left+2, contentInsets.top+2,
                      contentSize.width, contentSize.height);
    // Lays out the cards right away so the visible card takes the new size.
    cardPanel.getLayout().layoutContainer(cardPanel);

    // compute tab panel bounds
    tabY = 0;
    switch (placement) {
    case TOP:
    case LEFT:
    case TOP_END:
      // One pixel above the border's top edge, which sits at contentInsets.top - 1.
      tabY = contentInsets.top - tabHeight - 1;
      break;

    case BOTTOM:
    case RIGHT:
    case BOTTOM_END:
      // For BOTTOM with h 150 and insets top 10, bottom 25: 10 + 112 + 6 = 128, just below the
      // border and its shadow line.
      tabY = contentInsets.top+contentSize.height+6;
      break;

    default:
      failed = true;
    }

    // resize tab panel
    model.setBounds(contentInsets.left-1, tabY,
                    contentSize.width+5, tabHeight);
    validate();
  }

  public void paint(Graphics g)
  {
    if (failed) {
      System.err.println("Tab.paint: initialization failed, can't paint.");
      return;
    }
    g.setColor(Color.lightGray);
    // Raised rectangle enclosing the card panel, matching the strip's x and width from layoutTabs.
    g.draw3DRect(contentInsets.left-1, contentInsets.top-1,
                 contentSize.width+5, contentSize.height+5, true);
    g.setColor(Color.black);
    // The two black lines lie one pixel past the rectangle's bottom and right edges, giving a
    // shadow.
    g.drawLine(contentInsets.left, contentInsets.top+2+contentSize.height+3,
               contentInsets.left+2+contentSize.width+3,
               contentInsets.top+2+contentSize.height+3);
    g.drawLine(contentInsets.left+2+contentSize.width+3, contentInsets.top,
               contentInsets.left+2+contentSize.width+3,
               contentInsets.top+2+contentSize.height+3);
    // Tabs are painted last, over the border.
    model.paint(g);
  }

  public Dimension minimumSize()
  {
    Dimension internalMin = cardPanel.minimumSize();
    // Sum of the insets (tab height included) and the card panel's minimum size.
    int minWidth = contentInsets.left + internalMin.width + contentInsets.right;
    int minHeight = contentInsets.top + internalMin.height + contentInsets.bottom;
    return new Dimension(minWidth, minHeight);
  }

  public Dimension preferredSize()
  {
    Dimension internalPref = cardPanel.preferredSize();
    int prefWidth = contentInsets.left + internalPref.width + contentInsets.right;
    int prefHeight = contentInsets.top + internalPref.height + contentInsets.bottom;
    return new Dimension(prefWidth, prefHeight);
  }

  /**
   * Overrides Component.mouseUp
   */
  public boolean mouseUp(Event evt, int x, int y)
  {
    // Taken before hitTest so a change of selection can be detected.
    int oldIndex = getSelectedIndex();
    if (model.hitTest(x, y)) {
      repaint();
      int newIndex = getSelectedIndex();
      if (newIndex != oldIndex) {
        // Listeners hear only of real changes; a click on the already selected tab notifies
        // nobody.
        notifyTabSelected(newIndex);
      }
      return true;
    } else {
      // On AWT 1.0 a click that misses every tab goes to the default handling.
      if (Environment.isAWT10x()) {
        return super.mouseUp(evt, x, y);
      }
    }
    return false;
  }

  protected void refresh()
  {
    // Resizing to the current size reruns layoutTabs with the new insets.
    resize(size());
  }

  public void setTabHeight(int newHeight)
  {
    if (newHeight <= 0) {
      System.err.println("Tab.setTabHeight: tab height must be greater than 0.");
      return;
    }
    int oldHeight = tabHeight;
    boolean tabsOnTop = placement == TOP || placement == LEFT || placement == TOP_END;
    tabHeight = newHeight;
    // setContentInsets adds the new height again, so the old height is removed first; TOP with top
    // 25, old 15 and new 20 passes 10 and ends with top 30.
    setContentInsets(contentInsets.top - (tabsOnTop ? oldHeight : 0), contentInsets.left,
                     contentInsets.bottom - (tabsOnTop ? 0 : oldHeight), contentInsets.right);
    refresh();
  }

  public int getTabHeight()
  {
    return tabHeight;
  }

  protected void setContentInsets(int top, int left, int bottom, int right)
  {
    switch (placement) {
    case TOP:
    case LEFT:
    case TOP_END:
      // The arguments are plain margins; the tab height is added on the side where the strip sits.
      contentInsets =new Insets(top + tabHeight, left, bottom, right);
      break;

    case BOTTOM:
    case RIGHT:
    case BOTTOM_END:
      contentInsets =new Insets(top, left, bottom + tabHeight, right);
      break;

    default:
      System.err.println("Tab.init: bad value for tabPlacement.");
      failed = true;
      return;
    }
  }

  public void setMargins(int topMargin, int leftMargin, int bottomMargin, int rightMargin)
  {
    setContentInsets(topMargin, leftMargin, bottomMargin, rightMargin);
    refresh();
  }

  public Insets insets()
  {
    return contentInsets;
  }

  /**
   * Adds a tab with the specified title, label and panel.  Returns the index
   * of the new tab.
   */
  public int addTab(String title, String label, Component panel)
  {
    return model.addTab(title, label, panel);
  }

  /**
   * Selects the tab with a specified title.
   */
  public boolean selectTab(String title)
  {
    // showTab rejects an index outside 0 to count - 1, so a title the model cannot find gives
    // false.
    return showTab(model.indexOfTitle(title));
  }

  /**
   * Selects a tab whose panel is the desired component, if it exists.
   */
  public boolean selectTabByComponent(Component component)
  {
    return showTab(model.indexOfComponent(component));
  }

  /**
   * Shows the tab with the specified index.  Returns true if success.  Returns false if the
   * specified index is invalid.
   */
  public boolean showTab(int index)
  {
    if ((index >= 0) && (index < model.getTabCount())) {
      model.setSelectedIndex(index);
      // Invalidates this panel and revalidates the parent so the newly shown card is laid out.
      Environment.invalidateComponent(this);
      if (getParent() != null) {
        getParent().validate();
      }
      // Also calls model.select and notifies listeners, even when the index was already selected.
      selectTabAt(getSelectedIndex());
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the title of a specified tab.
   */
  public String getTabTitle(int index)
  {
    return model.getTitle(index);
  }

  /**
   * Sets the title of a specified tab.
   */
  public void setTabTitle(int index, String title)
  {
    model.setTitle(index, title);
    repaint();
  }

  /**
   * Returns the label of a specified tab.
   */
  public String getTabLabel(int index)
  {
    return model.getLabel(index);
  }

  /**
   * Selects the tab having a specified title.
   */
  public boolean selectTabByTitle(String title)
  {
    return selectTabAt(model.indexOfTitle(title));
  }

  /**
   * Select a tab whose panel is the desired component.
   */
  public boolean selectTabContaining(Component component)
  {
    return selectTabAt(model.indexOfComponent(component));
  }

  /**
   * Selects the tab at the specified index.  Returns false if the index
   * is invalid.
   */
  public boolean selectTabAt(int index)
  {
    // Unlike the click paths, notifies listeners whether or not the selection changed.
    if ((index >= 0) && (index < model.getTabCount())) {
      model.select(index);
      repaint();
      notifyTabSelected(index);
      return true;
    }
    return false;
  }

  /**
   * Returns the index of the tab which is currently selected.
   */
  public int getSelectedIndex()
  {
    return model.getSelectedIndex();
  }

  public void addTabListener(IntValueListener obs)
  {
    observers.addElement(obs);
  }

  public void removeTabListener(IntValueListener obs)
  {
    observers.removeElement(obs);
  }

  protected void notifyTabSelected(int newTabIndex)
  {
    Enumeration e;

    // notify all listeners of this tab selection, using a copy of the list
    Vector v = (Vector)observers.clone();
    e = v.elements();
    while (e.hasMoreElements()) {
      IntValueListener obs =(IntValueListener)e.nextElement();
      try {
        obs.valueChanged(newTabIndex);
      } catch (ThreadDeath td) {
        // ThreadDeath is rethrown so a stopping thread is not held up; any other Throwable is
        // printed and the remaining listeners are still called.
        throw td;
      } catch (Throwable exc) {
        System.err.println("Problem notifying tab observers:");
        exc.printStackTrace();
      }
    }
  }

  class MouseHandler
  {
    public MouseHandler()
    {
      TabPanel.this.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          e.setSource(TabPanel.this);
          // Same steps as mouseUp, using the event's coordinates.
          int oldIndex = getSelectedIndex();
          int x = e.getX();
          int y = e.getY();
          if (model.hitTest(x, y)) {
            repaint();
            int newIndex = getSelectedIndex();
            if (newIndex != oldIndex) {
              notifyTabSelected(newIndex);
            }
          }
        }
      });
    }
  }
}

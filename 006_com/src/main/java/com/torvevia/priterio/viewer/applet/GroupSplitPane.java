/*
 * Shows a document page in a horizontal split pane, with an optional group tree on the left and
 * the page panel on the right, each inside its own scroll pane. The constructor builds both sides.
 * setDocument hands the document to the page panel at once, and to the tree on a separate thread.
 * setGroupPanelVisible can later create the tree or tear it down. The background loader and the
 * teardown both lock on this pane and both check groupPanel for null, so a tree hidden in the
 * meantime is not loaded. With no tree shown, the divider sits at 0 so the page fills the width.
 */
package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.PageNode;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The left side shows a group tree view (if group tree display is setup), and the right side shows the current page.
 */
class GroupSplitPane extends JSplitPane {

    /**
     * Returned by getName, which overrides Component.getName, so this component reports the
     * constructor argument as its name.
     */
    private String name;
    private String label;
    private ViewerListener listener;
    private ViewerUI viewer;
    private JScrollPane leftScrollPane;
    private JScrollPane rightScrollPane;
    /**
     * Null whenever the tree is hidden, so every use checks it first; the loader thread in
     * setDocument reads it under this pane's lock.
     */
    GroupTreePanel groupPanel;
    PagePanel pagePanel;
    private PageListener statusListener;
    /**
     * Notified only by moveDivider, not by setDividerLocation or by the user dragging the divider.
     */
    ZoomListener dividerListener;
    PageNode document;

    /** Last known divider position.
     * This is reported to calling code, but otherwise unused inside this class
     * (the actual divider location/width is handled by JSplitPane.)
     */
    private int dividerPosition = 0;

    /**
     * Left pane width in pixels when the tree is first shown.
     */
    private static final int DEFAULT_DIVIDER_LOCATION = 120;

    public GroupSplitPane(String name, String label,
                          boolean drillDownEnabled, boolean hyperlinksEnabled, boolean tooltipsEnabled,
                          boolean showingGroupTree, boolean showingParameterPanel,
                          ViewerListener listener, ViewerUI viewer) {
        // Continuous layout makes both sides redraw while the divider is dragged, not only when it
        // is released.
        super(JSplitPane.HORIZONTAL_SPLIT, true); // continuousLayout == true
        this.name = name;
        this.label = label;
        this.listener = listener;
        this.viewer = viewer;
        if (showingGroupTree) {
            createGroupPanel(drillDownEnabled);
        } else {
            // With no left component, a divider at 0 gives the page the full width.
            setDividerLocation(0);
        }

        pagePanel = new PagePanel(this.viewer, drillDownEnabled, hyperlinksEnabled, tooltipsEnabled);
        rightScrollPane = new JScrollPane(pagePanel,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        setRightComponent(rightScrollPane);
        rightScrollPane.setBorder(BorderFactory.createEmptyBorder());

        // The page panel needs its scroll pane to work out fit-to-screen zooms and to scroll, so
        // this must be set before any navigation.
        pagePanel.setScrollPane(rightScrollPane);
        pagePanel.setDrillListener(this.listener);
        // groupPanel exists only if it was created above, hence the same condition.
        if (showingGroupTree) {
            groupPanel.setListener(this.listener);
        }
    }

    /**
     * leftScrollPane becomes non-null here, and setGroupPanelVisible treats that as the sign that
     * the tree is showing.
     */
    private void createGroupPanel(boolean drillDownEnabled) {
        groupPanel = new GroupTreePanel(viewer, drillDownEnabled);
        leftScrollPane = new JScrollPane(groupPanel,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        setLeftComponent(leftScrollPane);
        leftScrollPane.setBorder(BorderFactory.createEmptyBorder());
        leftScrollPane.getVerticalScrollBar().setUnitIncrement(15);
        leftScrollPane.getHorizontalScrollBar().setUnitIncrement(15);
        setDividerLocation(DEFAULT_DIVIDER_LOCATION);
        // A zero minimum size lets the user drag the divider all the way to the left edge, because
        // JSplitPane will not shrink a side below its minimum.
        leftScrollPane.setMinimumSize(new Dimension(0, 0));
        leftScrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(final ComponentEvent e) {
                if (groupPanel != null) {
                    // The tree is marked invalid now, but revalidate is queued on the event thread
                    // so it runs after the resize that fired this event has finished.
                    groupPanel.invalidate(); // so it recalculates the correct width / height
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            groupPanel.revalidate();
                        }
                    });
                }
            }
        });
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getDividerPosition() {
        return dividerPosition;
    }

    /**
     * Set the divider position.
     * This is reported to calling code, but otherwise has no effect inside this class.
     * (It is the actual user-defined location that is handled by JSplitPane.)
     */
    public void setDividerPosition(int dividerPosition) {
        this.dividerPosition = dividerPosition;
    }

    public void setStatusListener(PageListener l) {
        statusListener = l;
        pagePanel.setStatusListener(statusListener);
    }

    public void setDividerListener(ZoomListener l) {
        dividerListener = l;
    }

    public PageNode getDocument() {
        return document;
    }

    /**
     * The page panel is updated on the caller's thread, while the tree is loaded on a new thread.
     * The second argument is true when the page panel already holds a page, that is, when its page
     * number is above 0.
     */
    public void setDocument(PageNode document) {
        this.document = document;
        pagePanel.setDocument(this.document);
        if (groupPanel != null) {
            Thread topNodeThread = new Thread() {
                public void run() {
                    synchronized (GroupSplitPane.this) {
                        // Checked again under the lock because setGroupPanelVisible(false) may
                        // have removed the tree after the thread was started.
                        if (groupPanel != null) {
                            groupPanel.setReportAndRedraw(GroupSplitPane.this.document,
                                    pagePanel.getPageNumber() > 0);
                        }
                    }
                }
            };
            // If naming the thread fails, the error is ignored and the thread still starts.
            try {
                topNodeThread.setName("Init Group Panel");
            } catch (Exception e) {
                // ignore
            }
            topNodeThread.start();
        }
    }

    public void refreshGroupPanel() {
        if (groupPanel != null) {
            groupPanel.refresh();
        }
    }

    public JScrollPane getRightScrollPane() {
        return rightScrollPane;
    }

    public PageNavigator getPagePanel() {
        return pagePanel;
    }

    public SessionActions getGroupPanel() {
        return groupPanel;
    }

    public int getDefaultDividerLocation() {
        return DEFAULT_DIVIDER_LOCATION;
    }

    /**
     * Positions under 5 pixels count as hidden: a divider at 3 reports 0, and one at 120 reports
     * 120.
     */
    public int getVisibleDividerLocation() {
        int visibleDividerLocation = getDividerLocation();
        if (visibleDividerLocation < 5) {
            visibleDividerLocation = 0;
        }
        return visibleDividerLocation;
    }

    /**
     * Unlike a plain setDividerLocation call, this also tells dividerListener that the divider
     * moved.
     */
    public void moveDivider(int pixels) {
        setDividerLocation(pixels);
        if (dividerListener != null) {
            dividerListener.dividerMoved();
        }
    }

    public void setGroupPanelVisible(boolean visible,
                                     boolean hasParams, boolean drillDownEnabled) {
        // Nothing happens when the request matches the current state, for example asking to show a
        // tree that is already shown.
        if (visible != (leftScrollPane != null)) {
            if (visible) {
                createGroupPanel(drillDownEnabled);
                groupPanel.setListener(listener);
                // The document is given to the new tree on this thread, unlike setDocument, which
                // loads it in the background.
                groupPanel.setReport(document);
            } else {
                // Holds the same lock as setDocument's loader thread, so the loader cannot reach
                // groupPanel while it is being cleared and set to null.
                synchronized (this) {
                    groupPanel.clear();
                    leftScrollPane = null;
                    groupPanel = null;
                    setLeftComponent(null);
                    setDividerLocation(0); // so the right component is expanded to full size
                }
            }
        }
    }

    public void repaintAll() {
        pagePanel.repaint();
        if (groupPanel != null) {
            groupPanel.repaint();
        }
    }

}

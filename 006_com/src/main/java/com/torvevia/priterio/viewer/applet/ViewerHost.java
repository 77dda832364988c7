package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.PageNode;

/**
 * The program around the viewer panel: it hears of the known page count of the shown document,
 * of the viewer tab made current with its group tree, and of changes of the command queue, so it
 * can update its toolbar and status bar.
 */
public interface ViewerHost extends PageNode.CountListener {

    void setViewer(ViewerPanel viewer);

    /** the group tree of the current viewer tab, or null when the tab shows none */
    void setGroupPanel(SessionActions groupPanel);

    /** another viewer tab was made current */
    void sessionActivated();

    /** commands were queued or finished, or jobs started or stopped */
    void updateState();
}

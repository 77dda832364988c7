package com.torvevia.priterio.viewer.applet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Navigates to the next group.
 */
class PageDownAction extends AbstractAction {
    /**
     * The viewer panel.
     */
    private final ViewerPanel esViewer;
    
    /**
     * Creates an action to navigate to the next group.
     *
     * @param viewer the viewer panel.
     */
    PageDownAction(ViewerPanel viewer) {
        this.esViewer = viewer;
    }
    
    public void actionPerformed(ActionEvent ae) {
        // Page Down moves to the next group, not down one page. The move is queued.
        esViewer.queueNextGroup();
    }
}

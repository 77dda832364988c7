package com.torvevia.priterio.viewer.applet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Scrolls up one screen, to the previous page when at the top.
 */
class PageUpAction extends AbstractAction {
    /**
     * The viewer panel.
     */
    private final ViewerPanel esViewer;
    
    /**
     * Creates an action to scroll up one screen.
     *
     * @param viewer the viewer panel.
     */
    PageUpAction(ViewerPanel viewer) {
        this.esViewer = viewer;
    }
    
    public void actionPerformed(ActionEvent ae) {
        // The counterpart of PageDownAction. The move is queued.
        esViewer.queueLastPage();
    }
}

package com.torvevia.priterio.viewer.applet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollBar;

/**
 * Scrolls to the top of the page shown.
 */
class TopAction extends AbstractAction {
    /**
     * The viewer panel.
     */
    private final ViewerPanel esViewer;
    
    /**
     * The scroll bar of the current page view.
     */
    private final JScrollBar esBar;
    
    /**
     * Creates an action that scrolls to the top of the page.
     *
     * @param viewer the viewer panel.
     * @param bar the scroll bar of the current page view.
     */
    TopAction(ViewerPanel viewer, JScrollBar bar) {
        this.esViewer = viewer;
        this.esBar = bar;
    }
    
    public void actionPerformed(ActionEvent ae) {
        esBar.setValue(esBar.getMinimum());
    }
}

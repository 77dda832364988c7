package com.torvevia.priterio.viewer.applet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollBar;

/**
 * Scrolls the page view up one line.
 */
class LineUpAction extends AbstractAction {
    /**
     * The viewer panel.
     */
    private final ViewerPanel esViewer;
    
    /**
     * The scroll bar of the current page view.
     */
    private final JScrollBar esBar;
    
    /**
     * Creates an action that scrolls up one line.
     *
     * @param viewer the viewer panel.
     * @param bar the scroll bar of the current page view.
     */
    LineUpAction(ViewerPanel viewer, JScrollBar bar) {
        this.esViewer = viewer;
        this.esBar = bar;
    }
    
    public void actionPerformed(ActionEvent ae) {
        esBar.setValue(esBar.getValue() - esBar.getUnitIncrement(-1));
    }
}

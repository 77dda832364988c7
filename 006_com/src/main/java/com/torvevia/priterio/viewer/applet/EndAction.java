package com.torvevia.priterio.viewer.applet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the details panel.
 */
class EndAction extends AbstractAction {
    /**
     * The viewer panel.
     */
    private final ViewerPanel esViewer;
    
    /**
     * Creates an action to show the details panel.
     *
     * @param viewer the viewer panel.
     */
    EndAction(ViewerPanel viewer) {
        this.esViewer = viewer;
    }
    
    public void actionPerformed(ActionEvent ae) {
        // Ctrl+End is bound here. Details are shown through the command queue, not directly.
        esViewer.setDetails(true);
    }
}

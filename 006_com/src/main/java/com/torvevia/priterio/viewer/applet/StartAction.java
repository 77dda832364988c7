package com.torvevia.priterio.viewer.applet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enables the left panel.
 */
class StartAction extends AbstractAction {
    /**
     * The viewer panel.
     */
    private final ViewerPanel esViewer;
    
    /**
     * Creates an action to enable the left panel.
     *
     * @param viewer the viewer panel.
     */
    StartAction(ViewerPanel viewer) {
        this.esViewer = viewer;
    }
    
    public void actionPerformed(ActionEvent ae) {
        // Ctrl+Home is bound here. The left panel is enabled through the command queue, not
        // directly.
        esViewer.setLeftPanel(true);
    }
}

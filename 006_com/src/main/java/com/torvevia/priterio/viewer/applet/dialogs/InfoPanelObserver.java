package com.torvevia.priterio.viewer.applet.dialogs;

/**
 * Hears whether an InfoPanel's input can be accepted.
 */
interface InfoPanelObserver {

    void readyChanged(InfoPanel panel, boolean ready);
}

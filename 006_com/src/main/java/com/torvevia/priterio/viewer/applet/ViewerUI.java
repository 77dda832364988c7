package com.torvevia.priterio.viewer.applet;

import java.net.URL;

import javax.swing.JRootPane;

/**
 * The program that hosts the viewer's user interface: besides what the core needs, the start
 * zoom, the viewer's texts, following a clicked web link, its window and its record of the open
 * viewer tabs.
 */
public interface ViewerUI extends com.torvevia.priterio.viewer.core.ViewerContext {

    /** the zoom in percent, or -1 to fit the page, -2 to fit its width */
    int getZoomFactor();

    ViewerContext getViewerStrings();

    void hyperlinkClicked(URL url);

    /** the root pane of the window the viewer sits in; the viewer's scroll keys are bound there */
    JRootPane getRootPane();

    /** a viewer tab with the given name was opened */
    void viewOpened(String name);

    /** the viewer tab with the given name was selected */
    void viewActivated(String name);

    /** the viewer tab with the given name was closed */
    void viewClosed(String name);

    /** clears the message shown in the status bar */
    void clearMessage();
}

package com.torvevia.priterio.viewer.applet;

import java.net.URL;

/**
 * The program that hosts the viewer's user interface: besides what the core needs, the start
 * zoom, the viewer's texts and following a clicked web link.
 */
public interface ViewerUI extends com.torvevia.priterio.viewer.core.ViewerContext {

    /** the zoom in percent, or -1 to fit the page, -2 to fit its width */
    int getZoomFactor();

    ViewerContext getViewerStrings();

    void hyperlinkClicked(URL url);
}

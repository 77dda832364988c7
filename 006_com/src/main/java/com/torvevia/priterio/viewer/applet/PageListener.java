package com.torvevia.priterio.viewer.applet;

/**
 * Told by the page view when the shown page changes, and given the page label and document title
 * to show in the status bar.
 */
public interface PageListener {

    void onPageChanged();

    void onPageInfo(String info);
}

package com.torvevia.priterio.viewer.applet;

/**
 * Told when the divider between the group tree and the page view of a viewer tab was moved.
 */
public interface ZoomListener {

    void dividerMoved();
}

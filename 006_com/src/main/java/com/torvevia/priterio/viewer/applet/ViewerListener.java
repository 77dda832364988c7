package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.Hyperlink;
import com.torvevia.priterio.viewer.core.LinkTarget;

/**
 * Receives what the user asks for in the page view and the group tree: following links, drilling
 * down into groups and details, showing pages and groups.
 */
public interface ViewerListener {

    void selectHyperlink(Hyperlink hyperlink);

    /** drill down into the group: it opens in a tab of its own */
    void selectTarget(LinkTarget target);

    /** drill down into the group at the given position (logical units, relative to the margins) */
    void drillGroup(int pageNumber, int x, int y);

    void drillDetail(int pageNumber, int x, int y);

    void showPage(int pageNumber);

    void selectGroup(LinkTarget target);

    void loadSubgroups(LinkTarget target);
}

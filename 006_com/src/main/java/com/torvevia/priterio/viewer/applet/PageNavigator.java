package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.LinkTarget;

/**
 * Navigation, search and display operations the viewer performs on the page view; PagePanel
 * implements them. Page numbers start at 1. The zoom also accepts -1 (fit page) and -2 (fit
 * width).
 */
public interface PageNavigator {

    /**
     * Return the textual label for the current page
     */
    String getPageText();

    /**
     * Set the zoom factor for rendering the current and subsequent pages
     */
    void setZoom(int zoom);

    /**
     * Return the page number of the current page
     */
    int getPageNumber();

    /**
     * Go to the first page of the document
     */
    void goToFirstPage(boolean forwards);

    /**
     * Go to the last page of the document
     */
    void goToLastPage(boolean backwards);

    /**
     * Go to the previous page of the document
     */
    void previousPage();

    /**
     * Go to the next page of the document
     */
    void nextPage();

    /**
     * Go to the specified page of the document
     */
    void goToPage(int pageNum);

    /**
     * Scroll up one block, and go to previous page if already at top
     */
    void scrollUp();

    /**
     * Scroll down one block, and go to next page if already at bottom
     */
    void scrollDown();

    /**
     * Go to the page containing the specified drill-down target
     */
    void jumpToTarget(LinkTarget target);

    /**
     * Find in the current or subsequent pages
     * & highlight the first matching text
     */
    void findText(String text);

    /**
     * Find in the current page, or subsequent pages if not found,
     * & highlight the next matching text
     */
    void findNext(String text);

    /**
     * Returns the last matched search text
     */
    String getSearchText();

    /**
     * Returns the last matched find text
     */
    String getFindText();

    /**
     * Update the selected group path
     *
     * @param pathKey list of updated group selections
     * @return true unless a changed selection left no page to display
     */
    boolean selectGroupPath(String[] pathKey);

    /**
     * Print the current document.
     */
    void print();

    /**
     * Specify whether a mouse-click is interpreted as drill-down, or merely a hyperlink.
     */
    void setDrillDownEnabled(boolean enabled);

    /**
     * Refresh the viewer contents.
     *
     * @param currentPageOnly to refresh just the current page
     * @return true if a page was displayed
     */
    boolean refresh(boolean currentPageOnly);

    /**
     * Display the first page.
     */
    void showFirstPage();

    /**
     * Reload the document.
     */
    void reset();

    /**
     * Clear the document
     */
    void clear();

    /**
     * Controls whether a single click follows a URL found on the page.
     */
    void setHyperlinksEnabled(boolean enabled);

    /**
     * Turns tooltips on or off. The implementation registers the view with the shared
     * ToolTipManager.
     */
    void setTooltipsEnabled(boolean enabled);
}

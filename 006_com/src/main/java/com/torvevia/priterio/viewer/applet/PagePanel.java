/*
 * Draws one page of a document at a chosen zoom inside a scroll pane and turns mouse input into
 * cursors, tooltips, hyperlinks and drill-down calls. Navigation, search and refresh all fetch a
 * Page from the document and pass it to setCurrentPage or displayPage. These update the page
 * number, clear the search highlight, notify the status listener and recompute the preferred size.
 * updatePreferredSize also pushes the zoom into GraphicsScaler and moves pageOffset, the origin
 * used to convert between panel and page coordinates. Most navigation and scrolling methods
 * dereference scrollPane, so setScrollPane must be called first. During target lookup, text search
 * and printing, this panel or the print task is registered with the document's observer.
 */
package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.GraphicsScaler;
import com.torvevia.priterio.viewer.core.LinkTarget;
import com.torvevia.priterio.viewer.core.Hyperlink;
import com.torvevia.priterio.viewer.core.DocumentObserver;
import com.torvevia.priterio.viewer.core.ChangeEvent;
import com.torvevia.priterio.viewer.core.PageRefreshListener;
import com.torvevia.priterio.viewer.core.PageView;
import com.torvevia.priterio.viewer.core.Page;
import com.torvevia.priterio.viewer.core.PageNode;
import com.torvevia.priterio.viewer.core.PrintTask;
import com.torvevia.priterio.viewer.core.Job;
import com.dranetor.Utilities.ColorUtil;
import com.dranetor.Utilities.Environment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.ImageObserver;
import java.awt.print.PrinterAbortException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public class PagePanel extends JComponent
        implements PageNavigator, PageView, ImageObserver,
        PageRefreshListener, Job, Scrollable {

    private boolean drillDownEnabled;
    private boolean hyperlinksEnabled;
    private boolean tooltipsEnabled;
    /**
     * Positive values are passed on to GraphicsScaler; -1 fits the whole page and -2 fits the page
     * width, and both are resolved on each call to updatePreferredSize.
     */
    private int zoomFactor;
    private ViewerListener drillListener;
    private PageNode document;
    private ViewerUI viewer;
    private PageListener statusListener;
    /**
     * Set by cancelCommand and cleared at the start of jumpToTarget and findText; when set, the
     * not-found error is not shown.
     */
    private boolean commandCancelled;
    /**
     * Decides whether paintComponent shows the no-page message. setDocument sets it after loading
     * the first page, and refresh and reset clear it.
     */
    private boolean documentLoaded;
    private Page currentPage; /* can be partial (incompletely loaded) */
    /**
     * 0 means no page is shown.
     */
    private int pageNumber;
    /**
     * The page last asked for, kept even when fetching it failed, so that refresh, reset and
     * selectGroupPath can ask again.
     */
    private int targetPage;
    /**
     * Held in panel (screen) coordinates, so it is cleared whenever the page or the zoom changes.
     */
    Rectangle highlightRect;
    private String searchText;
    /**
     * Count of matches of searchText already shown on the current page, passed to Page.findText as
     * the match to start from.
     */
    private int searchIndex;
    private String findText;
    /**
     * Index to resume findNext from. findText and findNext each clear the other's text and index,
     * so only one search runs at a time.
     */
    private int findIndex;

    private static final int PAGE_MARGIN = 10; // Border around page in screen resolution

    private JScrollPane scrollPane;
    /**
     * Top-left corner of the page within the panel; updatePreferredSize moves it to centre small
     * pages.
     */
    private Point pageOffset = new Point(PAGE_MARGIN, PAGE_MARGIN);

    private static final int SCROLL_UNIT = 15; // Number of pixels to scroll for up/down arrow keys

    public PagePanel(ViewerUI viewer,
                     boolean drillDownEnabled, boolean hyperlinksEnabled, boolean tooltipsEnabled) {
        this.viewer = viewer;
        this.drillDownEnabled = drillDownEnabled;
        this.hyperlinksEnabled = hyperlinksEnabled;
        // Goes through the setter so the panel is registered with ToolTipManager; the field starts
        // false, so passing false does nothing.
        setTooltipsEnabled(tooltipsEnabled);
        zoomFactor = this.viewer.getZoomFactor();
        setBackground(ColorUtil.slightlyBrighter(Color.gray));
        addInputListeners();
    }

    private void addInputListeners() {
        addMouseListener(new MouseAdapter() {

            public void mouseClicked(final MouseEvent e) {
                handleClick(e.getX(), e.getY(), e.getClickCount());
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent e) {
                updateCursor(e.getX(), e.getY());
            }
        });
    }

    public void setDrillListener(ViewerListener drillListener) {
        this.drillListener = drillListener;
    }

    public void setStatusListener(PageListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Clears all page and search state and tells the listener before loading, so a null document
     * leaves an empty view.
     */
    public void setDocument(PageNode document) {
        this.document = document;
        highlightRect = null;
        searchIndex = 0;
        findIndex = 0;
        currentPage = null;
        pageNumber = targetPage = 0;
        if (statusListener != null) {
            statusListener.onPageChanged();
        }
        updatePreferredSize();
        if (this.document == null) {
            repaint();
        } else {
            goToFirstPage(true);
            documentLoaded = true;
        }
    }

    public void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    /**
     * Called by ToolTipManager to get the text for display.
     */
    public String getToolTipText(MouseEvent e) {
        if (tooltipsEnabled && currentPage != null) {
            int x = toPageX(e.getX());
            int y = toPageY(e.getY());
            return currentPage.getTooltipAt(x, y);
        } else {
            return super.getToolTipText();
        }
    }

    /**
     * The hand cursor is assigned after the crosshair, so it wins where both apply. Because &&
     * binds tighter than ||, hit type 6 shows a hand even when hyperlinks are disabled.
     */
    void updateCursor(int screenX, int screenY) {
        int pageX = toPageX(screenX);
        int pageY = toPageY(screenY);
        int cursorType = Cursor.DEFAULT_CURSOR;
        if (currentPage != null) {
            int hitType = currentPage.getHitType(pageX, pageY);
            if (drillDownEnabled && drillListener != null &&
                    (hitType == 1 || hitType == 3 || hitType == 4 || hitType == 5)) {
                cursorType = Cursor.CROSSHAIR_CURSOR;
            }
            if (hyperlinksEnabled && currentPage.isLinkAt(pageX, pageY) ||
                    hitType == 6) {
                cursorType = Cursor.HAND_CURSOR;
            }
        }
        setCursor(Cursor.getPredefinedCursor(cursorType));
    }

    void handleClick(int screenX, int screenY, int clickCount) {
        if (currentPage == null) {
            return;
        }
        int pageX = toPageX(screenX);
        int pageY = toPageY(screenY);
        // A single click first offers a hit-type-6 hyperlink to the drill listener and returns if
        // one was taken; only then does it try the URL at that point.
        if (clickCount == 1) {
            // Single click means hyperlink
            int hitType = currentPage.getHitType(pageX, pageY);
            if (hitType == 6) {
                Hyperlink hyperlink = currentPage.getHyperlinkAt(pageX, pageY);
                if (hyperlink != null && drillListener != null) {
                    drillListener.selectHyperlink(hyperlink);
                    return;
                }
            }
            if (hyperlinksEnabled) {
                String url = currentPage.getUrlAt(pageX, pageY);
                if (url != null && url.length() > 0) {
                    try {
                        // mailto links are passed through as they are, without resolving them
                        // against a base.
                        if (url.startsWith("mailto:")) {
                            viewer.hyperlinkClicked(new URL(url));
                        } else {
                            // The base comes from the viewer, or else from the document's own URL,
                            // falling back to its base URL. If that base is malformed it stays
                            // null, so new URL(null, url) accepts only an absolute link and
                            // otherwise triggers the bad-URL message.
                            URL baseUrl = viewer.getDocumentURL();
                            if (baseUrl == null) {
                                // Construct a base URL for resolving relative links
                                String baseDir = document.getBaseUrl();
                                if (document.getUrl() != null) {
                                    baseDir = document.getUrl();
                                }
                                try {
                                    baseUrl = new URL(baseDir);
                                } catch (MalformedURLException e) {
                                }
                            }
                            viewer.hyperlinkClicked(new URL(baseUrl, url));
                        }
                    } catch (MalformedURLException e) {
                        viewer.showErrorMessage(viewer.getViewerStrings().badUrlMessage);
                    }
                }
            }
        } else if (clickCount == 2 && drillDownEnabled && drillListener != null) {
            // Double click means drill-down
            int hitType = currentPage.getHitType(pageX, pageY);
            if (hitType == 1 || hitType == 2) {
                LinkTarget target = currentPage.getTargetAt(pageX, pageY);
                if (target != null) {
                    drillListener.selectTarget(target);
                }
            } else if (hitType == 3) {
                // Drill coordinates are measured from the page's top-left margin and converted by
                // GraphicsScaler.toLogical, so they do not depend on the zoom.
                Insets margins = currentPage.getMargins();
                drillListener.drillGroup(pageNumber,
                        GraphicsScaler.toLogical(null, pageX - margins.left),
                        GraphicsScaler.toLogical(null, pageY - margins.top));
            } else if (hitType == 4) {
                Insets margins = currentPage.getMargins();
                drillListener.drillDetail(pageNumber,
                        GraphicsScaler.toLogical(null, pageX - margins.left),
                        GraphicsScaler.toLogical(null, pageY - margins.top));
            } else if (hitType == 5) {
                Hyperlink hyperlink = currentPage.getHyperlinkAt(pageX, pageY);
                if (hyperlink != null) {
                    drillListener.selectHyperlink(hyperlink);
                }
            }
        }
    }

    /**
     * Fetches and saves the page, and never asks for a print version.
     */
    private boolean navigateTo(int n) {
        return loadPage(n, true, true, false);
    }

    /**
     * Load a page from the document and set it as the current page being displayed.
     *
     * @return true if a page was obtained and set as the current page.
     */
    private boolean loadPage(int n, boolean doFetch, boolean doSave, boolean forPrint) {
        // Clamps the page number: 0 becomes 1, and 12 becomes 10 when the document is known to
        // have 10 pages. With the page count unknown, the number goes to the document unchanged.
        if (n < 1) {
            n = 1;
        } else if (document.isPageCountKnown() && n > document.getPageCount()) {
            n = document.getPageCount();
        }
        // Recorded before fetching, so a failed fetch still leaves the request for refresh and
        // reset to retry.
        targetPage = n;
        return setCurrentPage(document.getPage(this, n, doFetch, doSave, true, forPrint));
    }

    private boolean loadTarget(LinkTarget target) {
        return setCurrentPage(document.findNextMatch(this, target));
    }

    private boolean findPageWithText(String text, int firstSearchPage) {
        return setCurrentPage(document.findPageByText(this, text, firstSearchPage));
    }

    private boolean reloadPage() {
        return setCurrentPage(document.getCurrentPage(this));
    }

    /**
     * The one place that replaces a non-null current page. A null page returns false and keeps the
     * old page, and the page already shown returns true without any notification.
     */
    private synchronized boolean setCurrentPage(Page page) {
        if (page == null) {
            return false;
        } else if (currentPage == page) {
            return true;
        }
        // Search and find positions are kept when the same page number is reloaded, and cleared
        // only when the number changes.
        if (pageNumber != page.getNumber()) {
            // Clear the search/find context
            highlightRect = null;
            searchIndex = 0;
            findIndex = 0;
        }
        // A complete copy is requested without fetching (doFetch false) and used only if it is
        // ready; otherwise the partial page is shown for now.
        if (page.isPartial() || page.isStale()) {
            // Try to get a complete page instead
            Page fullPage = document.getPage(this, page.getNumber(),
                    false, page.isPreview(), false, false);
            if (fullPage != null && fullPage.isReady()) {
                page = fullPage;
            }
        }
        currentPage = page;
        pageNumber = page.getNumber();
        targetPage = pageNumber;
        // The document keeps the flag, so the page label and title go to the listener only once
        // per document, not once per page.
        if (!document.isInfoSent() && statusListener != null) {
            // Pass the page label and document title to the status listener once
            statusListener.onPageInfo(document.getPageLabel(pageNumber));
            statusListener.onPageInfo(document.getDocumentTitle());
            document.setInfoSent(true);
        }
        if (statusListener != null) {
            statusListener.onPageChanged();
        }
        updatePreferredSize();
        return true;
    }

    /**
     * Adjusts the panel's preferred size based on the current page contents and zoom factor.
     *
     * @return true if the preferred size has changed.
     */
    private boolean updatePreferredSize() {
        Dimension oldSize = getPreferredSize();
        Dimension newSize = new Dimension(0, 0);
        int zoom = zoomFactor;

        // -1 fits the whole page, -2 fits the page width
        if ((zoomFactor == -2 || zoomFactor == -1) &&
                currentPage != null && scrollPane != null) {
            Dimension pageSize = currentPage.getPageSize();
            if (pageSize != null) {
                // Work out zoom factor required to fit page to screen
                Dimension screenSize = scrollPane.getViewport().getSize();
                int maxWidth = screenSize.width - (PAGE_MARGIN + PAGE_MARGIN);
                zoom = GraphicsScaler.toDevice(null, pageSize.width, maxWidth);
                if (zoomFactor == -1) {
                    // Ensure the entire height fits, too.
                    int maxHeight = screenSize.height - (PAGE_MARGIN + PAGE_MARGIN);
                    int fitHeight = GraphicsScaler.toDevice(null, pageSize.height, maxHeight);
                    if (zoom > fitHeight) {
                        zoom = fitHeight;
                    }
                }
            }
        }
        // A fit mode with no page, no page size or no scroll pane falls back to 100.
        if (zoom == -2 || zoom == -1) {
            zoom = 100;
        }
        if (zoom != GraphicsScaler.getDpiY(null)) {
            GraphicsScaler.setZoom(null, zoom);
        }

        if (currentPage != null) {
            Dimension pageSize = currentPage.getContentSize();
            newSize.width = PAGE_MARGIN + pageSize.width + PAGE_MARGIN;
            newSize.height = PAGE_MARGIN + pageSize.height + PAGE_MARGIN;
            pageOffset = new Point(PAGE_MARGIN, PAGE_MARGIN);
            if (scrollPane != null) {
                // Fill the viewport if the page is smaller than the screen
                Dimension screenSize = scrollPane.getViewport().getSize();
                // A page narrower than the viewport is centred in it: content 600 wide in a
                // viewport 1000 wide gives a preferred width of 1000 and pageOffset.x of (1000 -
                // 600) / 2 = 200. Otherwise the offset stays at the 10-pixel margin.
                if (newSize.width < screenSize.width) {
                    newSize.width = screenSize.width;
                    // Centre the rendered page on the screen
                    pageOffset.x = (newSize.width - pageSize.width) / 2;
                }
                if (newSize.height < screenSize.height) {
                    newSize.height = screenSize.height;
                    pageOffset.y = (newSize.height - pageSize.height) / 2;
                }
            }
        }
        // paintComponent calls this on every paint, so revalidate runs only when the size really
        // changes; calling it every time would start a new layout on each paint.
        if (newSize.equals(oldSize)) {
            return false;
        }
        setPreferredSize(newSize);
        revalidate();
        return true;
    }

    /**
     * Display a page in the view
     *
     * @param newPage the page to display
     * @return true if a page was given
     */
    private boolean displayPage(Page newPage) {
        highlightRect = null;
        // Clear the search/find context
        searchIndex = 0;
        findIndex = 0;
        if (newPage == null) {
            currentPage = null;
            pageNumber = targetPage = 0;
            if (statusListener != null) {
                statusListener.onPageChanged();
            }
            updatePreferredSize();
        } else {
            setCurrentPage(newPage);
        }
        repaint();
        return newPage != null;
    }

    /**
     * Page coordinates are panel coordinates minus pageOffset; with an offset of 200, a click at x
     * 250 lands at page x 50.
     */
    private int toPageX(int screenX) {
        return screenX - pageOffset.x;
    }

    private int toPageY(int screenY) {
        return screenY - pageOffset.y;
    }

    private int toScreenX(int pageX) {
        return pageX + pageOffset.x;
    }

    private int toScreenY(int pageY) {
        return pageY + pageOffset.y;
    }

    public String getPanelName() {
        return "PagePanel";
    }

    /**
     * Determines whether or not this component is opaque.
     * These components return true
     */
    public boolean isOpaque() {
        return true;
    }

    public void paintComponent(Graphics g) {
        // Recomputed on each paint so that fit zooms and centring follow changes in the viewport
        // size.
        updatePreferredSize();
        Rectangle r = new Rectangle(0, 0, getSize().width, getSize().height);
        if (scrollPane != null) {
            // Only the visible part of the viewport is filled and painted, not the whole preferred
            // size.
            r = scrollPane.getViewport().getViewRect();
        }
        g.setColor(getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
        if (currentPage == null) {
            // The message appears only before any document has loaded; after that, an empty page
            // area is left blank.
            if (!documentLoaded) {
                ViewerContext strings = viewer.getViewerStrings();
                g.setColor(Color.white);
                g.setFont(new Font("Dialog", Font.ITALIC, 10));
                g.drawString(strings.pageMessages.noPageText, 5, 15);
            }
            return;
        } else if (currentPage.getContentSize() == null) {
            return;
        }

        // The clip rectangle is passed in page coordinates and widened by the margin, so content
        // at the edges is not cut off.
        currentPage.paint(g, toScreenX(0), toScreenY(0),
                new Rectangle(toPageX(r.x), toPageY(r.y), r.width + PAGE_MARGIN, r.height + PAGE_MARGIN));

        // Highlight the found text, if any
        if (highlightRect != null) {
            g.setColor(Color.red);
            g.drawRect(highlightRect.x, highlightRect.y, highlightRect.width, highlightRect.height);
        }
    }

    /**
     * The highlight is one pixel larger on each side and held in panel coordinates. With offset
     * 10, a match at (50, 60, 30, 10) becomes (59, 69, 32, 12).
     */
    private void scrollToRect(Rectangle rect) {
        highlightRect = null;
        if (rect != null) {
            highlightRect = new Rectangle(toScreenX(rect.x - 1), toScreenY(rect.y - 1),
                    rect.width + 2, rect.height + 2);
            final JViewport viewPort = scrollPane.getViewport();
            // Queued so the scroll happens after the layout caused by any page change. Simple
            // scroll mode is used for the jump, and the previous mode is restored afterwards.
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    int oldMode = viewPort.getScrollMode();
                    viewPort.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
                    Point p = viewPort.getViewPosition();
                    // JViewport.scrollRectToVisible takes a rectangle in the viewport's own
                    // coordinates, so the view position is subtracted from the highlight's panel
                    // coordinates.
                    Rectangle r = new Rectangle(highlightRect.x - p.x, highlightRect.y - p.y,
                            highlightRect.width + 1, highlightRect.height + 1);
                    viewPort.scrollRectToVisible(r);
                    viewPort.setScrollMode(oldMode);
                    repaint();
                }
            });
        }
    }

    public Component asComponent() {
        return this;
    }

    /**
     * Return the label text for the current page
     */
    public String getPageText() {
        // The label comes from the document's filter entry for this page number; when there is
        // none, an empty string is returned.
        Hyperlink hyperlink = document.getFilter(pageNumber);
        return hyperlink == null ? "" : hyperlink.getText();
    }

    /**
     * Return the current zoom value
     */
    public int getZoom() {
        return zoomFactor;
    }

    /**
     * Set the zoom factor for rendering the current and subsequent pages
     */
    public void setZoom(int zoom) {
        zoomFactor = zoom;
        updatePreferredSize();
        highlightRect = null; // which was relative to old zoom factor
        repaint();
    }

    /**
     * Return the page number of the current page
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Go to the first page of the document
     *
     * @param forwards whether to scroll to the top of the page
     */
    public void goToFirstPage(boolean forwards) {
        // Resetting the scroll bars is queued so it runs after the layout for the new page's
        // preferred size.
        navigateTo(1);
        if (forwards) {
            final JViewport viewport = scrollPane.getViewport();
            final JScrollBar vsb = scrollPane.getVerticalScrollBar();
            final JScrollBar hsb = scrollPane.getHorizontalScrollBar();
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    int oldMode = viewport.getScrollMode();
                    viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
                    vsb.setValue(vsb.getMinimum());
                    hsb.setValue(hsb.getMinimum());
                    viewport.setScrollMode(oldMode);
                    repaint();
                }
            });
        } else {
            repaint();
        }
    }

    /**
     * Go to the last page of the document
     *
     * @param backwards whether to scroll to the bottom of the page
     */
    public void goToLastPage(boolean backwards) {
        // Shows whatever page the document reports as current, rather than working out the last
        // page number here. Then, if asked, it scrolls to the bottom of that page.
        reloadPage(); // reset the currentPage field
        if (backwards) {
            final JViewport viewport = scrollPane.getViewport();
            final JScrollBar vsb = scrollPane.getVerticalScrollBar();
            final JScrollBar hsb = scrollPane.getHorizontalScrollBar();
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    int oldMode = viewport.getScrollMode();
                    viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
                    vsb.setValue(vsb.getMaximum());
                    hsb.setValue(hsb.getMinimum());
                    viewport.setScrollMode(oldMode);
                    repaint();
                }
            });
        } else {
            repaint();
        }
    }

    /**
     * Go to the previous page of the document
     */
    public void previousPage() {
        gotoPreviousPage(true);
    }

    /**
     * Does nothing on page 1 or with no page. The flag only controls the repaint, because scrollUp
     * passes false and repaints after its own scrolling.
     */
    private void gotoPreviousPage(boolean backwards) {
        int oldPageNum = pageNumber;
        if (oldPageNum > 1) {
            navigateTo(oldPageNum - 1);
            if (backwards) {
                repaint();
            }
        }
    }

    /**
     * Go to the next page of the document
     */
    public void nextPage() {
        gotoNextPage(true);
    }

    private void gotoNextPage(boolean backwards) {
        int oldPageNum = pageNumber;
        // Repaints only when a page was actually obtained.
        if (navigateTo(oldPageNum + 1) && backwards) {
            repaint();
        }
    }

    /**
     * Go to the specified page of the document
     */
    public void goToPage(int pageNum) {
        if (navigateTo(pageNum)) {
            repaint();
        }
    }

    /**
     * Scroll up one block, and go to previous page if already at top
     */
    public void scrollUp() {
        final JViewport viewport = scrollPane.getViewport();
        final JScrollBar vsb = scrollPane.getVerticalScrollBar();
        // A one-element array lets the Runnable pass its result back, since a captured local must
        // be final.
        final boolean[] scrolled = new boolean[1];
        try {
            EventQueue.invokeAndWait(new Runnable() {

                public void run() {
                    int oldValue = vsb.getValue();
                    vsb.setValue(oldValue - vsb.getBlockIncrement(-1));
                    scrolled[0] = vsb.getValue() < oldValue;
                }
            });
        } catch (Exception e) {
        }
        if (!scrolled[0] && pageNumber >= 2) {
            gotoPreviousPage(false);
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    int oldMode = viewport.getScrollMode();
                    viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
                    vsb.setValue(vsb.getMaximum());
                    viewport.setScrollMode(oldMode);
                    repaint();
                }
            });
        }
    }

    /**
     * Scroll down one block, and go to next page if already at bottom
     */
    public void scrollDown() {
        final JViewport viewport = scrollPane.getViewport();
        final JScrollBar vsb = scrollPane.getVerticalScrollBar();
        final boolean[] scrolled = new boolean[1];
        try {
            EventQueue.invokeAndWait(new Runnable() {

                public void run() {
                    int oldValue = vsb.getValue();
                    vsb.setValue(oldValue + vsb.getBlockIncrement(1));
                    scrolled[0] = vsb.getValue() > oldValue;
                }
            });
        } catch (Exception e) {
        }
        // Moves on only if more pages may follow: the page count is unknown, or the current page
        // is below it.
        if (!scrolled[0] && document != null &&
                (!document.isPageCountKnown() || pageNumber < document.getPageCount())) {
            gotoNextPage(false);
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    int oldMode = viewport.getScrollMode();
                    viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
                    vsb.setValue(vsb.getMinimum());
                    viewport.setScrollMode(oldMode);
                    repaint();
                }
            });
        }
    }

    /**
     * Go to the page containing the specified drill-down target
     */
    public void jumpToTarget(LinkTarget target) {
        // Runs only when a page is shown. The panel is registered with the document's observer
        // just for the length of the lookup.
        ViewerContext strings = viewer.getViewerStrings();
        if (currentPage == null) {
            return;
        }
        commandCancelled = false;
        document.getObserver().addObserver(this);
        // Clear the highlight
        highlightRect = null;
        if (loadTarget(target)) {
            scrollToRect(currentPage.findMatch(target, false));
        } else if (!commandCancelled) {
            viewer.showErrorMessage(strings.targetNotFound);
        }
        document.getObserver().removeObserver(this);
        repaint();
    }

    /**
     * Find the first occurrence of the specified text & highlight it
     */
    public void findText(String text) {
        findText = null;
        findIndex = 0;
        ViewerContext strings = viewer.getViewerStrings();
        if (currentPage == null) {
            return;
        }
        // Repeating the same text goes on from searchIndex, while new text starts again at 0.
        // Searching "total" twice on a page with two matches uses index 0 and then 1.
        if (searchText == null || !searchText.equals(text)) {
            searchIndex = 0;
        }
        searchText = text;
        commandCancelled = false;
        document.getObserver().addObserver(this);
        Rectangle rect = currentPage.findText(text, searchIndex);
        // If nothing is found on this page, the search goes on from the next page, unless this is
        // the last page. It never wraps back to the start of the document.
        if (rect == null && !currentPage.isLastPage()) {
            if (findPageWithText(text, pageNumber + 1)) {
                searchIndex = 0;
                rect = currentPage.findText(text, 0);
            }
        }
        if (rect == null) {
            if (!commandCancelled) {
                viewer.showErrorMessage(strings.textNotFound);
            }
        } else {
            // Counted only after a match, so the next call with the same text asks for the
            // following match.
            searchIndex++;
            scrollToRect(rect);
        }
        document.getObserver().removeObserver(this);
        repaint();
    }

    /**
     * Find the next occurrence of the last specified text & highlight it
     */
    public void findNext(String text) {
        // Clears findText's state, then passes findIndex in a one-element array.
        // document.findWordAt may move to another page and replace the index with that of the
        // matched word.
        searchText = null;
        searchIndex = 0;
        if (currentPage == null) {
            return;
        }
        if (findText == null || !findText.equals(text)) {
            findIndex = 0;
        }
        findText = text;
        int[] newFindIndex = {findIndex};
        Rectangle rect = null;
        if (setCurrentPage(document.findWordAt(this, text, pageNumber, newFindIndex))) {
            rect = currentPage.getTextRect(newFindIndex[0]);
        }
        if (rect != null) {
            // The next search resumes one past the word just highlighted.
            findIndex = newFindIndex[0] + 1;
            scrollToRect(rect);
            repaint();
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public String getFindText() {
        return findText;
    }

    /**
     * Print the current document.
     */
    public void print() {
        // Printing needs a page on screen and an environment that allows printing.
        if (currentPage == null) {
            return;
        } else {
            // Printing may not be allowed in this environment
            if (!Environment.canPrint()) {
                return;
            }
        }
        PrintTask printTask = new PrintTask();
        DocumentObserver observer = document.getObserver();
        observer.addObserver(printTask);
        try {
            printTask.run(document, null, this);
        } catch (ThreadDeath e) {
            throw e;
        } catch (PrinterAbortException e) {
            // This is normal if user presses Cancel
        } catch (Throwable e) {
            System.err.println("Problem:");
            e.printStackTrace();
            viewer.showErrorMessage(viewer.getCoreStrings().printFailed);
        } finally {
            observer.removeObserver(printTask);
        }
        repaint();
    }

    public void setDrillDownEnabled(boolean drillDownEnabled) {
        this.drillDownEnabled = drillDownEnabled;
    }

    public void setHyperlinksEnabled(boolean hyperlinksEnabled) {
        this.hyperlinksEnabled = hyperlinksEnabled;
    }

    public void setTooltipsEnabled(boolean tooltipsEnabled) {
        // Without this guard, the component could be registered with ToolTipManager twice, or
        // unregistered when it never was.
        if (this.tooltipsEnabled == tooltipsEnabled) {
            return; // no change
        }
        this.tooltipsEnabled = tooltipsEnabled;
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        if (this.tooltipsEnabled) {
            toolTipManager.registerComponent(this);
        } else {
            toolTipManager.unregisterComponent(this);
        }
    }

    /**
     * After a drill-down click on a group tree node, update the document view.
     */
    public boolean selectGroupPath(String[] path) {
        // Returns true when there is no document or the selection leaves it unchanged. Otherwise
        // it returns whether targetPage could still be displayed.
        if (document != null) {
            // The new group tree selection may have changed the document.
            if (document.selectGroup(path)) {
                return displayPage(document.getPage(this, targetPage));
            }
        }
        return true;
    }

    /**
     * Refresh the viewer contents.
     *
     * @param curPageOnly to refresh just the current page
     * @return true if a page was displayed
     */
    public boolean refresh(boolean curPageOnly) {
        // Clearing documentLoaded lets the no-page message show if nothing comes back, and a
        // targetPage of 0 is asked for as page 1.
        documentLoaded = false;
        int pageNum = targetPage;
        if (pageNum < 1) {
            pageNum = 1;
        }
        return displayPage(document.getPageWithRefresh(this, pageNum, curPageOnly));
    }

    /**
     * Display the first page.
     */
    public void showFirstPage() {
        displayPage(document.getPage(this, 1));
    }

    public void reset() {
        documentLoaded = false;
        document.reset();
        highlightRect = null;
        searchIndex = 0;
        findIndex = 0;
        // With targetPage still 0, loadPage clamps the request to page 1.
        navigateTo(targetPage);
        repaint();
    }

    /**
     * The document is released but still referenced, and documentLoaded keeps its value, so the
     * no-page message shows only if no document was ever loaded.
     */
    public void clear() {
        if (document != null) {
            document.release();
        }
        currentPage = null;
        pageNumber = targetPage = 0;
        if (statusListener != null) {
            statusListener.onPageChanged();
        }
        updatePreferredSize();
        repaint();
    }

    public void gotoPageNumber(int pageNum) {
        goToPage(pageNum);
    }

    // ImageObserver interface
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Returning true asks to keep receiving image updates; none of them are acted on here.
        return true;
    }

    public String getDisplayName() {
        return getPanelName();
    }

    /**
     * When the current page is refreshed, it is reloaded, fetching only if the page was partial
     * and saving only if it was a preview. A refresh of any other page only updates the status
     * listener.
     */
    public void onPageRefresh(ChangeEvent event) {
        Page page = (Page)event;
        if (page.getNumber() == pageNumber) {
            loadPage(page.getNumber(), page.isPartial(), page.isPreview(), false);
            repaint();
        } else if (statusListener != null) {
            statusListener.onPageChanged();
        }
    }

    public String getCaption() {
        return getPanelName();
    }

    /**
     * Mark the running page command as cancelled.
     */
    public void cancelCommand() {
        commandCancelled = true;
        System.err.println("Page command cancelled.");
    }

    // Scrollable interface:

    /**
     * @see javax.swing.Scrollable#getPreferredScrollableViewportSize
     */
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * We'll just scroll by a fixed amount for up/down arrow keys.
     * Page up/down is handled calling setValue on the scroll bars.
     *
     * @see javax.swing.Scrollable#getScrollableUnitIncrement
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return SCROLL_UNIT;
    }

    /**
     * @see javax.swing.Scrollable#getScrollableBlockIncrement
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A little less than a full screen
        return (orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width)
                - SCROLL_UNIT;
    }

    /**
     * Return false since we support horizontal scrolling at higher zooms.
     *
     * @see javax.swing.Scrollable#getScrollableTracksViewportWidth
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    /**
     * Return false so we set our preferred height when zooming.
     *
     * @see javax.swing.Scrollable#getScrollableTracksViewportHeight
     */
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}

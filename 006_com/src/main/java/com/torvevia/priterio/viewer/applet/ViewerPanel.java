package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.applet.dialogs.ExportDialog;
import com.torvevia.priterio.viewer.core.DocumentObserver;
import com.torvevia.priterio.viewer.core.Hyperlink;
import com.torvevia.priterio.viewer.core.Job;
import com.torvevia.priterio.viewer.core.LinkTarget;
import com.torvevia.priterio.viewer.core.PageNode;
import com.torvevia.priterio.viewer.core.ReportChannel;
import com.dranetor.Utilities.Environment;
import com.dranetor.Utilities.MessageBox;
import com.dranetor.Utilities.RectTopTabBar;
import com.dranetor.Utilities.Tab;
import com.dranetor.Utilities.TabObserver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Sits inside the frame and contains the work area for the Viewer part.
 */
public class ViewerPanel extends JComponent implements TabObserver,
        ViewerListener, DocumentObserver, Runnable
{    
    /**
     * Contains the info for Viewer user-interface elements.
     */
    private ViewerUI viewerUI;
    
    /**
     * Used to communicate events to the viewer.
     */
    private ViewerHost listener;

    /**
     * Whether to show the tree panel.
     */
    private boolean esTreeVisible;
    
    /**
     * Whether to use shared groups.
     */
    private boolean esSharedGroups;
    
    /**
     * Whether running in print mode.
     */
    private boolean esPrintMode;
    
    /**
     * Whether the UI has mouse-wheel support.
     */
    private boolean esMouseWheel;
    
    /**
     * Whether to enable the Print toolbar button.
     */
    private boolean esCanPrint;
    
    /**
     * The application frame.
     */
    private Frame esFrame;
    
    /**
     * Collection of tab panels.
     */
    private Tab esTab;
    
    /**
     * Contains all the session tabs.
     */
    private Vector esSessions = new Vector();
    
    /**
     * The currently active session.
     */
    private GroupSplitPane esCurrent;
    
    /**
     * The thread for queued commands.
     */
    private Thread esCommand;
    
    /**
     * Whether to stop processing commands.
     */
    private boolean esDone;
    
    /**
     * The pending commands.
     */
    private Vector esCommands = new Vector();
    
    /**
     * The current command.
     */
    private Command esJob;
    
    /**
     * Long running tasks of the current document.
     */
    private Vector esTasks = new Vector();
    
    /**
     * Creates a viewer panel.
     *
     * @param viewerUI the viewer user-interface info.
     * @param listener a listener to communicate viewer events.
     * @param treeVisible whether the tree panel is visible.
     * @param sharedGroups whether shared groups are used.
     * @param printMode whether in print mode.
     * @param mouseWheel whether the UI has mouse wheel support.
     * @param canPrint whether the printer toolbar button is enabled.
     * @param frame the application frame.
     */
    public ViewerPanel(
        ViewerUI viewerUI, ViewerHost listener, boolean treeVisible,
        boolean sharedGroups, boolean printMode, boolean mouseWheel,
        boolean canPrint, Frame frame)
    {
        // Only stores settings here. The tab container, first session and command thread are
        // created in indexKeyScroll, so esTab and esCurrent stay null until it has run.
        this.viewerUI = viewerUI;
        this.listener = listener;
        this.esTreeVisible = treeVisible;
        this.esSharedGroups = sharedGroups;
        this.esPrintMode = printMode;
        this.esMouseWheel = mouseWheel;
        this.esCanPrint = canPrint;
        this.esFrame = frame;
        setLayout(new BorderLayout());
    }
    
    /**
     * Install key bindings for keyboard scrolling.
     */
    public void indexKeyScroll() {
        // Root-pane bindings with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fire wherever focus sits in
        // the window. Each name must match a key put into the action map by indexActionMaps, or
        // the key does nothing.
        InputMap bindings = viewerUI.getRootPane().getInputMap(
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        // Install scroll key bindings
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            "lineDown");
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            "lineUp");
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            "pageDown");
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            "pageUp");
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0),
            "bottom");
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0),
            "top");
        // The modifier is part of the KeyStroke, so Ctrl+End and Ctrl+Home are bound separately
        // from plain End and Home.
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, KeyEvent.CTRL_MASK),
            "end");
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK),
            "start");
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
            "right");
        bindings.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
            "left");
        
        ViewerContext strings = viewerUI.getViewerStrings();
        esTab = new Tab(new RectTopTabBar());
        esTab.setInsets(5, 5, 5, 5);
        esTab.getTabBar().setCloseColour(Color.blue.darker());
        // The observer is registered before the first tab is added, so tabSelected sees every
        // selection.
        esTab.addObserver(this);
        add(esTab, BorderLayout.CENTER);
        
        // A single worker thread runs every queued command in order. UI callers enqueue work
        // rather than running it themselves.
        esCommand = new Thread(this, "Command");
        esCommand.start();
        // The primary session's id has no ':', so closeSession treats it as a top-level tab. Level
        // 1 leaves its name without a suffix.
        openSession(strings.reportTabName, "");
    }
    
    /**
     * Opens a primary session for the report.
     *
     * @param name the tab name.
     * @param id the unique document ID.
     */
    public void openSession(String name, String id) {
        openNumberedSession(name, id, 1);
    }
    
    /**
     * Opens a new session tab and make it current.
     *
     * @param name the initial session tab name.
     * @param id the unique document ID.
     * @param level the nested break level.
     */
    public void openNumberedSession(String name, String id, int level) {
        // The previous pane is kept so that, with shared groups, the new pane starts at the same
        // divider location.
        GroupSplitPane previous = esCurrent;
        esCurrent = new GroupSplitPane(
            name, id, esTreeVisible, esMouseWheel, esCanPrint,
            esSharedGroups, esPrintMode, this, viewerUI);
        // esSessions and the tab bar must stay in step. tabSelected and closeSession use a tab
        // index directly as an esSessions index, so every add or remove here is paired with one on
        // esTab.
        esSessions.addElement(esCurrent);
        // The level is stored as the divider position. maxSessionIndex reads it back to number
        // repeated names.
        esCurrent.setDividerPosition(level);
        
        if (previous != null && esSharedGroups) {
            esCurrent.moveDivider(previous.getVisibleDividerLocation());
        }
        
        // Add to the tab panel
        if (level > 1) {
            // The pane keeps the bare name, while the tab and viewOpened get the suffixed one. For
            // example, a second "Sales" session shows as "Sales 2".
            name += " " + level;
        }
        
        // The last argument is false only for the first session.
        int tabIndex = esTab.addTab(
            name, id, esCurrent, (esSessions.size() > 1));
        
        // Notify the user interface of the new view
        viewerUI.viewOpened(name);
        esTab.showTab(tabIndex);
        
        // Update the key mapping to focus on the current scroll panel
        indexActionMaps();
    }
    
    /**
     * Install action mappings to match the input mappings for scrolling.
     */
    private void indexActionMaps() {
        // The line, top, bottom, left and right actions hold this pane's scroll bars. The map is
        // rebuilt whenever the current session changes so the keys never scroll a pane that is no
        // longer shown.
        JScrollPane pane = esCurrent.getRightScrollPane();
        JScrollBar vertical = pane.getVerticalScrollBar();
        JScrollBar horizontal = pane.getHorizontalScrollBar();
        ActionMap actions = viewerUI.getRootPane().getActionMap();
        actions.put("lineDown", new LineDownAction(this, vertical));
        actions.put("lineUp", new LineUpAction(this, vertical));
        actions.put("pageDown", new PageDownAction(this));
        actions.put("pageUp", new PageUpAction(this));
        actions.put("bottom", new BottomAction(this, vertical));
        actions.put("top", new TopAction(this, vertical));
        actions.put("right", new ScrollRightAction(this, horizontal));
        actions.put("left", new ScrollLeftAction(this, horizontal));
        actions.put("end", new EndAction(this));
        actions.put("start", new StartAction(this));
    }
    
    /**
     * Computes the maximum session break level for the given tab name.
     *
     * @param name the tab name.
     * @return the maximum session break level.
     */
    private int maxSessionIndex(String name) {
        // Returns 0 when no session has this name, so the first one gets level 1. The highest
        // level is used, so closing "Sales 2" while "Sales 3" is open still gives the next one 4.
        int max = 0;
        for (Enumeration e=esSessions.elements(); e.hasMoreElements(); ) {
            GroupSplitPane session = (GroupSplitPane)e.nextElement();
            if (session.getName().equals(name) &&
                max < session.getDividerPosition())
            {
                max = session.getDividerPosition();
            }
        }
        
        return max;
    }
    
    /**
     * Sets a document for display.
     *
     * @param session the document session.
     */
    public void showDocument(PageNode session) {
        setDocument(session, true);
    }
    
    /**
     * Activate a document for display.
     *
     * @param session the document session.
     * @param closeTabs whether to also close drill-down tabs.
     */
    public void setDocument(PageNode session, boolean closeTabs) {
        // Drill-down tabs are closed before the new document is attached, so a fresh document
        // starts with only the primary tab.
        if (closeTabs) {
            closeExtraSessions();
        }
        
        // A null document is passed to the pane without a host or activation.
        if (session != null) {
            session.setHost(listener);
            session.activate();
        }
        
        // Show the session.
        esCurrent.setDocument(session);
    }
    
    /**
     * Request that the document be refreshed from the server.
     */
    public void requestRefresh() {
        // Refresh runs on the command thread, after any command already queued.
        enqueueCommand(new RefreshCommand());
    }
    
    /**
     * Determine whether a report has multiple pages.
     *
     * @return <tt>true</tt> if the current document has more than one page;
     * <tt>false</tt> otherwise.
     */
    public boolean hasMultiplePages() {
        // Always false when shared groups are off, whatever the page count.
        return (
            esSharedGroups &&
            esCurrent.getVisibleDividerLocation() > 0);
    }
    
    /**
     * Toggle the tree panel.
     *
     * @param treeVisible whether to make the tree visible.
     */
    public void setTreeVisible(boolean treeVisible) {
        esTreeVisible = treeVisible;
        // Hiding the tree also closes drill-down tabs. Showing it again does not reopen them.
        if (!esTreeVisible) {
            closeExtraSessions();
        }
        if (esSharedGroups) {
            esCurrent.getGroupPanel().setDrillDown(esTreeVisible);
        }
        
        esCurrent.getPagePanel().setDrillDownEnabled(esTreeVisible);
    }
    
    /**
     * Update the document's title.
     */
    public void updateTabName() {
        ViewerContext strings = viewerUI.getViewerStrings();
        // Only tab 0 is renamed. Drill-down and hyperlink tabs keep their names.
        esTab.setTabName(0, strings.reportTabName);
        esCurrent.repaintAll();
    }
    
    /**
     * Sets up a session to be active.
     */
    private void activateSession() {
        // Update the page, zoom, tree, and status panels
        if (esCurrent.getDocument() != null) {
            esCurrent.getDocument().setHost(listener);
        }
        // These casts require the host to also implement PageListener and ZoomListener. Otherwise
        // a ClassCastException is thrown when a tab is selected.
        esCurrent.setStatusListener((PageListener)listener);
        esCurrent.setDividerListener((ZoomListener)listener);
        listener.setViewer(this);
        listener.setGroupPanel(esCurrent.getGroupPanel());
        listener.sessionActivated();
        
        // Update the user interface for the current view
        viewerUI.viewActivated(esTab.getTabName(currentTabIndex()));
        indexActionMaps();
    }
    
    /**
     * Close any session tabs beyond the first.
     */
    private void closeExtraSessions() {
        // Always removes index 1, so the later entries shift down. The loop ends with only the
        // primary session left, and does nothing when there is already just one.
        while (esSessions.size() > 1) {
            // The name is read before removeTab, because afterwards index 1 names a different tab.
            String name = esTab.getTabName(1);
            ((GroupSplitPane)esSessions.elementAt(1)).getDocument().release();
            esSessions.removeElementAt(1);
            esTab.removeTab(1);
            
            // Update the toolbar and menu to reflect the closed view
            viewerUI.viewClosed(name);
        }
    }
    
    /**
     * Toggle mouse-wheel support.
     *
     * @param zoomEnabled whether mouse-wheel support is enabled.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        esMouseWheel = zoomEnabled;
        esCurrent.getPagePanel().setHyperlinksEnabled(esMouseWheel);
    }
    
    /**
     * Toggles printing.
     *
     * @param canPrint whether printing is enabled.
     */
    public void setCanPrint(boolean canPrint) {
        esCanPrint = canPrint;
        esCurrent.getPagePanel().setTooltipsEnabled(esCanPrint);
    }
    
    /**
     * Pick out the next job in the queue.
     */
    private void takeNextCommand() {
        // Cleared first, so that while the worker waits hasPendingCommands no longer counts the
        // previous command.
        esJob = null;
        synchronized (esCommands) {
            // A while loop rather than an if, so a wakeup with nothing queued (including after an
            // interrupt) waits again.
            while (esCommands.size() == 0) {
                try {
                    esCommands.wait();
                    // esDone is only checked after a wakeup. A stop request takes effect when the
                    // next command is enqueued, and returning here leaves esJob null for run.
                    if (esDone) {
                        return;
                    }
                } catch (InterruptedException ie) {
                    // Nothing to do
                }
            }
            // Commands are taken oldest first.
            esJob = (Command)esCommands.firstElement();
            esCommands.removeElementAt(0);
        }
    }
    
    /**
     * Remove pending commands.
     */
    private void clearPendingCommands() {
        // Drops only queued commands. A command already moved into esJob still runs to completion.
        esCommands.removeAllElements();
    }
    
    /**
     * Add the given command to the queue.
     *
     * @param job the operation.
     * @return <tt>true</tt> if the command was added; <tt>false</tt> otherwise.
     */
    public boolean enqueueCommand(Command job) {
        // Adding and notifying under the same lock the worker waits on means a command added just
        // before wait is never missed. Always returns true, and duplicates are queued as well.
        synchronized (esCommands) {
            esCommands.addElement(job);
            esCommands.notifyAll();
        }
        
        // The state update runs outside the lock, so host callbacks never run while holding
        // esCommands.
        listener.updateState();
        return true;
    }
    
    /**
     * Sets a status message for the current tab.
     */
    void showStatusMessage() {
        viewerUI.showNormalMessage(viewerUI.getViewerStrings().statusMessage);
    }
    
    /**
     * Refresh the document in the current tab.
     */
    void refreshSession() {
        esCurrent.refreshGroupPanel();
    }
    
    /**
     * Open the link at the given coordinates.
     *
     * @param page the zero-based relative page.
     * @param left left left coordinate within the page.
     * @param top the top coordinate within the page.
     */
    void openLinkAt(int page, int left, int top) {
        // A point with no link yields whatever getLinkAt returns. A null result is ignored by
        // openTarget.
        openTarget(esCurrent.getDocument().queryContext(page, left, top));
    }
    
    /**
     * Open the group at the given coordinates.
     *
     * @param page the zero-based relative page number.
     * @param left the left coordinate within the page.
     * @param top the top coordinate within the page.
     */
    void openGroupAt(int page, int left, int top) {
        openTarget(esCurrent.getDocument().getWordContext(page, left, top));
    }
    
    /**
     * Opens the given link target in a tab.
     *
     * @param target the link target.
     */
    void openTarget(LinkTarget target) {
        ViewerContext strings = viewerUI.getViewerStrings();
        if (target == null) {
            return;
        }
        
        // Detemine the new session ID and formulate the tab name
        StringBuffer id = new StringBuffer().append(esCurrent.getLabel());
        id.append(":");
        id.append(target.getId());
        
        // Switch to the tab if the target is already open
        int index = esTab.getTabBar().getTabN(id.toString());
        if (index >= 0) {
            esTab.showTab(index);
        }
        else {
            // Open the new session and add the tab
            PageNode session = esCurrent.getDocument().getChildFor(target);
            String name = target.getName();
            // A null or empty target name falls back to the configured tab name.
            if (name == null || name.length() == 0) {
                name = strings.targetTabName;
            }
            openSession(name, id.toString());
            // Passes false so the tab just opened, and its siblings, are not closed again.
            setDocument(session, false);
        }
    }
    
    /**
     * Open a tab for the given hyperlink.
     *
     * @param link the hyperlink.
     */
    void openHyperlink(Hyperlink link) {
        ViewerContext strings = viewerUI.getViewerStrings();
        if (link == null) {
            return;
        }
        
        // Switch to the tab if the hyperlink is already open
        String id = link.getId();
        int index = esTab.getTabBar().getTabN(id);
        if (index >= 0) {
            esTab.showTab(index);
        }
        else {
            // Open the new session and add the tab
            PageNode session = esCurrent.getDocument().getChildByFilter(link);
            String name = link.getName();
            // Expects non-null names. An empty name falls through to the fallback name, then to
            // the configured tab name.
            if (name.length() == 0) {
                name = link.getFallbackName();
            }
            if (name.length() == 0) {
                name = strings.hyperlinkTabName;
            }
            // For example, if "Sales" sessions exist at levels 1 and 2, this gives 3 and the tab
            // reads "Sales 3".
            int levelNumber = maxSessionIndex(name) + 1;
            openNumberedSession(name, id, levelNumber);
            setDocument(session, false);
        }
    }
    
    /**
     * Closes a session tab.
     *
     * @param index the tab index.
     */
    void closeSession(int index) {
        GroupSplitPane session = (GroupSplitPane)esSessions.elementAt(index);
        // The prefix "<session id>:" matches the ids that openTarget gave tabs opened from this
        // session.
        StringBuffer prefixBuffer =
            new StringBuffer().append(session.getLabel());
        prefixBuffer.append(':');
        String prefix = prefixBuffer.toString();
        String id = esTab.getTabID(index);
        // Only top-level tabs (ids without ':') ask for confirmation and take their child tabs
        // with them. A drill-down tab closes alone.
        if (id.indexOf(':') < 0) {
            int extras = 0;
            // Starts at 1, so the primary tab is never counted as a child.
            for (int i=1; i<esSessions.size(); i++) {
                if (esTab.getTabID(i).startsWith(prefix)) {
                    extras++;
                }
            }

            if (extras > 0) {
                ViewerContext strings = viewerUI.getViewerStrings();
                // A null message skips the prompt and closes without asking.
                if (strings.closeTabsMessage != null) {
                    MessageBox confirm = new MessageBox(
                        esFrame, strings.closeTabsTitle, strings.closeTabsMessage,
                        strings.closeTabsOk, strings.closeTabsCancel);
                    confirm.setVisible(true);
                    // Any result other than 1 cancels, leaving this tab and its children open.
                    if (confirm.getResult() != 1) {
                        return;
                    }
                }
            }
        }
        
        // The name is read while the tab still exists, for viewClosed.
        String name = esTab.getTabName(index);
        session.getDocument().release();
        // Removed by object from both lists, which keeps esSessions and tab indices aligned.
        esSessions.removeElement(session);
        esTab.removeTab(session);
        viewerUI.viewClosed(name);
        
        // Close the tabs opened from this session
        if (id.indexOf(':') < 0) {
            // Starts at 1, sparing the primary tab. i only advances when nothing was removed,
            // because a removal shifts the next entry into position i.
            int i = 1;
            while (i < esSessions.size()) {
                GroupSplitPane current = (GroupSplitPane)esSessions.elementAt(i);
                if (esTab.getTabID(i).startsWith(prefix)) {
                    String sameName = esTab.getTabName(i);
                    current.getDocument().release();
                    esSessions.removeElement(current);
                    esTab.removeTab(current);
                    viewerUI.viewClosed(sameName);
                }
                else {
                    i++;
                }
            }
        }
    }
    
    /**
     * Reset to use the given fit mode.
     *
     * @param fitWidth whether to fit to width.
     */
    void applyFitMode(boolean fitWidth) {
        // Drill-down tabs are closed first. The group panel is then zoomed or cleared depending on
        // what the page panel's refresh returns.
        closeExtraSessions();
        boolean doFitWidth = esCurrent.getPagePanel().refresh(fitWidth);
        if (esSharedGroups) {
            if (doFitWidth) {
                esCurrent.getGroupPanel().onGroupsChanged();
            }
            else {
                esCurrent.getGroupPanel().clear();
            }
        }
    }
    
    /**
     * Reset the zoom back to the original.
     */
    void resetZoom() {
        closeExtraSessions();
        esCurrent.getPagePanel().showFirstPage();
        if (esSharedGroups) {
            esCurrent.getGroupPanel().onGroupsChanged();
        }
    }
    
    /**
     * Enlarge the page view.
     */
    void zoomIn() {
        closeExtraSessions();
        esCurrent.getPagePanel().reset();
        if (esSharedGroups) {
            esCurrent.getGroupPanel().rebuild();
        }
    }
    
    /**
     * Reloads the document in the current browser window.
     */
    void openInFrame() {
        closeExtraSessions();
        // A new seed is made before composing the URL, so the reload carries a vgen value
        // different from the current one.
        ReportChannel.generateSessionSeed();
        // The page is read before the panels are cleared, so the reload can reopen the page being
        // viewed.
        int page = getCurrentPage();
        
        // Reset the master or group zoom.
        esCurrent.getPagePanel().clear();
        if (esSharedGroups) {
            esCurrent.getGroupPanel().clear();
        }
        
        if (viewerUI.getDocumentURL() != null) {
            try {
                // Get the current URL for the document
                String url = viewerUI.getDocumentURL().getFile();
                String options;
                int optionIndex = url.indexOf('?');
                if (optionIndex >= 0) {
                    options = url.substring(optionIndex + 1);
                    url = url.substring(0, optionIndex);
                }
                else {
                    options = "";
                }
                
                // Get the session URL - if the request was from a directory,
                // then use our own report file name
                String sessionURL;
                // For a directory URL, the report query (joined with '&') or the report name
                // (followed by '?') is appended. Either way the string ends in a separator ready
                // for "init=java".
                if (url.endsWith("/")) {
                    String directory =
                        esCurrent.getDocument().getSource().getQuery();
                    if (directory == null) {
                        sessionURL = url + esCurrent.getDocument().getSourcePath()
                            + "?";
                    }
                    else {
                        sessionURL = url + directory + "&";
                    }
                }
                else {
                    sessionURL = url + "?";
                }
                
                // Compose the new URL, skipping the old init, vgen and page
                // parameters in the query
                sessionURL += "init=java";
                sessionURL +=
                    "&vgen=" + ReportChannel.getSessionSeed();
                // Old init, vgen and page parameters are dropped case-insensitively, so each
                // appears once. For example, "x=1&Page=3&vgen=9" becomes
                // "?init=java&vgen=<seed>&x=1". Empty tokens are skipped by StringTokenizer.
                for (StringTokenizer t=new StringTokenizer(options, "&");
                    t.hasMoreTokens(); )
                {
                    String token = t.nextToken();
                    if (!token.toLowerCase().startsWith("vgen=") &&
                        !token.toLowerCase().startsWith("init=") &&
                        !token.toLowerCase().startsWith("page="))
                    {
                        sessionURL += "&" + token;
                    }
                }
                
                // Preserve the current page
                if (page > 0) {
                    sessionURL += "&page=" + page;
                }
                
                // Open the document in the current page location
                viewerUI.showDocument(
                    new URL(viewerUI.getDocumentURL(), sessionURL), "_self");
            } catch (MalformedURLException mue) {
                // Leave the current view unchanged
            }
        }
    }
    
    /**
     * Resets the current view and stops processing commands.
     */
    void showFullPage() {
        // Runs on the command thread. Setting esDone makes run exit once this command returns, so
        // commands queued later never execute.
        closeExtraSessions();
        
        // Reset the zoom for the currently active session
        esCurrent.getPagePanel().clear();
        if (esSharedGroups) {
            esCurrent.getGroupPanel().clear();
        }
        
        // Stop the command thread
        esDone = true;
    }
    
    /**
     * Toggle running the auto-scroller.
     *
     * @param autoScroll whether to scroll down.
     */
    void setAutoScroll(boolean autoScroll) {
        // Reached from LeftPanelCommand, which the start key and hideLeftPanel queue.
        esCurrent.getPagePanel().goToFirstPage(autoScroll);
    }
    
    /**
     * Toggle display of the details.
     *
     * @param showDetails whether to show details.
     */
    void setAutoRefresh(boolean showDetails) {
        // Reached from DetailsCommand, which the end key and hideDetails queue.
        esCurrent.getPagePanel().goToLastPage(showDetails);
    }
    
    /**
     * Navigate to the next page.
     */
    void nextPage() {
        esCurrent.getPagePanel().nextPage();
    }
    
    /**
     * Navigate to the previous page.
     */
    void previousPage() {
        esCurrent.getPagePanel().previousPage();
    }
    
    /**
     * Navigate to the specified page.
     *
     * @param page the page to go to.
     */
    void goToPage(int page) {
        esCurrent.getPagePanel().goToPage(page);
    }
    
    /**
     * Navigate to the last page.
     */
    void lastPage() {
        esCurrent.getPagePanel().scrollUp();
    }
    
    /**
     * Navigates down to the next group.
     */
    void nextGroup() {
        esCurrent.getPagePanel().scrollDown();
    }
    
    /**
     * Scroll to the given target.
     *
     * @param target the target location.
     */
    void gotoTarget(LinkTarget target) {
        esCurrent.getPagePanel().jumpToTarget(target);
    }
    
    /**
     * Search for the given term.
     *
     * @param term the search term.
     */
    void searchText(String term) {
        esCurrent.getPagePanel().findText(term);
    }
    
    /**
     * Reset the search.
     */
    void clearSearch() {
        esCurrent.getPagePanel().print();
    }
    
    /**
     * Begin exporting the document.
     *
     * @param type the export type.
     * @param firstPage the first page to export.
     * @param lastPage the last page to export.
     * @param file the file in which to save.
     */
    void exportTo(int type, int firstPage, int lastPage, File file) {
        // The dialog is shown when the command was built with no settings (type -1) or no file.
        // Cancelling it exports nothing.
        int pageNumber = getCurrentPage();
        if (type == -1 || file == null) {
            ViewerContext strings = viewerUI.getViewerStrings();
            PageNode session = esCurrent.getDocument();
            ReportChannel channel = session.getSource();
            boolean isContinuous = session.getFilter(pageNumber) != null;
            ExportDialog exportDialog = new ExportDialog(
                strings, esFrame, channel.getExportFormats(isContinuous),
                pageNumber);
            exportDialog.setVisible(true);
            if (!exportDialog.isAccepted()) {
                return;
            }
            type = exportDialog.getExportType();
            firstPage = exportDialog.getFirstPage();
            lastPage = exportDialog.getLastPage();
            file = new File(exportDialog.getFileName());
        }
        
        // When files cannot be written, the chosen file is ignored and the document's own export
        // path is used.
        if (Environment.canWriteFile()) {
            esCurrent.getDocument().exportToFile(
                pageNumber, type, firstPage, lastPage, file);
        }
        else {
            esCurrent.getDocument().openDocumentUrl(
                pageNumber, type, firstPage, lastPage);
        }
    }
    
    /**
     * Applies the given parameter values.
     *
     * @param values the parameter values.
     */
    void applyParameters(String[] values) {
        closeExtraSessions();
        boolean doBaseFit = esCurrent.getPagePanel().selectGroupPath(values);
        if (esSharedGroups) {
            if (doBaseFit) {
                esCurrent.getGroupPanel().onGroupsChanged();
            }
            else {
                esCurrent.getGroupPanel().clear();
            }
        }
    }
    
    /**
     * Show the first viewer tab.
     */
    void showFirstTab() {
        esTab.showTab(0);
    }
    
    /**
     * Activate the given tree node.
     *
     * @param target the link target.
     */
    void showTreeNode(LinkTarget target) {
        esCurrent.getGroupPanel().activate(target);
    }
    
    // TabObserver implementation
    /**
     * Note that a session tab was selected.
     *
     * @param index the selected tab.
     */
    public void tabSelected(int index) {
        // Relies on tab index and esSessions index naming the same session.
        esCurrent = (GroupSplitPane)esSessions.elementAt(index);
        activateSession();
    }
    
    /**
     * Note that a session tab is closing.
     *
     * @param index the tab to be closed.
     */
    public void tabClosing(int index) {
        // Closing is queued, so it runs on the command thread after any earlier command, on the
        // session that was at this index at request time.
        enqueueCommand(new CloseSessionCommand(index));
    }
    
    /**
     * Request that the status message be displayed.
     */
    public void queueStatusMessage() {
        enqueueCommand(new StatusMessageCommand());
    }
    
    /**
     * Request that the first viewer tab be displayed.
     */
    public void queueShowFirstTab() {
        enqueueCommand(new ShowFirstTabCommand());
    }
    
    /**
     * Request that the link at the given coordinates be opened.
     *
     * @param page the relative zero-based index of the current page in its
     * section.
     * @param left the left coordinate in the page relative to the section.
     * @param top the top coordinate in the page relative to the section.
     */
    public void drillDetail(int page, int left, int top) {
        // Requests made while anything is queued, running or rendering are dropped, not deferred.
        // The same holds for the other hasPendingCommands checks below.
        if (!hasPendingCommands()) {
            enqueueCommand(new OpenLinkCommand(page, left, top));
        }
    }
    
    /**
     * Request that the group at the given coordinates be opened.
     *
     * @param page the relative zero-based index of the current page in its
     * section.
     * @param left the left coordinate in the page relative to the section.
     * @param top the top coordinate in the page relative to the section.
     */
    public void drillGroup(int page, int left, int top) {
        if (!hasPendingCommands()) {
            enqueueCommand(new OpenGroupCommand(page, left, top));
        }
    }
    
    /**
     * Request that the given hyperlink be opened.
     *
     * @param link the hyperlink.
     */
    public void selectHyperlink(Hyperlink link) {
        if (!hasPendingCommands()) {
            enqueueCommand(new HyperlinkCommand(link));
        }
    }
    
    /**
     * Request that the given link target be opened.
     *
     * @param target the link target.
     */
    public void selectTarget(LinkTarget target) {
        if (!hasPendingCommands()) {
            // A null target is ignored.
            if (target != null) {
                enqueueCommand(new OpenTargetCommand(target));
            }
        }
    }
    
    /**
     * Determine the currently selected tab's index.
     *
     * @return the current tab index.
     */
    public int currentTabIndex() {
        return esTab.getCurrentTabN();
    }
    
    /**
     * Send a command to close the current session.
     */
    public void queueCloseSession() {
        enqueueCommand(new CloseSessionCommand(currentTabIndex()));
    }
    
    /**
     * Compute the total page count.
     *
     * @return the total number of section pages in the whole document.
     */
    public int pageCount() {
        return esCurrent.getDefaultDividerLocation();
    }
    
    /**
     * Determine the total number of child pages.
     *
     * @return the number of pages defined for each section page.
     */
    public int recordCount() {
        return esCurrent.getVisibleDividerLocation();
    }
    
    /**
     * Sets the zoom value.
     *
     * @param percent the zoom value.
     */
    public void setZoomLevel(int percent) {
        esCurrent.moveDivider(percent);
    }
    
    /**
     * Applies new basic options to the document view.
     *
     * @param sharedGroups whether there are shared groups.
     * @param printMode whether in print mode.
     */
    public void applyOptions(boolean sharedGroups, boolean printMode) {
        // Only share groups if the current page allows it
        if (esCurrent.getDocument() != null &&
            !esCurrent.getDocument().isReusable(getCurrentPage()))
        {
            sharedGroups = false;
        }
        
        // Reconfigure visible panels
        this.esSharedGroups = sharedGroups;
        this.esPrintMode = printMode;
        for (Enumeration e = esSessions.elements(); e.hasMoreElements(); ) {
            GroupSplitPane session = (GroupSplitPane)e.nextElement();
            session.setGroupPanelVisible(
                this.esSharedGroups, this.esPrintMode,
                esTreeVisible);
        }
        
        // Re-share sessions
        esCurrent.setDividerListener((ZoomListener)listener);
        listener.setGroupPanel(esCurrent.getGroupPanel());
    }
    
    /**
     * Sets the page layout and repaints.
     *
     * @param layout the page layout.
     */
    public void setPageLayout(int layout) {
        esCurrent.getPagePanel().setZoom(layout);
    }
    
    /**
     * Request that the documents be fitted to the width.
     *
     * @param fitWidth whether to fit to width.
     */
    public void queueFitWidth(boolean fitWidth) {
        enqueueCommand(new FitWidthCommand(fitWidth));
    }
    
    /**
     * Request that the document zoom be reset back to original.
     */
    public void queueResetZoom() {
        enqueueCommand(new ResetZoomCommand());
    }
    
    /**
     * Request that the document be zoomed in.
     */
    public void queueZoomIn() {
        // Stops running jobs and empties the queue first, so this command is the next one run.
        stopRunningJobs();
        enqueueCommand(new ZoomInCommand());
    }
    
    /**
     * Request that the document be reloaded.
     */
    public void queueOpenInFrame() {
        stopRunningJobs();
        enqueueCommand(new OpenInFrameCommand());
    }
    
    /**
     * Request that the view be reset and command processing stopped.
     */
    public void queueShowFullPage() {
        // After this command runs, the worker exits. See showFullPage.
        stopRunningJobs();
        enqueueCommand(new ShowFullPageCommand());
    }
    
    /**
     * Determine whether the current document is loaded.
     *
     * @return <tt>true</tt> if there is a document and it is loaded;
     *     <tt>false</tt> otherwise.
     */
    public boolean isDocumentLoaded() {
        PageNode session = esCurrent.getDocument();
        return (session == null) ? false : session.isFinished();
    }
    
    /**
     * Determine the current page number.
     *
     * @return the page number.
     */
    public int getCurrentPage() {
        return esCurrent.getPagePanel().getPageNumber();
    }
    
    /**
     * Determine the total number of pages.
     *
     * @return the total number of pages.
     */
    public int getPageTotal() {
        PageNode session = esCurrent.getDocument();
        return (session == null) ? 0 : session.getPageCount();
    }
    
    /**
     * Hide the left detail panel.
     */
    public void hideLeftPanel() {
        setLeftPanel(false);
    }
    
    /**
     * Toggle the left detail panel.
     *
     * @param left whether the left panel is enabled.
     */
    void setLeftPanel(boolean left) {
        enqueueCommand(new LeftPanelCommand(left));
    }
    
    /**
     * Hide the details view.
     */
    public void hideDetails() {
        setDetails(false);
    }
    
    /**
     * Toggle the details view.
     *
     * @param showDetails whether to show details.
     */
    void setDetails(boolean showDetails) {
        enqueueCommand(new DetailsCommand(showDetails));
    }
    
    /**
     * Navigate to the next page.
     */
    public void queueNextPage() {
        enqueueCommand(new NextPageCommand());
    }
    
    /**
     * Navigate to the previous page.
     */
    public void queuePreviousPage() {
        enqueueCommand(new PreviousPageCommand());
    }
    
    /**
     * Navigate to the specified page.
     *
     * @param page the page to go to.
     */
    public void showPage(int page) {
        enqueueCommand(new GoToPageCommand(page));
    }
    
    /**
     * Navigate to the last page of the document.
     */
    public void queueLastPage() {
        enqueueCommand(new LastPageCommand());
    }
    
    /**
     * Navigate to the next group.
     */
    public void queueNextGroup() {
        enqueueCommand(new NextGroupCommand());
    }
    
    /**
     * Scroll to the given target.
     *
     * @param target a target.
     */
    public void selectGroup(LinkTarget target) {
        if (!hasPendingCommands()) {
            enqueueCommand(new GotoTargetCommand(target));
        }
    }
    
    /**
     * Navigate to the given searched text result.
     *
     * @param text raw text input for a search.
     */
    public void queueSearch(String text) {
        enqueueCommand(new SearchCommand(text));
    }
    
    /**
     * Returns the most recently searched-for text.
     *
     * @return the most recently searched-for text.
     */
    public String getSearchText() {
        return esCurrent.getPagePanel().getSearchText();
    }
    
    /**
     * Return the most-recent status text.
     *
     * @return the most-recent status text.
     */
    public String getStatusText() {
        return esCurrent.getPagePanel().getFindText();
    }
    
    /**
     * Clear all search definitions.
     */
    public void queueClearSearch() {
        enqueueCommand(new ResetSearchCommand());
    }
    
    /**
     * Determine whether the document can be printed.
     *
     * @return <tt>true</tt> if the current page can be printed;
     *     <tt>false</tt> otherwise.
     */
    public boolean canPrintPage() {
        PageNode session = esCurrent.getDocument();
        return (session == null) ? false : session.isAccessible(getCurrentPage());
    }
    
    /**
     * Starts the document export process.
     */
    public void queueExport() {
        enqueueCommand(new ExportCommand());
    }
    
    /**
     * Exports the document to the given file.
     *
     * @param type the export type.
     * @param firstPage the first page to export.
     * @param lastPage the last page to export.
     * @param file the file in which to save.
     */
    public void queueExportTo(int type, int firstPage, int lastPage, File file) {
        enqueueCommand(
            new ExportCommand(type, firstPage, lastPage, file));
    }
    
    /**
     * Notifies this panel to refresh all documents opened in all viewer tabs.
     */
    public void refreshAllSessions() {
        // Runs on the caller's thread, not through the queue. Every session must have a document.
        int size = esSessions.size();
        for (int n=0; n<size; n++) {
            GroupSplitPane session = (GroupSplitPane)esSessions.elementAt(n);
            PageNavigator p = session.getPagePanel();
            SessionActions g = session.getGroupPanel();
            session.getDocument().getSource().resetState();
            
            // Reset zoom
            p.reset();
            if (esSharedGroups) {
                g.rebuild();
            }
        }
    }
    
    /**
     * Determines whether we have a current job running or we have a pending one.
     *
     * @return <tt>true</tt> if a report renders or if the report updates are
     *      pending; <tt>false</tt> otherwise.
     */
    public boolean hasPendingCommands() {
        // Also true while a command executes, since esJob is only cleared after execute returns.
        return
            (esTasks.size() > 0 ||
             esJob != null ||
             esCommands.size() > 0);
    }
    
    /**
     * Stop pending commands and running jobs.
     */
    public void stopRunningJobs() {
        // Queued commands are dropped, but a command already executing keeps running.
        clearPendingCommands();
        // Stops a copy of the list, so a job that removes itself while stopping does not disturb
        // the enumeration.
        Vector tasks = (Vector)esTasks.clone();
        for (Enumeration e=tasks.elements(); e.hasMoreElements(); ) {
            Job task = (Job)e.nextElement();
            try {
                task.cancelCommand();
            }
            catch (ThreadDeath td) {
                // ThreadDeath is rethrown so a stopped thread still ends. Other failures are
                // logged and the remaining jobs are still stopped.
                throw td;
            }
            catch (Throwable t) {
                // Report problems stopping jobs and continue
                System.err.println("Problem stopping jobs:");
                t.printStackTrace();
            }
        }
        // The list is emptied even if some stop calls failed.
        clearRunningJobs();
        
        // Update the user interface
        listener.updateState();
    }
    
    /**
     * Trigger an asynchronous tree node change.
     *
     * @param target the target node.
     */
    public void loadSubgroups(LinkTarget target) {
        enqueueCommand(new TreeNodeCommand(target));
    }
    
    /**
     * Removes all active jobs.
     */
    private void clearRunningJobs() {
        esTasks.removeAllElements();
    }
    
    /**
     * Adds the given job to the list of running jobs.
     *
     * @param job a running job.
     */
    public void addObserver(Job job) {
        synchronized(esTasks) {
            // A job already listed is not added twice and triggers no state update.
            if (esTasks.contains(job)) {
                return;
            }
            esTasks.addElement(job);
        }
        
        listener.updateState();
    }
    
    /**
     * Removes the given job from the list of running jobs.
     *
     * @param job a running job.
     */
    public void removeObserver(Job job) {
        esTasks.removeElement(job);
        listener.updateState();
    }
    
    /**
     * Continuously monitor pending commands and execute them as they come.
     */
    public void run() {
        do {
            // Take next command
            takeNextCommand();
            
            // Show command
            viewerUI.clearMessage();
            listener.updateState();
            
            // Execute command
            if (esJob != null) {
                try {
                    esJob.execute();
                }
                catch (ThreadDeath td) {
                    throw td;
                }
                catch (Throwable t) {
                    // Failures are logged so that one bad command does not end the worker.
                    // ThreadDeath is rethrown above so the thread can still be stopped.
                    System.err.println("Couldn't perform command:");
                    t.printStackTrace();
                }
                // Cleared before the state update, so the UI sees the queue as idle once no more
                // commands remain.
                esJob = null;
                listener.updateState();
            }
        }
        while (!esDone);
    }
    
    /**
     * Base class for a command that can be placed in the queue.
     */
    public interface Command {
        /** 
         * Execute the command.
         */
        public void execute();
    }
    
    /**
     * Command to update the status message.
     */
    private class StatusMessageCommand implements Command {
        public void execute() {
            showStatusMessage();
        }
    }

    /**
     * Command to refresh the document.
     */
    private class RefreshCommand implements Command {
        public void execute() {
            refreshSession();
        }
    }

    /**
     * Base class for commands that have a current position.
     */
    private abstract class PositionedCommand implements Command {
        int page;
        int row;
        int column;
        
        /**
         * Creates a command at the given location.
         *
         * @param page the relative zero-based index of the current page in its
         * section.
         * @param row the row in the page relative to the section.
         * @param column the column in the page relative to the section.
         */
        PositionedCommand(int page, int row, int column) {
            this.page = page;
            // row is passed on as the left coordinate and column as the top coordinate.
            this.row = row;
            this.column = column;
        }
    }
    
    /**
     * Command to open the link at a given position.
     */
    private class OpenLinkCommand extends PositionedCommand {
        /**
         * Creates a link command.
         *
         * @param page the relative zero-based index of the current page in its
         * section.
         * @param row the row in the page relative to the section.
         * @param column the column in the page relative to the section.
         */
        OpenLinkCommand(int page, int row, int column) {
            super(page, row, column);
        }

        public void execute() {
            openLinkAt(page, row, column);
        }
    }

    /**
     * Command to split off the group at a given position.
     */
    private class OpenGroupCommand extends PositionedCommand {
        /**
         * Creates a group command.
         *
         * @param page the relative zero-based index of the current page in its
         * section.
         * @param row the row in the page relative to the section.
         * @param column the column in the page relative to the section.
         */
        OpenGroupCommand(int page, int row, int column) {
            super(page, row, column);
        }

        public void execute() {
            openGroupAt(page, row, column);
        }
    }

    /**
     * Command to open a link target.
     */
    private class OpenTargetCommand implements Command {
        private LinkTarget target;
        
        /**
         * Creates a target command.
         *
         * @param target the target to open.
         */
        OpenTargetCommand(LinkTarget target) {
            this.target = target;
        }
        
        public void execute() {
            openTarget(target);
        }
    }

    /**
     * Command to open a hyperlink.
     */
    private class HyperlinkCommand implements Command {
        private Hyperlink hyperlink;
        
        /**
         * Creates a hyperlink command.
         *
         * @param link the hyperlink to open.
         */
        HyperlinkCommand(Hyperlink link) {
            this.hyperlink = link;
        }
        
        public void execute() {
            openHyperlink(hyperlink);
        }
    }

    /**
     * Command to close a session.
     */
    private class CloseSessionCommand implements Command {
        private int tabIndex;
        private Object session;
        
        /**
         * Creates a command to close the session at the given index.
         *
         * @param index the index of the tab that is closing.
         */
        CloseSessionCommand(int index) {
            this.tabIndex = index;
            this.session = esSessions.elementAt(index);
        }
        
        public void execute() {
            tabIndex = esSessions.indexOf(session);
            if (tabIndex >= 0) {
                closeSession(tabIndex);
            }
        }
    }

    /**
     * Command to update the zoom level.
     */
    private class FitWidthCommand implements Command {
        private boolean fitWidth;
        
        /**
         * Creates a command with the given style.
         *
         * @param fitWidth whether to size the current report based on the width.
         */
        FitWidthCommand(boolean fitWidth) {
            this.fitWidth = fitWidth;
        }
        
        public void execute() {
            applyFitMode(fitWidth);
        }
    }

    /**
     * Command to reset the fit to normal level.
     */
    private class ResetZoomCommand implements Command {
        public void execute() {
            resetZoom();
        }
    }

    /**
     * Command to magnify by one specific amount.
     */
    private class ZoomInCommand implements Command {
        public void execute() {
            zoomIn();
        }
    }

    /**
     * Command to reload the document.
     */
    private class OpenInFrameCommand implements Command {
        public void execute() {
            openInFrame();
        }
    }

    /**
     * Command to reset the view and stop command processing.
     */
    private class ShowFullPageCommand implements Command {
        public void execute() {
            showFullPage();
        }
    }

    /**
     * Command to advance to the next page.
     */
    private class NextPageCommand implements Command {
        public void execute() {
            nextPage();
        }
    }

    /**
     * Command to go back to the previous page.
     */
    private class PreviousPageCommand implements Command {
        public void execute() {
            previousPage();
        }
    }

    /**
     * Command to go to a specific page.
     */
    private class GoToPageCommand implements Command {
        private int pageNumber;
        
        /**
         * Creates a new go to page command.
         *
         * @param page the page to go to.
         */
        GoToPageCommand(int page) {
            this.pageNumber = page;
        }
        
        public void execute() {
            goToPage(pageNumber);
        }
    }

    /**
     * Command to navigate to the last page.
     */
    private class LastPageCommand implements Command {
        public void execute() {
            lastPage();
        }
    }

    /**
     * Command to navigate to the next group.
     */
    private class NextGroupCommand implements Command {
        public void execute() {
            nextGroup();
        }
    }

    /**
     * Command to navigate to a link target.
     */
    private class GotoTargetCommand implements Command {
        private LinkTarget target;
        
        /**
         * Creates a new goto-target command.
         *
         * @param target the target to visit
         */
        GotoTargetCommand(LinkTarget target) {
            this.target = target;
        }
        
        public void execute() {
            gotoTarget(target);
        }
    }

    /**
     * Command to search for text.
     */
    private class SearchCommand implements Command {
        private String text;
        
        /**
         * Creates a new search of the given text.
         *
         * @param text a sequence of text to search for.
         */
        SearchCommand(String text) {
            this.text = text;
        }
        
        public void execute() {
            searchText(text);
        }
    }

    /**
     * Command to reset the search results.
     */
    private class ResetSearchCommand implements Command {
        public void execute() {
            clearSearch();
        }
    }

    /**
     * Command to export the document.
     */
    private class ExportCommand implements Command {
        /**
         * These defaults make exportTo ask for the settings in a dialog.
         */
        private int type = -1;
        private int firstPage = 0;
        private int lastPage = 0;
        private File dest = null;
        
        /**
         * Creates a new export command that asks for the export settings.
         */
        ExportCommand() { }
        
        /**
         * Creates a new export command with the given settings.
         *
         * @param type the export type.
         * @param firstPage the first page to export.
         * @param lastPage the last page to export.
         * @param destination the file in which to save.
         */
        ExportCommand(
            int type, int firstPage, int lastPage, File destination)
        {
            this.type = type;
            this.firstPage = firstPage;
            this.lastPage = lastPage;
            this.dest = destination;
        }
        
        public void execute() {
            exportTo(
                this.type, this.firstPage, this.lastPage, this.dest);
        }
    }

    /**
     * Command to show a tree node.
     */
    private class TreeNodeCommand implements Command {
        private LinkTarget page;
        
        /**
         * Creates a command to show the given tree panel node.
         *
         * @param node the node to activate.
         */
        TreeNodeCommand(LinkTarget node) {
            this.page = node;
        }
        
        public void execute() {
            showTreeNode(page);
        }
    }

    /**
     * Command to show the parent tab.
     */
    private class ShowFirstTabCommand implements Command {
        public void execute() {
            showFirstTab();
        }
    }

    /**
     * Command to toggle the details view.
     */
    private class DetailsCommand implements Command {
        private boolean enabled;
        
        /**
         * Creates a new details command.
         *
         * @param enabled whether details are shown.
         */
        public DetailsCommand(boolean enabled) {
            this.enabled = enabled;
        }
        
        public void execute() {
            // Toggling details is carried out by setAutoRefresh.
            setAutoRefresh(enabled);
        }
    }

    /**
     * Command to toggle the left panel.
     */
    private class LeftPanelCommand implements Command {
        private boolean enabled;
        
        /**
         * Creates a new left panel command.
         *
         * @param enabled whether the left panel is enabled.
         */
        public LeftPanelCommand(boolean enabled) {
            this.enabled = enabled;
        }
        
        public void execute() {
            // Toggling the left panel is carried out by setAutoScroll.
            setAutoScroll(enabled);
        }
    }
}

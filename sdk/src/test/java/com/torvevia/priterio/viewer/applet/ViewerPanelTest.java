/*
 * Drives the viewer panel over a three-page local report written to a temporary folder. It checks
 * paging by keys and by page number, tab names from hyperlinks and drill-down targets, and the
 * order in which queued closes run. Host implements the program-side interfaces mostly with empty
 * methods and records each opened and closed tab name in two vectors, which the tests read. show
 * writes the page files, opens them through a report channel and a document, and hands that to the
 * panel. Results appear after the calls that cause them, so each step is followed by await.
 */
package com.torvevia.priterio.viewer.applet;

import static org.junit.jupiter.api.Assertions.*;

import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.DocumentObserver;
import com.torvevia.priterio.viewer.core.Hyperlink;
import com.torvevia.priterio.viewer.core.Job;
import com.torvevia.priterio.viewer.core.LinkTarget;
import com.torvevia.priterio.viewer.core.PageNode;
import com.torvevia.priterio.viewer.core.Record;
import com.torvevia.priterio.viewer.core.ReportChannel;
import com.torvevia.priterio.viewer.core.UniDocument;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The viewer panel showing a local report: its tab, the page view, the keys and the command queue
 * that moves through the pages and opens drill-down and subreport tabs.
 */
class ViewerPanelTest {

    @BeforeAll
    static void headless() {
        // Set before any test builds the root pane or panel, so the components can be made without
        // a display.
        System.setProperty("java.awt.headless", "true");
    }

    /** the program around the viewer: English texts, no browser; tab changes are recorded */
    static class Host implements ViewerUI, ViewerHost, PageListener, ZoomListener, DocumentObserver {
        final CoreStrings core = new CoreStrings(Locale.ENGLISH);
        final ViewerContext strings = new ViewerContext(core);
        final JRootPane rootPane = new JRootPane();
        /**
         * Tab names in the order viewOpened received them; the report's own tab is at index 0.
         */
        final Vector opened = new Vector();
        final Vector closed = new Vector();

        public CoreStrings getCoreStrings() { return core; }
        public URL getDocumentURL() { return null; }
        public boolean isRunningInBrowser() { return false; }
        public void showErrorMessage(String message) { }
        public void showNormalMessage(String message) { }
        public void showDocument(URL url, String target) { }
        public void reset() { }
        public void restart() { }
        public int getZoomFactor() { return 100; }
        public ViewerContext getViewerStrings() { return strings; }
        public void hyperlinkClicked(URL url) { }
        public JRootPane getRootPane() { return rootPane; }
        public void viewOpened(String name) { opened.addElement(name); }
        public void viewActivated(String name) { }
        public void viewClosed(String name) { closed.addElement(name); }
        public void clearMessage() { }
        public void changed() { }
        public void setViewer(ViewerPanel viewer) { }
        public void setGroupPanel(SessionActions groupPanel) { }
        public void sessionActivated() { }
        public void updateState() { }
        public void onPageChanged() { }
        public void onPageInfo(String info) { }
        public void dividerMoved() { }
        public void addObserver(Job job) { }
        public void removeObserver(Job job) { }
    }

    @TempDir
    Path dir;

    /**
     * Writes a two-byte length and then the UTF-8 bytes; the length counts bytes, not characters.
     */
    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes("UTF-8");
        out.writeShort(b.length);
        out.write(b);
    }

    /**
     * A record is a two-byte type, a four-byte body length and the body. Each body is built in its
     * own buffer first, so its size is known before it is written.
     */
    private static void record(DataOutputStream out, int type, ByteArrayOutputStream body) throws IOException {
        out.writeShort(type);
        out.writeInt(body.size());
        body.writeTo(out);
    }

    /** a page file of the local report: header, page info, one text, end record */
    private static void writePage(File file, int number, int total, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Header: a two-byte value of 1, then the name Sales and two empty strings.
        out.writeShort(1);
        writeString(out, "Sales");
        writeString(out, "");
        writeString(out, "");
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(info);
        d.writeInt(number);
        d.writeInt(total);
        // A page is marked last only when its number equals the total. Pages 1 and 2 are written
        // with a total of -1, so only page 3 carries the count, which the first test reads after
        // showing page 3.
        d.writeBoolean(number == total);
        d.writeInt(12240);
        d.writeInt(15840);
        for (int i = 0; i < 4; i++)
            d.writeInt(720);
        record(out, Record.TYPE_PAGE_INFO, info);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        d = new DataOutputStream(body);
        d.writeInt(720);
        d.writeInt(720);
        d.writeInt(1440);
        d.writeInt(240);
        writeString(d, text);
        record(out, Record.TYPE_PAGE_TEXT, body);
        // The end record is a bare type, with no length and no body.
        out.writeShort(Record.TYPE_END);
        try (FileOutputStream f = new FileOutputStream(file)) {
            bytes.writeTo(f);
        }
    }

    /** the report's document; the core makes it for the program that opens a report */
    private PageNode open(Host host) throws Exception {
        String base = dir.resolve("sales").toString();
        // The files are named sales1.epf to sales3.epf in one folder; the channel is given only
        // the first file's path.
        writePage(new File(base + "1.epf"), 1, -1, "Region East");
        writePage(new File(base + "2.epf"), 2, -1, "Region West");
        writePage(new File(base + "3.epf"), 3, 3, "Grand Total");
        ReportChannel channel = ReportChannel.createChannel(host,
            new ReportChannel.ChannelRequest(null, base + "1.epf", "Sales", null, null, null), false);
        return new UniDocument(host, host, channel, 0, true);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 500 tries, about five seconds. It then asserts the
        // condition, so a timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
        // Settling after the condition holds keeps the next step from overlapping reads still
        // running for the page just shown.
        settle();
    }

    /** lets the page view's background reads of the page it shows end */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
    }

    private ViewerPanel show(Host host) throws Exception {
        ViewerPanel panel = new ViewerPanel(host, host, true, false, false, true, false, null);
        // The first test reads the Page Down and Page Up bindings from the host's root pane once
        // the panel is shown.
        panel.indexKeyScroll();
        panel.showDocument(open(host));
        settle();
        return panel;
    }

    @Test
    void showsFirstPageAndPageDownMovesToNextPage() throws Exception {
        Host host = new Host();
        ViewerPanel panel = show(host);

        // The report's own tab is named Report, not after the report file or its title.
        assertEquals("Report", host.opened.elementAt(0));
        assertEquals(1, panel.getCurrentPage());

        // Page Down is bound on the window's root pane to the page-down action
        Object key = host.rootPane.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        assertEquals("pageDown", key);
        // Runs the bound action directly with a null event, the way the key would reach it through
        // the action map.
        host.rootPane.getActionMap().get(key).actionPerformed(null);
        await(() -> panel.getCurrentPage() == 2);

        // Page Up at the top of page 2 goes back to page 1
        host.rootPane.getActionMap().get("pageUp").actionPerformed(null);
        await(() -> panel.getCurrentPage() == 1);

        panel.showPage(3);
        await(() -> panel.getCurrentPage() == 3);
        // the last page told the page count
        assertTrue(panel.isDocumentLoaded());
        assertEquals(3, panel.getPageTotal());
    }

    @Test
    void hyperlinksOpenNumberedTabs() throws Exception {
        Host host = new Host();
        ViewerPanel panel = show(host);

        panel.selectHyperlink(new Hyperlink("Orders", "orders", new int[] {0}, 0, new Point(10, 20), "East orders"));
        // Waiting also for an empty command queue keeps the second link from being queued behind
        // the first.
        await(() -> host.opened.size() == 2 && !panel.hasPendingCommands());
        panel.selectHyperlink(new Hyperlink("Orders", "orders", new int[] {1}, 0, new Point(10, 20), "West orders"));
        await(() -> host.opened.size() == 3 && !panel.hasPendingCommands());

        assertEquals("Orders", host.opened.elementAt(1));
        // A second tab opened under a name already in use gets " 2" appended to the name.
        assertEquals("Orders 2", host.opened.elementAt(2));
        assertEquals(3, host.opened.size());
        // an unnamed link takes the link's text as its tab name
        panel.selectHyperlink(new Hyperlink("", "orders", new int[] {2}, 0, new Point(10, 20), "North orders"));
        await(() -> host.opened.size() == 4);
        assertEquals("North orders", host.opened.elementAt(3));
    }

    @Test
    void drillDownTabClosesAlone() throws Exception {
        Host host = new Host();
        ViewerPanel panel = show(host);

        LinkTarget east = new LinkTarget("East", new int[] {0}, null);
        panel.selectTarget(east);
        await(() -> host.opened.size() == 2 && !panel.hasPendingCommands());
        assertEquals("East", host.opened.elementAt(1));
        // Index 1: the drill-down tab follows the report's tab at index 0 and becomes the current
        // tab.
        assertEquals(1, panel.currentTabIndex());

        // a drill-down tab (its id holds the parent's id and a colon) closes without asking
        panel.queueCloseSession();
        await(() -> host.closed.size() == 1);
        assertEquals("East", host.closed.elementAt(0));
        // the report's tab is current again, and paging moves through the report
        panel.showPage(2);
        await(() -> panel.getCurrentPage() == 2);
    }

    @Test
    void tabsClosedWhileBusyCloseTheTabsThatWereClicked() throws Exception {
        Host host = new Host();
        ViewerPanel panel = show(host);
        panel.selectTarget(new LinkTarget("East", new int[] {0}, null));
        await(() -> host.opened.size() == 2 && !panel.hasPendingCommands());
        panel.selectTarget(new LinkTarget("West", new int[] {1}, null));
        await(() -> host.opened.size() == 3 && !panel.hasPendingCommands());

        // both closes wait behind a busy command, each for the tab clicked at the time
        CountDownLatch busy = new CountDownLatch(1);
        // A command that blocks on the latch holds the queue, so both closes below wait behind it.
        panel.enqueueCommand(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        // When clicked, tab 1 is East and tab 2 is West. After East closes, West moves to index 1
        // and index 2 names no tab. The second close still reaching West shows that each queued
        // close keeps the tab that was clicked.
        panel.tabClosing(1);
        panel.tabClosing(2);
        // Releasing the latch lets the two closes run in the order they were queued.
        busy.countDown();
        await(() -> host.closed.size() == 2);
        assertEquals("East", host.closed.elementAt(0));
        assertEquals("West", host.closed.elementAt(1));
    }
}

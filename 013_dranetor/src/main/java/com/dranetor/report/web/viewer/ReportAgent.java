/*
 * Keeps one report viewer's current page request context and turns it into rendered HTML:
 * loadPages fetches and parses the requested pages from the report source, measures them and
 * caches them, then renderPages turns that cache into one HTML string. buildGroupTree (or
 * setTotaller) fills the group tree that renderGroupTree draws. Drill-down, group lookup and text
 * search answer navigation requests by asking the report source and then either returning a new
 * page context or moving the current one. saveViewState and loadViewState carry the page number,
 * the last-page state, the subreport context and the drill node through nested Hashtables between
 * requests. Every method that reads requestContext2 needs applyRequestContext to have stored a
 * PageRequestContext first.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.AfterRenderContentEventListener;
import com.dranetor.report.htmlrender.AfterRenderEventListener;
import com.dranetor.report.htmlrender.AfterRenderObjectEventListener;
import com.dranetor.report.htmlrender.AfterRenderViewItemEvent;
import com.dranetor.report.htmlrender.BeforeRenderContentEventListener;
import com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener;
import com.dranetor.report.htmlrender.BeforeRenderEventListener;
import com.dranetor.report.htmlrender.BeforeRenderObjectEventListener;
import com.dranetor.report.htmlrender.BeforeRenderViewItemEvent;
import com.dranetor.report.htmlrender.HtmlOutputSchema;
import com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener;
import com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.dranetor.report.htmlrender.OnRenderScriptEventListener;
import com.dranetor.report.htmlrender.OnRenderStyleEventListener;
import com.dranetor.report.htmlrender.ReportGroupTreeRenderer;
import com.dranetor.report.htmlrender.ReportPageRenderer;
import com.dranetor.report.htmlrender.RenderContext;
import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.ETFTotallerTreeFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PageInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PrinterInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.DrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Page-oriented agent on top of ReportAgentBase. It keeps the loaded pages, the group tree and the
 * cached last-page number between calls, so the order of calls matters: load before render, build
 * the tree before rendering it, and reset or refresh when the source or its data changes.
 */
class ReportAgent extends ReportAgentBase
{
    /**
     * Pixel width used for layout, starting at DEFAULT_WIDTH. loadPages replaces it with the
     * widest loaded page, but only when that width is at least 1.
     */
    private int pageWidth = 600;
    /**
     * Pixel height used for layout, starting at DEFAULT_HEIGHT. loadPages replaces it with the
     * summed height of all loaded pages, but only when that sum is at least 1.
     */
    private int pageHeight = 500;
    private boolean navigationEnabled = true;
    private boolean drilldownEnabled = true;
    /**
     * The current page request. applyRequestContext sets it, and it stays null until a
     * PageRequestContext has been applied, since other context types are ignored.
     */
    private PageRequestContext requestContext2 = null;
    /**
     * Pages parsed by the latest loadPages call, in page order. renderPages reads element i-1 for
     * page position i, so the order must match the order of loading.
     */
    private Vector pages = new Vector();
    /**
     * Tells whether lastPageNumber is the real total or only the highest page seen so far.
     * fetchLastPageNumber uses it as a cache flag.
     */
    private boolean lastPageKnown = false;
    /**
     * Cached last page number. It stays 0 until a page is loaded or the source is asked, and
     * reset, refresh2 and resetLastPageState set it back to 0.
     */
    private int lastPageNumber = 0;
    /**
     * Group tree produced by buildGroupTree or handed in by setTotaller. renderGroupTree needs it
     * to be non-null.
     */
    private GroupTree groupTree = null;
    /**
     * Group path string that sets how many levels deep buildGroupTree asks for. It is also passed
     * to the tree renderer to choose what to show.
     */
    private String groupPathToDisplay = "";
    private String reportName = "";
    /**
     * Printer settings taken from the most recently loaded page. With several pages loaded, the
     * last page in the loop wins.
     */
    private PrinterInfo printerInfo;
    private static final String SUBREPORT_CONTEXT_KEY = "SrptRqtCtxt";
    private static final String PX_KEY = "PX";
    private static final String PY_KEY = "PY";
    private static final String TOTALLER_NODE_ID_KEY = "TlrNdID";
    private static final String GROUP_NAME_KEY = "GpNme";
    private static final String GROUP_PATH_KEY = "GpPath";
    private static final String VIEW_CONTEXT_KEY = "VCtxt";
    private static final String LAST_PAGE_NUMBER_KEY = "LstPgNum";
    private static final String IS_LAST_PAGE_NUMBER_KNOWN_KEY = "IsLstPgNumKn";
    static final int DEFAULT_HEIGHT = 500;
    static final int DEFAULT_WIDTH = 600;

    @Override
    RequestContextBase newRequestContext()
    {
        // A fresh request starts on page 1. saveViewState leaves out page 1 for that reason, and a
        // missing "PgNum" key on load keeps this value.
        final PageRequestContext local = new PageRequestContext();
        local.setPageNumber(1);
        return local;
    }

    @Override
    void applyRequestContext(RequestContextBase rctxt)
    {
        // Only page contexts are kept. Any other RequestContextBase leaves the current context as
        // it was, including when it is still null.
        if (rctxt instanceof PageRequestContext)
        {
            this.requestContext2 = (PageRequestContext)rctxt;
        }
    }

    @Override
    RequestContextBase getRequestContext()
    {
        return this.requestContext2;
    }

    @Override
    void setReportSource(Object reportSource)
        throws ReportSDKExceptionBase
    {
        // The cached total belongs to the previous source, so it is cleared before the new source
        // is installed. Without this, fetchLastPageNumber would return the old report's count.
        this.resetLastPageState();
        super.setReportSource(reportSource);
    }

    void resetLastPageState()
    {
        this.lastPageKnown = false;
        this.lastPageNumber = 0;
    }

    PageRequestContext drillDownAt(int xOffset, int yOffset)
        throws ReportSDKExceptionBase
    {
        // The drill request copies the current page context and adds the click point, so the
        // source can locate the chart or graph element under that point on the current page.
        DrillDownRequestContext drillRqtCtxt = new DrillDownRequestContext(this.requestContext2);
        drillRqtCtxt.setXPosition(xOffset);
        drillRqtCtxt.setYPosition(yOffset);
        TotallerNodeID nodeID = null;
        // The source returns the totaller node under the point. That node becomes the drill target
        // of the new context.
        nodeID = (TotallerNodeID)this.getReportSource().drillGraph(drillRqtCtxt);
        // A copy is changed, not requestContext2, so the current view stays as it is until the
        // caller applies the returned context. The drilled view starts at page 1.
        PageRequestContext newContext = (PageRequestContext)this.requestContext2.clone(true);
        newContext.setPageNumber(1);
        newContext.setTotallerNodeID(nodeID);
        return newContext;
    }
    
    InputStream exportReport(IExportOptions exportOpts) throws ReportSDKExceptionBase
    {
        // Export uses the current page context, so the export reflects the current drill node and
        // subreport state.
        return this.getReportSource().export(exportOpts, this.getPageRequestContext());
    }

    PageRequestContext findGroup2(GroupPath groupPath)
        throws ReportSDKExceptionBase
    {
        // The current context is copied first so the returned context keeps the drill and
        // subreport state and differs only in its page number. requestContext2 itself is not
        // changed.
        PageRequestContext newContext = (PageRequestContext)this.requestContext2.clone(true);
        FindGroupRequestContext groupRctxt = new FindGroupRequestContext(this.requestContext2);
        groupRctxt.setGroupPath(groupPath);
        // The source returns the page where the group starts, and that page is put into the copy
        // without any check.
        int iPage = this.getReportSource().findGroup(groupRctxt);
        newContext.setPageNumber(iPage);
        return newContext;
    }

    /**
     * Searches for searchString starting from page iPage and returns true when the view should
     * stay put. It returns false only after it has moved requestContext2 to the page where the
     * text was found. nDir 0 accepts only hits after the current page and nDir 1 only hits before
     * it. Any other nDir value accepts any positive hit.
     */
    boolean searchText(int iPage, String searchString, int nDir)
        throws ReportSDKExceptionBase
    {
        boolean bStayOnCurrentPage = false;
        // The search starts from iPage, not from the current page, while the direction check below
        // compares against the current page.
        PageRequestContext localContext = new PageRequestContext(this.requestContext2);
        localContext.setPageNumber(iPage);
        FindTextRequestContext FindRequestContext = new FindTextRequestContext(localContext);
        FindRequestContext.setText(searchString);
        int foundAt = this.getReportSource().findText(FindRequestContext);
        // A result of 0 or less means no hit, so the view stays on its page.
        if (foundAt <= 0)
        {
            bStayOnCurrentPage = true;
        }
        else if (foundAt <= this.requestContext2.getPageNumber() && nDir == 0)
        {
            bStayOnCurrentPage = true;
        }
        else if (foundAt >= this.requestContext2.getPageNumber() && nDir == 1)
        {
            bStayOnCurrentPage = true;
        }
        else
        {
            this.requestContext2.setPageNumber(foundAt);
        }
        return bStayOnCurrentPage;
    }

    String getGroupPathToDisplay()
    {
        return this.groupPathToDisplay;
    }

    /**
     * Returns the cached total when it is known. Otherwise it asks the source once and marks the
     * total as known. With no source and nothing cached, it returns the current value, which is 0
     * right after a reset.
     */
    int fetchLastPageNumber()
        throws ReportSDKExceptionBase
    {
        if (!this.lastPageKnown && this.getReportSource() != null)
        {
            this.lastPageNumber = this.getReportSource().getLastPageNumber(this.requestContext2);
            this.lastPageKnown = true;
        }
        return this.lastPageNumber;
    }

    /**
     * Returns the cached value without asking the source, so it may be 0 or only the highest page
     * seen so far when isLastPageKnown is false.
     */
    int getLastPageNumber2()
    {
        return this.lastPageNumber;
    }

    /**
     * Fills pages with parsed pages and recomputes the layout size and the last-page state.
     * currentPageOnly loads just the current page. Otherwise it loads pages 1 through the last
     * page number, which it asks the source for when needed. format decides whether the page
     * parser may keep EMF content.
     */
    void loadPages(boolean currentPageOnly, ImageFormat format)
        throws ReportSDKExceptionBase
    {
        // Earlier pages are dropped first, so after a failure partway through, pages holds only
        // the pages parsed before the failure.
        this.pages.clear();
        int firstPage = this.requestContext2.getPageNumber();
        int lastPage = this.requestContext2.getPageNumber();
        IReportSource reportSource = this.getReportSource();
        if (!currentPageOnly)
        {
            firstPage = 1;
            if (reportSource != null)
            {
                lastPage = this.fetchLastPageNumber();
            }
        }
        int totalPageHeight = 0;
        int maxPageWidth = 0;
        // When the last page number is 0 or below the first page, the loop does not run. The width
        // and height then keep their earlier values, because of the checks of at least 1 after the
        // loop.
        for (int pgNumber = firstPage; pgNumber <= lastPage; ++pgNumber)
        {
            PageRequestContext pgCtxt = new PageRequestContext(this.requestContext2);
            pgCtxt.setPageNumber(pgNumber);
            InputStream buff = reportSource.getPage(pgCtxt);
            EPFPageFactory f = new EPFPageFactory();
            // Bitmap output stops the factory from producing EMF content, so each page is parsed
            // into a form the bitmap path can draw.
            if (format.value() == ImageFormat._bitmap)
            {
                f.setCanRenderEMF(false);
            }
            Page p = f.getPage(new DataInputStream(buff));
            // A page that cannot be parsed stops the whole load with a localized error. Pages
            // already added stay in the list.
            if (p == null)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_NullPage", this.getLocale()), null);
            }
            this.printerInfo = p.getPrinterInfo();
            // Sizes are divided by 15 and truncated. For example, a page 9000 wide and 7500 high
            // counts as 600 by 500, so two such pages give a width of 600 and a height of 1000.
            int intPageWidth = (int)(p.getWidth() / 15.0);
            if (intPageWidth > maxPageWidth)
            {
                maxPageWidth = intPageWidth;
            }
            int intPageHeight = (int)(p.getHeight() / 15.0);
            totalPageHeight += intPageHeight;
            // lastPageKnown is overwritten by each page, so after the loop it reflects the last
            // page loaded. When the total is known and is below the requested page, for example a
            // request for page 12 in a 9-page report, the current page moves to the number of the
            // page the source actually returned.
            if ((this.lastPageKnown = p.isLastPageKnown()) && p.getLastPageNumber() < this.requestContext2.getPageNumber())
            {
                this.requestContext2.setPageNumber(p.getPageNumber());
            }
            // A known total from the page replaces the cache. While the total is unknown, the
            // cache rises to the highest page number seen, for example 7 after page 7 is loaded.
            if (this.lastPageKnown && p.getLastPageNumber() != this.lastPageNumber)
            {
                this.lastPageNumber = p.getLastPageNumber();
            }
            else if (p.getPageNumber() > this.lastPageNumber)
            {
                this.lastPageNumber = p.getPageNumber();
            }
            this.pages.add(p);
            // When the base class holds highlight content, it is applied to each page as it is
            // loaded, before the page's PageInfo is attached.
            if (this.getHighLightContent() != null)
            {
                this.applyHighLight(p, this.getHighLightContent());
            }
            this.assignPageInfo(p);
        }
        if (maxPageWidth >= 1)
        {
            this.pageWidth = maxPageWidth;
        }
        if (totalPageHeight >= 1)
        {
            this.pageHeight = totalPageHeight;
        }
    }

    PageRequestContext getPageRequestContext()
    {
        return this.requestContext2;
    }

    int getPageHeight()
    {
        return this.pageHeight;
    }

    int getPageWidth()
    {
        return this.pageWidth;
    }

    public String getReportName()
    {
        return this.reportName;
    }

    GroupTree buildGroupTree(String path)
        throws ReportSDKExceptionBase
    {
        // The old tree is cleared first, so a failure below leaves groupTree null and
        // renderGroupTree then refuses to run.
        this.groupTree = null;
        this.groupPathToDisplay = path;
        TotallerRequestContext tlrRequestContext = new TotallerRequestContext(this.requestContext2);
        int nNumLevels = 0;
        // The depth of the displayed path sets how many levels are asked for. An empty or null
        // path gives depth 0.
        if (this.groupPathToDisplay != null && this.groupPathToDisplay.length() > 0)
        {
            GroupPath testGP = new GroupPath();
            testGP.fromString(this.groupPathToDisplay);
            if (testGP != null)
            {
                nNumLevels = testGP.size();
            }
        }
        GroupPath rootGP = null;
        // When the view is drilled into a node, the tree is requested from that node's group path
        // instead of from the top.
        if (this.requestContext2 != null && this.requestContext2.getTotallerNodeID() != null && this.requestContext2.getTotallerNodeID().getGroupPath() != null)
        {
            rootGP = (GroupPath)this.requestContext2.getTotallerNodeID().getGroupPath();
            tlrRequestContext.setRootGroupPath(rootGP);
        }
        // One level more than the displayed path is requested, so the children of its deepest node
        // are present. A path of depth 2 asks for 3 levels below the root, and an empty path asks
        // for 1.
        tlrRequestContext.setNumberLevelsPastRoot(nNumLevels + 1);
        IReportSource reportSource = this.getReportSource();
        InputStream buff = reportSource.getTotaller(tlrRequestContext);
        ETFTotallerTreeFactory factory = new ETFTotallerTreeFactory();
        this.groupTree = factory.getGroupTree(new DataInputStream(buff));
        // The factory may return the tree from the top. The node for the drill root is looked up
        // by its index path, and when it is not found, the whole returned tree is kept.
        if (rootGP != null && this.groupTree != null)
        {
            GroupTree subtree = this.groupTree.findSubtree(rootGP.toIntArray());
            if (subtree != null)
            {
                this.groupTree = subtree;
            }
        }
        // A null tree is turned into a localized exception, so a successful return always gives a
        // non-null tree.
        if (this.groupTree == null)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_NullTotaller", this.getLocale()), null);
        }
        return this.groupTree;
    }

    /**
     * Disabling clears the view context and debug information on every loaded page and on the
     * group tree, so later rendering has no drill data to emit. Enabling changes nothing here. The
     * flag itself is set by setDrilldownEnabled2.
     */
    void setDrilldownEnabled(boolean enabled)
    {
        if (!enabled)
        {
            Page p;
            if (this.pages != null)
            {
                int nSize = this.pages.size();
                for (int i = 0; i < nSize; ++i)
                {
                    p = (Page)this.pages.get(i);
                    p.setViewContext(null);
                    p.setDebugInformation(null);
                }
            }
            if (this.groupTree != null)
            {
                this.groupTree.setViewContext(null);
                this.groupTree.setDebugInformation(null);
            }
        }
    }

    boolean isDrilldownEnabled()
    {
        return this.drilldownEnabled;
    }

    boolean isNavigationEnabled()
    {
        return this.navigationEnabled;
    }

    boolean isLastPageKnown()
    {
        return this.lastPageKnown;
    }

    /**
     * Restores what saveViewState wrote under the "PRqtCtxt" map of the base state. A null state
     * restores only what the base class handles. Absent keys leave the current values untouched,
     * because saving leaves out defaults such as page 1, offset 0 and empty names.
     */
    void loadViewState(Object state)
        throws ReportSDKExceptionBase
    {
        super.loadViewState(state);
        if (state != null)
        {
            Hashtable theState = (Hashtable)state;
            Hashtable pageRequestState = (Hashtable)theState.get("PRqtCtxt");
            // The subreport map is present only when a subreport context was saved. Its parts are
            // created lazily on the current context before each entry is copied in.
            Hashtable subreportContextState = (Hashtable)pageRequestState.get("SrptRqtCtxt");
            if (subreportContextState != null)
            {
                if (this.requestContext2.getSubreportRequestContext() == null)
                {
                    this.requestContext2.setSubreportRequestContext(new SubreportRequestContext());
                }
                if (subreportContextState.containsKey("SrptNm"))
                {
                    this.requestContext2.getSubreportRequestContext().setSubreportName((String)subreportContextState.get("SrptNm"));
                }
                if (subreportContextState.containsKey("PgNum"))
                {
                    // Integers are unboxed straight from the map, so a stored value of another
                    // type fails with a ClassCastException.
                    this.requestContext2.getSubreportRequestContext().setPageNumber((Integer)subreportContextState.get("PgNum"));
                }
                if (subreportContextState.containsKey("PX"))
                {
                    int pxValue = (Integer)subreportContextState.get("PX");
                    this.requestContext2.getSubreportRequestContext().setXOffset(pxValue);
                }
                if (subreportContextState.containsKey("PY"))
                {
                    int pyValue = (Integer)subreportContextState.get("PY");
                    this.requestContext2.getSubreportRequestContext().setYOffset(pyValue);
                }
                if (subreportContextState.containsKey("TlrNdID"))
                {
                    // The subreport's drill node is saved as a nested map with "GpNme" and
                    // "GpPath" entries. The path is rebuilt from its string form through
                    // GroupPath.fromString.
                    Hashtable tlrNodeState = (Hashtable)subreportContextState.get("TlrNdID");
                    if (this.requestContext2.getSubreportRequestContext().getTotallerNodeID() == null)
                    {
                        this.requestContext2.getSubreportRequestContext().setTotallerNodeID(new TotallerNodeID());
                    }
                    if (tlrNodeState.containsKey("GpNme"))
                    {
                        this.requestContext2.getSubreportRequestContext().getTotallerNodeID().setGroupName((String)tlrNodeState.get("GpNme"));
                    }
                    if (tlrNodeState.containsKey("GpPath"))
                    {
                        GroupPath gpath = new GroupPath();
                        gpath.fromString((String)tlrNodeState.get("GpPath"));
                        this.requestContext2.getSubreportRequestContext().getTotallerNodeID().setGroupPath(gpath);
                    }
                }
            }
            // "VCtxt" holds the main report's drill node in the same two-entry form as the
            // subreport node.
            if (pageRequestState.containsKey("VCtxt"))
            {
                Hashtable vctx = (Hashtable)pageRequestState.get("VCtxt");
                if (this.requestContext2.getTotallerNodeID() == null)
                {
                    this.requestContext2.setTotallerNodeID(new TotallerNodeID());
                }
                if (vctx.containsKey("GpNme"))
                {
                    this.requestContext2.getTotallerNodeID().setGroupName((String)vctx.get("GpNme"));
                }
                if (vctx.containsKey("GpPath"))
                {
                    GroupPath gpath = new GroupPath();
                    gpath.fromString((String)vctx.get("GpPath"));
                    this.requestContext2.getTotallerNodeID().setGroupPath(gpath);
                }
            }
            if (pageRequestState.containsKey("PgNum"))
            {
                this.requestContext2.setPageNumber((Integer)pageRequestState.get("PgNum"));
            }
            // Restoring the last-page cache here lets fetchLastPageNumber skip asking the source
            // again, once "IsLstPgNumKn" has also been restored as true.
            if (pageRequestState.containsKey("LstPgNum"))
            {
                this.lastPageNumber = (Integer)pageRequestState.get("LstPgNum");
            }
            if (pageRequestState.containsKey("IsLstPgNumKn"))
            {
                this.lastPageKnown = (Boolean)pageRequestState.get("IsLstPgNumKn");
            }
        }
    }

    IReportPartNavigationResult navigateReportPart(IReportPartNavigationRequestContext rpanRequestContext)
        throws ReportSDKExceptionBase
    {
        // Delegates straight to the source. This agent's page state is not touched by the
        // navigation result.
        return this.getReportSource().navigateToReportPart(rpanRequestContext);
    }

    /**
     * Returns layout and caches to their starting values after the base reset. The drill and
     * subreport state in requestContext2 are left to the base class or to refresh2.
     */
    void reset()
    {
        super.reset();
        this.pageWidth = 600;
        this.pageHeight = DEFAULT_HEIGHT;
        // A new Vector is created instead of clearing the old one, so any list handed out earlier
        // keeps its pages.
        this.pages = new Vector();
        this.lastPageKnown = false;
        this.lastPageNumber = 0;
        this.groupTree = null;
    }

    /**
     * Clears everything derived from the report data after the base refresh: cached pages, the
     * last-page cache, the group tree, the displayed path and both drill nodes. The main page
     * number is kept, while the subreport goes back to page 1.
     */
    void refresh2()
        throws ReportSDKExceptionBase
    {
        super.refresh2();
        this.pages.clear();
        this.lastPageKnown = false;
        this.lastPageNumber = 0;
        this.groupTree = null;
        this.groupPathToDisplay = "";
        SubreportRequestContext subCtxt = (SubreportRequestContext)this.requestContext2.getSubreportRequestContext();
        if (subCtxt != null)
        {
            subCtxt.setTotallerNodeID(null);
            subCtxt.setPageNumber(1);
        }
        this.requestContext2.setTotallerNodeID(null);
    }

    /**
     * Renders every page held in pages, one after another, into one HTML string stored as the
     * anchor of a new HtmlContent, with the summed pixel height as its start offset.
     * uplevelRenderEventListeners must be non-null, because it is read on every pass. It maps
     * listener interface classes to listener objects, and entries that are missing are skipped.
     */
    HtmlContent renderPages(CrystalCommandBuilder cmdBuilder, DeviceInfo device, String postbackPath, boolean needRenderPageSection, String imagePath, String resourcePath, int scaledPercentage, Hashtable uplevelRenderEventListeners, Locale l, boolean bShowAllPageIDs, boolean useHTML32Syntax, boolean encodeHTMLForFields)
        throws IOException, ReportSDKExceptionBase
    {
        this.m_htmlContent = new HtmlContent();
        StringBuffer buf = new StringBuffer();
        String pageContent = null;
        int firstPage = 1;
        int lastPage = this.pages.size();
        int nXOffset = 0;
        int nYOffset = 0;
        int totalPixelHeight = 0;
        RenderContext renderContext = null;
        // A single RenderContext is shared by all pages only for up-level devices that skip the
        // page section. Otherwise each page renderer gets its own context.
        if (!needRenderPageSection && device.isHtmlUpLevel())
        {
            renderContext = new RenderContext();
        }
        // An empty page list skips the loop, giving an empty anchor and a start offset of 0.
        for (int i = firstPage; i <= lastPage; ++i)
        {
            ReportPageRenderer renderer;
            Page p = (Page)this.pages.get(i - 1);
            pageContent = null;
            if (renderContext != null)
            {
                renderer = new ReportPageRenderer(renderContext);
            }
            else
            {
                renderer = new ReportPageRenderer();
            }
            // useHTML32Syntax forces HTML 3.2. Otherwise the device chooses: 4.0 for up-level
            // devices and 3.2 for the rest.
            if (useHTML32Syntax)
            {
                renderer.setOutputSchema(HtmlOutputSchema.html32);
            }
            else
            {
                renderer.setOutputSchema(device.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
            }
            renderer.setDevice(device);
            renderer.setNeedRenderPageSection(needRenderPageSection);
            renderer.setImageOutputDirectory(imagePath);
            renderer.setImagePrefix(resourcePath);
            renderer.setImageSuffix("");
            renderer.setEncodeHTMLForFields(encodeHTMLForFields);
            renderer.setPostBackControlID(postbackPath);
            renderer.setEnableDrilldown(this.drilldownEnabled);
            renderer.setCommandBuilder(cmdBuilder);
            // Pages are stacked vertically. X stays 0, and Y grows by each rendered page's HTML
            // height, so page 2 starts where page 1 ended.
            renderer.setPageXOffset(nXOffset);
            renderer.setPageYOffset(nYOffset);
            // The percentage becomes a factor, so 150 gives a zoom of 1.5 and 100 gives 1.0.
            renderer.setZoomFactor((double)scaledPercentage / 100.0);
            renderer.setLocale(l);
            renderer.setShowAllPageIds(bShowAllPageIDs);
            // When the view is drilled into a node, that node's group path string becomes the
            // renderer's data context.
            if (this.getPageRequestContext() != null && this.getPageRequestContext().getTotallerNodeID() != null && this.getPageRequestContext().getTotallerNodeID().getGroupPath() != null)
            {
                renderer.setDataContext(this.getPageRequestContext().getTotallerNodeID().getGroupPath().toString());
            }
            if (this.getTarget() != null && this.getTarget().length() > 0)
            {
                renderer.setHyperlinkTarget(this.getTarget());
            }
            AfterRenderContentEventListener theAfterRenderContentListener = (AfterRenderContentEventListener)uplevelRenderEventListeners.get(AfterRenderContentEventListener.class);
            AfterRenderEventListener theAfterRenderListener = (AfterRenderEventListener)uplevelRenderEventListeners.get(AfterRenderEventListener.class);
            AfterRenderObjectEventListener theAfterRenderObjectListener = (AfterRenderObjectEventListener)uplevelRenderEventListeners.get(AfterRenderObjectEventListener.class);
            BeforeRenderContentEventListener theBeforeRenderContentListener = (BeforeRenderContentEventListener)uplevelRenderEventListeners.get(BeforeRenderContentEventListener.class);
            BeforeRenderDrilldownEventListener theBeforeRenderDrilldownListener = (BeforeRenderDrilldownEventListener)uplevelRenderEventListeners.get(BeforeRenderDrilldownEventListener.class);
            BeforeRenderEventListener theBeforeRenderListener = (BeforeRenderEventListener)uplevelRenderEventListeners.get(BeforeRenderEventListener.class);
            BeforeRenderObjectEventListener theBeforeRenderObjectListener = (BeforeRenderObjectEventListener)uplevelRenderEventListeners.get(BeforeRenderObjectEventListener.class);
            // The caller's script and style listeners are stored in inherited fields, while this
            // agent registers itself with the renderer for those events further down.
            this.m_scriptListener = (OnRenderScriptEventListener)uplevelRenderEventListeners.get(OnRenderScriptEventListener.class);
            this.m_styleListener = (OnRenderStyleEventListener)uplevelRenderEventListeners.get(OnRenderStyleEventListener.class);
            // Event listeners and view-item events apply only to up-level devices. Down-level
            // pages render with no listeners attached.
            if (device.isHtmlUpLevel())
            {
                IBeforeRenderViewItemEventListener theBeforeRenderViewItemListener = (IBeforeRenderViewItemEventListener)uplevelRenderEventListeners.get(IBeforeRenderViewItemEventListener.class);
                if (theBeforeRenderViewItemListener != null)
                {
                    // Listeners hear about each page before its renderer is set up with listeners,
                    // with the item type "Page".
                    BeforeRenderViewItemEvent biEvent = new BeforeRenderViewItemEvent(p);
                    biEvent.setType("Page");
                    theBeforeRenderViewItemListener.beforeRenderViewItem(biEvent);
                }
                // Each registration catches TooManyListenersException separately and rethrows it
                // as a localized WebReportingException that names the event kind involved.
                try
                {
                    if (theAfterRenderContentListener != null)
                    {
                        renderer.addAfterRenderContentEventListener(theAfterRenderContentListener);
                    }
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", this.getLocale()), ex);
                }
                try
                {
                    if (theAfterRenderListener != null)
                    {
                        renderer.addAfterRenderEventListener(theAfterRenderListener);
                    }
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", this.getLocale()), ex);
                }
                try
                {
                    if (theAfterRenderObjectListener != null)
                    {
                        renderer.addAfterRenderObjectEventListener(theAfterRenderObjectListener);
                    }
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", this.getLocale()), ex);
                }
                try
                {
                    if (theBeforeRenderContentListener != null)
                    {
                        renderer.addBeforeRenderContentEventListener(theBeforeRenderContentListener);
                    }
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", this.getLocale()), ex);
                }
                try
                {
                    if (theBeforeRenderDrilldownListener != null)
                    {
                        renderer.addBeforeRenderDrilldownEventListener(theBeforeRenderDrilldownListener);
                    }
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", this.getLocale()), ex);
                }
                try
                {
                    if (theBeforeRenderListener != null)
                    {
                        renderer.addBeforeRenderEventListener(theBeforeRenderListener);
                    }
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", this.getLocale()), ex);
                }
                try
                {
                    if (theBeforeRenderObjectListener != null)
                    {
                        renderer.addBeforeRenderObjectEventListener(theBeforeRenderObjectListener);
                    }
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", this.getLocale()), ex);
                }
                // The agent itself is always added as the style and script listener for up-level
                // pages, whatever the map holds.
                try
                {
                    renderer.addOnRenderStyleEventListener(this);
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", this.getLocale()), ex);
                }
                try
                {
                    renderer.addOnRenderScriptEventListener(this);
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", this.getLocale()), ex);
                }
            }
            pageContent = renderer.render(p);
            buf.append(pageContent);
            // Two heights are kept: the HTML height moves the next page's Y offset, and the pixel
            // height adds up to the content's start offset.
            nYOffset += renderer.getHtmlPageHeight();
            totalPixelHeight += renderer.getHtmlPageHeightInPixel();
            // Only the listeners that were added are removed, tested with the same null checks.
            // The agent's own style and script listeners are always removed, since they are always
            // added.
            if (device.isHtmlUpLevel())
            {
                if (theAfterRenderContentListener != null)
                {
                    renderer.removeAfterRenderContentEventListener();
                }
                if (theAfterRenderListener != null)
                {
                    renderer.removeAfterRenderEventListener();
                }
                if (theAfterRenderObjectListener != null)
                {
                    renderer.removeAfterRenderObjectEventListener();
                }
                if (theBeforeRenderContentListener != null)
                {
                    renderer.removeBeforeRenderContentEventListener();
                }
                if (theBeforeRenderDrilldownListener != null)
                {
                    renderer.removeBeforeRenderDrilldownEventListener();
                }
                if (theBeforeRenderListener != null)
                {
                    renderer.removeBeforeRenderEventListener();
                }
                if (theBeforeRenderObjectListener != null)
                {
                    renderer.removeBeforeRenderObjectEventListener();
                }
                renderer.removeOnRenderStyleEventListener();
                renderer.removeOnRenderScriptEventListener();
                // The after-event is raised only after rendering and removing listeners, once per
                // page, with the same item type "Page" as the before-event.
                IAfterRenderViewItemEventListener theAfterRenderViewItemListener = (IAfterRenderViewItemEventListener)uplevelRenderEventListeners.get(IAfterRenderViewItemEventListener.class);
                if (theAfterRenderViewItemListener != null)
                {
                    AfterRenderViewItemEvent aiEvent = new AfterRenderViewItemEvent(p);
                    aiEvent.setType("Page");
                    theAfterRenderViewItemListener.afterRenderViewItem(aiEvent);
                }
            }
        }
        // Start offset is the pixel height of all pages together, and the anchor is their HTML
        // joined in page order.
        this.m_htmlContent.setStartOffset(totalPixelHeight);
        this.m_htmlContent.setAnchor(buf.toString());
        return this.m_htmlContent;
    }

    public PrinterInfo getPrinterInfo()
    {
        return this.printerInfo;
    }

    /**
     * Renders the current group tree as HTML, either as a tree or as a vertical menu.
     * buildGroupTree or setTotaller must have stored a tree first. The listener map is used as in
     * renderPages, except that style and script listeners from the map are registered directly
     * instead of through this agent.
     */
    HtmlContent renderGroupTree(CrystalCommandBuilder cmdBuilder, DeviceInfo device, Hashtable uplevelRenderEventListeners, boolean renderAsVerticalMenu, String pathToSelectedNode, Locale l, String resourcePath)
        throws IOException, ReportSDKExceptionBase
    {
        // A missing tree is reported as a NullPointerException carrying the localized message also
        // used by buildGroupTree.
        if (this.groupTree == null)
        {
            throw new NullPointerException(CrystalReportViewerResourceManager.getString("Error_NullTotaller", this.getLocale()));
        }
        this.m_htmlContent = null;
        this.m_htmlContent = new HtmlContent();
        ReportGroupTreeRenderer renderer = new ReportGroupTreeRenderer();
        renderer.setOutputSchema(device.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
        // Tree images are looked up under "images/tree/" inside resourcePath. For example, "res/"
        // gives "res/images/tree/".
        renderer.setImagePrefix(resourcePath + "images/tree/");
        renderer.setResourcePrefix(resourcePath);
        renderer.setImageSuffix("");
        renderer.setEnableNavigation(this.navigationEnabled);
        renderer.setEnableDrilldown(this.drilldownEnabled);
        renderer.setCommandBuilder(cmdBuilder);
        renderer.setGroupPathToDisplay(this.groupPathToDisplay);
        renderer.setMenuFormat(renderAsVerticalMenu);
        renderer.setPathToSelectedNode(pathToSelectedNode);
        renderer.setLocale(l);
        renderer.setDevice(device);
        renderer.setReportName(this.getReportName());
        AfterRenderContentEventListener theAfterRenderContentListener = (AfterRenderContentEventListener)uplevelRenderEventListeners.get(AfterRenderContentEventListener.class);
        AfterRenderEventListener theAfterRenderListener = (AfterRenderEventListener)uplevelRenderEventListeners.get(AfterRenderEventListener.class);
        AfterRenderObjectEventListener theAfterRenderObjectListener = (AfterRenderObjectEventListener)uplevelRenderEventListeners.get(AfterRenderObjectEventListener.class);
        BeforeRenderContentEventListener theBeforeRenderContentListener = (BeforeRenderContentEventListener)uplevelRenderEventListeners.get(BeforeRenderContentEventListener.class);
        BeforeRenderDrilldownEventListener theBeforeRenderDrilldownListener = (BeforeRenderDrilldownEventListener)uplevelRenderEventListeners.get(BeforeRenderDrilldownEventListener.class);
        BeforeRenderEventListener theBeforeRenderListener = (BeforeRenderEventListener)uplevelRenderEventListeners.get(BeforeRenderEventListener.class);
        BeforeRenderObjectEventListener theBeforeRenderObjectListener = (BeforeRenderObjectEventListener)uplevelRenderEventListeners.get(BeforeRenderObjectEventListener.class);
        OnRenderStyleEventListener theRenderStyleListener = (OnRenderStyleEventListener)uplevelRenderEventListeners.get(OnRenderStyleEventListener.class);
        OnRenderScriptEventListener theRenderScriptListener = (OnRenderScriptEventListener)uplevelRenderEventListeners.get(OnRenderScriptEventListener.class);
        // As with pages, listeners and view-item events apply only to up-level devices, here with
        // the item type "Tree".
        if (device.isHtmlUpLevel())
        {
            IBeforeRenderViewItemEventListener theBeforeRenderViewItemListener = (IBeforeRenderViewItemEventListener)uplevelRenderEventListeners.get(IBeforeRenderViewItemEventListener.class);
            if (theBeforeRenderViewItemListener != null)
            {
                BeforeRenderViewItemEvent biEvent = new BeforeRenderViewItemEvent(this.groupTree);
                biEvent.setType("Tree");
                theBeforeRenderViewItemListener.beforeRenderViewItem(biEvent);
            }
            try
            {
                if (theAfterRenderContentListener != null)
                {
                    renderer.addAfterRenderContentEventListener(theAfterRenderContentListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", this.getLocale()), ex);
            }
            try
            {
                if (theAfterRenderListener != null)
                {
                    renderer.addAfterRenderEventListener(theAfterRenderListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", this.getLocale()), ex);
            }
            try
            {
                if (theAfterRenderObjectListener != null)
                {
                    renderer.addAfterRenderObjectEventListener(theAfterRenderObjectListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", this.getLocale()), ex);
            }
            try
            {
                if (theBeforeRenderContentListener != null)
                {
                    renderer.addBeforeRenderContentEventListener(theBeforeRenderContentListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", this.getLocale()), ex);
            }
            try
            {
                if (theBeforeRenderDrilldownListener != null)
                {
                    renderer.addBeforeRenderDrilldownEventListener(theBeforeRenderDrilldownListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", this.getLocale()), ex);
            }
            try
            {
                if (theBeforeRenderListener != null)
                {
                    renderer.addBeforeRenderEventListener(theBeforeRenderListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", this.getLocale()), ex);
            }
            try
            {
                if (theBeforeRenderObjectListener != null)
                {
                    renderer.addBeforeRenderObjectEventListener(theBeforeRenderObjectListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", this.getLocale()), ex);
            }
            // Unlike renderPages, style and script listeners are taken from the map and added only
            // when present.
            try
            {
                if (theRenderStyleListener != null)
                {
                    renderer.addOnRenderStyleEventListener(theRenderStyleListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", this.getLocale()), ex);
            }
            try
            {
                if (theRenderScriptListener != null)
                {
                    renderer.addOnRenderScriptEventListener(theRenderScriptListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", this.getLocale()), ex);
            }
        }
        // The tree is rendered once, and the result becomes the content's anchor. No start offset
        // is set for trees.
        this.m_htmlContent.setAnchor(renderer.render(this.groupTree));
        // Removal mirrors registration: each listener is removed only if it was present in the
        // map, and then the after-view-item event fires.
        if (device.isHtmlUpLevel())
        {
            if (theAfterRenderContentListener != null)
            {
                renderer.removeAfterRenderContentEventListener();
            }
            if (theAfterRenderListener != null)
            {
                renderer.removeAfterRenderEventListener();
            }
            if (theAfterRenderObjectListener != null)
            {
                renderer.removeAfterRenderObjectEventListener();
            }
            if (theBeforeRenderContentListener != null)
            {
                renderer.removeBeforeRenderContentEventListener();
            }
            if (theBeforeRenderDrilldownListener != null)
            {
                renderer.removeBeforeRenderDrilldownEventListener();
            }
            if (theBeforeRenderListener != null)
            {
                renderer.removeBeforeRenderEventListener();
            }
            if (theBeforeRenderObjectListener != null)
            {
                renderer.removeBeforeRenderObjectEventListener();
            }
            if (theRenderStyleListener != null)
            {
                renderer.removeOnRenderStyleEventListener();
            }
            if (theRenderScriptListener != null)
            {
                renderer.removeOnRenderScriptEventListener();
            }
            IAfterRenderViewItemEventListener theAfterRenderViewItemListener = (IAfterRenderViewItemEventListener)uplevelRenderEventListeners.get(IAfterRenderViewItemEventListener.class);
            if (theAfterRenderViewItemListener != null)
            {
                AfterRenderViewItemEvent aiEvent = new AfterRenderViewItemEvent(this.groupTree);
                aiEvent.setType("Tree");
                theAfterRenderViewItemListener.afterRenderViewItem(aiEvent);
            }
        }
        return this.m_htmlContent;
    }

    /**
     * Adds this agent's state to the "PRqtCtxt" map inside the base state and returns the whole
     * map. The map must already exist in the base state. Default values are left out: page 1, last
     * page 0, an unknown total, empty names and zero offsets. loadViewState then keeps the current
     * values for those.
     */
    Object saveViewState()
        throws ReportSDKExceptionBase
    {
        Hashtable dataset = (Hashtable)super.saveViewState();
        if (this.requestContext2 != null)
        {
            int iPage = this.requestContext2.getPageNumber();
            Hashtable psnData = (Hashtable)dataset.get("PRqtCtxt");
            if (iPage != 1)
            {
                // With the current page at 1, last page 0 and the total unknown, none of the three
                // keys is written.
                psnData.put("PgNum", new Integer(iPage));
            }
            if (this.lastPageNumber != 0)
            {
                psnData.put("LstPgNum", new Integer(this.lastPageNumber));
            }
            if (this.lastPageKnown)
            {
                psnData.put("IsLstPgNumKn", new Boolean(this.lastPageKnown));
            }
            // Whenever a subreport context exists, its map is written, even when every value in it
            // is a default and the map is empty.
            if (this.requestContext2.getSubreportRequestContext() != null)
            {
                Hashtable subreportContextState = new Hashtable();
                String reportAlias = this.requestContext2.getSubreportRequestContext().getSubreportName();
                if (reportAlias != null && !reportAlias.equals(""))
                {
                    subreportContextState.put("SrptNm", reportAlias);
                }
                iPage = this.requestContext2.getSubreportRequestContext().getPageNumber();
                if (iPage != 1)
                {
                    subreportContextState.put("PgNum", new Integer(this.requestContext2.getSubreportRequestContext().getPageNumber()));
                }
                int xOffset = this.requestContext2.getSubreportRequestContext().getXOffset();
                if (xOffset != 0)
                {
                    subreportContextState.put("PX", new Integer(this.requestContext2.getSubreportRequestContext().getXOffset()));
                }
                int yOffset = this.requestContext2.getSubreportRequestContext().getYOffset();
                if (yOffset != 0)
                {
                    subreportContextState.put("PY", new Integer(this.requestContext2.getSubreportRequestContext().getYOffset()));
                }
                // The subreport drill node is stored as strings. The group path uses toString,
                // which loadViewState reverses with fromString.
                if (this.requestContext2.getSubreportRequestContext().getTotallerNodeID() != null)
                {
                    Hashtable totallerNodeID = new Hashtable();
                    String groupName = this.requestContext2.getSubreportRequestContext().getTotallerNodeID().getGroupName();
                    if (groupName != null && !groupName.toString().equals(""))
                    {
                        totallerNodeID.put("GpNme", groupName.toString());
                    }
                    GroupPath path = (GroupPath)this.requestContext2.getSubreportRequestContext().getTotallerNodeID().getGroupPath();
                    if (path != null && !path.toString().equals(""))
                    {
                        totallerNodeID.put("GpPath", path.toString());
                    }
                    // A node with an empty name and an empty path is left out completely.
                    if (totallerNodeID.size() > 0)
                    {
                        subreportContextState.put("TlrNdID", totallerNodeID);
                    }
                }
                psnData.put("SrptRqtCtxt", subreportContextState);
            }
            // The main report's drill node is saved under "VCtxt" only when it has a name or a
            // path to record.
            if (this.requestContext2.getTotallerNodeID() != null)
            {
                Hashtable viewContext = new Hashtable();
                String groupName = this.requestContext2.getTotallerNodeID().getGroupName();
                if (groupName != null && !groupName.toString().equals(""))
                {
                    viewContext.put("GpNme", groupName.toString());
                }
                GroupPath path = (GroupPath)this.requestContext2.getTotallerNodeID().getGroupPath();
                if (path != null && !path.toString().equals(""))
                {
                    viewContext.put("GpPath", path.toString());
                }
                if (viewContext.size() > 0)
                {
                    psnData.put("VCtxt", viewContext);
                }
            }
        }
        return dataset;
    }

    void setNavigationEnabled(boolean enabled)
    {
        this.navigationEnabled = enabled;
    }

    void setGroupPathToDisplay(String groupPath)
    {
        this.groupPathToDisplay = groupPath;
    }

    /**
     * Sets the flag that renderPages and renderGroupTree pass to their renderers. It does not
     * clear drill data on pages or on the tree.
     */
    void setDrilldownEnabled2(boolean enabled)
    {
        this.drilldownEnabled = enabled;
    }

    /**
     * Gives each loaded page a new, empty PageInfo, replacing whatever it held. A null page is
     * ignored.
     */
    void assignPageInfo(Page p)
    {
        if (p == null)
        {
            return;
        }
        p.setPageInfo(new PageInfo());
    }

    /**
     * Null or empty names are ignored, so the earlier name, which starts as "", stays in place.
     */
    public void setReportName(String strName)
    {
        if (strName != null && strName.length() > 0)
        {
            this.reportName = strName;
        }
    }

    /**
     * Installs a tree directly, without the subtree narrowing done by buildGroupTree. Passing null
     * makes renderGroupTree throw until a tree is stored again.
     */
    public void setTotaller(GroupTree totaller)
    {
        this.groupTree = totaller;
    }
}

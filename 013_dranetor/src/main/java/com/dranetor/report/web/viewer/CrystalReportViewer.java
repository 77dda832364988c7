/*
 * Turns client postback events into report navigation and writes the toolbar, group tree and
 * report pages as HTML. The report agent's PageRequestContext holds the current page, group and
 * subreport position, and most handlers change it directly. viewsTable keeps each visited group or
 * subreport as a View0..View(n-1) entry that the view list can return to. loadViewState and
 * saveState carry only non-default settings between requests, and cleanupRequest clears the
 * per-request fields. Drill, navigate, subreport and toolbar events first go to at most one
 * registered listener per type, and the viewer applies its own handling only when that listener
 * leaves the event unhandled.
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
import com.dranetor.report.htmlrender.ExportDialogRenderer;
import com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener;
import com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.dranetor.report.htmlrender.OnRenderScriptEventListener;
import com.dranetor.report.htmlrender.OnRenderStyleEventListener;
import com.dranetor.report.htmlrender.ToolbarRenderer;
import com.dranetor.report.web.DeviceAdaptor;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.URLEncodingUtility;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Field;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.exportoptions.ExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.RTFWordExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PrinterInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.servlet.ServletResponse;

/*** CrystalReportViewer renders the contents of a Crystal report into a web page. 
*/
public class CrystalReportViewer extends CrystalReportViewerBase
{
    
    /** Type for the toolbar
    */
    public static final String TOOLBAR_TYPE = "Toolbar";
    
    /** Type for the group tree
    */
    public static final String TREE_TYPE = "Tree";

    /** Type for the report page
     */
    public static final String PAGE_TYPE = "Page";

    /** Default width of the Crystal Report Viewer
    */
    private static final int defaultWidth = 350;

    /** Default height of the Crystal Report Viewer
    */
    private static final int defaultHeight = 50;

    /** 125% zoom level
    */
    private static final int zoomLevel125 = 125;

    /** Default page-to-tree ratio
    */
    private static final double unsetPageToTreeRatio = -1;

    /** Default zoom factor
    */
    private static final int defaultZoomFactor = 100;

    /** Default group tree width
    */
    private static final int defaultGroupTreeWidth = 200;

    /** 100 percent
    */
    protected static final int zoomPercent100 = 100;

    /** Default top offset
    */
	protected static final int defaultTopOffset = 108;

    /** Toolbar height  */

    protected static final int toolbarHeight = 30;

    /** Export dialog page  */
    protected static final String exportDialogPage = "crystalexportdialog.htm";
    
    /** View name key */
    protected static final String viewNameKey = "Nam";

    /** View path key */
    protected static final String viewPathKey = "Pat";

    /** View key prefix */
    protected static final String viewKeyPrefix = "View";

	/** Subreport X offset state key  */
	protected static final String subreportXOffsetKey = "sX";

	/** Subreport Y offset state key  */
	protected static final String subreportYOffsetKey = "sY";

	/** Subreport page number state key  */
	protected static final String subreportPageNumberKey = "SPN";

	/** Subreport group name state key  */
	protected static final String subreportGroupNameKey = "SubGN";

	/** Subreport group name path state key  */
	protected static final String subreportGroupNamePathKey = "SGNP";

	/** Subreport group path state key  */
	protected static final String subreportGroupPathKey = "SGP";

    /** Zoom factor key  */
    private static final String zoomFactorKey = "PZmFtr";
        
    /** Show group tree key  */
    private static final String showGroupTreeKey = "ShwGT";

    /** Display group path key  */
    private static final String displayGroupPathKey = "DsplyGpP";

    /** Custom zoom factor key  */
    private static final String customZoomFactorKey = "CtmZmFtr";

    /** Views table key  */
    private static final String viewsTableKey = "VT";

    /** Current-selected-view index key  */
    private static final String selectedViewIndexKey = "CntSltdVI";

    /** Search text key  */
    private static final String searchTextKey = "STxt";

    /** Print mode  */
    private static final String printModeKey = "PrtMd";

    /** Key for print plugin path  */
    private static final String printPluginPath = "Plugins/Crystal Decisions/10.0/ActiveX Print Control";

	/** Action drilldown  */
	private static final String actionDrilldown = "ActionDrilldown";
        
    /** Text search direction  */
    private static final String textSearchDirectionKey = "TextSearchDirection";

    /** In subreport key  */
    private static final String inSubreportKey = "insubrpt";

    /** First page tooltip  */
    protected String firstTooltip = null;

    /** Previous page tooltip  */
    protected String prevTooltip = null;
    /** Next page tooltip  */
    protected String nextTooltip = null;
    /** Last page tooltip  */
    protected String lastTooltip = null;

    /** Go to page text  */
    protected String gotoPageTooltip = null;

    /** Seach text  */
    protected String searchTooltip = null;

    /** Refresh page tooltip  */
    protected String refreshTooltip = null;

    /** Export tooltip */
    protected String exportTooltip = null;

    /** Print tooltip  */
    protected String printTooltip = null;

    /** Show hide tree tooltip  */
    protected String showHideTreeTooltip = null;

    /** Powered by Crystal tooltip  */
    private String poweredByTooltip = null;

    /** View drop down list Title  */
    protected String viewListTitle = null;

    /** zoom items drop down list Title  */
    protected String zoomListTitle = null;

    /** go to group tree text  */
    protected String goToGroupTreeText = null;

    /** go to page content text  */
    protected String goToPageContentText = null;

    /** main report name  */
    protected String mainReportName = null;

    /** Powered by Crystal Homepage URL  */
    private String homepageUrl = null;

    /**pageToTreeRatio is the ratio of page width to group tree width.
     * If 0 or less, the group tree width is used.
    */
    private double pageToTreeRatio = unsetPageToTreeRatio;

    /** Flag for group tree visibility
    */
    private boolean displayGroupTree = true;

    /** Flag for page visibility
    */
    private boolean displayPage = true;

    /** Flag for toolbar visibility
    */
    private boolean displayToolbar = true;

    /** Toolbar instance. Contains buttons, views list, etc.
    */
    private Toolbar toolbar = null;

    /** Single or entire report pages
    */
    private boolean separatePages = true;

    /** Matches the width and height to those of the page.
    */
    private boolean bestFitPage = true;

    /** Zoom percentage used to adjust report-page size
    */
    private int zoomFactor = defaultZoomFactor;

    /** User-set zoom percentage. Only used when it is not equal one of list provided
    */
    private int customZoomFactor = -1;

    /** If false, a page is only given an ID if it is a top level page.
     * If true, every page has an ID
     */
    private boolean showAllPageIds = false;

    /** Group path shown in the group tree
    */
    private String groupPathDisplay = "";

    /** Width of the group tree
     */
    private int groupTreeWidth = defaultGroupTreeWidth;

    /** Unit of the group tree width: pixels or percent of the viewer width
    */
    private CrHtmlUnitEnum groupTreeWidthUnit = CrHtmlUnitEnum.crHtmlUnitPixel;

    /** Tracks if group tree has been set
    */
    private boolean groupTreeWidthSet = false;

    /** Flag for first, previous, next, last buttons
    */
    private boolean pageNavigationButtons = true;

    /** Flag for go to page button
    */
    private boolean gotoPageButton = true;

    /** Flag for export button
    */
    private boolean exportButton = true;

    /** Flag for print button
    */
    private boolean printButton = true;

    /** Flag for Crystal logo
    */
    private boolean logo = true;

    /** Flag for toggle group tree button
    */
    private boolean toggleGroupTreeButton = true;

    /** Flag for search button
    */
    private boolean searchButton = true;

    /** flag for has refresh button
     */
    private boolean refreshButton = false;

    /** flag for showing the zoom factor list
     */
    private boolean zoomFactorList = true;

    /** flag for showing the view list
     */
    private boolean viewList = true;

    /** A flag to see if we should render HTML for IE or HTML version 3.2.
     */
    private boolean renderAsHtml32 = false;
	
	/** current views in the viewer: hashtable< hashtable< viewtype (String), view ( String)>>     */
	private Hashtable viewsTable = new Hashtable();

	/** current selected index in the view table     */
	private int currentViewIndex = 0;

    /** contains the search text on load
     */
    private String searchText = null;
    
    /** Specifies if print was requested. Used to set state.
     */
    private boolean printRequested = false;

    /** Specifies the preferred print mode.
     */
    private CrPrintMode printMode = null;

	/**
	 * Creates the viewer and installs the report agent that page, group, search and export calls
	 * go through.
	 */
	public CrystalReportViewer()
	{
		super();
		// Setting the agent here gives it the locale from getLocale2; the fallback in
		// getReportAgent2 creates an agent without one.
		setReportAgent(createReportAgent());

	}
	/**
	 * Adds an item or inserts it in order into the list
	 * @param combo The list
	 * @param pct the new item
	 * @return the position the item was inserted
	 * 
	 */
	private int insertSortedPercent(Vector combo, int pct)
	{
        // Keeps the list ordered from largest to smallest percentage. If pct is already listed it
        // returns that index; otherwise it inserts pct before the first smaller entry, or appends
        // it. For example, inserting 150 into 400%, 200%, 100% puts it at index 2 and returns 2.
        String toBeChecked = new String(String.valueOf(pct));
		// check to see if item already exists
		int percentToReturn = combo.indexOf(toBeChecked + "%");
		if ( percentToReturn < 0 )
		{

			int itemsInCombo = combo.size();
			for (int i = 0; i < itemsInCombo; i++ )
			{
				// Every entry must contain a % sign, because the number before it is parsed; an
				// entry without one makes substring fail.
				int listZoomNumber = Integer.parseInt ( ((String)combo.get(i)).substring(0, ((String)combo.get(i)).indexOf("%") ) );

				if ( listZoomNumber < pct )
				{
					combo.insertElementAt(toBeChecked + "%", i );
					percentToReturn = i;
					break;
				}
			}
			// A value that is still negative means no entry was smaller than pct, so pct belongs
			// at the end.
			if ( percentToReturn < 0 ) // failed to insert 
			{
				// add to the end
				percentToReturn = combo.size();
				combo.add ( toBeChecked + "%" );
			}

		}	
		return percentToReturn;
	}
	/**
	 * Add listener for DrillDownSubreportEvent
	 * @param drilldownsubreporteventlistener the listener to add
	 */
	public void addDrillDownSubreportEventListener(DrillDownSubreportEventListener drilldownsubreporteventlistener) throws TooManyListenersException
	{
		// Only one drill-down-subreport listener can be registered. The listeners map is keyed by
		// the listener interface's Class, so a second registration throws
		// TooManyListenersException with a localized message instead of replacing the first. The
		// Class object is resolved once through class$ and cached in a static field.
		if(listeners().get(CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.DrillDownSubreportEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener) == null)
			listeners().put(CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.DrillDownSubreportEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener, drilldownsubreporteventlistener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillDownSubreportEvent", getLocale2()));
	}

	/**
	 * Adds the page label to the toolbar.
	 * 
	 * @param toolbar toolbar to hold the page label
	 */
	protected void addPageLabel(Toolbar toolbar)
	{
		ToolbarLabel label = new ToolbarLabel();
		// Produces text such as "3&nbsp;/&nbsp;12". A "+" is appended while the last page is still
		// unknown, for example "3 / 12+".
		configureToolbarItem(label, "label", "label", 40D, "px", 23D, "px");
		StringBuffer sb = new StringBuffer();
		sb.append(getReportAgent2().getPageRequestContext().getPageNumber());
		sb.append("&nbsp;");
		sb.append("/");
		sb.append("&nbsp;");
        
		// The count is the last page known so far. While the last page is still unknown, the
		// appended + marks the number as a lower bound.
		int totalpagecount = getReportAgent2().getLastPageNumber2();
		sb.append(totalpagecount);
		if (!getReportAgent2().isLastPageKnown())
			sb.append("+");
		label.setText(sb.toString());
		toolbar.add(label);
	}

	/** Add listener for NavigateEvent
    */
	public void addNavigateEventListener(NavigateEventListener navigateeventlistener) throws TooManyListenersException
	{
		// Same single-listener rule as for drill-down events, keyed by NavigateEventListener; to
		// replace a listener, remove the old one first.
		if(listeners().get(CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.NavigateEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener) == null)
			listeners().put(CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.NavigateEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener, navigateeventlistener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_NavigateEvent", getLocale2()));
	}


	/** Add listener for ToolbarCommandEvent
	*/
	public void addToolbarCommandEventListener(ToolbarCommandEventListener toolbarcommandeventlistener) throws TooManyListenersException
	{
		// Same single-listener rule for toolbar commands. The registered listener sees every
		// command before handleToolbarCommand applies its own handling.
		if(listeners().get(CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.ToolbarCommandEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener) == null)
			listeners().put(CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.ToolbarCommandEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener, toolbarcommandeventlistener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_ToolbarCommandEvent", getLocale2()));
	}


	/** Adds a spacer at the end of the toolbar.  */

	protected void addSpacer(Toolbar toolbar, double width)
	{
		// Passing toolbar.size() as the location puts the spacer after all current items.
		addSpacerAt (toolbar, width, toolbar.size());
	}
    

	/** Inserts a spacer into the toolbar at a location.  */

	protected void addSpacerAt(Toolbar toolbar, double width, int location)
	{
		// No spacer is added for a null toolbar or an unidentified browser type. The spacer is a
		// square with the given width in pixels, and its name and action are both the empty
		// string.
		if (toolbar != null && getDeviceInfo().getBrowserType() != DeviceInfo.BrowserUnidentified)
		{
			ToolbarSeparator spacer = new ToolbarSeparator();
			configureToolbarItem(spacer, "", "", width, "px", width, "px");
            // A negative location appends instead of inserting.
            if (location < 0)
            {
			    toolbar.add(spacer);
            }
            else
            {
                toolbar.insertElementAt(spacer, location);
            }
		}
	}

	/**
	* Add a views list into the toolbar
	*/
	private void addViewList()
	{
		// Builds the views drop-down from viewsTable and preselects currentViewIndex. A views
		// command that carries an index is later handled by handleViewSelection.
		ToolbarList list = new ToolbarList();
		configureToolbarItem(list, "views", "views", 95D, "px", 23D, "px");
		list.setListItems(buildViewListItems());
		list.setSelectedIndex(currentViewIndex);
		list.setDisplayName(viewListTitle);
		list.setStyleClassName("crtoolbarlist");
		getToolbar().add(list);
	}
        
    
    /**
     * Adds the percentage to the end of the list if it is not there yet
     * @param combo The list
     * @param pct the new item
     * @return true if successfully added.
     */
    protected boolean addPercentIfAbsent(Vector combo, int pct)
    {
        // Appends pct as text such as 75% only when that exact string is absent, and reports
        // whether it did. Unlike insertSortedPercent, it does not keep the list ordered.
        boolean percentAdded = false;
        String toBeChecked = new StringBuffer().append(String.valueOf(pct)).append("%").toString();
        
        if ( !combo.contains(toBeChecked) )
        {
            combo.add( toBeChecked );
            percentAdded = true;
        }
        
        return percentAdded;
    }

    /**
     * Process custom actions
     * @throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
     */
    private void processCustomActions() throws ReportSDKExceptionBase 
    {
		// Runs the actions queued by the public methods such as showFirstPage, showNthPage,
		// drillDown and searchText. Entries are looked up under crAction0, crAction1 and so on, up
		// to the queue size, and a missing key is skipped. Each entry's crAction value picks the
		// operation. Its ActionParams value carries the argument: a Hashtable for drill and
		// search, an Integer for gotopage.
		if(actionQueue() == null || actionQueue().size() == 0)
			return;
		for(int i = 0; i < actionQueue().size(); i++)
		{
			Hashtable argTable = null;
			
			String key = new StringBuffer().append("crAction").append(i).toString();
			if(actionQueue().containsKey(key))
				argTable = (Hashtable)actionQueue().get(key);
			if(argTable != null)
			{
				String eventTarget = (String)argTable.get("crAction");
				// A drill entry rebuilds the group path from its Pat string and drills to it under
				// the Nam name. drillDown always stores Pat, using an empty string for a null
				// path.
				if(eventTarget == "ActionDrilldown")
				{
					Hashtable paramTable = (Hashtable)argTable.get("ActionParams");
					if(paramTable != null)
					{
						GroupPath p = null;
						if(paramTable.containsKey("Pat"))
						{
							p = new GroupPath();
							p.fromString((String)paramTable.get("Pat"));
						}
						String name = null;
						if(paramTable.containsKey("Nam"))
							name = (String)paramTable.get("Nam");
						drillTo(p, name, null);
					}
				}
				else if(eventTarget == "first")
					goFirstPage();
				else if(eventTarget == "prev")
					goPreviousPage();
				else if(eventTarget == "next")
					goNextPage();
				else if(eventTarget == "last")
					try
					{
						// Computing the last page can fail in the SDK. That failure goes to
						// handleSdkException, so the remaining queued actions still run.
						goLastPage();
					}
					catch(ReportSDKException fe)
					{
						handleSdkException(fe);
					}
				else if(eventTarget == "gotopage")
				{
					// showNthPage stores the page number as an Integer, so it is cast directly.
					Integer targetPageNumber = (Integer)argTable.get("ActionParams");
					goToPage(targetPageNumber.intValue());
				}
				else if(eventTarget == "search")
				{
					Hashtable paramTable = (Hashtable)argTable.get("ActionParams");
					if(paramTable != null)
					{
						String text = null;
						if(paramTable.containsKey("text"))
							text = (String)paramTable.get("text");
						// The search direction defaults to 0 when the entry omits it.
						int direction = 0;
						if(paramTable.containsKey("TextSearchDirection"))
							direction = ((Integer)paramTable.get("TextSearchDirection")).intValue();
						try
						{
							searchAndHighlight(text, direction);
						}
						catch(ReportSDKException tte)
						{
							handleSdkException(tte);
						}
					}
				}
			}
		}

    }

    /*
    * If the request parameters contain zoom information, apply it.
    */
    private void applyStoredZoom() throws ReportSDKExceptionBase 
    {
        // Applies a zoom set through setZoomFactor during this request. Nothing happens when there
        // are no request parameters or the key is absent. applyZoomFactor clamps the value, so 500
        // becomes 400.
        if (getRequestParams() == null || getRequestParams().size() == 0)
            return;
            
        if (getRequestParams().containsKey(zoomFactorKey))
        {
            // Sanity checking is done in this method.
            applyZoomFactor(((Integer)getRequestParams().get(zoomFactorKey)).intValue());
        }
    }


    /** Create ReportAgent  */


    protected ReportAgentBase createReportAgent()
	{
		// Subclasses may override this to supply another agent, but the rest of the class casts
		// through getReportAgent2, so the result must be a ReportAgent.
		ReportAgentBase ragent = new ReportAgent();
		ragent.setLocale(getLocale2());
		return ragent;
	}

	/** Build toolbar  */

	protected void buildToolbar()
	{
		// Rebuilds the toolbar from scratch in a fixed order: group tree toggle, export, refresh,
		// print, views, page navigation, go-to-page, search, zoom, logo. Each group is added only
		// when its has flag and the device allow it, and each is preceded by a 16 px spacer. Items
		// are found later by these names (first, gototext, crprint and so on), so renaming one
		// affects updateNavigationButtons, renderToolbar and handleToolbarCommand.
		if(toolbar == null)
			toolbar = new Toolbar();
		else
			getToolbar().clear();
		getToolbar().setName("cridfulltoolbar");
		getToolbar().setLeft(0.0D, "px");
		getToolbar().setTop(0.0D, "px");
		getToolbar().setWidth(800D, "px");
		getToolbar().setHeight(30D, "px");
		getToolbar().setStyleClassName("crtoolbar");
        // PDA and CHTML clients get a reduced toolbar.
        if (getDeviceInfo().isPDAClient() || getDeviceInfo().isCHTMLClient())
        {
            // These setters change the viewer's own flags, not just this toolbar, and
            // cleanupRequest does not restore them. Once a PDA or CHTML client is served, the
            // reduced toolbar stays for this viewer instance.
            setHasToggleGroupTreeButton( false );
            setHasExportButton( false );
            setHasPrintButton( false );
            setHasViewList( false );
            setHasGotoPageButton ( false );
            setHasSearchButton( false );
            setHasZoomFactorList( false );
        }
		// The toggle is offered only where the group tree can be rendered, using the same device
		// test onPreRender applies before building the tree. The pressed image shows while the
		// tree is displayed.
		if(hasToggleGroupTreeButton() && !isRenderAsHTML32() && !getDeviceInfo().isPDAClient() && !getDeviceInfo().isCHTMLClient() && getDeviceInfo().isHtmlUpLevel())
		{
			addSpacer(getToolbar(), 16D);
			ToolbarButton groupTreeButton = new ToolbarButton();
			configureToolbarItem(groupTreeButton, "tglgrptree", "tglgrptree", 24D, "px", 24D, "px");
			groupTreeButton.setTooltip(showHideTreeTooltip);
			if(isDisplayGroupTree())
				groupTreeButton.setImageName("grouptreepressed.gif");
			else
			{
				groupTreeButton.setImageName("grouptree.gif");
				groupTreeButton.setFlyOverImage("grouptree_over.gif");
			}
			getToolbar().add(groupTreeButton);
		}
		// Export and print require the viewer to own the page, because both rely on the doExport
		// script, and buildExportScript returns nothing otherwise.
		if(isOwnPage() && hasExportButton())
		{
			addSpacer(getToolbar(), 16D);
			// This is a client-side button: the browser calls doExport with exportdlg, and the
			// resulting request with tb=exportdlg is answered by renderExportDialog.
			String action = "javascript:doExport('exportdlg')";
			ToolbarButton exportButton = new ToolbarButton();
			configureToolbarItem(exportButton, "exportdlg", action, 24D, "px", 24D, "px");
			exportButton.setImageName("export.gif");
			exportButton.setFlyOverImage("export_over.gif");
			exportButton.setTooltip(exportTooltip);
			exportButton.setClientSide(true);
			getToolbar().add(exportButton);
		}
		if(hasRefreshButton())
		{
			addSpacer(getToolbar(), 16D);
			ToolbarButton refreshButton = new ToolbarButton();
			configureToolbarItem(refreshButton, "refresh", "refresh", 24D, "px", 24D, "px");
			refreshButton.setTooltip(refreshTooltip);
			refreshButton.setImageName("refresh.gif");
			refreshButton.setFlyOverImage("refresh_over.gif");
			// Refresh is greyed out and disabled in three cases: the report source changed, the
			// current context is drilled into a group with a non-empty path, or the current
			// context is inside a subreport.
			if(isReportSourceChanged() || getReportAgent2().getPageRequestContext() != null && getReportAgent2().getPageRequestContext().getTotallerNodeID() != null && getReportAgent2().getPageRequestContext().getTotallerNodeID().getGroupPath() != null && getReportAgent2().getPageRequestContext().getTotallerNodeID().getGroupPath().toString().length() > 0 || getReportAgent2().getPageRequestContext() != null && getReportAgent2().getPageRequestContext().getSubreportRequestContext() != null)
			{
				refreshButton.setImageName("refreshd.gif");
				refreshButton.setFlyOverImage(null);
				refreshButton.setEnable(false);
			}
			getToolbar().add(refreshButton);
		}
		if(isOwnPage() && hasPrintButton())
		{
			ToolbarButton printButton = null;
			addSpacer(getToolbar(), 16D);
			printButton = new ToolbarButton();
			String action;
			if(printMode == CrPrintMode.ACTIVEX && getDeviceInfo().isWindows())
				// ActiveX print mode on Windows uses the print control
				action = "crprint";
			else
			{
				// Any other mode or platform uses the client-side path. doExport('printdlg')
				// brings back a printdlg command, which renderExportDialog answers with the print
				// dialog, or with a streamed PDF when the server version is below 9.
				action = "javascript:doExport('printdlg')";
				printButton.setClientSide(true);
			}
			configureToolbarItem(printButton, "crprint", action, 24D, "px", 24D, "px");
			printButton.setImageName("print.gif");
			printButton.setFlyOverImage("print_over.gif");
			printButton.setTooltip(printTooltip);
			getToolbar().add(printButton);
		}
		if(hasViewList())
		{
			addSpacer(getToolbar(), 16D);
			addViewList();
		}
		// Navigation buttons and the page label appear only when pages are shown one at a time.
		// updateNavigationButtons looks up the names first, prev, next and last to disable the
		// buttons at either end.
		if(hasPageNavigationButtons() && isSeparatePages())
		{
			addSpacer(getToolbar(), 16D);
			ToolbarButton first = new ToolbarButton();
			configureToolbarItem(first, "first", "first", 24D, "px", 24D, "px");
			first.setTooltip(firstTooltip);
			first.setImageName("first.gif");
			first.setFlyOverImage("first_over.gif");
			getToolbar().add(first);
			addSpacer(getToolbar(), 4D);
			ToolbarButton prev = new ToolbarButton();
			configureToolbarItem(prev, "prev", "prev", 24D, "px", 24D, "px");
			prev.setTooltip(prevTooltip);
			prev.setImageName("prev.gif");
			prev.setFlyOverImage("prev_over.gif");
			getToolbar().add(prev);
			addSpacer(getToolbar(), 4D);
			Toolbar result = getToolbar();
			addPageLabel(result);
			addSpacer(getToolbar(), 4D);
			ToolbarButton next = new ToolbarButton();
			configureToolbarItem(next, "next", "next", 24D, "px", 24D, "px");
			next.setTooltip(nextTooltip);
			next.setImageName("next.gif");
			next.setFlyOverImage("next_over.gif");
			getToolbar().add(next);
			addSpacer(getToolbar(), 4D);
			ToolbarButton last = new ToolbarButton();
			configureToolbarItem(last, "last", "last", 24D, "px", 24D, "px");
			last.setTooltip(lastTooltip);
			last.setImageName("last.gif");
			last.setFlyOverImage("last_over.gif");
			getToolbar().add(last);
		}
        		
        //
        // Browser types 0 and 1 get no text boxes
        //
		boolean hasFormInput = true;
		// The two listed browser types get no text boxes, so go-to-page and search, which both
		// need typed input, are left out for them.
		if(getDeviceInfo().getBrowserType() == DeviceInfo.BrowserUnidentified || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserIE3)
			hasFormInput = false;
		if(hasGotoPageButton() && isSeparatePages() && hasFormInput)
		{
			addSpacer(getToolbar(), 16D);
			ToolbarControlBase goToPageText = new ToolbarTextBox();
			configureToolbarItem(goToPageText, "gototext", "gototext", 40D, "px", 23D, "px");
			goToPageText.setDisplayName(gotoPageTooltip);
			goToPageText.setStyleClassName("crtoolbartextbox");
			getToolbar().add(goToPageText);
			ToolbarButton goToPage = new ToolbarButton();
			configureToolbarItem(goToPage, "gotopage", "gotopage", 24D, "px", 24D, "px");
			goToPage.setTooltip(gotoPageTooltip);
			goToPage.setImageName("gotopage.gif");
			goToPage.setFlyOverImage("gotopage_over.gif");
			// handleToolbarNavigation reads the page number from the text entry of a gotopage or
			// gototext command.
			goToPage.setPartnerControl(goToPageText);
			getToolbar().add(goToPage);
		}
		if(hasSearchButton() && hasFormInput)
		{
			addSpacer(getToolbar(), 16D);
			ToolbarTextBox searchText = new ToolbarTextBox();
			// The box is prefilled with searchText. handleSearch sets it to the typed text or to
			// the localized end-of-search message, and saveState carries it to the next request.
			searchText.setText(getSearchText());
			searchText.setDisplayName(searchTooltip);
			configureToolbarItem(searchText, "searchtext", "searchtext", 95D, "px", 23D, "px");
			searchText.setStyleClassName("crtoolbartextbox");
			getToolbar().add(searchText);
			ToolbarButton searchButton = new ToolbarButton();
			configureToolbarItem(searchButton, "search", "search", 24D, "px", 24D, "px");
			searchButton.setTooltip(searchTooltip);
			searchButton.setImageName("search.gif");
			searchButton.setFlyOverImage("search_over.gif");
			searchButton.setPartnerControl(searchText);
			getToolbar().add(searchButton);
		}
		if(hasZoomFactorList())
		{
			addSpacer(getToolbar(), 16D);
			ToolbarList zoom = new ToolbarList();
			configureToolbarItem(zoom, "zoom", "zoom", 55D, "px", 23D, "px");
			// The selected index comes from zoomFactor via getZoomListIndex and must match the
			// order buildZoomListItems produces. handleZoomChange maps a chosen index back through
			// clampZoomToLevel.
			zoom.setSelectedIndex(getZoomListIndex());
			zoom.setListItems(buildZoomListItems());
			zoom.setDisplayName(zoomListTitle);
			zoom.setStyleClassName("crtoolbarlist");
			getToolbar().add(zoom);
		}
		if(hasLogo())
		{
			addSpacer(getToolbar(), 16D);
			ToolbarButton lb = new ToolbarButton();
			// The logo's action is the localized homepage URL loaded in logRequestDetails, and the
			// item is marked client-side like the export button.
			configureToolbarItem(lb, "crlogo", homepageUrl, 75D, "px", 22D, "px");
			lb.setTooltip(poweredByTooltip);
			lb.setImageName("crlogo.gif");
			lb.setClientSide(true);
			getToolbar().add(lb);
		}
	}

	/** Build scripts used with export  */

	protected String buildExportScript()
	{
		// Returns the doExport JavaScript function, or an empty string unless the viewer owns the
		// page and has an export or print button. The function builds a URL with the viewer's name
		// as CrystalEventTarget and the requested type as tb. It adds insubrpt=true when the
		// current context is inside a subreport, so the export dialog can drop the report-file
		// format.
		if(isOwnPage() && (hasExportButton() || hasPrintButton()))
		{
			StringBuffer script = new StringBuffer(400);
			script.append("\r\n<script language=\"javascript\">\r\n<!--\r\n");
			script.append("function doExport(type) {\r\n");
			script.append("\tvar url = \"");
			script.append(StaticStrings.getURIForQueryString(getURI()));
			script.append("CrystalEventTarget");
			script.append("=");
			script.append(getName());
			script.append("&");
			script.append("tb");
			script.append("=");
			script.append("\" + type + \"");
			script.append("&");
			script.append(inSubreportKey);
			script.append("=");
			if (getReportAgent2().getPageRequestContext().getSubreportRequestContext() != null)
			{
				script.append("true");
            }
			else
			{
				script.append("false");
            }                
			script.append("\";\r");
            
			// On servers older than version 9, printdlg navigates the current window, because
			// renderExportDialog answers it with a PDF download rather than a dialog. All other
			// types, and every type on newer servers, open a 600 by 400 child window.
			if (getServerVersion() < 9.0 )
            {
            	script.append("\tif(type == \"");
				script.append("printdlg");
				script.append("\")\r");
				script.append("\t{\r");
				script.append("\t\twindow.location = url;\r");
				script.append("\t}\r");
				script.append("\telse\r");
				script.append("\t{\r");
				script.append("\t\tvar hdl = window.open(url, '', 'dependent,height=400,menubar,resizable,status,width=600');\r");
				script.append("\t\thdl.focus();\r");
				script.append("\t}\r");
				script.append("}\r");
				script.append("// -->\r");
				script.append("</script>\r");
            }
			else
			{    
				script.append("\tvar hdl = window.open(url, '', 'dependent,height=400,menubar,resizable,status,width=600');\r");
				script.append("\thdl.focus();\r");
				script.append("}\r");
				script.append("// -->\r");
				script.append("</script>\r");
            }
			return script.toString();
		} 
        else
        {
			return "";
        }            
	}

	/** Drilldown on group using its path */

	public void drillDown(IGroupPath gpath, String groupName)
	{
		// Queues the drill as an ActionDrilldown action, with the group name under Nam and the
		// path string under Pat. processCustomActions, called from onLoad, turns it back into a
		// GroupPath and calls drillTo.
		Hashtable actionParamTable = new Hashtable();
		actionParamTable.put("Nam", groupName);
        if(gpath != null)
           actionParamTable.put("Pat", gpath.toString());
        else
            actionParamTable.put("Pat", "");
		addAction("ActionDrilldown", actionParamTable);
    
	}

    /**  Drill to custom TotallerNode */

	protected void drillTo(IGroupPath groupPath, String groupName, String groupNamePath)
	{
		// Drills the current page context into a group. It clears the tree's expanded path and
		// offers the drill to the DrillEventListener. When no listener handles it, the group is
		// applied to the request context and recorded as a view. Only the path clearing happens
		// when the agent has no page request context.
		TotallerNodeID groupId = new TotallerNodeID();
        groupId.setGroupPath(groupPath);
		groupId.setGroupNamePath(groupNamePath);
		groupId.setGroupName(groupName);
        setGroupPathDisplay("");
		if(getReportAgent2().getPageRequestContext() != null)
		{
			DrillEventArgs eArgs = new DrillEventArgs(this, groupId);
			fireDrill(eArgs);
			if(!eArgs.isHandled())
			{
				// applyDrill resets the page to 1. The view is added afterwards, so it is built
				// from the drilled context.
				applyDrill(eArgs);
				addViewFromContext(getReportAgent2().getPageRequestContext());
			}
		}
	}

	/**
	 * Returns the last item whose name equals name, or null when nothing matches or either
	 * argument is null. Every toolbar item needs a non-null name, which configureToolbarItem
	 * provides.
	 */
	private ToolbarControlBase findToolbarItem(Toolbar toolbar, String name)
	{
		ToolbarControlBase ret = null;
		if(toolbar == null || name == null)
		{
			ret = null;
		} 
        else
		{
			for(int i = 0; i < toolbar.size(); i++)
				if(toolbar.getToolbarItem(i).getName().equals(name))
					ret = toolbar.getToolbarItem(i);
		}
		return ret;
	}


	private void fireDrillDownSubreport(DrillDownSubreportEventArgs drilldownsubreporteventargs)
	{
		// The listener is looked up in the same Class-keyed map used for registration. With no
		// listener, the event args stay unhandled and the caller applies its default.
		DrillDownSubreportEventListener duhlistener = (DrillDownSubreportEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.DrillDownSubreportEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener);
		if(duhlistener != null)
			duhlistener.drillDownSubreport(drilldownsubreporteventargs);
	}

	/** Fires drill event to attached listener   */
	private void fireDrill(DrillEventArgs grouptreedrilleventargs)
	{
		// Drill events from drillTo and restoreView go to the DrillEventListener stored in
		// listeners(), if there is one.
		DrillEventListener drillhandler = (DrillEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.DrillEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillEventListener);
		if(drillhandler != null)
			drillhandler.drill(grouptreedrilleventargs);
	}

	/**  Fires navigate event to attached listener */
	private void fireNavigate(NavigateEventArgs navigateeventargs)
	{
		// Navigate events come from goToPage and handleGroupPath. A listener can mark them handled
		// to leave the page unchanged. In handleGroupPath, the page number in the args is the one
		// applied, so a listener can also change it.
		NavigateEventListener navigatehandler = (NavigateEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.NavigateEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener);
		if(navigatehandler != null)
			navigatehandler.navigate(navigateeventargs);
	}


	/** Fires ToolbarCommandEvent to attached listener */
	private void fireToolbarCommand(ToolbarCommandEventArgs toolbarcommandeventargs)
	{
		// Command events carry the toolbar item name and its text or index argument.
		ToolbarCommandEventListener commandhandler = (ToolbarCommandEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.ToolbarCommandEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener);
		if(commandhandler != null)
			commandhandler.command(toolbarcommandeventargs);
	}

	/** Gets the group tree width */

	protected double getGroupTreeDisplayWidth()
	{
		// An explicitly set width, or an unset ratio, uses groupTreeWidth: in pixels as is, or as
		// a percentage of the viewer width (25 with a width of 800 gives 200). Otherwise the ratio
		// splits the viewer width: ratio 3 with width 800 gives 800 / (3 + 1) = 200 for the tree,
		// leaving 600 for the page.
		double treeWidth = 0.0D;
		if(groupTreeWidthSet || getPageToTreeRatio() <= 0.0D)
		{
			if(groupTreeWidthUnit == CrHtmlUnitEnum.crHtmlUnitPixel)
				treeWidth = getGroupTreeWidth();
			else
				treeWidth = getWidth() * (getGroupTreeWidth() / 100D);
		} 
        else
		{
			double ratio = getPageToTreeRatio();
			treeWidth = (1.0D / (ratio + 1.0D)) * (double)getWidth();
		}
		return treeWidth;
	}

	/** getter for groupPathDisplay */

	private String getGroupPathDisplay()
	{
		return groupPathDisplay;
	}

	/**  Get the page number from the go to page text box  */

	private int getGotoPageNumber() throws ReportSDKExceptionBase 
	{
		// Reads the gototext box and returns a page number, or -1 for an empty, non-numeric, zero
		// or negative entry. Integer.MAX_VALUE is lowered by one. When the last page is known,
		// larger values are capped to it, so 50 with 12 pages gives 12. The gototext item must
		// exist in the toolbar.
		ToolbarTextBox pageText = (ToolbarTextBox)findToolbarItem(toolbar, "gototext");
		int value = -1;
		// isNumeric accepts the empty string, so the length check is what rejects an empty box.
		if(isNumeric(pageText.getText()) && pageText.getText().length() > 0)
		{
			if(Integer.parseInt(pageText.getText()) >= 0x7fffffff)
				value = 0x7ffffffe;
			else
				value = Integer.parseInt(pageText.getText());
			if(value <= 0)
				value = -1;
			else
			if(getReportAgent2().isLastPageKnown() && value > getReportAgent2().getLastPageNumber2())
				value = getReportAgent2().getLastPageNumber2();
		}
		return value;
	}

	/** getter for groupTreeWidth */

	public int getGroupTreeWidth()
	{
		return groupTreeWidth;
	}

	/** getter for groupTreeWidthUnit   */
	public CrHtmlUnitEnum getGroupTreeWidthUnit()
	{
		return groupTreeWidthUnit;
	}

	/** getter for reportAgent   */
	protected ReportAgent getReportAgent2()
	{
		// Creates a plain ReportAgent when none is set, so callers never get null. The cast
		// requires any agent set elsewhere to be a ReportAgent.
		if(getReportAgent() == null)
			setReportAgent(new ReportAgent());
		return (ReportAgent)getReportAgent();
	}

	/** Return proper name for a given totaller node.
	 * Use this to make a name for the group dropdown items.
	*/

	private String getGroupDisplayName(TotallerNodeID groupId)
	{
		// Picks the most readable label for a group: its name, else its name path, else its path
		// string. Returns null for a null node or when all three are missing or empty.
		String s = null;
		if(groupId == null)
		{
			s = null;
		} 
        else
		{
			if(groupId.getGroupName() != null && !groupId.getGroupName().equals(""))
				s = groupId.getGroupName();
			else
			if(groupId.getGroupNamePath() != null && !groupId.getGroupNamePath().equals(""))
				s = groupId.getGroupNamePath();
			else
			if(groupId.getGroupPath() != null)
				s = groupId.getGroupPath().toString();
		}
		return s;
	}

	/**
	 * Closes the div opened by openPageDivMarkup; renderPage writes the pair around the page's
	 * anchor content.
	 */
	String closeDivMarkup()
	{
		return "</div>";
	}

	/**
	 * Opens the positioned report-page div at the viewer's current top, left, width and height,
	 * written without units. overflow:auto is added only when allowContentOverflow is false, so a
	 * page that fills its own browser page without best fit gets its own scroll bars.
	 */
	String openPageDivMarkup()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<div id=\"");
		sb.append("cridreportpage");
		sb.append("\" name=\"");
		sb.append("cridreportpage");
		sb.append("\" class=\"");
		sb.append("crystalstyle");
		sb.append("\" style=\"");
		if(!allowContentOverflow())
			sb.append("overflow:auto;");
		sb.append("width:");
		sb.append(getWidth());
		sb.append(";height:");
		sb.append(getHeight());
		sb.append(";position:absolute;top:");
		sb.append(getTop());
		sb.append(";left:");
		sb.append(getLeft());
		sb.append("\">");
		return sb.toString();
	}

	/** getter for pageToTreeRatio   */
	public double getPageToTreeRatio()
	{
		return pageToTreeRatio;
	}

	/** Initializes the print mode from config file, if necessary
	*/
    
	private void initPrintMode()
	{
		// Decides printMode once. A mode restored from state or set by setPrintMode is kept. On
		// Windows, the crystal_print_mode init parameter, or else the servlet context attribute of
		// that name, is parsed with CrPrintMode.fromString. In every other case PDF is used.
		// buildToolbar reads the result to choose the print action, so onPreRender calls this
		// first.
		if(printMode == null)
		{
			if(getDeviceInfo().isWindows())
			{
				String s = getServletContext().getInitParameter("crystal_print_mode");
				if(s == null)
					s = (String)getServletContext().getAttribute("crystal_print_mode");
				if(s != null)
				{
					printMode = CrPrintMode.fromString(s);
					return;
				}
			}
			printMode = CrPrintMode.PDF;
		}
	}

	/** getter for searchText   */
	protected String getSearchText()
	{
		return searchText;
	}

	/** getter for Toolbar  */

	public Toolbar getToolbar()
	{
		// Creates an empty toolbar on first use. cleanupRequest sets the field back to null, so
		// the next request builds a fresh one.
		if(toolbar == null)
			toolbar = new Toolbar();
		return toolbar;
	}

	/** Returns the current view's state  */

	public ViewInfo getViewInfo()
	{
		// Takes a snapshot of the current position: zoom, page number, group and, inside a
		// subreport, its name, page, offsets and group path. Fields keep ViewInfo's defaults when
		// the agent has no page request context.
		ViewInfo info = new ViewInfo();
		info.setZoomFactor(getZoomFactor());
		PageRequestContext prc = getReportAgent2().getPageRequestContext();
		if(prc != null)
		{
			info.setPageNumber(prc.getPageNumber());
			TotallerNodeID tnid = (TotallerNodeID)prc.getTotallerNodeID();
			if(tnid != null)
			{
				info.setGroupName(tnid.getGroupName());
				info.setGroupNamePath(tnid.getGroupNamePath());
				if(tnid.getGroupPath() != null)
					info.setGroupPath(tnid.getGroupPath().toString());
			}
			SubreportRequestContext srConext = (SubreportRequestContext)prc.getSubreportRequestContext();
			if(srConext != null)
			{
				info.setSubreportPageNumber(srConext.getPageNumber());
				info.setSubreportName(srConext.getSubreportName());
				info.setSubreportXOffset(srConext.getXOffset());
				info.setSubreportYOffset(srConext.getYOffset());
				if(srConext.getTotallerNodeID() != null && srConext.getTotallerNodeID().getGroupPath() != null)
					info.setSubreportGroupPath(srConext.getTotallerNodeID().getGroupPath().toString());
			}
		}
		return info;
	}

	/** Prepares items for viewer list     */
	ToolbarListItemCollection buildViewListItems()
	{
		// Lists view names in index order. Keys must run View0 to View(n-1) with no gaps, since
		// each is fetched by index. An empty table is first reset to the single main-report view,
		// so the list always has at least one entry.
		ToolbarListItemCollection items = new ToolbarListItemCollection();
		if(viewsTable == null || viewsTable.size() == 0)
			resetViewsToDefault();
		for(int view = 0; view < viewsTable.size(); view++)
		{
			String viewname = (String)((Hashtable)viewsTable.get(new StringBuffer().append(viewKeyPrefix).append(view).toString())).get(viewNameKey);
			items.add(viewname);
		}

		return items;
	}

	/** Returns the view name for a request context */
	protected String getRequestContextName(RequestContext rc)
	{
		// Names a view for the view list. Without a group path or a subreport, the name is the
		// localized main report name. Otherwise the subreport name wins, else the group's display
		// name. When both exist they are joined with a dot, so subreport Orders drilled into group
		// West gives Orders.West. Returns null if neither name is available.
		String retVal = "";
		TotallerNodeID groupId = (TotallerNodeID)rc.getTotallerNodeID();
		ISubreportRequestContext src = rc.getSubreportRequestContext();
		if(groupId == null || groupId.getGroupPath() == null || groupId.getGroupPath().size() == 0)
			if(src == null)
			{
				retVal = mainReportName;
				return retVal;
			}
		retVal = null;
		String srcName = "";
		String tnidName = "";
		if(src != null)
			srcName = src.getSubreportName();
		if(groupId != null)
			tnidName = getGroupDisplayName(groupId);
		if(srcName != null && srcName.length() > 0)
			retVal = srcName;
		else
		if(tnidName != null && tnidName.length() > 0)
			retVal = tnidName;
		if(retVal != null && retVal.length() > 0 && tnidName != null && tnidName.length() > 0 && srcName != null && srcName.length() > 0)
		{
			retVal = new StringBuffer().append(srcName).append(".").toString();
			retVal = new StringBuffer().append(retVal).append(tnidName).toString();
		}
		return retVal;
	}

	/** getter for zoomFactor   */
	public int getZoomFactor()
	{
        // A value set through setZoomFactor during this request takes precedence and is clamped to
        // 10..400, so 5 reads as 10. Otherwise the field is returned, which applyZoomFactor has
        // already clamped.
        if(getRequestParams().containsKey(zoomFactorKey))
        {
            return Math.max(10, Math.min(400, ((Integer)getRequestParams().get(zoomFactorKey)).intValue()));
        }
            
		return zoomFactor;
	}

	/** given a zoom factor level, return the corresponding percentage
	*/
	private int clampZoomToLevel(int zoomFactorLevel)
	{
		int adjustedFactor = defaultZoomFactor;
		// The argument is an index into the list from buildZoomListItems: the standard levels 400,
		// 300, 200, 150, 125, 100, 75, 50, 25 with the custom value inserted before the first level
		// it exceeds. The custom value's own index returns it, and the levels after it sit one
		// index further down. With no custom factor (-1), index 2 yields 200. An unknown index
		// leaves the default of 100.
		int levels[] = {400, 300, 200, 150, zoomLevel125, 100, 75, 50, 25};
		// When a custom value sits before this index, the list is shifted by one. With custom 110
		// the list is 400, 300, 200, 150, 125, 110, 100 and so on. Index 6 returns levels[5] =
		// 100. Index 5 falls through to case 5 and returns 110. Index 4 reaches case 4 and returns
		// 125.
		if(zoomFactorLevel > 0 && zoomFactorLevel <= levels.length && customZoomFactor > levels[zoomFactorLevel - 1])
			return levels[zoomFactorLevel - 1];
		switch (zoomFactorLevel)
		{                
			case 0: // 400
				adjustedFactor = customZoomFactor < 400 ? 400 : customZoomFactor;
				break;
			case 1: // 300
				adjustedFactor = customZoomFactor < 300 ? 300 : customZoomFactor;
				break;                
			case 2: // 200
				adjustedFactor = customZoomFactor < 200 ? 200 : customZoomFactor;
				break;
			case 3: // 150
				adjustedFactor = customZoomFactor < 150 ? 150 : customZoomFactor;
				break;
			case 4: // zoomLevel125
				adjustedFactor = customZoomFactor < zoomLevel125 ? zoomLevel125 : customZoomFactor;
				break;
			case 5: // 100
				adjustedFactor = customZoomFactor < 100 ? 100 : customZoomFactor;
				break;
			case 6: // 75
				adjustedFactor = customZoomFactor < 75 ? 75 : customZoomFactor;
				break;
			case 7: // 50
				adjustedFactor = customZoomFactor < 50 ? 50 : customZoomFactor;
				break;
			case 8: // 25
				adjustedFactor = customZoomFactor < 25 ? 25 : customZoomFactor;
				break;
			default:
				// keep the default zoom factor
		}
		return adjustedFactor;
	}


	/** getter for zoomListIndex   */
	private int getZoomListIndex()
	{
		// Counts the list entries above the current zoom: one for each standard level larger than
		// zoomFactor, plus one when the custom value is larger. Zoom 100 with no custom value
		// gives 5, the position of 100%. Zoom 110 as the custom value also gives 5, the position
		// where buildZoomListItems inserts 110%.
		int index = 0;
		if ( zoomFactor < 400 ){ index++;}
		if ( zoomFactor < 300 ){ index++;}
		if ( zoomFactor < 200 ){ index++;}
		if ( zoomFactor < 150 ){ index++;}
		if ( zoomFactor < zoomLevel125 ){ index++;}
		if ( zoomFactor < 100 ){ index++;}
		if ( zoomFactor < 75 ){ index++;}
		if ( zoomFactor < 50 ){ index++;}
		if ( zoomFactor < 25 ){ index++;}
		if ( zoomFactor < customZoomFactor ){ index++;}
		return index;
	}


	/** Returns the items for zoom list    */
	private ToolbarListItemCollection buildZoomListItems()
	{
		// Lists the standard levels from 400% down to 25% and inserts the custom percentage just
		// before the first level it exceeds. -1 means there is no custom value. For custom 110 the
		// list is 400%, 300%, 200%, 150%, 125%, 110%, 100%, 75%, 50%, 25%.
		ToolbarListItemCollection items = new ToolbarListItemCollection();
		boolean customZoomAddedAlready = false;
		if(customZoomFactor == -1)
			customZoomAddedAlready = true;
		int defaultLevels[] = {
			400, 300, 200, 150, zoomLevel125, 100, 75, 50, 25
		};
		for(int i = 0; i < defaultLevels.length;i++)
		{
			int levelValue = defaultLevels[i];
			if(!customZoomAddedAlready && customZoomFactor > levelValue)
				{
				items.add(new StringBuffer().append(customZoomFactor).append("%").toString());
				customZoomAddedAlready = true;
			} 
			else
            {
	            // A custom value equal to a standard level only marks itself as added, so the
	            // level is not listed twice.
	            if(!customZoomAddedAlready && customZoomFactor == levelValue)
	            	customZoomAddedAlready = true;
            }
            items.add(new StringBuffer().append(levelValue).append("%").toString());
		}

		return items;
	}

	/**
	 * Process the event sent by the client; handle subreport drilldown actions, 
	 * GroupTree persistence, change in group path
	 * @param event the event sent by the client.
	 * @throws ReportSDKExceptionBase
	 * @see CrystalReportViewerBase#processEvent(String)
	 */
	protected void processEvent(String event) throws ReportSDKExceptionBase 
	{
		// Routes one postback event; a null event is ignored. super.processEvent runs first. The
		// argument string is then parsed into a table, and the first key found among grp, grow,
		// coord, subrpt, brch, tb and axprint selects the handler. An event carrying two of these
		// keys is handled only for the earlier one.
		if(event == null)
			return;
		super.processEvent(event);
		try
		{
			Hashtable argTable = StaticStrings.parseArgument(event);
			if(argTable.containsKey("grp"))
				handleGroupPath(argTable);
			else
			if(argTable.containsKey("grow"))
				handleGrowPath(argTable);
			else
			if(argTable.containsKey("coord"))
				handleCoordinateClick(argTable);
			else
			if(argTable.containsKey("subrpt"))
				handleSubreportDrill(argTable);
			else
			if(argTable.containsKey("brch"))
				handleBreadcrumb(argTable);
			else
			if(argTable.containsKey("tb"))
				handleToolbarCommand(argTable);
			else
			if(argTable.containsKey("axprint"))
				handlePrintControl(argTable);
		}
		catch(ReportSDKExceptionBase re)
		{
			throw re;
		}
		catch(Exception err)
		{
			// Any other failure while parsing or handling is rethrown as an SDK exception whose
			// message includes the raw event text, for example a malformed number or too few
			// subreport tokens. SDK exceptions pass through unchanged.
			ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", getLocale2(), new Object[] {
				event
			}), err);
		}
	}

	/**  getter for exportButton  */
	public boolean hasExportButton()
	{
		return exportButton;
	}

	/** getter for gotoPageButton  */
	public boolean hasGotoPageButton()
	{
		return gotoPageButton;
	}

	/** getter for logo   */
	public boolean hasLogo()
	{
		return logo;
	}

	/**   getter for pageNavigationButtons  */
	public boolean hasPageNavigationButtons()
	{
		return pageNavigationButtons;
	}

	/** getter for printButton  */
	public boolean hasPrintButton()
	{
		return printButton;
	}

	/** getter for refreshButton   */
	public boolean hasRefreshButton()
	{
		return refreshButton;
	}

	/** getter for searchButton   */
	public boolean hasSearchButton()
	{
		return searchButton;
	}

	/** getter for toggleGroupTreeButton */
	public boolean hasToggleGroupTreeButton()
	{
		return toggleGroupTreeButton;
	}

	/** getter for viewList   */
	public boolean hasViewList()
	{
		return viewList;
	}

	/** getter for zoomFactorList   */
	public boolean hasZoomFactorList()
	{
		return zoomFactorList;
	}

	/** Allows page overflow unless rendering on its own page without best fit
    */
	protected boolean allowContentOverflow()
	{
		// Overflow is allowed unless the viewer fills its own page without best fit. In that case
		// the page div gets overflow:auto and scrolls itself.
		if(isOwnPage() && !isBestFitPage())
			return false;
		else
			return true;
	}

	/**  getter for bestFitPage   */
	public boolean isBestFitPage()
	{
		return bestFitPage;
	}

	/** getter displayGroupTree  */
	public boolean isDisplayGroupTree()
	{
		return displayGroupTree;
	}

	/**  getter for displayPage   */
	public boolean isDisplayPage()
	{
		return displayPage;
	}

	/** getter for displayToolbar  */
	public boolean isDisplayToolbar()
	{
		return displayToolbar;
	}

	/** getter for drillDownEnabled  */
	public boolean isEnableDrillDown()
	{
		return getReportAgent2().isDrilldownEnabled();
	}

	/** Returns true if every character is a digit  */
	private boolean isNumeric(String value)
	{
		// Returns true for the empty string, since the loop has nothing to reject, so callers
		// check the length separately. Character.isDigit also accepts non-ASCII digits, which
		// Integer.parseInt can parse.
		int len = value.length();
		char ch[] = value.toCharArray();
		for(int i = 0; i < len; i++)
			if(!Character.isDigit(ch[i]))
				return false;

		return true;
	}

	/**  getter for renderAsHTML32   */
	public boolean isRenderAsHTML32()
	{
		return renderAsHtml32;
	}

	/**  determine of print was requested.   */
	protected boolean isPrintRequested()
	{
		return printRequested;
	}

	/**  getter for separatePages   */
	public boolean isSeparatePages()
	{
		return separatePages;
	}
        
	/**    getter for showAllPageIds */
	public boolean isShowAllPageIds()
	{
		return showAllPageIds;
	}

	/** Restore the state of the Crystal Report Viewer */
	protected void loadViewState(Object state) throws ReportSDKExceptionBase 
	{
		// Restores the settings saveState wrote, after the base class restores its own. Every key
		// is optional: saveState writes only non-default values, so a missing key means the
		// default.
		super.loadViewState(state);
		if(state != null)
		{
			Hashtable tableState = (Hashtable)state;
			if(tableState.containsKey(showGroupTreeKey))
			{
				setDisplayGroupTree(((Boolean)tableState.get(showGroupTreeKey)).booleanValue());
				if(isLogging())
					log("Show group tree", isDisplayGroupTree());
			} 
            else
            {
            	// saveState stores the flag only when the tree is hidden, so an absent key means
            	// the tree is visible.
            	setDisplayGroupTree(true);
            }                
			if(tableState.containsKey(displayGroupPathKey))
			{
				setGroupPathDisplay((String)tableState.get(displayGroupPathKey));
				if(isLogging())
					log("Display group path", getGroupPathDisplay());
			}
			if(tableState.containsKey(zoomFactorKey))
			{
				// applyZoomFactor also recomputes customZoomFactor from the stored zoom. A
				// non-standard zoom such as 110 is therefore already the custom value before the
				// custom key is read.
				applyZoomFactor(((Integer)tableState.get(zoomFactorKey)).intValue());
				if(isLogging())
					log("Zoom factor", getZoomFactor());
			}
			if(tableState.containsKey(customZoomFactorKey))
			{                
				// The stored custom value is used only when applying the zoom left none. A
				// standard stored zoom can therefore keep the custom list entry from the previous
				// request.
				if(customZoomFactor == -1)
					customZoomFactor = ((Integer)tableState.get(customZoomFactorKey)).intValue();
				if(isLogging())
                {
					log("Has custom zoom factor", customZoomFactor);
                }
			}
			if(tableState.containsKey(viewsTableKey))
			{
				// The restored table replaces the current one, and its entries keep the
				// View0..View(n-1) keys that saveState wrote.
				viewsTable = (Hashtable)tableState.get(viewsTableKey);
				for(int tableIndex = 0; tableIndex < viewsTable.size(); tableIndex++)
				{
					Hashtable table = (Hashtable)viewsTable.get(new StringBuffer().append(viewKeyPrefix).append(tableIndex).toString());
					if(table != null)
					{
						// Each value is read back as a String and stored again under the same key,
						// so a value of any other type fails here with a ClassCastException.
						for(Enumeration enumTable = table.keys(); enumTable.hasMoreElements();)
						{
							Object k = enumTable.nextElement();
							String s = (String)table.get(k);
							table.remove(k);
							table.put(k, s);
						}

						if(isLogging() && table.containsKey(viewNameKey) && table.containsKey(viewPathKey))
						{
							String n = (String)table.get(viewNameKey);
							String p = (String)table.get(viewPathKey);
							if(n != null && p != null)
								log(new StringBuffer().append("Views Table Entry ").append(tableIndex).toString(), new StringBuffer().append(n).append(" - ").append(p).toString());
						}
					}
				}

			}
			if(tableState.containsKey(selectedViewIndexKey))
			{
				// The index is restored as saved, with no check against the table size.
				// handleViewSelection range-checks only indexes that come from the client.
				currentViewIndex = ((Integer)tableState.get(selectedViewIndexKey)).intValue();
				if(isLogging())
					log("Current selected view index", currentViewIndex);
			}
			if(tableState.containsKey(searchTextKey))
			{
				searchText = (String)tableState.get(searchTextKey);
				if(isLogging())
					log("Search Text", searchText);
			}
			if(tableState.containsKey(printModeKey))
			{
				// A restored mode means initPrintMode does not consult the servlet configuration
				// again.
				printMode = CrPrintMode.fromString((String)tableState.get(printModeKey));
			}
		}
	}

	/** Writes the current request context to the log */
	private void logRequestContext()
	{
		// When logging is on, writes the page context to the log: page number, connection user
		// names and kinds, parameter field details, the main-report group, and, inside a
		// subreport, its name, page, offsets and group. Kinds and types are turned into readable
		// names through their from_int lookups.
		PageRequestContext page = getReportAgent2().getPageRequestContext();
		if(page != null)
		{
			log("Request Context Page Number", page.getPageNumber());
			ReportStateInfo info = (ReportStateInfo)page.getReportStateInfo();
			if(info != null)
			{
				ConnectionInfos connInfos = info.getDatabaseLogOnInfos();
				if(connInfos != null)
				{
					for(int i = 0; i < connInfos.size(); i++)
					{
						ConnectionInfo connInfo = (ConnectionInfo)connInfos.getConnectionInfo(i);
						log(new StringBuffer().append("Request Context Connection ").append(i).append(" Username").toString(), connInfo.getUserName());
						log(new StringBuffer().append("Request Context Connection ").append(i).append(" Kind").toString(), ConnectionInfoKind.from_int(connInfo.getKind().value()).toString());
					}

				}
				Fields fields = info.getParameterFields();
				if(fields != null)
				{
					for(int i = 0; i < fields.size(); i++)
					{
						Field field = (Field)fields.getField(i);
						log(new StringBuffer().append("Request Context Field ").append(i).append(" Name").toString(), field.getName());
						log(new StringBuffer().append("Request Context Field ").append(i).append(" Description").toString(), field.getDescription());
						log(new StringBuffer().append("Request Context Field ").append(i).append(" Formula form").toString(), field.getFormulaForm());
						log(new StringBuffer().append("Request Context Field ").append(i).append(" Heading text").toString(), field.getHeadingText());
						log(new StringBuffer().append("Request Context Field ").append(i).append(" Is recurring").toString(), field.getIsRecurring());
						log(new StringBuffer().append("Request Context Field ").append(i).append(" Kind").toString(), FieldKind.from_int(field.getKind().value()).toString());
						log(new StringBuffer().append("Request Context Field ").append(i).append(" Length").toString(), field.getLength());
						log(new StringBuffer().append("Request Context Field ").append(i).append(" Type").toString(), FieldValueType.from_int(field.getType().value()).toString());
					}

				}
			}
			TotallerNodeID groupId = (TotallerNodeID)page.getTotallerNodeID();
			if(groupId != null)
			{
				log("Request Context Group name", groupId.getGroupName());
				log("Request Context Group name path", groupId.getGroupNamePath());
				if(groupId.getGroupPath() != null)
					log("Request Context Group path", groupId.getGroupPath().toString());
			}
			SubreportRequestContext subContext = (SubreportRequestContext)page.getSubreportRequestContext();
			if(subContext != null)
			{
				log("Request Context Subreport Name", subContext.getSubreportName());
				log("Request Context Subreport Page Number", subContext.getPageNumber());
				log("Request Context Subreport X offset", subContext.getXOffset());
				log("Request Context Subreport Y offset", subContext.getYOffset());
				groupId = (TotallerNodeID)subContext.getTotallerNodeID();
				if(groupId != null)
				{
					log("Request Context Subreport Group Name", groupId.getGroupName());
					log("Request Context Subreport Group Name Path", groupId.getGroupNamePath());
					if(groupId.getGroupPath() != null)
						log("Request Context Subreport Group Path: ", groupId.getGroupPath().toString());
				}
			}
		}
	}

	/**Event to map the bookmark and object name to the right drilldown context
	 * @param reportUri URI of the report the object is being navigated from
	 * @param name data context of the report part
	 * @param objectName the name of the object being navigated from
	 * @param handled receives whether a listener handled the navigation
	*/
	protected void onNavigate(String reportUri, String name, String objectName, boolean handled[]) throws ReportSDKExceptionBase 
	{
		// Handles navigation to a named report part. The agent resolves the part to a page, a
		// section and a drilldown context, and the bookmark event lets a listener take over;
		// handled[0] reports whether one did. If not, the part is highlighted and a clone of the
		// request context is moved to the target page and group. A target in this report updates
		// the view list; a target in another report, named by reportUri, replaces the views with
		// that target alone.
		ReportPartNavigationRequestContext rpnrc = new ReportPartNavigationRequestContext();
		rpnrc.getReportPart().setDataContext(name);
		rpnrc.getReportPart().setName(objectName);
		// Passing the current report state, which holds the logon and parameter information, lets
		// the agent resolve the part under the same settings.
		if(getReportAgent() != null && getReportAgent().getRequestContext() != null)
			rpnrc.setReportStateInfo(getReportAgent().getRequestContext().getReportStateInfo());
		PageRequestContext clonedContext = null;
		try
		{
			IReportPartNavigationResult reportPartNavigationResult = getReportAgent2().navigateReportPart((IReportPartNavigationRequestContext)rpnrc);
			ReportPartBookmarkNavigationEventArgs args = new ReportPartBookmarkNavigationEventArgs(this);
			args.setReportURI(reportUri);
			args.setObjectName(objectName);
			args.setDataContext(name);
			args.setPageNumber(reportPartNavigationResult.getPageNumber());
			args.setSectionNumber(reportPartNavigationResult.getSectionNumber());
			args.setDrillDownContext(reportPartNavigationResult.getDrillDownContext());
			fireBookmarkNavigation(args);
			handled[0] = args.isHandled();
			if(!args.isHandled())
			{
				HighLightContent hlc = new HighLightContent();
				hlc.setOpenTag(name);
				// The object name is cut at its first semicolon, so Text1;3 highlights content
				// Text1. A name that starts with a semicolon is kept whole, because the test needs
				// a position above 0.
				String contentID = args.getObjectName();
				int pos;
				if((pos = contentID.indexOf(";")) > 0)
					contentID = contentID.substring(0, pos);
				hlc.setContentId(contentID);
				hlc.setMatchIndex(args.getSectionNumber());
				getReportAgent().setHighLightContent(hlc);
				// The clone is modified and then applied as a whole, so the live context changes
				// only through applyRequestContext below.
				clonedContext = (PageRequestContext)getReportAgent2().getRequestContext().clone(true);
				clonedContext.setPageNumber(args.getPageNumber());
				ITotallerNodeID totallerNodeID = args.getDrillDownContext();
				// A drilldown context with no path, name or name path stands for the main report,
				// so the group is cleared.
				if(isEmptyTotallerNode(totallerNodeID))
					clonedContext.setTotallerNodeID(null);
				else
					clonedContext.setTotallerNodeID(totallerNodeID);
				// Within the same report, a target at the top level selects the main-report view.
				// Drilling into a group different from the one shown adds a view for it. The same
				// group keeps the current view.
				if(reportUri == null || reportUri.length() == 0)
					if(clonedContext.getTotallerNodeID() == null || clonedContext.getTotallerNodeID().getGroupPath() == null || clonedContext.getTotallerNodeID().getGroupPath().size() == 0)
						currentViewIndex = 0;
					else
					if(getReportAgent2().getPageRequestContext().getTotallerNodeID() == null || getReportAgent2().getPageRequestContext().getTotallerNodeID().getGroupPath() == null || !getReportAgent2().getPageRequestContext().getTotallerNodeID().getGroupPath().equals(clonedContext.getTotallerNodeID().getGroupPath()))
						addViewFromContext(clonedContext);
				getReportAgent2().applyRequestContext(clonedContext);
			}
		}
		catch(ReportSDKException e)
		{
			// After a handled SDK failure, clonedContext can stay null, and then no view is added
			// below.
			handleSdkException(e);
		}

		// Only an unhandled target in another report continues past this point. It clears the
		// group path display and rebuilds the view list as the main-report entry plus the target's
		// view.
		if(handled[0] || reportUri == null || reportUri.length() <= 0)
			return;
		groupPathDisplay = "";
		resetViewsToDefault();
		if(clonedContext != null)
			addViewFromContext(clonedContext);
	}

	/**
	 * A null node, or one with no group path, no name and no name path, counts as empty.
	 */
	private boolean isEmptyTotallerNode(ITotallerNodeID totallerNodeID)
	{
		if(totallerNodeID == null)
			return true;
		List groupPath = totallerNodeID.getGroupPath();
		boolean hasNoPath = groupPath == null || groupPath.isEmpty();
		String groupName = totallerNodeID.getGroupName();
		boolean hasNoGroupName = groupName == null || groupName.length() <= 0;
		String namePath = totallerNodeID.getGroupNamePath();
		boolean hasNoNamePath = namePath == null || namePath.length() <= 0;
		return hasNoPath && hasNoGroupName && hasNoNamePath;
	}

	/** Handles event fired by clicking on graph  */
	private void handleCoordinateClick(Hashtable argTable) throws ReportSDKExceptionBase 
	{
		// Handles a click on a graph. The coord value holds x-y, such as 120.7-45.2, which is
		// split on the dash and truncated to 120 and 45. An empty value is ignored.
		String coordinateValue = (String)argTable.get("coord");
		if(coordinateValue.equals(""))
			return;
		StringTokenizer tk = new StringTokenizer(coordinateValue, "-");
		String str[] = new String[tk.countTokens()];
		for(int i = 0; i < str.length; i++)
			str[i] = tk.nextToken();

		int pt[] = new int[2];
		for(int j = 0; j < 2; j++)
			pt[j] = (new Double(str[j])).intValue();
		// The click's page number is applied before drillDownAt, so the agent resolves the point
		// on the page that was clicked.
		int pageNumber = Integer.parseInt((String)argTable.get("pagenumber"));
		getReportAgent2().getPageRequestContext().setPageNumber(pageNumber);
		PageRequestContext reqContext = null;
		try
		{
			// Any failure to resolve the point, like a null result, ends the click silently
			// without a drill.
			reqContext = getReportAgent2().drillDownAt(pt[0], pt[1]);
		}
		catch(Exception re)
		{
			return;
		}
		if(reqContext == null)
		{
			return;
		} 
        else
		{
			TotallerNodeID ndId = (TotallerNodeID)reqContext.getTotallerNodeID();
			// drillTo resets the page to 1, so the page from the drill result is applied
			// afterwards. This happens even when a drill listener handled the event.
			drillTo(ndId.getGroupPath(), ndId.getGroupName(), ndId.getGroupNamePath());
			getReportAgent2().getPageRequestContext().setPageNumber(reqContext.getPageNumber());
			return;
		}
	}

	/** Handle when the export button is pressed */

	private void exportReport(Hashtable paramTable) throws ReportSDKExceptionBase 
	{
		// Exports the report in the requested format and streams the bytes as the response.
		// buildExportOptions has already reset the response and set its content type and
		// attachment header.
		try
		{
			ExportOptions options = buildExportOptions(paramTable);
			InputStream contentStream = getReportAgent2().exportReport(options);
			streamResponse(contentStream);
			return;
		}
		catch(ReportSDKExceptionBase fe)
		{
			((ServletResponse)getResponse()).reset();
			((ServletResponse)getResponse()).setContentType("text/html; charset=UTF-8");
			// A failed export resets the response, which may already carry download headers, to
			// HTML before rethrowing.
			throw fe;
		}
	}
    

	private ExportOptions buildExportOptions(Hashtable exportTable)
	{
		// Maps the format name sent in the text field to an export format. It also resets the
		// response and sets the content type and an attachment file name built from the viewer
		// name, such as report1.pdf for a viewer named report1. Unknown names fall through to the
		// report-file format with an .rpt extension.
		ReportExportFormat type = null;
		IPageBasedExportFormatOptions ro = null;
		String stringType = (String)exportTable.get("text");
		((ServletResponse)getResponse()).reset();
		if(stringType.equals(ReportExportFormat.MSWord.toString()))
		{
			((ServletResponse)getResponse()).setContentType("application/msword");
			getResponse().addHeader("content-disposition", (new StringBuffer()).append("attachment; filename=").append(getName()).append(".doc").toString());
			type = ReportExportFormat.MSWord;
			ro = new RTFWordExportFormatOptions();
		} 
        else
		if(stringType.equals(ReportExportFormat.MSExcel.toString()))
		{
			((ServletResponse)getResponse()).setContentType("application/vnd.ms-excel");
			getResponse().addHeader("content-disposition", (new StringBuffer()).append("attachment; filename=").append(getName()).append(".xls").toString());
			type = ReportExportFormat.MSExcel;
			ro = new ExcelExportFormatOptions();
		} 
        else
		if(stringType.equals(ReportExportFormat.PDF.toString()))
		{
			((ServletResponse)getResponse()).setContentType("application/pdf");
			getResponse().addHeader("content-disposition", (new StringBuffer()).append("attachment; filename=").append(getName()).append(".pdf").toString());
			type = ReportExportFormat.PDF;
			ro = new PDFExportFormatOptions();
		} 
        else
		if(stringType.equals(ReportExportFormat.RTF.toString()))
		{
			((ServletResponse)getResponse()).setContentType("application/rtf");
			getResponse().addHeader("content-disposition", (new StringBuffer()).append("attachment; filename=").append(getName()).append(".rtf").toString());
			type = ReportExportFormat.RTF;
			ro = new RTFWordExportFormatOptions();
		} 
        else
		if(stringType.equals(ReportExportFormat.recordToMSExcel.toString()))
		{
			((ServletResponse)getResponse()).setContentType("application/vnd.ms-excel");
			getResponse().addHeader("content-disposition", (new StringBuffer()).append("attachment; filename=").append(getName()).append(".xls").toString());
			type = ReportExportFormat.recordToMSExcel;
		} 
        else
		{
			((ServletResponse)getResponse()).setContentType("application/x-rpt");
			getResponse().addHeader("content-disposition", (new StringBuffer()).append("attachment; filename=").append(getName()).append(".rpt").toString());
			type = ReportExportFormat.priteRio;
		}
		ExportOptions options = new ExportOptions();
		options.setExportFormatType(type);
		// Boolean.valueOf treats only a case-insensitive true as true, so a missing range exports
		// all pages. With a range, from and to must both parse as integers. The range applies only
		// to formats with page options, which excludes recordToMSExcel and the report file.
		if(Boolean.valueOf((String)exportTable.get("range")).booleanValue() && ro != null)
		{
			ro.setStartPageNumber(Integer.parseInt((String)exportTable.get("from")));
			ro.setEndPageNumber(Integer.parseInt((String)exportTable.get("to")));
			options.setFormatOptions(ro);
		}
		return options;
	}

	/** Sets the groupPathDisplay from the event argument  	 */

	private void handleGrowPath(Hashtable argTable)
	{
		// Stores the tree path the client expanded; onPreRender passes it to buildGroupTree on the
		// next render.
		setGroupPathDisplay((String)argTable.get("grow"));
	}

	/**Event to display hierarchy category of a TotallerNode
	* @param argTable a table containing the arguments as key/value pair
	*/
	private void handleGroupPath(Hashtable argTable) throws ReportSDKExceptionBase 
	{
		// Jumps to the page where a group from the tree starts, without drilling into it. The
		// group is highlighted with its path string as open tag and the optional drill name as
		// close tag.
		String groupPathString = (String)argTable.get("grp");
		GroupPath gp = new GroupPath();
		gp.fromString(groupPathString);
        
		PageRequestContext page = getReportAgent2().findGroup2(gp);
		String drillName = "";
		if(argTable.containsKey("drillname"))
			drillName = (String)argTable.get("drillname");
		HighLightContent hlc = new HighLightContent();
		hlc.setOpenTag(groupPathString);
		hlc.setCloseTag(drillName);
		getReportAgent().setHighLightContent(hlc);
		// The page changes only when the group's page differs from the current one and no navigate
		// listener handles the move. A listener may also change the target page in the args.
		if(getReportAgent2().getPageRequestContext().getPageNumber() != page.getPageNumber())
		{
			NavigateEventArgs args = new NavigateEventArgs(this, page.getPageNumber());
			fireNavigate(args);
			if(!args.isHandled())
				getReportAgent2().getPageRequestContext().setPageNumber(args.getPageNumber());
		}
	}

	/**
	 * Loads the localized toolbar and viewer strings.
	 * @see CrystalReportViewerBase#logRequestDetails()
	 */
	protected void logRequestDetails() throws UnsupportedEncodingException, WebReportingException
	{
		// The toolbar, view list and layout code read the localized strings below. The fields stay
		// null until this method runs.
		super.logRequestDetails();

		firstTooltip = CrystalReportViewerResourceManager.getString("Str_FirstTooltip", getLocale2());
		prevTooltip = CrystalReportViewerResourceManager.getString("Str_PrevTooltip", getLocale2());
		nextTooltip = CrystalReportViewerResourceManager.getString("Str_NextTooltip", getLocale2());
		lastTooltip = CrystalReportViewerResourceManager.getString("Str_LastTooltip", getLocale2());
		gotoPageTooltip = CrystalReportViewerResourceManager.getString("Str_GotoPage", getLocale2());
		searchTooltip = CrystalReportViewerResourceManager.getString("Str_Search", getLocale2());
		refreshTooltip = CrystalReportViewerResourceManager.getString("Str_Refresh", getLocale2());
		showHideTreeTooltip = CrystalReportViewerResourceManager.getString("Str_ShowHideTree", getLocale2());
		exportTooltip = CrystalReportViewerResourceManager.getString("Str_ExportTooltip", getLocale2());
		printTooltip = CrystalReportViewerResourceManager.getString("Str_PrintTooltip", getLocale2());
		poweredByTooltip = CrystalReportViewerResourceManager.getString("Str_PoweredByTooltip", getLocale2());
		mainReportName = CrystalReportViewerResourceManager.getString("Str_MainReport", getLocale2());
		homepageUrl = CrystalReportViewerResourceManager.getString("Str_HomepageUrl", getLocale2());
		viewListTitle = CrystalReportViewerResourceManager.getString("Str_ViewListTitle", getLocale2());
		zoomListTitle = CrystalReportViewerResourceManager.getString("Str_ZoomListTitle", getLocale2());
		goToGroupTreeText = CrystalReportViewerResourceManager.getString("Str_GoToGroupTree", getLocale2());
		goToPageContentText = CrystalReportViewerResourceManager.getString("Str_GoToPageContent", getLocale2());

	}

	/**
	 * Resets the printRequested and toolbar member variables to be used in the 
	 * next request.
	 * @see CrystalReportViewerBase#cleanupRequest()
	 */
	protected void cleanupRequest() 
	{
		// Clears per-request data: the toolbar is rebuilt on next use, the custom zoom, group path
		// display, views and selected view fall back to defaults unless loadViewState restores
		// them, rendering is no longer skipped and no print is pending. Display flags, zoomFactor,
		// searchText and printMode are not reset here.
		super.cleanupRequest();
		toolbar = null;
		customZoomFactor = -1;
		groupPathDisplay = "";
		viewsTable = new Hashtable();
		currentViewIndex = 0;
		setRenderSkipped(false);
		printRequested = false;
	}

	/** Handles the page navigation commands of the toolbar  */
	private void handleToolbarNavigation(Hashtable argTable) throws ReportSDKExceptionBase 
	{
		// Applies a navigation command after handleToolbarCommand has offered it to the command
		// listener. goToPage still fires its own navigate event.
		String command = (String)argTable.get("tb");
		if(command.equals("first"))
			goFirstPage();
		else
		if(command.equals("prev"))
			goPreviousPage();
		else
		if(command.equals("next"))
			goNextPage();
		else
		if(command.equals("last"))
			goLastPage();
		else
		if(command.equals("gotopage") || command.equals("gototext"))
		{
			// A go-to request with empty, non-numeric or non-positive text is ignored. There is no
			// upper bound check here.
			String pNumStr = (String)argTable.get("text");
			if(pNumStr == null || pNumStr.equals(""))
				return;
			int pNum = -1;
			try
			{
				pNum = Integer.parseInt(pNumStr);
			}
			catch(NumberFormatException nfe)
			{
				return;
			}
			if(pNum > 0)
				goToPage(pNum);
		}
	}

	/** Drills to the group given by a breadcrumb  */
	private void handleBreadcrumb(Hashtable argTable)
	{
		// Drills to the group named by a breadcrumb. The brch value holds the path string and
		// gnpath the optional name path. An absent brch gives an empty path string, and the name
		// defaults to the main report name.
		GroupPath groupPath = new GroupPath();
		String groupPathString = "";
		if(argTable.containsKey("brch"))
			groupPathString = (String)argTable.get("brch");
		String npathString = null;
		if(argTable.containsKey("gnpath"))
			npathString = (String)argTable.get("gnpath");
		String drillName;
		if(argTable.containsKey("drillname"))
			drillName = (String)argTable.get("drillname");
		else
			drillName = mainReportName;
		groupPath.fromString(groupPathString);
		drillTo(groupPath, drillName, npathString);
	}

	/**  Requests printing of the report.  */

	private void requestPrint()
	{
		setPrintRequested(true);
	}

	/**  Handle when searching text */

	private void handleSearch(Hashtable argTable) throws ReportSDKExceptionBase 
	{
		// Searches from the page after the current one. When searchAndHighlight returns true,
		// which includes empty text, the search box is refilled with the localized Str_SearchEnd
		// message. Otherwise the box keeps the typed text for the next request.
		String text = (String)argTable.get("text");
		boolean containsText = searchAndHighlight(text, 0);
		if(containsText)
			searchText = CrystalReportViewerResourceManager.getString("Str_SearchEnd", getLocale2());
		else
			searchText = text;
	}

	/**  Handle when drilling down into a subreport */

	private void handleSubreportDrill(Hashtable argTable)
	{
		// Opens a subreport clicked on the page. The subrpt value is split on colons: the second
		// token is the subreport name, the fourth its page number and the fifth the x-y offset,
		// which may be followed by & and more text. For a:Sub1:b:2:10-20 this gives Sub1, page 2
		// and offsets 10 and 20. An empty value is ignored. Fewer than five tokens fail with an
		// exception that processEvent wraps.
		String argString = (String)argTable.get("subrpt");
		String drillName = (String)argTable.get("drillname");
		if(argString.equals(""))
			return;
		StringTokenizer tk = new StringTokenizer(argString, ":");
		String[] str = new String[tk.countTokens()];
		for(int i = 0; i < str.length; i++)
			str[i] = tk.nextToken();

		int offset[] = new int[2];
		// Without a dash in the offset token, both offsets stay 0.
		int indexOfMinus = str[4].indexOf("-");
		int indexOfCloseArg = str[4].indexOf("&");
		if(indexOfMinus != -1)
		{
			offset[0] = Integer.parseInt(str[4].substring(0, indexOfMinus));
			if(indexOfCloseArg == -1)
				offset[1] = Integer.parseInt(str[4].substring(indexOfMinus + 1));
			else
				offset[1] = Integer.parseInt(str[4].substring(indexOfMinus + 1, indexOfCloseArg));
		}
		SubreportRequestContext subReqContext = new SubreportRequestContext();
		// The new subreport context inherits the group node of the current page context.
		subReqContext.setTotallerNodeID(getReportAgent2().getPageRequestContext().getTotallerNodeID());
		subReqContext.setSubreportName(str[1]);
		subReqContext.setPageNumber(Integer.parseInt(str[3]));
		subReqContext.setXOffset(offset[0]);
		subReqContext.setYOffset(offset[1]);
		// The listener receives both the current and the proposed subreport contexts. It can
		// change the target through the new name, page and offsets in the args.
		DrillDownSubreportEventArgs subreportEventArgs = new DrillDownSubreportEventArgs(this, (SubreportRequestContext)getReportAgent2().getPageRequestContext().getSubreportRequestContext(), subReqContext);
		fireDrillDownSubreport(subreportEventArgs);
		if(!subreportEventArgs.isHandled())
		{
			// When unhandled, the values are taken from the args rather than from subReqContext,
			// so a listener's changes apply.
			getReportAgent2().getPageRequestContext().setSubreportRequestContext(subReqContext);
			getReportAgent2().getPageRequestContext().getSubreportRequestContext().setSubreportName(subreportEventArgs.getNewSubreportName());
			getReportAgent2().getPageRequestContext().getSubreportRequestContext().setPageNumber(subreportEventArgs.getNewSubreportPageNumber());
			getReportAgent2().getPageRequestContext().getSubreportRequestContext().setXOffset(subreportEventArgs.getNewXOffset());
			getReportAgent2().getPageRequestContext().getSubreportRequestContext().setYOffset(subreportEventArgs.getNewYOffset());
			// The main page moves to 1 with no group, the known last page is reset, and a view
			// named with drillname is added.
			getReportAgent2().getPageRequestContext().setTotallerNodeID(null);
			getReportAgent2().getPageRequestContext().setPageNumber(1);
			getReportAgent2().resetLastPageState();
			addView(getReportAgent2().getPageRequestContext(), drillName);
		}
	}

	/** Handles all events associated with the toolbar   */
	private void handleToolbarCommand(Hashtable argTable) throws ReportSDKExceptionBase 
	{
		// Routes a toolbar command. The listener's argument is the text value, else the index
		// value, else the empty string. If the listener leaves the command unhandled, the source
		// name selects the built-in action, and unknown names do nothing.
		ToolbarCommandEventArgs eArgs = null;
		String sourceString = (String)argTable.get("tb");
		String eventArgString = "";
		if(argTable.containsKey("text"))
			eventArgString = (String)argTable.get("text");
		else
		if(argTable.containsKey("index"))
			eventArgString = (String)argTable.get("index");
		eArgs = new ToolbarCommandEventArgs(this, sourceString, eventArgString);
		fireToolbarCommand(eArgs);
		if(!eArgs.isHandled())
			if(sourceString.equals("search") || sourceString.equals("searchtext"))
				handleSearch(argTable);
			else
			if(sourceString.equals("first") || sourceString.equals("prev") || sourceString.equals("next") || sourceString.equals("last") || sourceString.equals("gotopage") || sourceString.equals("gototext"))
				handleToolbarNavigation(argTable);
			else
			if(sourceString.equals("refresh"))
				refreshReport();
			else
			if(sourceString.equals("tglgrptree"))
				setDisplayGroupTree(!isDisplayGroupTree());
			else
			if(sourceString.equals("zoom"))
				handleZoomChange(argTable);
			else
			if(sourceString.equals("views"))
				handleViewSelection(argTable);
			else
			if(sourceString.equals("crexport"))
				exportReport(argTable);
			else
			if(sourceString.equals("exportdlg") || sourceString.equals("printdlg"))
				renderExportDialog(argTable);
			else
			if(sourceString.equals("crprint"))
				requestPrint();
	}
    
    /**
     * Answers the print control's postback. The view state it sent under axprint is loaded into a
     * ReportPrintControl for the same report source, this viewer's settings are copied onto it
     * with copyState, and this viewer's rendering is marked skipped.
     */
    private void handlePrintControl(Hashtable argTable)
            throws UnsupportedEncodingException, WebReportingException, ReportSDKExceptionBase 
    {
        String viewState = (String)argTable.get("axprint");
            
        ReportPrintControl printControl = new ReportPrintControl();
        printControl.setReportSource(getReportSource());
        printControl.setOwnForm(false);
        printControl.setViewState(viewState);
        
        copyState(this,printControl);
        
        setRenderSkipped(true);
        
    	return;
    }
        

	/** Renders the export or print dialog, or streams a PDF for older servers  */
	protected void renderExportDialog(Hashtable argTable) throws ReportSDKExceptionBase 
	{
		try
		{
			// Answers exportdlg and printdlg commands. On servers older than 9, printdlg downloads
			// the whole report as a PDF. Otherwise the dialog HTML is written straight to the
			// response, page ranges are offered only from version 9, and normal rendering is
			// skipped.
			String eventTarget = (String)argTable.get("tb");
			if(eventTarget.equals("printdlg") && getServerVersion() < 9D)
			{
				ExportOptions options = new ExportOptions();
				options.setExportFormatType(ReportExportFormat.PDF);
				options.setFormatOptions(new PDFExportFormatOptions());
				InputStream contentStream = getReportAgent2().exportReport(options);
				((ServletResponse)getResponse()).reset();
				((ServletResponse)getResponse()).setContentType("application/pdf");
				getResponse().addHeader("content-disposition", (new StringBuffer()).append("attachment; filename=").append(getName()).append(".pdf").toString());
				streamResponse(contentStream);
			} else
			{
				boolean insubreport = false;
				// insubrpt comes from the doExport URL; true removes the report-file format from
				// the available choices.
				if(argTable.containsKey("insubrpt"))
					insubreport = Boolean.valueOf((String)argTable.get("insubrpt")).booleanValue();
				ExportDialogRenderer exportDlgRenderer = new ExportDialogRenderer();
				exportDlgRenderer.setLocale(getLocale2());
				exportDlgRenderer.setIsForPrint(eventTarget.equals("printdlg"));
				exportDlgRenderer.setName(getName());
				exportDlgRenderer.setEnableRange(getServerVersion() >= 9D);
				exportDlgRenderer.setIsOwnForm(isOwnForm());
				exportDlgRenderer.setURI(getURI());
				exportDlgRenderer.setCommandBuilder(getCommandBuilder());
				exportDlgRenderer.setAvailableFormats(getExportFormatBag(insubreport));
				((ServletResponse)getResponse()).setContentType("text/html; charset=UTF-8");
				exportDlgRenderer.render(((ServletResponse)getResponse()).getWriter());
				setRenderSkipped(true);
			}
		}
		catch(IOException ioe)
		{
			// An IOException while writing the dialog is printed and rendering is skipped. The
			// request continues without rethrowing.
			ioe.printStackTrace();
			setRenderSkipped(true);
		}
		catch(ReportSDKExceptionBase fe)
		{
			((ServletResponse)getResponse()).setContentType("text/html; charset=UTF-8");
			// The content type goes back to HTML before rethrowing, since the PDF branch may
			// already have set application/pdf.
			throw fe;
		}
	}

	/** Handles when the user chooses a report view  */
	private void handleViewSelection(Hashtable argTable)
	{
		// Switches to a view chosen in the view list. An index outside the table is ignored. A
		// non-numeric index throws, and processEvent wraps the exception.
		String itemSelected = (String)argTable.get("index");
		int index = Integer.parseInt(itemSelected);
		if((index < 0) || (index >= viewsTable.size()))
		{
			return;
		} 
        else
		{
			currentViewIndex = index;
			restoreView((new StringBuffer()).append(viewKeyPrefix).append(index).toString());
			return;
		}
	}

	/** Applies the zoom level selected in the zoom list  */
	private void handleZoomChange(Hashtable argTable)
	{
		// Turns the chosen list index into a percentage with clampZoomToLevel, which accounts for
		// the custom entry, then applies it with clamping.
		String indexString = (String)argTable.get("index");
		int index = Integer.parseInt(indexString);
		int zoomLevel = clampZoomToLevel(index);
		applyZoomFactor(zoomLevel);
	}

	/** Prepare data before rendering 
    */

	protected void onPreRender() throws ReportSDKExceptionBase 
	{
		// Prepares what rendering needs. While a logon or parameter prompt is pending, only the
		// size is computed. With a report source the order matters: pages load before updateSize
		// reads the page width and height, the group tree is built with the expanded path, and
		// initPrintMode runs before buildToolbar reads printMode.
		if(isLogonPromptPending() || isParameterPromptPending())
		{
			updateSize();
			return;
		}
		if(isLogging())
			logRequestContext();
		try
		{
			if(getReportAgent().hasReportSource())
			{
				getReportAgent2().applyImageFormat(getImageFormat());
				if(isDisplayPage())
					getReportAgent2().loadPages(isSeparatePages(), getImageFormat());
				// Same device test as the toggle button in buildToolbar: no tree is built for HTML
				// 3.2 output, for PDA or CHTML clients, or for devices that are not HTML up-level.
				if(isDisplayGroupTree() && !isRenderAsHTML32() && !getDeviceInfo().isPDAClient() && !getDeviceInfo().isCHTMLClient() && getDeviceInfo().isHtmlUpLevel())
				{
					getReportAgent2().buildGroupTree(getGroupPathDisplay());
					getReportAgent2().setGroupPathToDisplay(groupPathDisplay);
				}
				if(isDisplayToolbar())
				{
					initPrintMode();
					buildToolbar();
				}
				updateSize();
				// Records the current page in the selected view, so returning to that view
				// restores the page.
				updateViewPageNumber();
				getReportAgent2().setDrilldownEnabled(isEpfDebugEnabled());
			}
		}
		catch(ReportSDKException fe)
		{
			// The size is still computed after the SDK failure is handled.
			handleSdkException(fe);
			updateSize();
		}
	}

	/**Refreshes the report    */
	protected void refreshReport() throws ReportSDKExceptionBase 
	{
		// Besides the base refresh, drops the view history and the expanded tree path.
		// buildViewListItems recreates the main-report view once the table is empty.
		super.refreshReport();
		viewsTable.clear();
		groupPathDisplay = "";
	}

	/**
     * Removes the drilldown-subreport listener.
     */

	public void removeDrillDownSubreportEventListener()
	{
		// Removes the registered drill-down-subreport listener so that a new one can be added.
		listeners().remove(CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.DrillDownSubreportEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener);
	}

	/**
     * Removes the navigate listener.
     */
	public void removeNavigateEventListener()
	{
		// Removes the navigate listener; goToPage and handleGroupPath then always apply the page
		// themselves.
		listeners().remove(CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.NavigateEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$NavigateEventListener);
	}

	/** 
     * Removes the toolbar command listener.
     */
	public void removeToolbarCommandEventListener()
	{
		// Removes the toolbar command listener, after which every command goes straight to the
		// built-in handling.
		listeners().remove(CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener = CrystalReportViewer.class$("com.dranetor.report.web.viewer.ToolbarCommandEventListener")) : CrystalReportViewer.class$com$dranetor$report$web$viewer$ToolbarCommandEventListener);
	}

	/** Render content onto the web page
    * 	@param out an object where the html stream is written
     */

	protected void renderContent(Writer out) throws IOException, ReportSDKExceptionBase
	{
		// Writes the viewer body. A pending logon prompt, then a pending parameter prompt, then a
		// missing report source each replace the whole output. Otherwise the layout depends on the
		// device: a plain table for HTML 3.2 or devices that are not up-level, absolute divs when
		// isIE is true or for the listed browser types, and a table layout for all others.
		if(out == null)
		{
			return;
		} 
        if(isLogonPromptPending())
		{
			renderLogonPrompt(out);
			return;
		} 
        if(isParameterPromptPending())
		{
			renderParameterPrompt(out);
			return;
		} 
        if(!getReportAgent().hasReportSource())
		{
			String noSource = buildNoSourceHtml();
			out.write(noSource);
			return;
		}
		// Skip links are written only when the page is shown: one to the tree anchor when both
		// toolbar and tree are present, and one to the page anchor when either is present.
		if(isDisplayPage())
		{
			if(isDisplayToolbar() && isDisplayGroupTree())
			{
				out.write("<A HREF=\"#tree\" TITLE=\"");
				out.write(goToGroupTreeText);
				out.write("\"></A>");
			}
			if(isDisplayToolbar() || isDisplayGroupTree())
			{
				out.write("<A HREF=\"#page\" TITLE=\"");
				out.write(goToPageContentText);
				out.write("\"></A>");
			}
		}
		if(!getDeviceInfo().isHtmlUpLevel() || isRenderAsHTML32())
			renderPlainPage(out);
		else
		if(getDeviceInfo().isIE() && getDeviceInfo().isHtmlUpLevel())
			renderAbsoluteLayout(out);
		else
		if(getDeviceInfo().getBrowserType() == DeviceInfo.BrowserNetscape6 || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserNetscape7 || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserNetscape7_1Up || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserMozilla1 || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserMozilla1_4Up || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserSafari1 || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserSafari1_2Up)
			renderIELayout(out);
		else
			renderTableLayout(out);
		// The print script follows the layout when a crprint command requested printing in this
		// request.
		if(isPrintRequested())
			writePrintScript(out);
        
        
	}

		
	/**
	* Writes the printing content to the stream. A print control will
    * be rendered by the client to perform the print.
	* @throws java.io.IOException
	* @throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
	*/
	protected void writePrintScript(Writer out) throws IOException, ReportSDKExceptionBase 
	{
		// Writes a script that prints through a client print component. The script needs an
		// absolute image path, the server address, and postback data that sends the current view
		// state back as an axprint event. When isIE is true, a modal dialog hosts a control from
		// PrintControl.cab; otherwise a plug-in is installed from PrintControl.xpi and embedded in
		// a new window.
		StringBuffer sb = new StringBuffer();		
        
		// Make a relative image URI absolute using the path of the current request.
        String serverUri = getImageUri();
        // For request URI /app/view/page.jsp and image URI res, the result is /app/view/res/. The
        // trailing slash lets the folder names appended below form valid paths.
        if ( !serverUri.startsWith("/") )
        {
        	String requestUri = getRequestWrapper().getRequestURI();
			requestUri = requestUri.substring (0, requestUri.lastIndexOf ( "/" ) + 1 );
        	serverUri = (new StringBuffer()).append(requestUri).append(getImageUri()).toString();
			if(!serverUri.endsWith("/"))
				serverUri = (new StringBuffer()).append(serverUri).append("/").toString();	
        }
        // Printer info may be null; then no paper, driver or default-printer settings are passed.
        PrinterInfo pi = getReportAgent2().getPrinterInfo();

		URLEncodingUtility urlEncoderUtil = new URLEncodingUtility ( getDeviceInfo().getBrowserType() );
		// The view state is encoded twice using this browser type's rules, first with the true
		// flag and then with false.
		String stateValue = urlEncoderUtil.urlEncode ( getViewState(), true);
		stateValue = urlEncoderUtil.urlEncode ( stateValue, false);
                
                // This holds only the scheme, host and port; the viewer URI or the absolute image
                // path is appended wherever the URL is used.
                StringBuffer url = new StringBuffer();
                url.append(getRequestWrapper().getScheme());
                url.append("://");
                url.append(getRequestWrapper().getServerName());
                url.append(":");
                url.append(getRequestWrapper().getServerPort());
                
                // The postback names this viewer as the event target and sends axprint=<state> as
                // its argument, which processEvent routes to handlePrintControl.
                StringBuffer postback = new StringBuffer();
                postback.append("CrystalEventTarget");
                postback.append("=");
                postback.append(getName());
                postback.append("&");
                postback.append("CrystalEventArgument");
                postback.append("=");
                postback.append("axprint");
                postback.append("=");
                postback.append(stateValue);                
                
        
        if(getDeviceInfo().isIE())        
        {		
			sb.append("<SCRIPT language=\"javascript\">\r\n<!--\r\nvar prm = new Object();\r\n");	
			sb.append ("prm.codebase = \"" );
			sb.append ( serverUri);
			sb.append ( "ActiveXControls/" );
			sb.append ( "PrintControl.cab" );
			sb.append ( "\";\r\n" );	
			sb.append ( "prm.url = \"" );					
            sb.append ( url.toString());
            sb.append ( getURI() );
			sb.append ( "\";\r\n" );				
			sb.append ( "prm.postbackdata = \"" );	
			sb.append ( postback.toString() );
			sb.append ( "\";\r\n" );					
			sb.append ( "prm.title = \"" );					
			sb.append( getName() );
			sb.append ( "\";\r\n" );					            
			// maxpage is passed only when the last page is known.
			if ( getReportAgent2().isLastPageKnown() )
			{
				sb.append ( "prm.maxpage = \"" );	  					
				sb.append ( getReportAgent2().getLastPageNumber2() );
				sb.append ( "\";\r\n" );	
			}                
			if ( pi != null )
			{
				sb.append( "prm.paperorientation = \"" );	  		
				sb.append(pi.getPaperOrientation().value());
				sb.append ( "\";\r\n" );		
				sb.append( "prm.papersize = \"" );	  		
				sb.append( pi.getPaperSize().value());
				sb.append ( "\";\r\n" );		
				sb.append( "prm.drivername = \"" );	  		
				sb.append( pi.getDriver() );
				sb.append ( "\";\r\n" );	
				sb.append( "prm.usedefprinter = \"" );	  		
				// This branch passes the flags as 1 or 0; the plug-in branch passes Java boolean
				// text instead.
				sb.append( pi.isUseDefaultPrinter() ? "1" : "0" );
				sb.append ( "\";\r\n" );
				sb.append( "prm.usedefprintersettings = \"" );	  		
				sb.append( pi.isUseDefaultPrinterSettings() ? "1" : "0" );
				sb.append ( "\";\r\n" );
			}            
			sb.append( "prm.sendpostdataonce = \"0\";\r\n");		
			sb.append( "window.showModalDialog('" );
			sb.append ( getImageUri());
			sb.append ( "html/" );
			sb.append( "crystalprinthost.html" );
			sb.append( "', prm, 'dialogHeight:250px;dialogWidth:300px;scroll:no;status:no');\r\n" );
			sb.append("// -->\r\n</SCRIPT>\r\n");
        }
		else 
        {            
			// print.js is loaded in this page and again inside the dialog window written below.
			sb.append("\r\n<SCRIPT language=\"Javascript\" src=\"");
			sb.append(getImageUri());
			sb.append("js/");
			sb.append("print.js");
			sb.append("\"></SCRIPT>\r\n");
			sb.append("<SCRIPT language=\"Javascript\">\r\n<!--\r\n");
				// Install the Netscape plug-in from the serverUri
				sb.append ( "installNsPlugin(\"");
				// url has no path, and serverUri always starts with / after the adjustment above,
				// so together they give scheme, host and port followed by the absolute plug-in
				// path.
				sb.append(url.toString());
				sb.append( serverUri );
				sb.append ( "ActiveXControls/" );
				sb.append ( "PrintControl.xpi" );
				
				sb.append( "\", \"" );
				sb.append ( printPluginPath );
				sb.append( "\");\r\n");
			// The popup is filled with document.write. Its EMBED tag carries the same parameters
			// as the modal branch, with quotes escaped twice because the HTML sits inside a
			// JavaScript string that is itself inside a Java string.
			sb.append ( "var dlgWindow = window.open('', '', 'height=250px,width=300px,titlebar=no');" );
			sb.append("\r\n");
			sb.append ( "window.onfocus = checkModal(dlgWindow);" );
			sb.append("\r\n");
			sb.append ( "dlgWindow.document.write(\"<HTML><TITLE>Crystal Reports Viewer</TITLE>" );
			sb.append("<SCRIPT language=\\\"Javascript\\\" src=\\\"");
			sb.append(getImageUri());
			sb.append("js/");
			sb.append("print.js");
			sb.append("\\\"></SCRIPT>");
			sb.append ( "<BODY onLoad=\\\"blockEvents()\\\" onUnload=\\\"unblockEvents()\\\">" );
			sb.append ( "<EMBED name=\\\"CrystalPrintControl\\\" Type=\\\"" );					
			sb.append ( "application/x-crprintcontrol-plugin;version=10.0" );
			sb.append ( "\\\" Param_URL=\\\"" );					
			sb.append(url.toString());
			sb.append ( getURI());
			sb.append ( "\\\" Param_PostbackData=\\\"" );				
			sb.append ( postback.toString());
			sb.append ( "\\\" Param_Title=\\\"" );					
			sb.append(getName());
			sb.append ( "\\\"" );					
			if ( getReportAgent2().isLastPageKnown() )
			{
				sb.append ( " Param_MaxPage=\\\"" );  
				sb.append(getReportAgent2().getLastPageNumber2());					
				sb.append ( "\\\"" );
			}                    
			if ( pi != null )
			{
				sb.append ( " Param_PageOrientation=\\\"");
				sb.append(pi.getPaperOrientation().value());
				sb.append ( "\\\" Param_PaperSize=\\\""); 
				sb.append(pi.getPaperSize().value());
				sb.append ( "\\\" Param_PrinterDriverName=\\\"" );
				sb.append(pi.getDriver());
				sb.append ( "\\\" Param_UseDefaultPrinter=\\\"" );
				sb.append(pi.isUseDefaultPrinter());
				sb.append ( "\\\" Param_UseDefaultPrinterSettings=\\\"" );
				sb.append (pi.isUseDefaultPrinterSettings()); 
				sb.append ( "\\\"");					
			}             
			sb.append ( " Param_SendPostDataOnce=\\\"false\\\"" );
			sb.append ( " Param_FinishedJavascript=\\\"finished();\\\"" );		
			sb.append ("></EMBED></BODY></HTML>\");");
			sb.append("\r\n");
			sb.append("dlgWindow.document.close();");
			sb.append("\r\n");
			sb.append("// -->\r\n</SCRIPT>\r\n");
        }
		out.write(sb.toString());
	}

	/** Renders the report page in a plain table
     * @param out the writer the HTML is written to  */

	private void renderPlainPage(Writer out) throws IOException, ReportSDKExceptionBase 
	{
		// Table layout for devices without up-level HTML, or when HTML 3.2 is forced. There is no
		// group tree, only the optional toolbar and the pages, with the page anchor content in its
		// own row.
		out.write("<table>");
		if(isDisplayPage())
		{
			if(isDisplayToolbar())
				renderToolbar(out);
			HtmlContent reportPage = getReportAgent2().renderPages(getCommandBuilder(), getDeviceInfo(), getName(), isSeparatePages(), getImageDir(), getDeviceAdaptorOutput(), getZoomFactor(), listeners(), getLocale2(), isShowAllPageIds(), isRenderAsHTML32(), isEncodeSingleLineFields());
			out.write(reportPage.getHtml());
			out.write(reportPage.getLabel());
			out.write("<tr><td>");
			out.write(reportPage.getAnchor());
			out.write("</td></tr>");
		}
		out.write("</table>");
	}

	/** Returns the export formats offered by the server, or the default set  */

	private PropertyBag getExportFormatBag(boolean insubreport)
	{
		// Uses the server capabilities' ExportFormats entry when it is a PropertyBag. Otherwise it
		// uses a default set of PDF, MSWord, MSExcel, recordToMSExcel, RTF and priteRio.
		PropertyBag pBag = null;
		HashMap serverCapabilities = getServerCapabilities2();
		if(serverCapabilities != null && serverCapabilities.containsKey("ExportFormats"))
		{
			Object availableFormats = serverCapabilities.get("ExportFormats");
			if(availableFormats instanceof PropertyBag)
				pBag = (PropertyBag)availableFormats;
		}
		if(pBag == null)
		{
			pBag = new PropertyBag();
			pBag.put(ReportExportFormat.PDF, null);
			pBag.put(ReportExportFormat.MSWord, null);
			pBag.put(ReportExportFormat.MSExcel, null);
			pBag.put(ReportExportFormat.recordToMSExcel, null);
			pBag.put(ReportExportFormat.RTF, null);
			pBag.put(ReportExportFormat.priteRio, null);
		}
		// Inside a subreport, the priteRio format is removed from whichever bag is used.
		if(insubreport && pBag.containsKey(ReportExportFormat.priteRio))
			pBag.remove(ReportExportFormat.priteRio);
		return pBag;
	}

	/**  Renders the group tree */

	protected void renderGroupTree(Writer out) throws IOException, ReportSDKExceptionBase 
	{
		// Writes the group tree in a scrolling div at the viewer's top and left. The div is as
		// wide as the computed tree width when the page is also shown, and the full viewer width
		// otherwise. Navigation from the tree is enabled only when pages are shown separately.
		int treeWidth;
		if(isDisplayPage())
			treeWidth = (int)getGroupTreeDisplayWidth();
		else
			treeWidth = getWidth();
		getReportAgent2().setNavigationEnabled(isSeparatePages());
		out.write("<A NAME=\"tree\"></A>");
		HtmlContent content = getReportAgent2().renderGroupTree(getCommandBuilder(), getDeviceInfo(), listeners(), false, null, getLocale2(), getImageUri());
		if(content.getHtml().length() > 0)
			out.write(content.getHtml());
		if(content.getLabel().length() > 0)
			out.write(content.getLabel());
		// The div is written only when the tree has anchor content; otherwise left and width stay
		// as they are.
		if(content.getAnchor().length() > 0)
		{
			StringBuffer stringBuf = new StringBuffer();
			stringBuf.append("<div id=\"");
			stringBuf.append("cridfullgrptree");
			stringBuf.append("\" name=\"");
			stringBuf.append("cridfullgrptree");
			stringBuf.append("\" style=\"overflow:auto;width:");
			stringBuf.append(treeWidth);
			stringBuf.append(";height:");
			stringBuf.append(getHeight());
			stringBuf.append(";position:absolute;top:");
			stringBuf.append(getTop());
			stringBuf.append(";left:");
			stringBuf.append(getLeft());
			stringBuf.append("\">");
			out.write(stringBuf.toString());
			out.write(content.getAnchor());
			out.write("</div>");
			// Moves the viewer's left edge and width past the tree, so the page rendered next sits
			// to its right. For example, left 0 and width 1000 with a 200 tree become left 200 and
			// width 800.
			setLeft(getLeft() + treeWidth);
			setWidth(getWidth() - treeWidth);
		}
	}

	/** Renders the page and tree if requested    */
	private void renderAbsoluteLayout(Writer out) throws IOException, ReportSDKExceptionBase 
	{
		// Wraps the layout in one absolutely positioned div sized to the viewer, placed at the
		// saved top and left only when the viewer owns the page. Inside it, top and left start at
		// 0, the toolbar takes the first 35 pixels, and the tree and page follow. The original top
		// and left are restored at the end.
		int ogTop = getTop();
		int ogLeft = getLeft();
		StringBuffer sb = new StringBuffer();
		sb.append("<div style=\"");
		sb.append("width:");
		sb.append(getWidth());
		sb.append("; ");
		sb.append("height:");
		sb.append(getHeight());
		if(isOwnPage())
		{
			sb.append("; ");
			sb.append("top:");
			sb.append(ogTop);
			sb.append("; ");
			sb.append("left:");
			sb.append(ogLeft);
		}
		sb.append("; position:absolute\">");
		out.write(sb.toString());
		setTop(0);
		setLeft(0);
		if(isDisplayPage() && isDisplayToolbar())
		{
			// The toolbar field is used directly here, so buildToolbar must already have run in
			// onPreRender. It does so whenever displayToolbar is set and a report source exists.
			toolbar.setLeft(0.0D, "px");
			toolbar.setWidth(getWidth(), "px");
            renderToolbar( out);
			// toolbarHeight (30) plus a 5 pixel gap moves the tree and page below the toolbar.
			setTop(getTop() + toolbarHeight + 5);
		}
		if(isDisplayGroupTree())
			renderGroupTree(out);
		if(isDisplayPage())
			renderPage(out);
		out.write("</div>");
		setTop(ogTop);
		setLeft(ogLeft);
	}

	/**
	 * Uses the same absolute layout as the isIE case.
	 */
	private void renderIELayout( Writer out)
		throws ReportSDKExceptionBase, IOException
	{
		renderAbsoluteLayout(out);
	}

	private void renderTableLayout(Writer out )
		throws IOException, ReportSDKExceptionBase
	{
		setTop(getTop());
		setLeft(getLeft());
		getDeviceInfo().getBrowserType();
		// Table layout for all remaining browsers: the toolbar goes in a row spanning two cells,
		// with the tree and page cells side by side below it. The page's label and anchor content
		// go in an absolutely positioned div at the left and top reached after the toolbar and
		// tree.
		out.write("<table>");
		out.write("<tr>");
		if(isDisplayPage() && isDisplayToolbar())
		{
			out.write("<td valign='top' colspan='2'>");
			toolbar.setLeft(0.0D, "px");
			toolbar.setWidth(getWidth(), "px");
            renderToolbar(out);
			setTop(getTop() + toolbarHeight + 5);
			out.write("</td></tr><tr>");
			// This div opens after the toolbar row; it is closed after the page cell when both
			// page and toolbar are shown.
			out.write("<div style='position:absolute;top:");
			out.write(Integer.toString(getTop()));
			out.write("'>\r\n");
		}
		if(isDisplayGroupTree())
		{
			out.write("<td valign='top'>");
			HtmlContent content = getReportAgent2().renderGroupTree(getCommandBuilder(),
				getDeviceInfo(), listeners(), false, null, getLocale2(), getImageUri());
			if(content.getHtml().length() > 0)
				out.write(content.getHtml());
			if(content.getLabel().length() > 0)
				out.write(content.getLabel());
			out.write(content.getAnchor());
			out.write("</td>");
			int width;
			if(isDisplayPage())
				width = (int)getGroupTreeDisplayWidth();
			else
				width = getWidth();
			// Advancing left by the tree width places the page's positioned div to the right of
			// the tree.
			setLeft(getLeft() + width);
		}
		if(isDisplayPage())
		{
			out.write("<td valign='top'>");
			HtmlContent content = getReportAgent2().renderPages(getCommandBuilder(), getDeviceInfo(), getName(), isSeparatePages(), getImageDir(),
				getDeviceAdaptorOutput(), getZoomFactor(), listeners(), getLocale2(), isShowAllPageIds(), isRenderAsHTML32(), isEncodeSingleLineFields());
			out.write(content.getHtml());
			out.write("<div style='position:absolute;left:");
			out.write(Integer.toString(getLeft()));
			out.write(";top:");
			out.write(Integer.toString(getTop()));
			out.write(";");
			out.write("'>\r\n");
			out.write(content.getLabel());
			out.write(content.getAnchor());
			out.write("</div>\r\n");
			out.write("</td>");
		}
		if(isDisplayPage() && isDisplayToolbar())
			out.write("</div>");
		out.write("</tr>");
		out.write("</table>");
	}

	/** Renders the report content on its own */

	protected HtmlContent renderPage(Writer out) throws IOException, ReportSDKExceptionBase 
	{
		// The page anchor is the target of the skip link written in renderContent. The page HTML
		// and label come first, then the anchor content inside the positioned page div; each part
		// is skipped when null.
		out.write("<A NAME=\"page\"></A>");
		HtmlContent pageContent = getReportAgent2().renderPages(getCommandBuilder(), getDeviceInfo(), getName(), isSeparatePages(), getImageDir(), getDeviceAdaptorOutput(), getZoomFactor(), listeners(), getLocale2(), isShowAllPageIds(), isRenderAsHTML32(), isEncodeSingleLineFields());
		if(pageContent.getHtml() != null)
			out.write(pageContent.getHtml());
		if(pageContent.getLabel() != null)
			out.write(pageContent.getLabel());
		out.write(openPageDivMarkup());
		if(pageContent.getAnchor() != null)
			out.write(pageContent.getAnchor());
		out.write(closeDivMarkup());
		return pageContent;
	}

	/**  Renders the toolbar  */

	protected void renderToolbar(Writer out) throws IOException, ReportSDKExceptionBase 
	{
		// The doExport script is written only when the export item (exportdlg) or the print item
		// (crprint) is present.
		if(getToolbar() != null && (getToolbar().findElementWithName("exportdlg") != -1 || getToolbar().findElementWithName("crprint") != -1))
			out.write(buildExportScript());
		// Toolbar images are read from images/toolbar/ under the image URI.
		ToolbarRenderer renderer = new ToolbarRenderer();
		renderer.setCommandBuilder(getCommandBuilder());
		renderer.setImagePrefix((new StringBuffer()).append(getImageUri()).append("images/toolbar/").toString());
		renderer.setImageSuffix("");
		renderer.setDevice(getDeviceInfo());
		renderer.setAllowContentOverflow(allowContentOverflow());
		// Disables navigation buttons and clears the go-to box after buildToolbar and just before
		// writing.
		updateToolbarState();
		// A before-view-item listener receives the toolbar, typed Toolbar, before anything is
		// written.
		IBeforeRenderViewItemEventListener beforerenderviewitemeventlistener = (IBeforeRenderViewItemEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$IBeforeRenderViewItemEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$IBeforeRenderViewItemEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$IBeforeRenderViewItemEventListener);
		if(beforerenderviewitemeventlistener != null)
		{
			BeforeRenderViewItemEvent btbarev = new BeforeRenderViewItemEvent(getToolbar());
			btbarev.setType("Toolbar");
			beforerenderviewitemeventlistener.beforeRenderViewItem(btbarev);
		}
		AfterRenderContentEventListener afterrendercontenteventlistener = (AfterRenderContentEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderContentEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderContentEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.AfterRenderContentEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderContentEventListener);
		AfterRenderEventListener afterrendereventlistener = (AfterRenderEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.AfterRenderEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderEventListener);
		AfterRenderObjectEventListener afterrenderobjecteventlistener = (AfterRenderObjectEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderObjectEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderObjectEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.AfterRenderObjectEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$AfterRenderObjectEventListener);
		BeforeRenderContentEventListener beforerendercontenteventlistener = (BeforeRenderContentEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderContentEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderContentEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.BeforeRenderContentEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderContentEventListener);
		BeforeRenderDrilldownEventListener beforerenderdrilldowneventlistener = (BeforeRenderDrilldownEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderDrilldownEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderDrilldownEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderDrilldownEventListener);
		BeforeRenderEventListener beforerendereventlistener = (BeforeRenderEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.BeforeRenderEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderEventListener);
		BeforeRenderObjectEventListener beforerenderobjecteventlistener = (BeforeRenderObjectEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderObjectEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderObjectEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$BeforeRenderObjectEventListener);
		OnRenderStyleEventListener onrenderstyleeventlistener = (OnRenderStyleEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$OnRenderStyleEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$OnRenderStyleEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.OnRenderStyleEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$OnRenderStyleEventListener);
		OnRenderScriptEventListener onrenderscripteventlistener = (OnRenderScriptEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$OnRenderScriptEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$OnRenderScriptEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.OnRenderScriptEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$OnRenderScriptEventListener);
		// Each render listener registered with the viewer is lent to the renderer for this call. A
		// rejection is rethrown as a WebReportingException with a message specific to that
		// listener type.
		try
		{
			if(afterrendercontenteventlistener != null)
				renderer.addAfterRenderContentEventListener(afterrendercontenteventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", getLocale2()), tme);
		}
		try
		{
			if(afterrendereventlistener != null)
				renderer.addAfterRenderEventListener(afterrendereventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", getLocale2()), tme);
		}
		try
		{
			if(afterrenderobjecteventlistener != null)
				renderer.addAfterRenderObjectEventListener(afterrenderobjecteventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", getLocale2()), tme);
		}
		try
		{
			if(beforerendercontenteventlistener != null)
				renderer.addBeforeRenderContentEventListener(beforerendercontenteventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", getLocale2()), tme);
		}
		try
		{
			if(beforerenderdrilldowneventlistener != null)
				renderer.addBeforeRenderDrilldownEventListener(beforerenderdrilldowneventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", getLocale2()), tme);
		}
		try
		{
			if(beforerendereventlistener != null)
				renderer.addBeforeRenderEventListener(beforerendereventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", getLocale2()), tme);
		}
		try
		{
			if(beforerenderobjecteventlistener != null)
				renderer.addBeforeRenderObjectEventListener(beforerenderobjecteventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", getLocale2()), tme);
		}
		try
		{
			if(onrenderstyleeventlistener != null)
				renderer.addOnRenderStyleEventListener(onrenderstyleeventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", getLocale2()), tme);
		}
		try
		{
			if(onrenderscripteventlistener != null)
				renderer.addOnRenderScriptEventListener(onrenderscripteventlistener);
		}
		catch(TooManyListenersException tme)
		{
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", getLocale2()), tme);
		}
		renderer.render(getToolbar(), out);
		// The listeners lent above are detached again after rendering, in the same order.
		if(afterrendercontenteventlistener != null)
			renderer.removeAfterRenderContentEventListener();
		if(afterrendereventlistener != null)
			renderer.removeAfterRenderEventListener();
		if(afterrenderobjecteventlistener != null)
			renderer.removeAfterRenderObjectEventListener();
		if(beforerendercontenteventlistener != null)
			renderer.removeBeforeRenderContentEventListener();
		if(beforerenderdrilldowneventlistener != null)
			renderer.removeBeforeRenderDrilldownEventListener();
		if(beforerendereventlistener != null)
			renderer.removeBeforeRenderEventListener();
		if(beforerenderobjecteventlistener != null)
			renderer.removeBeforeRenderObjectEventListener();
		if(onrenderstyleeventlistener != null)
			renderer.removeOnRenderStyleEventListener();
		if(onrenderscripteventlistener != null)
			renderer.removeOnRenderScriptEventListener();
		// The after-view-item listener is told that the toolbar has been written.
		IAfterRenderViewItemEventListener afterrenderviewitemeventlistener = (IAfterRenderViewItemEventListener)listeners().get(CrystalReportViewer.class$com$dranetor$report$htmlrender$IAfterRenderViewItemEventListener == null ? (CrystalReportViewer.class$com$dranetor$report$htmlrender$IAfterRenderViewItemEventListener = CrystalReportViewer.class$("com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener")) : CrystalReportViewer.class$com$dranetor$report$htmlrender$IAfterRenderViewItemEventListener);
		if(afterrenderviewitemeventlistener != null)
		{
			AfterRenderViewItemEvent atbarev = new AfterRenderViewItemEvent(getToolbar());
			atbarev.setType("Toolbar");
			afterrenderviewitemeventlistener.afterRenderViewItem(atbarev);
		}
	}

	/**Resets all View*/
	protected void resetViewsToDefault()
	{
		// Leaves exactly one view, View0 for the main report with an empty path and page 1, and
		// selects it.
		if(viewsTable == null)
			viewsTable = new Hashtable();
		else
			viewsTable.clear();
		Hashtable table = new Hashtable();
		table.put(viewNameKey, mainReportName);
		table.put(viewPathKey, "");
		table.put("pagenumber", "1");
		viewsTable.put((new StringBuffer()).append(viewKeyPrefix).append(0).toString(), table);
		currentViewIndex = 0;
	}

	/** Saves the current state of the CrystalReportViewer.
	 * @return  a Hashtable representing the view state of the CrystalReportViewer. 
	 */
	protected Object saveState() throws ReportSDKExceptionBase
	{
		// Returns the base state extended with this viewer's settings. Only values that differ
		// from their defaults are added, and loadViewState treats each missing key as its default.
		Hashtable state = null;
		try
		{
			state = (Hashtable)super.saveState();
			// The flag is stored only when the tree is hidden, matching the shown default in
			// loadViewState.
			if(!isDisplayGroupTree())
				state.put(showGroupTreeKey, new Boolean(isDisplayGroupTree()));		
			if(getGroupPathDisplay() != null && !getGroupPathDisplay().equals(""))
				state.put(displayGroupPathKey, getGroupPathDisplay());
			// Reads getZoomFactor, so a zoom set through setZoomFactor in this request is saved
			// even before onLoad applies it.
			if(getZoomFactor() != zoomPercent100)
				state.put(zoomFactorKey, new Integer(getZoomFactor()));
			if(customZoomFactor != -1)
				state.put(customZoomFactorKey, new Integer(customZoomFactor));
			if(viewsTable != null && viewsTable.size() != 0)
			{
				// Copies each View entry into a new table of strings under the same
				// View0..View(n-1) keys; indexes missing from the sequence are left out.
				Hashtable viewState = new Hashtable(viewsTable.size());
				for(int view = 0; view < viewsTable.size(); view++)
				{
					Hashtable temp = (Hashtable)viewsTable.get(new StringBuffer().append(viewKeyPrefix).append(view).toString());
					if(temp != null)
					{
						Hashtable newTable = new Hashtable(temp.size());
						for(Enumeration tableKeys = temp.keys(); tableKeys.hasMoreElements();)
						{
							Object key = tableKeys.nextElement();
							String value = (String)temp.get(key);
							if(value != null)
								newTable.put(key, value);
						}

						viewState.put(new StringBuffer().append(viewKeyPrefix).append(view).toString(), newTable);
					}
				}
				state.put(viewsTableKey, viewState);
			}
			if(currentViewIndex != 0)
				state.put(selectedViewIndexKey, new Integer(currentViewIndex));
			if(searchText != null && !searchText.equals(""))
				state.put(searchTextKey, searchText);
			if(printMode != null)
				state.put(printModeKey, printMode.toString());                
		}
		catch(Exception e)
		{
			// Any failure, such as a non-string value in a view entry, becomes an SDK exception
			// with the localized save-state message.
			ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", getLocale2()), e);
		}
		return state;
	}

	/**Search the report for a given text
	 * @param searchText text string to search
	 * @param searchDirection parameter indicating the search direction.
	*/
	public void searchText(String searchText, int searchDirection)
	{
		// Queues a search with the text and direction; processCustomActions runs it through
		// searchAndHighlight.
		Hashtable argTable = new Hashtable();
		argTable.put("text", searchText);
		argTable.put("TextSearchDirection", new Integer(searchDirection));
		addAction("search", argTable);
	}
	/**
	 * Perform the search
	 * @param searchText
	 * @param searchDirection
	 * @return true if successful
	 * @throws ReportSDKExceptionBase
	 */
    protected boolean searchAndHighlight(String searchText, int searchDirection)
            throws ReportSDKExceptionBase 
    {
        // Searches in the given direction. Empty text returns true without searching. When the
        // agent reports no match, the text is set as the close tag of the highlight content.
        boolean didFindText = true;    
    
        if (searchText.equals(""))
            return true;
        
        PageRequestContext pageRequestContext = getReportAgent2().getPageRequestContext();
        // The search starts on the page after the current one; from page 3 it starts at page 4.
        int startingPageNumber = pageRequestContext.getPageNumber() + 1;
        
        didFindText = getReportAgent2().searchText(startingPageNumber, searchText, searchDirection);
        
        if (!didFindText)
        {
            HighLightContent content = new HighLightContent();
            content.setCloseTag(searchText);
            getReportAgent().setHighLightContent(content);
        }
        
        return didFindText;
    }
       
	/**
	* Setter for bestFitPage   
	* @param bestFitPage controls fitting report page to viewer size   
	*/

	public void setBestFitPage(boolean bestFitPage)
	{
		this.bestFitPage = bestFitPage;
	}
    
    /** use the zoom factor as the custom factor, if it does not exists
     * in the stadard factor list
     */
    private void applyCustomZoom(int customZoom)
    {
        // A standard list level clears the custom value; any other zoom becomes the custom entry
        // shown in the zoom list. So 110 sets customZoomFactor to 110, and 125 sets it to -1.
        switch (customZoom)
        {
        case 25:
        case 50:
        case 75:
        case 100:
        case zoomLevel125:
        case 150:
        case 200:
        case 300:
        case 400:
            customZoomFactor = -1;
            break;
        default:
            customZoomFactor = customZoom;
        }
    }

	/**
	* Setter for groupPathDisplay   
	* @param groupPathDisplay path for tree display
	*/
	private void setGroupPathDisplay(String groupPathDisplay)
	{
        this.groupPathDisplay = groupPathDisplay;
            
	}


	/** Setter for displayGroupTree   
	* @param displayGroupTree controls displaying the group tree   
	*/
	public void setDisplayGroupTree(boolean displayGroupTree)
	{
		this.displayGroupTree = displayGroupTree;
	}

	/**
	* Setter for displayPage   
	* @param displayPage controls displaying the page   
	*/
	public void setDisplayPage(boolean displayPage)
	{
		this.displayPage = displayPage;
	}

	/**
	* Setter for displayToolbar  
	* @param displayToolbar controls displaying the toolbar   
	*/
	public void setDisplayToolbar(boolean displayToolbar)
	{
		this.displayToolbar = displayToolbar;
	}

	/**
	* Enables or disables drill down
	* @param drillDownEnabled true to enable drill down
	*/ 
	public void setEnableDrillDown(boolean drillDownEnabled)
	{
		// The flag is stored on the agent through setDrilldownEnabled2, which is a different call
		// from the setDrilldownEnabled call in onPreRender.
		getReportAgent2().setDrilldownEnabled2(drillDownEnabled);
	}

	/**
	* Setter for groupTreeWidth   
	* @param groupTreeWidth group tree width; negative values are ignored   
	*/
	public void setGroupTreeWidth(int groupTreeWidth)
	{
		// Negative widths are ignored. Setting a width marks it explicit, after which
		// getGroupTreeDisplayWidth uses it instead of pageToTreeRatio.
		if(groupTreeWidth >= 0)
		{
			this.groupTreeWidth = groupTreeWidth;
			groupTreeWidthSet = true;
		}
	}

	/** Setter for groupTreeWidthUnit   
	* @param groupTreeWidthUnit determines if the value is a percentage or absolute value   
	*/
	public void setGroupTreeWidthUnit(CrHtmlUnitEnum groupTreeWidthUnit)
	{
		// Choosing a unit also marks the width explicit, so the ratio stops applying even if the
		// width keeps its default of 200.
		this.groupTreeWidthUnit = groupTreeWidthUnit;
		groupTreeWidthSet = true;
	}

	/** Sets the preferred print mode
	 */
	public void setPrintMode(CrPrintMode mode)
	{
		this.printMode = mode;
	}
    
	/** Returns the preferred print mode, or null if none is set.
	 */
	public CrPrintMode getPrintMode()
	{
		return this.printMode;
	}

	/**  Setter for the export Button  */
	public void setHasExportButton(boolean exportButton)
	{
		this.exportButton = exportButton;
	}

	/**  Setter for go to page Button */
	public void setHasGotoPageButton(boolean gotoPageButton)
	{
		this.gotoPageButton = gotoPageButton;
	}

	/**  Setter for Crystal logo  */
	public void setHasLogo(boolean logo)
	{
		this.logo = logo;
	}

	/**  Setter for page navigation buttons */
	public void setHasPageNavigationButtons(boolean pageNavigationButtons)
	{
		this.pageNavigationButtons = pageNavigationButtons;
	}

	/**  Setter for print Button  */
	public void setHasPrintButton(boolean printButton)
	{
		this.printButton = printButton;
	}

	/**   Setter for refresh Button */
	public void setHasRefreshButton(boolean refreshButton)
	{
		this.refreshButton = refreshButton;
	}

	/** Setter for search Button   */
	public void setHasSearchButton(boolean searchButton)
	{
		this.searchButton = searchButton;
	}

	/**  Setter for Toggle group tree Button  */
	public void setHasToggleGroupTreeButton(boolean toggleGroupTreeButton)
	{
		this.toggleGroupTreeButton = toggleGroupTreeButton;
	}

	/**  Setter for view list control  */
	public void setHasViewList(boolean viewList)
	{
		this.viewList = viewList;
	}

	/**  Setter for zoom factor list   */
	public void setHasZoomFactorList(boolean zoomFactorList)
	{
		this.zoomFactorList = zoomFactorList;
	}
	/**
	* Sets the ratio of page width to group tree width.
    * 	@param newRatio   
	*/
	public void setPageToTreeRatio(double newRatio)
	{
		// Zero or a negative value resets the ratio to -1, the unset value.
		if(newRatio <= 0.0D)
		{
			pageToTreeRatio = unsetPageToTreeRatio;
			return;
		} 
        else
		{
			// Positive ratios are truncated to two decimals, so 1.236 becomes 123.6, then 123,
			// then 1.23.
			newRatio *= 100D;
			newRatio = (int)newRatio;
			newRatio /= 100D;
			pageToTreeRatio = newRatio;
			return;
		}
	}
	/**
	* Setter for renderAsHTML32.
	*/
	public void setRenderAsHTML32(boolean renderAsHTML32)
	{
		renderAsHtml32 = renderAsHTML32;
	}

	private void setPrintRequested(boolean printRequested)
	{
		this.printRequested = printRequested;
	}

	/**
	* Setter to control single or complete report pages 
	* @param separatePages controls page display   
	*/
	public void setSeparatePages(boolean separatePages)
	{
		this.separatePages = separatePages;
	}

        
        
	/**
	* Setter for showAllPageIds
	* @param showAllPageIds controls pageId display in HTML
	*/ 
	public void setShowAllPageIds(boolean showAllPageIds)
	{
		this.showAllPageIds = showAllPageIds;
	}

	/**
	 * Configures named toolbar item
	*/
	protected void configureToolbarItem(ToolbarControlBase item, String name, String action, double width, String width_units, double height, String height_units)
	{
		// Sets the name that findToolbarItem and findElementWithName search for, the action, and
		// the width and height with their units. A null item is ignored.
		if ( item != null )
		{
			item.setName( name );
			item.setAction (action);
			item.setWidth(width, width_units);
			item.setHeight(height, height_units);
		}
	}

	/**
	* Setter for zoomFactor  
	* @param newZoomFactor value of magnification   
	*/
	public void setZoomFactor( int newZoomFactor )
	{
        // Only stores the value as a request parameter. getZoomFactor returns it at once,
        // clamped to 10..400. The field is updated only when onLoad calls applyStoredZoom, which clamps it
        // through applyZoomFactor.
        setRequestParam(zoomFactorKey, new Integer(newZoomFactor));
	}

    
	/**
	* Sets the value of zoomFactor
	 * If the ZoomFactor is outside the limit, offset it to be inside, for example:
	 * if ( PZmFtr < 10 ) { PZmFtr = 10}
	 * if ( PZmFtr > 400 ) { PZmFtr = 400}
     * @param zoomFactor
	*/
	protected void applyZoomFactor( int zoomFactor )
	{
        // Clamps to 10..400 before the custom entry is updated. So 5 becomes 10, which is also the
        // new custom value, while 450 becomes 400, a standard level that clears it.
        if (zoomFactor < 10) zoomFactor = 10;
        if (zoomFactor > 400) zoomFactor = 400;
        applyCustomZoom(zoomFactor);        
		this.zoomFactor = zoomFactor;
	}    
        

	/**
	 * Displays the first page of the report
	*/

	public void showFirstPage()
	{
		// Each show method only queues an action; processCustomActions, called from onLoad,
		// performs the navigation.
		addAction("first", new Object());
	}

	/** Go to the first page  */
	protected void goFirstPage()
	{
		goToPage(1);
	}

	/**
	 * Displays the last page of the report
	*/
	public void showLastPage()
	{
		addAction("last", new Object());
	}

	/**  Go to the last page    */

	protected void goLastPage() throws ReportSDKExceptionBase 
	{
		// fetchLastPageNumber may need the agent to find the last page and can throw.
		// processCustomActions catches that for queued actions.
		goToPage(getReportAgent2().fetchLastPageNumber());
	}

	/**
	 * Displays the next page of the report
	*/
	public void showNextPage()
	{
		addAction("next", new Object());
	}

	/** Go to the next page    */

	protected void goNextPage()
	{
		// No upper bound is checked; the page number simply increases by one.
		int targetpage = getReportAgent2().getPageRequestContext().getPageNumber();
		targetpage++;
		goToPage(targetpage);
	}

	/**
	 * Displays a page in the report
	 * @param index the 1 based page number
	*/
	public void showNthPage(int index)
	{
		// processCustomActions casts the Integer back.
		addAction("gotopage", new Integer(index));
	}

	/** Goes to a page unless a navigate listener handles it  */
	protected void goToPage(int targetpage)
	{
		NavigateEventArgs eArgs;
		// Negative targets are ignored. A navigate listener can handle the move itself; otherwise
		// the page request context takes the target number.
		if(targetpage >= 0)
		{
			eArgs = new NavigateEventArgs(this, targetpage);
			fireNavigate(eArgs);
			if(!eArgs.isHandled())
				getReportAgent2().getPageRequestContext().setPageNumber(targetpage);
		} 
	}

	/**
	 * Displays the previous page of the report
	*/
	public void showPreviousPage()
	{
		addAction("prev", new Object());
	}

	/**  Go to the previous page    */
	protected void goPreviousPage()
	{
		int previous = getReportAgent2().getPageRequestContext().getPageNumber();
		// On page 1 the target stays 1, so the navigate event still fires, for the same page.
		if(previous > 1)
			previous--;
		goToPage(previous);
	}

	/**  Updates toolbar navigation buttons  */
	protected void updateToolbarState() throws ReportSDKExceptionBase 
	{
		// Looks items up by name, so it must run after buildToolbar; renderToolbar calls it just
		// before writing.
		updateNavigationButtons(toolbar);
		// The go-to box is emptied on every render when it exists.
		if(hasGotoPageButton() && isSeparatePages() && getDeviceInfo().getBrowserType() != DeviceInfo.BrowserUnidentified)
		{
			ToolbarTextBox goToPageText = (ToolbarTextBox)findToolbarItem(toolbar, "gototext");
			if(goToPageText != null)
				goToPageText.setText("");
		}
	}

	/** Updates navigation button of Toolbar*/

	protected void updateNavigationButtons(Toolbar tb)
			throws ReportSDKExceptionBase 
	{
		// On page 1 or below, first and previous are disabled. Once the last page is known and
		// reached, next and last are disabled. While the last page is unknown, next and last stay
		// enabled.
		if(hasPageNavigationButtons() && isSeparatePages())
		{
			if(getReportAgent2().getPageRequestContext().getPageNumber() <= 1)
			{
				ToolbarButton fb = (ToolbarButton)findToolbarItem(tb, "first");
				if(fb != null)
				{
					fb.setImageName("firstd.gif");
					fb.setFlyOverImage(null);
					fb.setEnable(false);
				}
				ToolbarButton pb = (ToolbarButton)findToolbarItem(tb, "prev");
				if(pb != null)
				{
					pb.setImageName("prevd.gif");
					pb.setFlyOverImage(null);
					pb.setEnable(false);
				}
			}
			if(getReportAgent2().isLastPageKnown() && getReportAgent2().getPageRequestContext().getPageNumber() >= getReportAgent2().getLastPageNumber2())
			{
				ToolbarButton nb = (ToolbarButton)findToolbarItem(tb, "next");
				if(nb != null)
				{
					nb.setImageName("nextd.gif");
					nb.setFlyOverImage(null);
					nb.setEnable(false);
				}
				ToolbarButton lb = (ToolbarButton)findToolbarItem(tb, "last");
				if(lb != null)
				{
					lb.setImageName("lastd.gif");
					lb.setFlyOverImage(null);
					lb.setEnable(false);
				}
			}
		}
	}

	/**Updates the page number of current view
	*/
	protected void updateViewPageNumber()
	{
		// Writes the current page number into the selected view's pagenumber entry so restoreView
		// can return to it. An empty table is first reset to the main-report view.
		if(viewsTable == null || viewsTable.size() == 0)
			resetViewsToDefault();
		Hashtable currentView = (Hashtable)viewsTable.get((new StringBuffer()).append(viewKeyPrefix).append(currentViewIndex).toString());
		if(getReportAgent2() != null && currentView != null && getReportAgent2().getPageRequestContext() != null)
			currentView.put("pagenumber", String.valueOf(getReportAgent2().getPageRequestContext().getPageNumber()));
	}

	/**Determines the dimension that the viewer should show    */
	protected void updateSize()
	{
		// Devices without up-level HTML get 0 by 0. Without a report source, the size defaults to
		// 350 by 50 wherever it is unset or best fit applies.
		if(!getDeviceInfo().isHtmlUpLevel())
		{
			setWidth(0);
			setHeight(0);
			return;
		}
		if(!getReportAgent().hasReportSource())
		{
			if(getWidth() == 0 || isBestFitPage())
				setWidth(defaultWidth);
			if(getHeight() == 0 || isBestFitPage())
				setHeight(defaultHeight);
			return;
		}
		// Width is recomputed when unset or under best fit: the page width, the tree width, or
		// both together, depending on what is shown. A 600 pixel page with a 200 pixel tree gives
		// 800.
		if(getWidth() == 0 || isBestFitPage())
		{
			int reportPageWidth = ((ReportAgent)getReportAgent()).getPageWidth();
			if(isDisplayGroupTree() && !isRenderAsHTML32() && !isDisplayPage())
				setWidth((int)getGroupTreeDisplayWidth());
			else
			if(!isDisplayGroupTree() && isDisplayPage())
				setWidth(reportPageWidth);
			else
			if(isDisplayGroupTree() && isDisplayPage())
				setWidth(reportPageWidth + (int)getGroupTreeDisplayWidth());
		}
		// Height is the page height, plus 30 when the toolbar is shown.
		if(getHeight() == 0 || isBestFitPage())
			if(isDisplayToolbar())
				setHeight((int)(((ReportAgent)getReportAgent()).getPageHeight() + (double)30));
			else
				setHeight(((ReportAgent)getReportAgent()).getPageHeight());
	}

	/** Applies the drill target to the current request context  */
	private void applyDrill(DrillEventArgs eArgs)
	{
		// Writes the drill target into the page context, creating its group node if needed. It
		// then returns to page 1 and resets the known last page, since the drilled context has its
		// own page count.
		if(!eArgs.isHandled())
		{
			if(getReportAgent2().getPageRequestContext().getTotallerNodeID() == null)
				getReportAgent2().getPageRequestContext().setTotallerNodeID(new TotallerNodeID());
			getReportAgent2().getPageRequestContext().getTotallerNodeID().setGroupName(eArgs.getGroupName());
			getReportAgent2().getPageRequestContext().getTotallerNodeID().setGroupPath(eArgs.getGroupPath());
			getReportAgent2().getPageRequestContext().getTotallerNodeID().setGroupNamePath(eArgs.getGroupNamePath());
			getReportAgent2().getPageRequestContext().setPageNumber(1);
			getReportAgent2().resetLastPageState();
		}
	}


	/**  Adds view from request context of current report source  */

	protected void addViewFromContext(RequestContext context)
	{
		// The view name is derived from the context by getRequestContextName.
		addView(context, null);
	}

	/**Adds view from request context    */
	protected void addView(RequestContext context, String viewName)
	{
		// Records a visited group or subreport in viewsTable and selects it. Contexts with neither
		// are ignored, since the main report is View0. A view with the same name and path is
		// reselected instead of being added again.
		TotallerNodeID groupIDToAdd = (TotallerNodeID)context.getTotallerNodeID();
		ISubreportRequestContext subReqContextToAdd = context.getSubreportRequestContext();
		if(groupIDToAdd == null && subReqContextToAdd == null)
			return;
		String name = viewName;
		if(viewName == null || viewName.equals(""))
			name = getRequestContextName(context);
		// A 60-character name becomes its first 50 characters plus three dots, 53 characters in
		// all.
		if(name.length() > 50)
		{
			String customName = name.substring(0, 50);
			customName = (new StringBuffer()).append(customName).append("...").toString();
			name = customName;
		}
		// The main-report entry is created first when the table is empty, so it keeps index 0.
		if(viewsTable.size() == 0)
		{
			Hashtable defaultTable = new Hashtable();
			defaultTable.put(viewNameKey, mainReportName);
			defaultTable.put(viewPathKey, "");
			defaultTable.put("pagenumber", "1");
			viewsTable.put((new StringBuffer()).append(viewKeyPrefix).append(0).toString(), defaultTable);
		}
		boolean viewAlreadyExists = false;
		String pathToAdd = "";
		if(groupIDToAdd != null && groupIDToAdd.getGroupPath() != null)
			pathToAdd = groupIDToAdd.getGroupPath().toString();
		for(int i = 0; i < viewsTable.size(); i++)
		{
			String viewname = (String)((Hashtable)viewsTable.get((new StringBuffer()).append(viewKeyPrefix).append(i).toString())).get(viewNameKey);
			String viewPath = (String)((Hashtable)viewsTable.get((new StringBuffer()).append(viewKeyPrefix).append(i).toString())).get(viewPathKey);
			if(viewname != null && viewname.equals(name) && viewPath != null && viewPath.equals(pathToAdd))
			{
				viewAlreadyExists = true;
				currentViewIndex = i;
				break;
			}
		}

		if(!viewAlreadyExists)
		{
			Hashtable viewTable = new Hashtable();
			viewTable.put(viewNameKey, name);
			// An empty path is not stored; restoreView treats a missing path as no group.
			if(pathToAdd != null && pathToAdd.length() > 0)
				viewTable.put(viewPathKey, pathToAdd);
			if(subReqContextToAdd != null)
			{
				// The subreport position is stored as strings under the keys restoreView reads:
				// SrptNm, sX, sY and SPN, plus SubGN, SGNP and SGP when present.
				viewTable.put("SrptNm", String.valueOf(subReqContextToAdd.getSubreportName()));
				viewTable.put("sX", String.valueOf(subReqContextToAdd.getXOffset()));
				viewTable.put("sY", String.valueOf(subReqContextToAdd.getYOffset()));
				viewTable.put("SPN", String.valueOf(subReqContextToAdd.getPageNumber()));
				ITotallerNodeID subReqGroupID = subReqContextToAdd.getTotallerNodeID();
				if(subReqGroupID != null)
				{
					if(subReqGroupID.getGroupName() != null)
						viewTable.put("SubGN", subReqGroupID.getGroupName());
					if(subReqGroupID.getGroupNamePath() != null)
						viewTable.put("SGNP", subReqGroupID.getGroupNamePath());
					if(subReqGroupID.getGroupPath() != null)
						viewTable.put("SGP", subReqGroupID.getGroupPath().toString());
				}
			}
			// The new index equals the old size, so the keys stay contiguous.
			currentViewIndex = viewsTable.size();
			viewsTable.put((new StringBuffer()).append(viewKeyPrefix).append(viewsTable.size()).toString(), viewTable);
		}
	}

	/**
	Method is called when the page is loaded. 
	Applies the zoom factor from the request parameters, then the queued custom actions.
	*/
    protected void onLoad() throws ReportSDKExceptionBase 
    {
        // Apply previously stored zoom level
        applyStoredZoom();
        
        // Apply custom actions
        processCustomActions();
        
	// The base onLoad runs after the stored zoom and the queued actions have been applied.
	super.onLoad();
    }


	/** Restores the view stored under the given key  */
	protected void restoreView(String viewKey)
	{
		// Rebuilds the request context stored in a view entry and applies it unless a drill
		// listener handles the change. The key must exist in viewsTable.
		Hashtable selView = (Hashtable)viewsTable.get(viewKey);
		String viewName = (String)selView.get(viewNameKey);
		String pathString = (String)selView.get(viewPathKey);
		int pagenumber = Integer.parseInt((String)selView.get("pagenumber"));
		SubreportRequestContext subRC = null;
		// The subreport context is restored when SrptNm is present, with its group built from
		// whichever of SubGN, SGNP and SGP exist.
		if(selView.containsKey("SrptNm"))
		{
			subRC = new SubreportRequestContext();
			subRC.setSubreportName((String)selView.get("SrptNm"));
			subRC.setXOffset(Integer.parseInt((String)selView.get("sX")));
			subRC.setYOffset(Integer.parseInt((String)selView.get("sY")));
			subRC.setPageNumber(Integer.parseInt((String)selView.get("SPN")));
			if(!selView.containsKey("SubGN") && !selView.containsKey("SGNP") && !selView.containsKey("SGP"))
			{
				subRC.setTotallerNodeID(null);
			} 
            else
			{
				TotallerNodeID ndid = new TotallerNodeID();
				if(selView.containsKey("SubGN"))
					ndid.setGroupName((String)selView.get("SubGN"));
				if(selView.containsKey("SGNP"))
					ndid.setGroupNamePath((String)selView.get("SGNP"));
				if(selView.containsKey("SGP"))
				{
					GroupPath groupPath = new GroupPath();
					groupPath.fromString((String)selView.get("SGP"));
					ndid.setGroupPath(groupPath);
				}
				subRC.setTotallerNodeID(ndid);
			}
		}
		TotallerNodeID groupIDToDrillTo = null;
		// A stored group path makes the view's name the group name. Without one, the drill target
		// is null.
		if(pathString != null && pathString.length() > 0)
		{
			groupIDToDrillTo = new TotallerNodeID();
			GroupPath groupPath = new GroupPath();
			groupPath.fromString(pathString);
			groupIDToDrillTo.setGroupPath(groupPath);
			groupIDToDrillTo.setGroupName(viewName);
		}
		DrillEventArgs eArgs = new DrillEventArgs(this, groupIDToDrillTo);
		fireDrill(eArgs);
		if(!eArgs.isHandled())
		{
			TotallerNodeID tnid = null;
			// The group is applied only when the args carry a non-empty path; otherwise the
			// context's group is cleared.
			if(eArgs.getGroupPath() != null && !eArgs.getGroupPath().isEmpty())
			{
				tnid = new TotallerNodeID();
				tnid.setGroupName(eArgs.getGroupName());
				tnid.setGroupPath(eArgs.getGroupPath());
				tnid.setGroupNamePath(eArgs.getGroupNamePath());
			}
			getReportAgent2().getPageRequestContext().setTotallerNodeID(tnid);
			getReportAgent2().getPageRequestContext().setPageNumber(pagenumber);
			getReportAgent2().getPageRequestContext().setSubreportRequestContext(subRC);
			// The known last page is reset because views can differ in page count, and the
			// expanded tree path is cleared.
			getReportAgent2().resetLastPageState();
			setGroupPathDisplay("");
		}
	}

	/**
	 * The device adaptor writes the closing markup for this device.
	 */
	protected void renderFooter(Writer out, DeviceAdaptor da)
		throws IOException
	{
		da.writeViewerFooter(out, getDeviceInfo());
	}

	/**
	 * The device adaptor receives the final size, the position and the best-fit flag to write the
	 * header.
	 */
	protected void renderHeader(Writer out, DeviceAdaptor da)
		throws IOException
	{
		da.writeViewerHeader(out,getDeviceInfo(), getHeight(), getWidth(), getTop(), getLeft(), isBestFitPage());
	}

	
	/**
	 * Resolves a class by name for the cached Class fields used as listener keys. A missing class
	 * becomes a NoClassDefFoundError.
	 */
	static Class class$(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Class objects cached by the listener lookups; each is filled on first use through class$ and
	 * then reused.
	 */
	static Class class$com$dranetor$report$web$viewer$DrillDownSubreportEventListener;
	static Class class$com$dranetor$report$web$viewer$NavigateEventListener;
	static Class class$com$dranetor$report$web$viewer$ToolbarCommandEventListener;
	static Class class$com$dranetor$report$web$viewer$DrillEventListener;
	static Class class$com$dranetor$report$htmlrender$IBeforeRenderViewItemEventListener;
	static Class class$com$dranetor$report$htmlrender$AfterRenderContentEventListener;
	static Class class$com$dranetor$report$htmlrender$AfterRenderEventListener;
	static Class class$com$dranetor$report$htmlrender$AfterRenderObjectEventListener;
	static Class class$com$dranetor$report$htmlrender$BeforeRenderContentEventListener;
	static Class class$com$dranetor$report$htmlrender$BeforeRenderDrilldownEventListener;
	static Class class$com$dranetor$report$htmlrender$BeforeRenderEventListener;
	static Class class$com$dranetor$report$htmlrender$BeforeRenderObjectEventListener;
	static Class class$com$dranetor$report$htmlrender$OnRenderStyleEventListener;
	static Class class$com$dranetor$report$htmlrender$OnRenderScriptEventListener;
	static Class class$com$dranetor$report$htmlrender$IAfterRenderViewItemEventListener;
}

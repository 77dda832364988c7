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
import com.dranetor.report.htmlrender.ReportContentRenderer;
import com.dranetor.report.htmlrender.ReportMobileRenderer;
import com.dranetor.report.htmlrender.ReportPageRenderer;
import com.dranetor.report.htmlrender.ReportPartsRenderer;
import com.dranetor.report.htmlrender.ReportSmartTagRenderer;
import com.dranetor.report.htmlrender.TextUtil;
import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Agent for displaying report parts.
 */
class ReportPartsAgent extends ReportAgentBase {

	// keys for the view state hashtable
	private static final String upBookmarkKey = "UpBookmark";
	private static final String downBookmarkKey = "DownBookmark";
	private static final String partKey = "Part";

	private String upBookmark = null; // bookmark sent to get the first record on page in prev page
	// bookmark sent to get the first record on page in next (keeps track of the last rec. on this page)
	private String downBookmark = null;

	private boolean enableDrilldown = true;
	/**
	 * When true, loaded pages are not rebuilt, and HTML clients get the page renderer.
	 */
	private boolean reportPart = false;
	private boolean lastPage = false;

	/**
	 * Selects the by-part layout in buildPartsPage; false lays parts out by section.
	 */
	private boolean groupByPart = false;

	private boolean hasBorder = false;
	private boolean displayTitle = false;
	private boolean showPartNames = false;

	private int pageSize = CrystalReportPartsViewer.minZoomFactor;

	private int zoomPercent = 100;

	/**
	 * Null until applyRequestContext supplies a ReportPartRequestContext. Holds the page number
	 * and bookmark used for paging.
	 */
	private com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext requestContext3 = null;

	private Page currentPage = null;

    /**
     * If <code>ReportObjects</code> collection has at least one <code>ReportObject</code>.
     * Adds a leading <code>Text</code> <code>ReportObject</code> into this <code>ReportObjects</code> collection.
     * The leading <code>Text</code> will be the value of the <code>leadingTextName</code> parameter.
     * If the <code>leadingTextName</code> parameter is null then the leading <code>Text</code> <code>ReportObject</code> will be empty.
     *
     */
    private void addLeadingText(ReportObjects leadingTextReportObjects, String leadingTextName) {
        //Only add a leading text <code>ReportObject</code> if this <code>leadingText</code> <code>ReportObject</code> has some children.
        if (leadingTextReportObjects.size() <= 0) return;
        // A null name gives an empty text instead of skipping the leading text.
        if (leadingTextName == null) leadingTextName = "";
        Text partNameTextReportObject = createTextObject(leadingTextName);
        if (partNameTextReportObject != null) {
            //Add the leading text
            leadingTextReportObjects.insertElementAt(partNameTextReportObject, 0);
        }
        return;
    }

	/**
	 * Create a brand new page with only the requested parts of this report.
	 */
	private void buildPartsPage(
		com.dranetor.sdk.occa.report.definition.ReportPartIDs partIDs,
		boolean preserveImages,
		boolean preserveGrids)
		{
		// Replaces currentPage, which must already be loaded. Part names are matched
		// case-insensitively and must not be null. Both layouts handle matching, unsupported
		// objects and placeholders the same way; only the grouping differs.
		Page modifiedPage = new Page();

		Sections modifiedSections = new Sections();
		modifiedPage.setSections(modifiedSections);

		Vector unmodifiedSections = currentPage.getSections();

        int i, j, k;

        // By section: one output section per loaded section, holding the requested parts in
        // partIDs order. Every part adds at least one object to every section.
        if (!groupByPart) {
        // by section
            boolean gridDetected = false;
            boolean imageDetected = false;

            int nUnmodifiedSections = unmodifiedSections.size();

            for (i = 0; i < nUnmodifiedSections; i++)	// in case multiple sections become visible
            {
                Section s = new Section();
                ReportObjects ros = new ReportObjects();
                s.setReportObjects(ros);
                modifiedSections.add(s);
    
                Vector unmodifiedSSRObjects = ((Section) unmodifiedSections.get(i)).getReportObjects();
    
                for (j = 0; j < partIDs.size(); j++) {
                    String compareName = ((com.dranetor.sdk.occa.report.definition.ReportPartID) partIDs.getReportPartID(j)).getName();
                    boolean objectFound = false;
                    int nUnmodifiedSSRObjects = unmodifiedSSRObjects.size();
    
                    for (k = 0; k < nUnmodifiedSSRObjects; k++) {
                        com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject ro = (ReportObject) unmodifiedSSRObjects.get(k);
                        String objName = ro.getName();
                        if (compareName.equalsIgnoreCase(objName)) {
                            if (ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.Image && !preserveImages) {
                                if (!imageDetected) {
                                    ros.add(createUnsupportedText(ro));
                                    objectFound = true;
                                    imageDetected = true;
                                }
                            } else if (
                                (ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.Grid
                                    || ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid)
                                    && !preserveGrids) {
                                if (!gridDetected) {
                                    ros.add(createUnsupportedText(ro));
                                    objectFound = true;
                                    gridDetected = true;
                                }
                            } else {
                                ros.add(ro);
                                objectFound = true;
    
        //						need to check for more pages...
                                if (k + 1 < nUnmodifiedSSRObjects) {
                                    // Consecutive objects with the same name are the pages of one
                                    // part. Each one but the last is marked as not ended, and
                                    // scanning stops at the first name change, so only the first
                                    // run of a name in a section is taken.
                                    if (objName.equalsIgnoreCase(((ReportObject) unmodifiedSSRObjects.get(k + 1)).getName())) {
                                        // keep on rollin to gather all pages of the part...
                                        ro.setHasObjectEnded(false);
                                    } else {
                                        // we are done with this part
                                        break;
                                    }
                                } else {
                                    // end of list
                                    break;
                                }
                            }
                        }
                    }
                    // A part with no matching object in this section still gets a blank text
                    // carrying its name, keeping its place.
                    if (!objectFound) {
                        ros.add(createNamedText(compareName));
                    }
                }
            }

            // The names section is inserted at index 0, ahead of all rebuilt sections, and only in
            // this layout.
            if (getShowPartNames()) {
                addPartNamesSection(modifiedPage, partIDs);
            }

        } else {
        // by part
            boolean gridDetected = false;
            boolean imageDetected = false;

            // By part: one output section per part ID, gathering that part's objects from every
            // loaded section in order.
            for (i = 0; i < partIDs.size(); i++) {

                Section s = new Section();
                ReportObjects ros = new ReportObjects();
                s.setReportObjects(ros);
                modifiedSections.add(s);

                com.dranetor.sdk.occa.report.definition.ReportPartID partID = (com.dranetor.sdk.occa.report.definition.ReportPartID)partIDs.getReportPartID(i);
                String compareName = partID.getName();

                int nUnmodifiedSections = unmodifiedSections.size();

                for (j = 0; j < nUnmodifiedSections; j++)	// in case multiple sections become visible
                {
                    Vector unmodifiedSSRObjects = ((Section) unmodifiedSections.get(j)).getReportObjects();
                    boolean objectFound = false;
                    int nUnmodifiedSSRObjects = unmodifiedSSRObjects.size();

                    for (k = 0; k < nUnmodifiedSSRObjects; k++) {
                        com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject ro =
                            (com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject) unmodifiedSSRObjects.get(k);

                        String objName = ro.getName();
                        if (compareName.equalsIgnoreCase(objName)) {
                            if (ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.Image && !preserveImages) {
                                if (!imageDetected) {
                                    ros.add(createUnsupportedText(ro));
                                    objectFound = true;
                                    imageDetected = true;
                                }
                            } else if (
                                (ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.Grid
                                    || ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid)
                                    && !preserveGrids) {
                                if (!gridDetected) {
                                    ros.add(createUnsupportedText(ro));
                                    objectFound = true;
                                    gridDetected = true;
                                }
                            } else {
                                ros.add(ro);
                                objectFound = true;

    //							need to check for more pages...
                                if (k + 1 < nUnmodifiedSSRObjects) {
                                    if (objName.equalsIgnoreCase(((ReportObject) unmodifiedSSRObjects.get(k + 1)).getName())) {
                                        // keep on rollin to gather all pages of the part...
                                        ro.setHasObjectEnded(false);
                                    } else {
                                        // we are done with this part
                                        break;
                                    }
                                } else {
                                    // end of list
                                    break;
                                }
                            } // if is prohibited object
                            
                        } // if name match
                    
                    } // for all objects in section
                    
                    // The placeholder is added once per loaded section without a match, so a part
                    // missing from three sections gets three blank texts.
                    if (!objectFound) {
                        ros.add(createNamedText(compareName));
                    }
                } // for all sections
                // The part name becomes the first object. addLeadingText skips it only when the
                // page had no sections, since every loaded section adds an object here.
                if (getShowPartNames()) {
                    addLeadingText(ros, compareName);
                }
            }    // for all parts
        }

		// Only these three values carry over from the loaded page; nothing else of it is copied.
		modifiedPage.setPageNumber(currentPage.getPageNumber());
		modifiedPage.setDebugInformation(currentPage.getDebugInformation());

		modifiedPage.setViewContext(currentPage.getViewContext());

		currentPage = modifiedPage;

	}

	/**
	 * Creates a text object showing the given part name.
	 */
	private Text createTextObject(String partName) {
		// The text shows the part name and is also named by it. Each object gets its own new
		// Adornment.
		Text tObj = new Text(partName);
		tObj.setName(partName);

		tObj.setAdornment(new Adornment());
		return tObj;
	}

	/**
	 * Creates an empty text object named after a part.
	 */
	private Text createNamedText(String partName) {
		// The blank text keeps the part name so a placeholder still identifies the part it stands
		// for.
		Text tObj = new Text("");
		tObj.setName(partName);

		tObj.setAdornment(new Adornment());
		return tObj;
	}

	/**
	 * Inserts a section of all of the part names at the top of the given page.
	 * @param page The page on which to place this section.
	 */
	private void addPartNamesSection(Page page, com.dranetor.sdk.occa.report.definition.ReportPartIDs partIDs) {
		// Does nothing for a null page or part list, or for a page with no sections. Null part
		// names show as empty text.
		if (page == null || partIDs == null)
			return;
		Vector sections = page.getSections();
		if (sections == null || sections.size() <= 0)
			return;
		Section section = new Section();
		ReportObjects rObjs = new ReportObjects();
		section.setReportObjects(rObjs);
		int nParts = partIDs.size();
		for (int i = 0; i < nParts; i++) {
			String partName = partIDs.getReportPartID(i).getName();
			if (partName == null)
				partName = "";
			Text tObj = createTextObject(partName);
			rObjs.add(tObj);
		}
		sections.insertElementAt(section, 0);
	}

	/**
	 * Builds a localized message for an image or grid, named after the object it replaces. Any
	 * other object type gets an empty message.
	 */
	private Text createUnsupportedText(ReportObject ro) {
		String msg = "";
		if (ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.Image) {
			msg =
				CrystalReportViewerResourceManager.getString(
					"Error_ImageNotSupported",
					getLocale());
		} else if (
			ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.Grid
				|| ro instanceof com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid) {
			msg =
				CrystalReportViewerResourceManager.getString(
					"Error_CrosstabNotSupported",
					getLocale());
		}
		Text t = new Text(msg);
		t.setName(ro.getName());

		t.setAdornment(new Adornment());
		return t;
	}

	// public interface --------------------------------------------------------------------

	/**
	 * Constructor
	 */
	ReportPartsAgent() 
	{
		super();
	}

    /**
     * Returns an instance of a SDK request context.
     */
    RequestContextBase newRequestContext() 
    {
        return new com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext();
    }

    
    /**
     * Drills into the specified part.
     * @param subreportName name of the part to drill into
     * @param dataContext data context of the part
     */
    com.dranetor.sdk.occa.report.reportsource.TotallerNodeID drillToPart(String subreportName, String dataContext, int xOffset, int yOffset) throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase 
    {
        // The drill request is built from requestContext3 plus the offsets, and targets exactly
        // one part given by name and data context.
        com.dranetor.sdk.occa.report.reportsource.DrillReportPartRequestContext drillRequestContext = 
            new com.dranetor.sdk.occa.report.reportsource.DrillReportPartRequestContext(requestContext3);
        
        drillRequestContext.setXOffset(xOffset);
        drillRequestContext.setYOffset(yOffset);
        
        // build part id
        com.dranetor.sdk.occa.report.definition.ReportPartIDs partIDs = new com.dranetor.sdk.occa.report.definition.ReportPartIDs();
        
        com.dranetor.sdk.occa.report.definition.ReportPartID partID = new com.dranetor.sdk.occa.report.definition.ReportPartID();
        partID.setName(subreportName);
        partID.setDataContext(dataContext);
        
        partIDs.add(partID);
        
        drillRequestContext.setReportPartIDs(partIDs);
        
        return (com.dranetor.sdk.occa.report.reportsource.TotallerNodeID) getReportSource().drillReportPart(drillRequestContext);
    }

    
    /**
     * Loads the page of the given parts.
     * @param direction - Direction of page movement (0 for the next page, 1 for the previous page)
     */
    void loadPage(com.dranetor.sdk.occa.report.definition.ReportPartIDs partIDs,
                    int direction, 
                    boolean preserveImages,
                    String title,
                    boolean preserveGrids, com.dranetor.sdk.occa.report.definition.ImageFormat imageFormat)
        throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
    {
        // Cleared first so that if the request or page parsing throws, getPage returns null and
        // renderContent renders nothing rather than the previous page.
        currentPage = null;

        // requestContext3 must have been supplied by applyRequestContext, since it starts null. A
        // bookmark already on the request context takes precedence; the stored bookmarks are
        // applied only when it is null or empty. Any direction other than 0 or 1 leaves bookmark
        // and page number untouched.
        if (requestContext3.getBookmark() == null || requestContext3.getBookmark().equals("")) {
            // Direction 0 moves forward from downBookmark, the last record of the current page.
            // The page number grows only when such a bookmark exists.
            if (direction == 0) {
                requestContext3.setBookmark(downBookmark);
                if (downBookmark != null && !downBookmark.equals("")) {
                    requestContext3.setPageNumber(requestContext3.getPageNumber() + 1);
                }
            } else if (direction == 1) {
                // There is no page before page 1, so the bookmark is cleared and direction becomes
                // -1, which keeps the search forward below.
                if (requestContext3.getPageNumber() > 1) {
                    requestContext3.setBookmark(upBookmark);
                    requestContext3.setPageNumber(requestContext3.getPageNumber() - 1);
                } else {
                    requestContext3.setBookmark(null);
                    direction = -1;
                }
            }
        }
        
        requestContext3.setReportPartIDs(partIDs);

        com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext requestContext = 
            new com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext(requestContext3);
        // Page size and search direction are set on a new context built from requestContext3, not
        // on requestContext3 itself. Only direction 1 searches backward.
        requestContext.setPageSize(getPageSize());
        requestContext.setIsSearchForward(direction == 1 ? false : true);
        InputStream byteStream = getReportSource().getReportParts(requestContext);

        com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory pageFactory = 
            new com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory();

        if (imageFormat.value() == ImageFormat._bitmap) 
        {
            pageFactory.setCanRenderEMF(false);
        }

        currentPage = pageFactory.getPage(new DataInputStream(byteStream));
        // updatePageState must read the page as loaded. buildPartsPage below replaces currentPage
        // with sections that set only report objects, so swapping the order would lose the group
        // paths used for bookmarks.
        updatePageState(currentPage);

        if (!isReportPart() && partIDs != null)
        {
            // Unless in report-part mode or with no parts named, the loaded page is rebuilt to
            // hold only the requested parts.
            buildPartsPage(partIDs, preserveImages, preserveGrids);
        }

        // The title goes on whichever page ended up current, so this must follow the rebuild. The
        // rebuilt page copies only page number, debug information and view context from the loaded
        // one.
        if (title != null) {
            currentPage.getPageInfo().setReportTitle(title);
        }

    }

	/**
	 * Gets the page size
	 */
	int getPageSize() {
		return pageSize;
	}

    Page getPage()
    {
        return currentPage;
    }

    RequestContextBase getRequestContext() 
    {
        return requestContext3;
    }

	/**
	 * Gets the zoom factor for zoom.
	 */
	int getZoomPercent() {
		return zoomPercent;
	}

	/**
	 * Clears the view context and debug information of the current page when drilldown is disabled.
	 */
	void setDrilldownEnabled(boolean drillEnabled) {
		// Passing true does nothing. Cleared values are not restored, and enableDrilldown, which
		// renderContent uses, changes only through setEnableDrilldown.
		if (!drillEnabled) {
			if (currentPage != null) {
				currentPage.setViewContext(null);
				currentPage.setDebugInformation(null);
			}
		}
	}

	/**
	 * Gets whether the paging agent should display a border.
	 */
	boolean getHasBorder() {
		return hasBorder;
	}

	/**
	 * Gets whether the report parts panel should display the names of the parts.
	 */
	boolean getShowPartNames() {
		return showPartNames;
	}

	/**
	 * Gets whether the paging agent should display the title.
	 */
	boolean getDisplayTitle() {
		return displayTitle;
	}

	/**
	 * Gets whether drilldown is enabled.
	 */
	boolean getEnableDrilldown() {
		return enableDrilldown;
	}

	/**
	 * Gets whether the current page is the first page.
	 */
	boolean isFirstPage() 
	{
        // Based only on the page number in requestContext3, which must be set.
        return (requestContext3.getPageNumber() == 1 ? true : false);
	}

	/**
	 * Gets whether the current page is the last page.
	 */
	boolean isLastPage() {
        return lastPage;
	}

	/**
	 * Gets whether the loaded page is used as is instead of being rebuilt from the requested parts.
	 */
	boolean isReportPart() {
		return reportPart;
	}

	/**
	 * Gets whether are grouping by report part.
	 */
	boolean isGroupByPart() {
		return groupByPart;
	}

	/**
	 * Load the view state from persistence.
	 * @param savedState Hashtable with the persisted information.
	 */
	void loadViewState(Object savedState)
	throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
	{
        super.loadViewState(savedState);

		if (savedState != null) {
			Hashtable h = (Hashtable) savedState;

			// Each value is restored only when its key is present, so keys omitted by
			// saveViewState leave the current values. PgNum must be an Integer and the bookmarks
			// Strings, or the casts throw ClassCastException.
			if (h.containsKey("PgNum"))
				requestContext3.setPageNumber(((Integer)h.get("PgNum")).intValue());

			if (h.containsKey(upBookmarkKey))
				upBookmark = (String)h.get(upBookmarkKey);

			if (h.containsKey(downBookmarkKey))
				downBookmark = (String)h.get(downBookmarkKey);

		}

	}

	/**
	 * Resets the state.
	 */
	void reset()
	{
        super.reset();
		// The base class resets first, then the paging state returns to page 1 with no bookmarks.
		resetState();
	}

	/**
	 * Refresh the viewing agent.
	 */
    void refresh2()
	throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
	{
        super.refresh2();
        resetState();
	}

    /**
     * Render this view. Depending on the client, the view is rendered as a report page, for a mobile
     * device, in smart tag format or as report parts in HTML.
     *
     * @param commandBuilder The command builder used to generate links.
     * @param id The id to be used to generate the postback javascript.
     * @param imageBasePath The directory the images are written to
     * @param reportViewerID The prefix of the image names
     * @param renderControls Whether the previous and next buttons may be shown
     * @param info DeviceInfo for client info
     * @param locale The locale of the page
     * @param eventListeners The render event listeners keyed by their listener class
     * @param freehtml Whether HTML in fields is encoded
     * @return The rendered content html.
     */
    HtmlContent renderContent(
        CrystalCommandBuilder commandBuilder,
        String id,

        String imageBasePath,

        String reportViewerID,
        boolean renderControls,
        
        DeviceInfo info, 
        java.util.Locale locale, 
        
        Hashtable eventListeners,

        boolean freehtml
    )
        throws java.io.IOException, com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
	{
		// A new HtmlContent is stored on every call; with no loaded page it is returned empty.
		m_htmlContent = new HtmlContent();

		if (currentPage == null)
			return m_htmlContent;

		ReportContentRenderer renderer;
		
        // use different renderer depending on the client capability
        if (isReportPart() && info.isHTMLClient()) {
            renderer = new ReportPageRenderer();
            ((ReportPageRenderer)renderer).setForReportPart(true);
            renderer.setOutputSchema(info.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
        } else if (info.isWMLClient() ) {
            renderer = new ReportMobileRenderer(info);
            renderer.setOutputSchema(HtmlOutputSchema.wml);
        }
        else if (info.isCHTMLClient() ) {
            renderer = new ReportMobileRenderer(info);
            renderer.setOutputSchema(HtmlOutputSchema.chtml);
        }
        else if (info.isSmartTagClient()) {
            renderer = new ReportSmartTagRenderer();
            renderer.setOutputSchema(HtmlOutputSchema.crsmartTag);
        } else {
		    renderer = new ReportPartsRenderer();
		    renderer.setOutputSchema(info.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
        }

		// Only the parts renderer has prev and next buttons. Prev is hidden on page 1 and next
		// once the last page was reached.
		if (!info.isSmartTagClient()) {
			if (renderer instanceof ReportPartsRenderer) {
                
                /**
                 * Force buttons to be disabled if renderControls is set to false
                 */
                if (renderControls) {
    				((ReportPartsRenderer)renderer).setHasPrevButton(!isFirstPage());
    		        ((ReportPartsRenderer)renderer).setHasNextButton(!isLastPage());
                } else {
    				((ReportPartsRenderer)renderer).setHasPrevButton(false);
    				((ReportPartsRenderer)renderer).setHasNextButton(false);
                }
			}
		}

		renderer.setImageOutputDirectory(imageBasePath);
		renderer.setImagePrefix(reportViewerID);
		renderer.setImageSuffix("");
		renderer.setEncodeHTMLForFields(freehtml);
		renderer.setPostBackControlID(id);
		renderer.setEnableDrilldown(enableDrilldown);
		renderer.setCommandBuilder(commandBuilder);

		// The renderer takes a factor, so 150 percent becomes 1.5.
		renderer.setZoomFactor((double) zoomPercent / 100);

		renderer.setLocale(locale);

		renderer.setDevice(info);

        // Border and title settings apply only to the parts renderer outside report-part mode.
        if (!isReportPart() && (renderer instanceof ReportPartsRenderer)) {
			((ReportPartsRenderer) renderer).setHasBorder(hasBorder);
			((ReportPartsRenderer) renderer).setDisplayTitle(displayTitle);
		}
		if (getTarget() != null && getTarget().length() > 0)
			renderer.setHyperlinkTarget(getTarget());

		// Listeners are looked up by their class in eventListeners; any that is absent is skipped.
		AfterRenderContentEventListener afterRenderContent = 
            (AfterRenderContentEventListener)eventListeners.get(AfterRenderContentEventListener.class);
		AfterRenderEventListener afterRender = (AfterRenderEventListener)eventListeners.get(AfterRenderEventListener.class);

		AfterRenderObjectEventListener afterRenderObject = 
            (AfterRenderObjectEventListener)eventListeners.get(AfterRenderObjectEventListener.class);
		BeforeRenderContentEventListener beforeRenderContent = 
            (BeforeRenderContentEventListener)eventListeners.get(BeforeRenderContentEventListener.class);
		BeforeRenderDrilldownEventListener beforeRenderDrilldown = 
            (BeforeRenderDrilldownEventListener)eventListeners.get(BeforeRenderDrilldownEventListener.class);

		BeforeRenderEventListener beforeRender = (BeforeRenderEventListener)eventListeners.get(BeforeRenderEventListener.class);
		BeforeRenderObjectEventListener beforeRenderObject = 
            (BeforeRenderObjectEventListener)eventListeners.get(BeforeRenderObjectEventListener.class);
		// The script and style listeners are stored on the agent for every client, while the agent
		// registers itself with the renderer only for up-level clients.
		m_scriptListener = (OnRenderScriptEventListener) eventListeners.get(OnRenderScriptEventListener.class);
		m_styleListener = (OnRenderStyleEventListener) eventListeners.get(OnRenderStyleEventListener.class);

		// listeners are only attached for up-level HTML clients
		if (info.isHtmlUpLevel()) {
		    IBeforeRenderViewItemEventListener beforeRenderViewItem = 
                (IBeforeRenderViewItemEventListener)eventListeners.get(IBeforeRenderViewItemEventListener.class);
			if (beforeRenderViewItem != null) {
				BeforeRenderViewItemEvent beforeRenderViewItemEvent = new BeforeRenderViewItemEvent(currentPage);
				// The before event is typed with partKey ("Part"), the after event below with
				// "Page".
				beforeRenderViewItemEvent.setType(partKey);
				beforeRenderViewItem.beforeRenderViewItem(beforeRenderViewItemEvent);
			}

	        // A TooManyListenersException is rethrown through WebReportingException with code 0
	        // and a localized message naming the event.
	        try {
				if (afterRenderContent != null) {
					renderer.addAfterRenderContentEventListener(afterRenderContent);
				}
			} catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0,
	                CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", getLocale()), 
	                tmle);
			}

			try {
				if (afterRender != null) {
					renderer.addAfterRenderEventListener(afterRender);
				}
			} catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0,
	                CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", getLocale()), 
	                tmle);
			}

			try {
				if (afterRenderObject != null) {
					renderer.addAfterRenderObjectEventListener(afterRenderObject);
				}
			} catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0,
	                CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", getLocale()), 
	                tmle);
			}

			try {
				if (beforeRenderContent != null) {
					renderer.addBeforeRenderContentEventListener(beforeRenderContent);
				}
	        } catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0,
	                CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", getLocale()), 
	                tmle);
			}

			try {
				if (beforeRenderDrilldown != null) {
					renderer.addBeforeRenderDrilldownEventListener(beforeRenderDrilldown);
				}
	        } catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0,
	                CrystalReportViewerResourceManager.getString("Error_DrillEvent", getLocale()), 
	                tmle);
			}

			try {
				if (beforeRender != null) {
					renderer.addBeforeRenderEventListener(beforeRender);
				}
	        } catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0,
	                CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", getLocale()), 
	                tmle);
			}

			try {
				if (beforeRenderObject != null) {
					renderer.addBeforeRenderObjectEventListener(beforeRenderObject);
				}
	        } catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0,
	                CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", getLocale()), 
	                tmle);
			}

			try {
				// The agent itself handles the style and script events.
				renderer.addOnRenderStyleEventListener(this);
	        } catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0,
	                CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", getLocale()), 
	                tmle);
			}

			try {
				renderer.addOnRenderScriptEventListener(this);
	        } catch (TooManyListenersException tmle) {
				com.dranetor.report.web.shared.WebReportingException.throwWebReportingException(
	                0, 
	                CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", getLocale()), 
	                tmle);
			}
		}

		// get converted html
        m_htmlContent.setAnchor(m_htmlContent.getAnchor() + renderer.render(currentPage));

		// Each listener added before rendering is removed here, under the same condition it was
		// added.
		if (info.isHtmlUpLevel()) {
			if (afterRenderContent != null) {
				renderer.removeAfterRenderContentEventListener();
			}

			if (afterRender != null) {
				renderer.removeAfterRenderEventListener();
			}

			if (afterRenderObject != null) {
				renderer.removeAfterRenderObjectEventListener();
			}

			if (beforeRenderContent != null) {
				renderer.removeBeforeRenderContentEventListener();
			}

			if (beforeRenderDrilldown != null) {
				renderer.removeBeforeRenderDrilldownEventListener();
			}

			if (beforeRender != null) {
				renderer.removeBeforeRenderEventListener();
			}

			if (beforeRenderObject != null) {
				renderer.removeBeforeRenderObjectEventListener();
			}

			renderer.removeOnRenderStyleEventListener();
			renderer.removeOnRenderScriptEventListener();

            IAfterRenderViewItemEventListener afterRenderViewItem = 
                (IAfterRenderViewItemEventListener) eventListeners.get(IAfterRenderViewItemEventListener.class);
			if (afterRenderViewItem != null) {
				AfterRenderViewItemEvent afterRenderViewItemEvent = new AfterRenderViewItemEvent(currentPage);
				afterRenderViewItemEvent.setType("Page");
				afterRenderViewItem.afterRenderViewItem(afterRenderViewItemEvent);
			}
		}

		return m_htmlContent;
	}

	/**
	 * Reset all saved state.
	 */
	void resetState() {
		// Bookmarks become empty strings, while setReportSource sets them to null; saveViewState
		// skips both alike. requestContext3 must be set.
		upBookmark = "";
		downBookmark = "";
		currentPage = null;
		// Page 1 is what isFirstPage tests for.
		requestContext3.setPageNumber(1);
        requestContext3.setBookmark("");
		lastPage = false;
	}

	/**
	 * Save the view state at this time for persistence.
	 */
	Object saveViewState() 
        throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
	{
		Hashtable h = (Hashtable)super.saveViewState();

		// Page 1 and empty bookmarks are not saved. "PgNum" must match the key read in
		// loadViewState.
		if (requestContext3 != null && requestContext3.getPageNumber() != 1)
			h.put ("PgNum", new Integer(requestContext3.getPageNumber()));

		// save the bookmarks
		if (upBookmark != null && !upBookmark.equals("")) {
			h.put(upBookmarkKey, upBookmark);
		}
		if (downBookmark != null && !downBookmark.equals("")) {
			h.put(downBookmarkKey, downBookmark);
		}


		return h;
	}

	/**
	 * Sets whether the paging agent should show the report part names.
	 */
	void setShowPartNames(boolean show) {
		showPartNames = show;
	}

	/**
	 * Sets whether the paging agent should display the title.
	 */
	void setDisplayTitle(boolean show) {
		displayTitle = show;
	}

	/**
	 * Sets whether drilldown can be enabled.
	 */
	void setEnableDrilldown(boolean enabled) {
		enableDrilldown = enabled;
	}

	/**
	 * Sets whether the paging agent should display a border.
	 */
	void setHasBorder(boolean show) {
		hasBorder = show;
	}

	/**
	 * Updates the page number, the last-page flag and the paging bookmarks from the loaded page.
	 */
	private void updatePageState(Page page) {
        // The page number must be stored before the bookmarks are derived, because the record
        // indexes below are computed from it.
        requestContext3.setPageNumber(page.getPageNumber());

        // lastPage follows the loaded page, so paging back from the last page clears it.
        lastPage = false;
        if (page.isLastPage())
        {
            lastPage = true;
        }

        int i, j;
		// parse the bookmarks
		Vector sections = page.getSections();
		int nSections = sections.size();

        // Index bookmarks are built only when the first section has no group info; otherwise they
        // come from group paths. With no sections at all, the group loops do not run and both
        // bookmarks keep their previous values.
        if (nSections > 0 && ((Section) sections.get(0)).getGroupInfo() == null) {

			String bookmark = "";

			// Only the first requested part's data context feeds the bookmark. A missing or null
			// one counts as empty.
			if (requestContext3.getReportPartIDs() != null && requestContext3.getReportPartIDs().size() > 0)
				bookmark = ((ReportPartID) requestContext3.getReportPartIDs().getReportPartID(0)).getDataContext();

			if (bookmark == null)
				bookmark = "";

			int bookmarkLength = bookmark.length();
			// Records on this page run from startPage to endPage, counted from zero. Example: page
			// 3 with pageSize 10 gives 20 and 29; page 1 gives 0 and 9.
			int startPage = (requestContext3.getPageNumber() - 1) * pageSize;
			int endPage = requestContext3.getPageNumber() * pageSize - 1;

			if (bookmarkLength > 0) {
				// a '*' in the bookmark is replaced by the record index
				if (bookmark.indexOf('*') > -1) {
					// Each '*' in the data context is replaced by the record index, and no
					// separator is added. Example: "R*" on page 2 with pageSize 10 gives up "R10"
					// and down "R19".
					upBookmark = TextUtil.replace(bookmark, "*", String.valueOf(startPage));
					downBookmark = TextUtil.replace(bookmark, "*", String.valueOf(endPage));
					return;
				}

				// If the data context starts with '/' and does not end with '/', a '/' is
				// appended. Otherwise a '-' is appended unless it already ends with '-'. Example:
				// on page 2 with pageSize 10, "/Sales" gives "/Sales/10" and "/Sales/19", and
				// "Region" gives "Region-10" and "Region-19".
				char lastChar = bookmark.charAt(bookmarkLength - 1);

				if (bookmark.charAt(0) == '/' && lastChar != '/')
					bookmark += "/";
				else if (lastChar != '-')
					bookmark += "-";

			}

			// With an empty data context the bookmarks are just the indexes, e.g. "0" and "9" on
			// page 1 with pageSize 10.
			upBookmark = bookmark + String.valueOf(startPage);
			downBookmark = bookmark + String.valueOf(endPage);

		} else {
			// upBookmark takes the group path of the first grouped section, and downBookmark that
			// of the last grouped section on the page.
			for (i = 0; i < nSections; i++) {
				Section section = (Section) sections.get(i);
				if (section.getGroupInfo() != null) {
					upBookmark = section.getGroupInfo().getGroupPath();
					break;
				}
			}

			for (j = nSections - 1; j >= 0; j--) {
				Section section2 = (Section) sections.get(j);
				if (section2.getGroupInfo() != null) {
					downBookmark = section2.getGroupInfo().getGroupPath();
					break;
				}
			}
		}

	}

	/**
	 * Sets whether the loaded page is used as is instead of being rebuilt from the requested parts.
	 */
	void setReportPart(boolean reportPart) {
		this.reportPart = reportPart;
	}

	/**
	 * Sets the page size for viewing.
	 */
	void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Sets the report source for this agent.
	 */
    void setReportSource(Object reportSource) 
        throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
	{
        super.setReportSource(reportSource);

		// Bookmarks from the previous source are dropped once the base class has switched sources.
		// The page number is left as is.
		downBookmark = null;
		upBookmark = null;
	}

    void applyRequestContext(RequestContextBase requestContext)
    {
        // Any other context type is ignored and the previous one is kept.
        if (requestContext instanceof com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext) {
            this.requestContext3 = (com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext)requestContext;
        }
    }

	/**
	 * Sets whether to do group-by-part viewing.
	 */
	void setGroupByPart(boolean groupByPart) {
		this.groupByPart = groupByPart;
	}

	/**
	 * Sets the zoom factor for zoom.
	 */
	void setZoomPercent(int zoomPercent) {
		this.zoomPercent = zoomPercent;
	}
}

/*
 * Renders a report as HTML with extras layered on the base viewer: a boolean search panel, search
 * and help toolbar buttons, an optional header with logo and title, a bottom page-navigation
 * toolbar, a credits page, and Word, Excel or HTML table export. Each request runs through
 * loadViewState, processEvent, onPreRender and renderContent, then saveState and cleanupRequest.
 * The search control is created lazily, gets its settings during onPreRender, is saved and
 * restored through the state Hashtable, and is dropped at cleanup. A Hashtable of views keyed
 * "View0", "View1" and so on records the drill-down path that navigateToNamedView and navigateTo
 * cut back. When isToolbarRenderable is false, most overrides defer to the base class.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.CreditsRenderer;
import com.dranetor.report.htmlrender.ReportRendererBase;
import com.dranetor.report.htmlrender.ToolbarRenderer;
import com.dranetor.report.htmlrender.TextUtil;
import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.application.ParameterFieldController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.servlet.ServletResponse;

/**
 * Implements the navigate listener so the search control can call navigateTo; processEvent
 * registers this viewer only for the length of the search control's own processEvent call.
 */
public class CrystalReportInteractiveViewer extends CrystalReportViewer implements BooleanSearchNavigateEventListener
{
	private static final int ZERO_OFFSET = 0;
	private static final int DEFAULT_TOP_OFFSET = 15;
	/**
	 * The three format names are compared case-insensitively against the "text" argument of a
	 * tableexport event; any other name is treated as HTML.
	 */
	static final String MS_WORD_FORMAT = "MS Word";
	static final String MS_EXCEL_FORMAT = "MS Excel";
	static final String HTML_FORMAT = "HTML";
	
	
	private static final String VIEW_STATE_KEY2 = "VS";
	/**
	 * saveState writes this flag only when it is true, so on load an absent key leaves the current
	 * shown flag as it was.
	 */
	private static final String SHOW_BOOLEAN_SEARCH_KEY = "ShowBS";
	/**
	 * Holds the nested Hashtable returned by the search control's saveState, which loadViewState
	 * passes back to the control.
	 */
	private static final String BOOLEAN_SEARCH_KEY = "BooS";
	private static final String SDBR_PENDING_KEY = "IsSdbrPnd";
	private static final String SHOW_TAB_KEY = "ShowTS";
	
	private static final String NEXT_GROUP_SCRIPT = "javascript:updateGroupTree( 'next' );";
	private static final String PREVIOUS_GROUP_SCRIPT = "javascript:updateGroupTree( 'previous' );";
	
	
	/**
	 * Used for the first and prev buttons; next and last repeat the same 24px size as literals.
	 */
	protected static final double navButtonSize = 24.0;
	protected static final double navButtonHeight = 24.0;
	private static final double toolbarSpacing = 10.0;
	private static final double toolbarGap = 10.0;
	private static final double defaultLabelWidth = 60.0;
	
	private static final double iconSize = 17.0;
	private static final double sideBarWidth = 150.0;	
	private static final double iconOffset = iconSize;
	
	/**
	 * The {0} is filled in logRequestDetails with a localized extension string, and the result is
	 * appended to the image URI to build the help button's link.
	 */
	private static final String HELP_PAGE_PATTERN = "help/{0}/default.htm";
	/**
	 * These three are null until logRequestDetails fills them for the current locale, so
	 * buildToolbar must run after it.
	 */
	private String toggleSearchTooltip = null;
	private String helpTooltip = null;
	private String helpPagePath = null;
	/**
	 * Created lazily by many methods; set to null in cleanupRequest, and also in onPreRender when
	 * the report source has changed.
	 */
	private BooleanSearchControl booleanSearchControl = null;
	private boolean enableBooleanSearch = true;
	private boolean showBooleanSearch = false;
	private boolean hasBooleanSearchButton = true;
	private boolean hasHelpButton = true;
	/**
	 * Set only by a tableexport event; while set, the header, toolbars, group tree and page are
	 * turned off, HTML encoding and long render are disabled, and cleanupRequest clears it again.
	 */
	private boolean pageAreaSuppressed = false;
	private Toolbar bottomToolbar = null;
	private boolean creditsShown = false;
	private String pageTitle = null;
	private String pageLogo = "mlogo.gif";
	private boolean hasPageBottomToolbar = true;
	private boolean hasHeaderArea = false;
    /**
     * Keys run from "View0" upward with no gaps, and the next key is made from the current size,
     * so views are only ever removed from the top. Each value is a Hashtable with "Nam", an
     * optional "Pat" and optional subreport entries.
     */
    private Hashtable viewStack = new Hashtable();
	/**
	 * Passed into the search control before its onPreRender and read back afterward;
	 * cleanupRequest resets it to 0.
	 */
	private int searchResultIndex = 0;
	/**
	 * Holds the own-page and own-form flags as they were before an export changed them;
	 * restoreSuppressedDisplay puts them back after rendering.
	 */
	private boolean ownPageSaved = true;
	private boolean ownFormSaved = true;
	/**
	 * Page size from the ReportAgent, taken in updateSize; it stays 0 when the agent is of another
	 * type.
	 */
	private int pageHeight = 0;
	private int pageWidth = 0;
	/**
	 * Stays true only when loadViewState finds no saved state, because that method returns before
	 * clearing it; only then does onPreRender open a preconfigured search panel automatically.
	 */
	private boolean searchAllowed = true;
	
	
	/**
	 * Opens the panel when a control exists and has either a non-empty formula or at least one
	 * show field; it never closes the panel.
	 */
	private void showBooleanSearchIfConfigured()
	{
		if (getBooleanSearchControl() != null && ((getBooleanSearchControl().getFormula() != null && !"".equals(getBooleanSearchControl().getFormula())) || (getBooleanSearchControl().getShowFields() != null && getBooleanSearchControl().getShowFields().length > 0)))
		{
			this.setBooleanSearchShown(true);
		}
	}
	
	/**
	 * True for IE and for the listed Netscape, Mozilla and Safari types on an up-level HTML
	 * device, and only while no logon or parameter prompt is pending.
	 */
	private boolean isToolbarRenderable()
	{
		return ((getDeviceInfo().isIE() || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserNetscape6 || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserNetscape7 || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserNetscape7_1Up || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserMozilla1 
                || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserMozilla1_4Up || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserSafari1 || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserSafari1_2Up) 
        		&& (getDeviceInfo().isHtmlUpLevel()) && !isLogonPromptPending() && !isParameterPromptPending());
	}
	
	/**
	 * Reuses an existing bottom toolbar, resets its name, geometry and style, and adds navigation
	 * buttons only when page navigation buttons are on and pages are shown separately.
	 */
	private void createBottomToolbar()
	{
		if (this.bottomToolbar == null)
		{
			this.bottomToolbar = new Toolbar();
		}
		
		Toolbar tbar = getBottomToolbar();

		tbar.setName("cridbottomtoolbar");
		tbar.setLeft(0.0, "px");
		tbar.setTop(0.0, "px");
		tbar.setWidth(800.0, "px");
		tbar.setHeight(30.0, "px");
		tbar.setStyleClassName("crtoolbar");
		
		// Resulting order: 16px spacer, first, prev, page label, next and last, with 4px spacers
		// between them.
		if (hasPageNavigationButtons() && isSeparatePages())
		{				
			addSpacer(tbar, 16.0);
			
			com.dranetor.sdk.occa.report.toolbar.ToolbarButton tbb = new com.dranetor.sdk.occa.report.toolbar.ToolbarButton();
			configureToolbarItem(tbb, "first", "first", navButtonSize, "px", navButtonHeight, "px");
			tbb.setImageName("first.gif");
			tbb.setFlyOverImage("first_over.gif");
			tbb.setTooltip(firstTooltip);
			tbar.add(tbb);

			addSpacer(tbar, 4.0);
			
			tbb = new com.dranetor.sdk.occa.report.toolbar.ToolbarButton();
			configureToolbarItem(tbb, "prev", "prev", navButtonSize, "px", navButtonHeight, "px");
			tbb.setImageName("prev.gif");
			tbb.setFlyOverImage("prev_over.gif");
			tbb.setTooltip(prevTooltip);
			tbar.add(tbb);

			addSpacer(tbar, 4.0);
			
			addPageLabel(tbar);
			
			addSpacer(tbar, 4.0);
			
			tbb = new com.dranetor.sdk.occa.report.toolbar.ToolbarButton();
			configureToolbarItem(tbb, "next", "next", 24.0, "px", 24.0, "px");
			tbb.setImageName("next.gif");
			tbb.setFlyOverImage("next_over.gif");
			tbb.setTooltip(nextTooltip);
			tbar.add(tbb);

			addSpacer(tbar, 4.0);
			
			tbb = new com.dranetor.sdk.occa.report.toolbar.ToolbarButton();
			configureToolbarItem(tbb, "last", "last", 24.0, "px", 24.0, "px");
			tbb.setImageName("last.gif");
			tbb.setFlyOverImage("last_over.gif");
			tbb.setTooltip(lastTooltip);
			tbar.add(tbb);
		}
	}
	
	/**
	 * Builds the base toolbar, then places the search toggle and help buttons in front of the
	 * "crlogo" element, or at the end when there is none.
	 */
	protected void buildToolbar()
	{
		super.buildToolbar();
		
		com.dranetor.sdk.occa.report.toolbar.ToolbarButton searchTb = null;
		com.dranetor.sdk.occa.report.toolbar.ToolbarButton helpTb = null;
		
		// The toggle is left out after a report source change. A shown panel gets the pressed
		// image with no fly-over image.
		if (isEnableBooleanSearch() && hasBooleanSearchButton() && !isReportSourceChanged())
		{					
			searchTb = new com.dranetor.sdk.occa.report.toolbar.ToolbarButton();
			configureToolbarItem(searchTb, "tglbsearch", "tglbsearch", 24.0, "px", 24.0, "px");
			searchTb.setTooltip( this.toggleSearchTooltip );
			if (isBooleanSearchShown())
			{
				searchTb.setImageName("wizardpressed.gif");
			}
			else
			{
				searchTb.setImageName("wizard.gif");
				searchTb.setFlyOverImage("wizard_over.gif");
			}
		}

		if (hasHelpButton())
		{
			helpTb = new com.dranetor.sdk.occa.report.toolbar.ToolbarButton();
			// The help button works on the client side and opens imageUri + helpPagePath in a new
			// window, so helpPagePath must already have been set by logRequestDetails.
			configureToolbarItem(helpTb, "help", getImageUri() + this.helpPagePath, 24.0, "px", 24.0, "px");
			helpTb.setClientSide(true);
			helpTb.setTarget("_blank");						
			helpTb.setImageName("help.gif");
			helpTb.setFlyOverImage("help_over.gif");
			helpTb.setTooltip(this.helpTooltip);
		}
		
		Toolbar tbar = getToolbar();
		// Each insertion pushes crlogo one place to the right, and ndx moves with it. For example,
		// with crlogo at 5 the result is search 5, spacer 6, help 7, spacer 8, crlogo 9.
		int ndx = tbar.findElementWithName("crlogo");
		if (ndx >= 0)
		{
			if (searchTb != null)
			{
				tbar.insertElementAt(searchTb, ndx);
				ndx++;
				addSpacerAt(tbar, 16.0, ndx);					
				ndx++;
			}
			if (helpTb != null)
			{
				tbar.insertElementAt(helpTb, ndx);
				ndx++;
				addSpacerAt(tbar, 16.0, ndx);
			}
		}
		else
		{
			// Without crlogo, each button is appended after its own 16px spacer instead of before
			// one.
			if (searchTb != null)
			{
				addSpacer(tbar, 16.0);
				
				tbar.add(searchTb);
			}
			if (helpTb != null)
			{
				addSpacer(tbar, 16.0);
				
				tbar.add(helpTb);
			}
		}

		// The bottom toolbar is built only when it is enabled; renderPageBody and
		// applyBottomToolbar both skip a null one.
		if (hasPageBottomToolbar())
		{
			createBottomToolbar();
		}
	}
	
	public BooleanSearchControl getBooleanSearchControl()
	{
		return this.booleanSearchControl;
	}
	
	private Toolbar getBottomToolbar()
	{
		return this.bottomToolbar;
	}

	/**
	 * Closes the div opened by openPageDivMarkup when this viewer does the rendering; otherwise
	 * the base markup is used.
	 */
	protected String closeDivMarkup()
	{
		if (!isToolbarRenderable())
		{		
			return super.closeDivMarkup();
		}
		StringBuffer buffer = new StringBuffer();	
		buffer.append("</div>");
		return buffer.toString();
	}
	
	public String getPageLogo()
	{
		return this.pageLogo;
	}
	
	/**
	 * Writes an absolutely positioned div at the current top and left, sized to pageWidth and
	 * pageHeight. Those sizes come from updateSize and are 0 before it runs; they are written as
	 * bare numbers with no unit.
	 */
	protected String openPageDivMarkup()
	{
		if (!isToolbarRenderable())
		{		
			return super.openPageDivMarkup();
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("<div id=\"");
		sb.append("cridreportpage");
		sb.append("\" name=\"");
		sb.append("cridreportpage");
		sb.append("\" class=\"crystalstyle\" style=\"overflow:visible;");	
		sb.append("width:");
		sb.append(this.pageWidth);
		sb.append(";height:");
		sb.append(this.pageHeight);
		sb.append(";position:absolute;top:");
		sb.append(getTop());
		sb.append(";left:");
		sb.append(getLeft());		
		
		sb.append(";color:#000000;\">");		
		return sb.toString();
	}	
	
	public String getPageTitle()
	{
		return this.pageTitle;
	}
	
	/**
	 * Toolbar commands under "tb" are handled here and return without calling super. Any other
	 * event may change the search enabled flag, is forwarded to the search control, and then goes
	 * to the base class. SDK exceptions pass through unchanged; any other exception is wrapped in
	 * a WebReportingException carrying the invalid-postback message and the raw argument.
	 */
	protected void processEvent(String extraArg) throws ReportSDKExceptionBase
	{
		if (extraArg == null)
		{
			return;
		}

		try
		{
			Hashtable argument = StaticStrings.parseArgument(extraArg);
			
			if (argument.containsKey("tb"))
			{
				String tbname = (String) argument.get("tb");
				
				// The control is created only while search is enabled, but the shown flag flips in
				// either case.
				if (tbname.equals("tglbsearch"))
				{
					if (isEnableBooleanSearch() && getBooleanSearchControl() == null)
					{
						this.booleanSearchControl = new BooleanSearchControl();
					}
					this.setBooleanSearchShown(!this.isBooleanSearchShown());
					return;
				}
				
				// The flag lasts one request, because cleanupRequest clears it, so the credits
				// page is rendered once.
				if (tbname.equals("credits"))
				{
					this.setCreditsShown(true);
					return;
				}
				
				if (tbname.equals("viewstack"))
				{
					this.navigateToNamedView(argument);
					return;
				}
				
				// Without a "text" argument nothing changes. With one, the current own-page and
				// own-form flags are saved, the content type is set for Word or Excel, and the
				// page area is suppressed so that only the table markup is rendered.
				if (tbname.equals("tableexport"))
				{
					if (argument.containsKey("text"))
					{
						String formatName = (String) argument.get("text");
						
						ownPageSaved = isOwnPage();
						ownFormSaved = isOwnForm();
						
						if (getBooleanSearchControl() != null)
						{
							// Installing a builder here means onPreRender keeps it, since
							// onPreRender only sets the viewer's own builder when none is present.
							this.getBooleanSearchControl().setCommandBuilder(new CrystalCommandBuilder(this, 1));
						}
					
						if (formatName.equalsIgnoreCase(CrystalReportInteractiveViewer.MS_WORD_FORMAT))
						{
							((ServletResponse)this.getResponse()).setContentType("application/msword; charset=UTF-8");							
							this.setOwnPage(false);
						}
						else if (formatName.equalsIgnoreCase(CrystalReportInteractiveViewer.MS_EXCEL_FORMAT))
						{
							((ServletResponse)this.getResponse()).setContentType("application/vnd.ms-excel; charset=UTF-8");
							this.setOwnPage(false);
						}
						else
						{
							this.setOwnPage(true);
						}
						
						// Own form is turned off for every format, while own page stays on only
						// for HTML.
						this.setOwnForm(false);
						setPageAreaSuppressed(true);
					}
					return;
				}	
			}
			
			// Only "no" and "yes" have an effect; "yes" also makes sure a control exists.
			if (argument.containsKey("bsenable"))
			{
				String v = (String)argument.get("bsenable"); 
				if (v.equals("no"))
				{
					this.setEnableBooleanSearch(false);
				}
				
				if (v.equals("yes"))
				{
					this.setEnableBooleanSearch(true);
					if (this.getBooleanSearchControl() == null)
					{
						this.booleanSearchControl = new BooleanSearchControl();
					}
				}
			}
			
			if (getBooleanSearchControl() != null && isEnableBooleanSearch())
			{
				attachReportDocument();
				// For a search action, the logon info and parameter values from the request state
				// are copied into the document before the search runs.
				if (argument.containsKey("crAction") && ((String)argument.get("crAction")).equals("bs"))
				{
					applyDatabaseLogOn();
					applyParameterFieldValues();
				}
				
				// The listener is registered only around the forwarded call, so navigateTo can
				// fire only while the control handles this event.
				BooleanSearchNavigateEventListener listener = this;
				getBooleanSearchControl().addBooleanSearchNavigateEventListener(listener);
				try
				{
					this.getBooleanSearchControl().processEvent(extraArg);
				}
				catch (ReportSDKException rptSDKExc)
				{
					handleSdkExceptionWithContext(rptSDKExc, extraArg);
				}
				
				getBooleanSearchControl().removeBooleanSearchNavigateEventListener(listener);
			}
			
			// The base class always sees the same argument after the search control has handled
			// it.
			super.processEvent(extraArg);
		}
		catch (ReportSDKExceptionBase ex)
		{
			throw ex;
		}
		catch (Exception exc)
		{
			Object[] args = new Object[] {extraArg}; 
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", getLocale2(), args), exc);
		}
	}
	
	private boolean isBooleanSearchActive()
	{
		if (getBooleanSearchControl() != null && isEnableBooleanSearch() && isBooleanSearchShown())
		{
			return true;
		}
		return false;
	}
	
	public boolean hasBooleanSearchButton()
	{
		return this.hasBooleanSearchButton;
	}
	
	/**
	 * The header is hidden during export even when it is configured.
	 */
	public boolean hasHeaderArea()
	{
		return this.hasHeaderArea && !isPageAreaSuppressed();
	}
	
	public boolean hasHelpButton()
	{
		return this.hasHelpButton;
	}
	
	private boolean hasDisplayArea()
	{
		if ( !isDisplayPage() && !isDisplayGroupTree() )
		{
			return false;
		}
		return true;
	}
	
	public boolean hasPageBottomToolbar()
	{
		return this.hasPageBottomToolbar;
	}
	
	private boolean isCreditsShown()
	{
		return this.creditsShown;
	}

	public boolean isEnableBooleanSearch()
	{
		return (this.enableBooleanSearch);
	}
	
	private boolean isSearchAllowed()
	{
		return (this.searchAllowed);
	}
	
	/**
	 * Always false; setRenderAsHTML32 ignores its argument.
	 */
	public boolean isRenderAsHTML32()
	{
		return false;
	}
	
	boolean isPageAreaSuppressed()
	{
		return this.pageAreaSuppressed;
	}
	
	protected boolean isBooleanSearchShown()
	{
		return (this.showBooleanSearch);
	}
	
	/**
	 * The base state is loaded first. A null state returns early, which leaves searchAllowed true.
	 */
	protected void loadViewState(Object savedState) throws ReportSDKExceptionBase
	{
		super.loadViewState(savedState);
		
		if (savedState == null)
		{
			return;
		}
		
		Hashtable ht = (Hashtable)savedState;
		
		if (ht.containsKey(SHOW_BOOLEAN_SEARCH_KEY))
		{
			setBooleanSearchShown(((Boolean)ht.get(SHOW_BOOLEAN_SEARCH_KEY)).booleanValue());
			if (isLogging())
			{
				log("Show boolean search", isBooleanSearchShown());
			}
		}
		
		// Search state is restored only while search is enabled, and a control is created to
		// receive it when needed.
		if (isEnableBooleanSearch() && ht.containsKey(BOOLEAN_SEARCH_KEY))
		{
			Hashtable booSearchState = (Hashtable)ht.get(BOOLEAN_SEARCH_KEY);
			
			if (getBooleanSearchControl() == null)
			{
				this.booleanSearchControl = new BooleanSearchControl();
			}
			getBooleanSearchControl().loadViewState(booSearchState);
		}	
		
		// Runs after the control may have been created above, so the control also receives the
		// flag.
		setSearchAllowed(false);		
	}

	/**
	 * Called by the search control for a chosen result. Trims the view stack back to View0, clears
	 * any subreport context, sets the highlight, drills to the result's group and then moves to
	 * its page.
	 */
	public void navigateTo(BooleanSearchNavigateEventObject eventObj)
	{
		// The loop stops above 0, so View0 stays. For example, a size of 3 removes View2 and then
		// View1.
		for (int i = this.viewStack.size()-1; i > 0; i--)
		{
			this.viewStack.remove("View" + i);
		}		
		
		RequestContext rc = getReportAgent2().getPageRequestContext();
		
		if (rc != null)
		{
			rc.setSubreportRequestContext(null);
		}

		HighLightContent content = new HighLightContent();
		// The highlight's match index is the section number, and its close tag is the matched
		// field value.
		content.setMatchIndex(eventObj.getSectionNumber());
		content.setCloseTag(eventObj.getFieldValue());
		
		getReportAgent().setHighLightContent(content);
		
		drillTo(eventObj.getGroupPath(), eventObj.getGroupName(), null);
		goToPage(eventObj.getPageNumber());
	}
	
	/**
	 * HTML encoding is off while the page area is suppressed for export.
	 */
	protected boolean isEncodeHtml()
	{
		if (isPageAreaSuppressed())
		{
			return false;
		}
		return true;
	}
	
	/**
	 * A default title is set only when none was configured. The tooltips and the help path are
	 * read again on every request for the current locale; an extension value X gives
	 * help/X/default.htm.
	 */
	protected void logRequestDetails() throws UnsupportedEncodingException, WebReportingException
	{
		super.logRequestDetails();
		
		if (this.pageTitle == null)
		{
			this.pageTitle = CrystalReportViewerResourceManager.getString("Str_CrystalReport", getLocale2()); 
		}
		
		this.toggleSearchTooltip = CrystalReportViewerResourceManager.getString("Str_ToggleSearch", getLocale2());
		this.helpTooltip = CrystalReportViewerResourceManager.getString("Str_HelpTooltip", getLocale2());
		
		String langIdentifier = CrystalReportViewerResourceManager.getString("Str_Localized_File_Ext", getLocale2());
		this.helpPagePath = MessageFormat.format(HELP_PAGE_PATTERN, new Object[]{langIdentifier});		
	}
	
	/**
	 * Resets the per-request fields. The view stack is replaced with a new table rather than
	 * cleared. The search control is cleaned up and dropped, so a later request gets it back only
	 * through loadViewState or lazy creation.
	 */
	protected void cleanupRequest()
	{
		super.cleanupRequest();
		
		this.pageAreaSuppressed = false;
		this.bottomToolbar = null;
		this.creditsShown = false;
		this.viewStack = new Hashtable();
		this.searchResultIndex = 0;
		
		if (getBooleanSearchControl() != null)
		{
			getBooleanSearchControl().cleanup();
			this.booleanSearchControl = null;
		}		
	}
	
	/**
	 * i ends at the index of the first view whose "Nam" matches the name, or at the size when none
	 * matches. In that case nothing is removed and nothing is restored. A missing key in the range
	 * gives null and a NullPointerException, which processEvent wraps.
	 */
	private void navigateToNamedView(Hashtable argument)
	{
		String name = (String)argument.get("text");
		if (name != null)
		{
			int i = 0;
			String targetName = "";
			for (; i < this.viewStack.size(); i++)
			{
				if (((Hashtable)this.viewStack.get("View" + i)).get("Nam").equals(name))
				{
					targetName = "View" + i;
					break;
				}
			}
			
			// drop every view above the selected one
			for (int j = this.viewStack.size() - 1; j > i; j--)
			{
				this.viewStack.remove("View" + j);
			}
			
			if (!targetName.equals(""))
			{
				restoreView(targetName);
			}
		}		
	}

	/**
	 * The document is attached before the base pre-render. Search preparation is skipped when this
	 * viewer does not render the toolbar, after a report source change drops the control, and
	 * while the credits page is shown.
	 */
	protected void onPreRender() throws ReportSDKExceptionBase
	{
		if (isSearchAllowed())
		{
			showBooleanSearchIfConfigured();
		}
		
		if (isBooleanSearchActive())
		{
			attachReportDocument();
		}
		
		super.onPreRender();
		
		if (!isToolbarRenderable())
		{
			return;
		}
		
		if (isReportSourceChanged())
		{
			this.booleanSearchControl = null;
		}
		
		if (!isCreditsShown())
		{
			setBestFitPage(true);
	
			if (isBooleanSearchActive())
			{
				// Copies the device, locale, image URI and viewer name into the control. The
				// command builder is set only when none is present, which keeps the one installed
				// for export.
				this.getBooleanSearchControl().setDevice(getDeviceInfo());
				this.getBooleanSearchControl().setLocale(getLocale2());
				this.getBooleanSearchControl().setImageUri(getImageUri());
				this.getBooleanSearchControl().setViewerName(getName());					
				if (isPageAreaSuppressed())
				{
					this.getBooleanSearchControl().setPageAreaSuppressed(isPageAreaSuppressed());
				}
				if (getBooleanSearchControl().getCommandBuilder() == null)
				{
					this.getBooleanSearchControl().setCommandBuilder(getCommandBuilder());
				}
				// The result index goes into the control and is read back after its onPreRender,
				// so paging changes made there are kept for the rest of the request.
				this.getBooleanSearchControl().setResultIndex(this.searchResultIndex);
				this.getBooleanSearchControl().onPreRender();
				
				this.searchResultIndex = this.getBooleanSearchControl().getResultIndex();
			}
		}
	}
	
	protected void refreshReport() throws ReportSDKExceptionBase
	{
		super.refreshReport();
		// Clears every view, View0 included; addViewFromContext adds View0 back when the stack is
		// empty.
		this.viewStack.clear();
	}

	/**
	 * Saves the display flags and turns them all off during export. Every return path restores
	 * them through restoreSuppressedDisplay. Top and left are also saved, because renderPageBody
	 * moves them.
	 */
	protected void renderContent(Writer writer) throws IOException, ReportSDKExceptionBase
	{
		boolean displayPage = isDisplayPage();
		boolean displayGroupTree = isDisplayGroupTree();
		boolean displayToolbar = isDisplayToolbar();
		
		if (isPageAreaSuppressed())
		{
			setDisplayPage(false);
			setDisplayGroupTree(false);
			setDisplayToolbar(false);
		}
		
		if (!isToolbarRenderable())
		{
			super.renderContent(writer);
			restoreSuppressedDisplay(displayPage, displayGroupTree, displayToolbar);
			return;
		}
		
		if (isCreditsShown())
		{
			renderCreditsPage(writer);
			restoreSuppressedDisplay(displayPage, displayGroupTree, displayToolbar);
			return;
		}
		
		// Script includes and toolbar state updates are skipped during export.
		if (!isPageAreaSuppressed())
		{
			if (isDisplayToolbar())
			{
				updateToolbarState();
			}
			
			renderScriptIncludes(writer);
		}
		
		int oldtop = getTop();
		int oldleft = getLeft();
		StringBuffer buffer = new StringBuffer(75);
		buffer.append("<table width=");
		buffer.append(getWidth());
		
		buffer.append(" ");
		
		buffer.append("height=");
		buffer.append(getHeight());
		
		buffer.append(" class=\"crpage\" cellspacing=0 cellpadding=0>\r\n");

		writer.write(buffer.toString());					
		
		buffer.delete(0, buffer.length());
		
		int height = getHeight();
		
		if (hasHeaderArea())
		{
			writer.write("<tr><td align=left valign=top class=\"crheader\">");
			renderPageHeader(writer);
			writer.write("</td></tr>");
		}
		
		writer.write("<tr>");
		
		// The search panel takes its own row; the markup after it closes that row and opens the
		// next one for the display cell.
		if (isBooleanSearchActive())
		{
			buffer.append("<td align=left valign=top ");
			
			if ( !isPageAreaSuppressed() )
			{
				buffer.append("class=\"crwizard\" style=\"border-bottom:");
                // IE and Safari get a 3px light groove border; all other browsers get a 2px darker
                // groove. During export the cell has no class or style.
                if (getDeviceInfo() != null && (getDeviceInfo().isIE() || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserSafari1 || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserSafari1_2Up))
				{
					buffer.append("3px groove #DFDFDF;\"");
				}
				else
				{
					buffer.append("2px groove #C0C0C0;\"");
				}
			}
			buffer.append(">");
			writer.write(buffer.toString());
			buffer.delete(0, buffer.length());
			
			this.getBooleanSearchControl().render(writer);			
			writer.write("</td></tr>\r\n<tr>");
		}
		
		if (hasDisplayArea())
		{
			writer.write("<td align=left valign=top");
			
			// The height attribute is written only for a positive height.
			if (height > 0)
			{
				writer.write(" height=\"" + height + "\"");
			}
			
			writer.write(">");
			renderPageBody(writer);
			writer.write("</td>");
		}

		writer.write("</tr>");
		
		writer.write("</table>");
		
		// The search control's script is written after the table, so the elements it refers to
		// already exist.
		if (this.isBooleanSearchActive() && getBooleanSearchControl().getClientScript() != null)
		{
			writer.write("<script language=\"javascript\">");
			writer.write(getBooleanSearchControl().getClientScript());
			writer.write("</script>");
		}
		
		if (this.isPrintRequested())
		{
			writePrintScript(writer);
		}
		
		restoreSuppressedDisplay(displayPage, displayGroupTree, displayToolbar);
		
		setTop(oldtop);
		setLeft(oldleft);
	}

	/**
	 * Works only while the page area is suppressed, so a normal render leaves the flags as they
	 * are; it also restores the own-page and own-form flags saved at export.
	 */
	private void restoreSuppressedDisplay(boolean displayPage, boolean displayGroupTree, boolean displayToolbar)
	{
		if (isPageAreaSuppressed())
		{
			setDisplayPage(displayPage);
			setDisplayGroupTree(displayGroupTree);
			setDisplayToolbar(displayToolbar);
			setOwnPage(ownPageSaved);
			setOwnForm(ownFormSaved);
		}
	}

	private void renderCreditsPage(Writer writer) throws IOException, ReportSDKExceptionBase
	{
		CreditsRenderer cr = new CreditsRenderer();
		cr.setTop(getTop());
		cr.setLeft(getLeft());
		// Integer arithmetic multiplies before it divides, so a width of 944 gives 1888/3 = 629.
		cr.setHeight(getHeight() * 2/3);
		cr.setWidth(getWidth() * 2/3);
		cr.setControlName(getName());
		cr.setCommandBuilder(getCommandBuilder());
		cr.setLocale(getLocale2());
		cr.render(null, writer);		
	}
	
	/**
	 * Writes the logo cell and then the title cell. Only < and > in the title are escaped.
	 */
	protected void renderPageHeader(Writer writer) throws IOException
	{
		writer.write("<table><tr><td align=left valign=center>\r\n");			
		renderPageLogo(writer);			
		writer.write("</td>\r\n");			
		
		String titleText = getPageTitle();

		titleText = TextUtil.replace(titleText, "<", "&lt;");
		titleText = TextUtil.replace(titleText, ">", "&gt;");
		
		writer.write("<td align=left valign=center class=crtitle nowrap>\r\n");
		writer.write(titleText);
		writer.write("</td>\r\n");	
		
		writer.write("</tr></table>");
	}
	
	
	private void renderPageLogo(Writer writer) throws IOException
	{
		String logoImage = getPageLogo();
		// A null or empty logo name writes nothing. Otherwise the image is loaded from
		// images/toolbar/ under the image URI.
		if (logoImage != null && logoImage.length() > 0)
		{
			StringBuffer buffer = new StringBuffer();
			
			buffer.append("<img src=\"");
			buffer.append(getImageUri() + "images/toolbar/");
			buffer.append(logoImage);
			buffer.append("\">");
			
			buffer.append("<br>\r\n");
			
			writer.write(buffer.toString());
		}						
	}
	
	/**
	 * Writes a nested table with an optional top toolbar row and a body cell that holds the group
	 * tree and the page. Top and left move by DEFAULT_TOP_OFFSET and 5 until renderContent
	 * restores them.
	 */
	protected void renderPageBody(Writer writer) throws IOException, ReportSDKExceptionBase
	{
		writer.write("<table width=100% cellspacing=0 cellpadding=0>\r\n");
		
		if (!isPageAreaSuppressed() && isDisplayPage() && isDisplayToolbar() && getToolbar() != null)
		{
			writer.write("<tr><td>");
			getToolbar().setWidth(getWidth());
			renderToolbar(writer, getToolbar());
			writer.write("</td></tr>\r\n");			
		}
		
		if (!isPageAreaSuppressed())
		{
			writer.write("<tr height=\"100%\">");
			setTop(this.getTop()+DEFAULT_TOP_OFFSET);			
			setLeft(this.getLeft()+5);
			
			writer.write("<td><div style=\"position:relative\">");
			
			if (isDisplayGroupTree())
			{
				// The group tree is drawn at the page size, and the viewer's own size is put back
				// right after.
				int oldHeight = getHeight();
				int oldWidth = getWidth();
				setHeight(pageHeight);
				setWidth(pageWidth);
				renderGroupTree(writer);
				setHeight(oldHeight);
				setWidth(oldWidth);
			}
					
			if (isDisplayPage())
			{
				HtmlContent content = renderPage(writer);
				
				writer.write("</div></td></tr>\r\n");
				
				// The bottom toolbar is drawn only when the rendered page reports a positive start
				// offset. For example, an offset of 700 with top 15 gives top:721px.
				if (isDisplayToolbar() && hasPageBottomToolbar() && hasPageNavigationButtons() && content.getStartOffset() > 0) 
				{
					StringBuffer buffer = new StringBuffer();
					
					buffer.append("<tr><td><div style=\"top:");
					buffer.append(content.getStartOffset()+6+getTop());
					buffer.append("px;left:0px;");
                    
                    // Relative positioning is added only for the listed browsers; other browsers
                    // get the div without it.
                    if(getDeviceInfo().isIE() || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserMozilla1_4Up || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserNetscape7_1Up || getDeviceInfo().getBrowserType() == DeviceInfo.BrowserSafari1 
                    		|| getDeviceInfo().getBrowserType() == DeviceInfo.BrowserSafari1_2Up)
                    {
                        buffer.append("position:relative;");
                    }
					
					buffer.append("\">\r\n");					
					
					writer.write(buffer.toString());
					
					if (hasPageBottomToolbar() && getBottomToolbar() != null)
					{
						getBottomToolbar().setWidth(getWidth());
						
						renderToolbar(writer, getBottomToolbar());
					}
					
					writer.write("</div></td></tr>\r\n");
				}
			}
		}
		
		writer.write("</table>\r\n");
	}
	
	/**
	 * Both scripts load from js/ under the image URI and are written before the table that uses
	 * them.
	 */
	private void renderScriptIncludes(Writer writer) throws IOException
	{
		writer.write("<script language=\"JavaScript\" src=\"");
		writer.write(getImageUri() + "js/");
		writer.write("search.js\"></script>\r\n");
		
		writer.write("<script language=\"JavaScript\" src=\"");
		writer.write(getImageUri() + "js/");
		writer.write("fw_menu.js\"></script>\r\n");
	}
	
	private void renderToolbar(Writer writer, Toolbar toolbar) throws IOException, ReportSDKExceptionBase
	{
		if (toolbar != null)
		{
			// The export or print buttons (exportdlg, crprint) need the export script written ahead
			// of the toolbar.
			if (toolbar.findElementWithName("exportdlg") != -1 || toolbar.findElementWithName("crprint") != -1)
			{
				writer.write(buildExportScript());
			}
		}
		// Images resolve under images/toolbar/ with no suffix, using the viewer's command builder,
		// locale and device.
		ReportRendererBase rr = new ToolbarRenderer();
		rr.setCommandBuilder(getCommandBuilder());
		rr.setImagePrefix(getImageUri() + "images/toolbar/");
		rr.setImageSuffix("");
		rr.setLocale(getLocale2());
		rr.setDevice(getDeviceInfo());
		rr.render(toolbar, writer);
	}	

	/**
	 * Leaves exactly one view, View0, which names the main report with an empty path.
	 */
	protected void resetViewsToDefault()
	{
		super.resetViewsToDefault();

		if (this.viewStack == null)
		{
			this.viewStack = new Hashtable();
		}
		else
		{
			this.viewStack.clear();
		}		
		
		Hashtable view = new Hashtable();
		view.put("Nam", mainReportName);
		view.put("Pat", "");
		this.viewStack.put("View0", view);
	}
	
	/**
	 * When the base returns null, nothing is saved. The shown flag is stored only when true, and
	 * search state only when the control exists, search is enabled and the control returns
	 * non-null state.
	 */
	protected Object saveState() throws ReportSDKExceptionBase
	{
		Object state = super.saveState();
		
       if (state == null)
        {
            return null;
        }
		
		Hashtable ht = (Hashtable)state;
		
		if (this.isBooleanSearchShown())
		{
			ht.put(SHOW_BOOLEAN_SEARCH_KEY, new Boolean(isBooleanSearchShown()));
		}
		
		if (getBooleanSearchControl() != null && isEnableBooleanSearch())
		{
			Hashtable searchState = (Hashtable)this.getBooleanSearchControl().saveState();
			if (searchState != null)
			{
				ht.put(BOOLEAN_SEARCH_KEY, searchState);
			}
		}
		
		return ht;
	}
	
	private void attachReportDocument() throws ReportSDKExceptionBase
	{
		ReportClientDocument rcd = getReportClientDocument();
		if (rcd != null)
		{
			getBooleanSearchControl().setReportDocument(rcd);
		}
	}
	
	/**
	 * Returns null unless the report source is an IAdvancedReportSource.
	 */
	private ReportClientDocument getReportClientDocument() throws ReportSDKExceptionBase
	{
		ReportClientDocument rcd = null;
		if (getReportSource() instanceof IAdvancedReportSource)
		{
			rcd = (ReportClientDocument)((IAdvancedReportSource)getReportSource()).getDocument();
		}
		return rcd;
	}
	
	/**
	 * Copies the database logon infos from the request's report state into the document. It skips
	 * the copy when any step yields null or the list is empty.
	 */
	private void applyDatabaseLogOn() throws ReportSDKExceptionBase
	{		
		ReportClientDocument rcd = getReportClientDocument();
		if (rcd != null)
		{
			IReportStateInfo state = null;
			if (getReportAgent2() != null && getReportAgent2().getRequestContext() != null)
			{			
				state = getReportAgent2().getRequestContext().getReportStateInfo();
			}

			ConnectionInfos cis = null;
			if (state != null)
			{
				cis = state.getDatabaseLogOnInfos();
			}
			
			if (cis != null && cis.size() > 0 && rcd.getDatabaseController() != null)
			{
				rcd.getDatabaseController().setConnectionInfos(cis);				
			}
		}
	}
	
	/**
	 * Each parameter's current values are wrapped in a one-element array and applied to the
	 * parameter with the same report and name in the document.
	 */
	private void applyParameterFieldValues() throws ReportSDKExceptionBase
	{
		ReportClientDocument rcd = getReportClientDocument();
		if (rcd != null)
		{
			IReportStateInfo state = null;
			if (getReportAgent2() != null && getReportAgent2().getRequestContext() != null)
			{			
				state = getReportAgent2().getRequestContext().getReportStateInfo();
			}
			
			Fields cpfs = null;
			if (state != null)
			{
				cpfs = state.getParameterFields();
			}
			
			if (cpfs != null && cpfs.size() > 0)
			{
				ParameterFieldController parameterFieldController = null;
				if (rcd.getDataDefController() != null)
				{
					parameterFieldController = rcd.getDataDefController().getParameterFieldController();
				}
				
				if (parameterFieldController != null)
				{
					for (int i = 0, len = cpfs.size(); i < len; i++)
					{
						IParameterField oldParmField = (IParameterField)cpfs.getField(i);
						Object[] bvn = new Object[1];						
						bvn[0] = oldParmField.getCurrentValues();
						
						String rptName = oldParmField.getReportName();
						try
						{							
							parameterFieldController.setCurrentValues(rptName, oldParmField.getName(), bvn);
						}
						catch (ReportSDKException rseNotThere)
						{
							parameterFieldController.setCurrentValues(rptName, oldParmField.getName(), null);
						}
					}
				}
			}
		}
	}
	
	public void setBooleanSearchControl(BooleanSearchControl value)
	{
		// Ignored after a report source change; onPreRender also drops any existing control in
		// that case.
		if (isReportSourceChanged())
		{
			return;
		}
		
		this.booleanSearchControl = value;
	}

	private void setCreditsShown(boolean shown)
	{
		this.creditsShown = shown;
	}
	
	public void setEnableBooleanSearch(boolean value)
	{
		this.enableBooleanSearch = value;
	}
	
	/**
	 * Passes the flag on to an existing control; a control created later does not receive it here.
	 */
	private void setSearchAllowed(boolean value)
	{
		this.searchAllowed = value;
		if (this.getBooleanSearchControl() != null)
		{
			this.getBooleanSearchControl().setSearchAllowed(this.searchAllowed);
		}
	}

	public void setHasBooleanSearchButton(boolean value)
	{
		this.hasBooleanSearchButton = value;
	}
	
	public void setHasHeaderArea(boolean value)
	{
		this.hasHeaderArea = value;
	}
	
	public void setHasHelpButton(boolean value)
	{
		this.hasHelpButton = value;
	}

	public void setHasPageBottomToolbar(boolean value)
	{
		this.hasPageBottomToolbar = value;
	}

	/**
	 * Setting a logo or a title also turns the header area on.
	 */
	public void setPageLogo(String value)
	{
		this.pageLogo = value;
		this.hasHeaderArea = true;
	}
	
	public void setPageTitle(String value)
	{
		this.pageTitle = value;
		this.hasHeaderArea = true;
	}
	
	/**
	 * No effect; isRenderAsHTML32 always returns false.
	 */
	public void setRenderAsHTML32(boolean value)
	{
	}
	
	private void setPageAreaSuppressed(boolean suppressed)
	{
		this.pageAreaSuppressed = suppressed;
	}
	
	protected void setBooleanSearchShown(boolean value)
	{
		this.showBooleanSearch = value;
	}
	
	/**
	 * Starts at 800x600 and uses the page size plus 15 when a ReportAgent is present. It adds the
	 * tree width when both tree and page are shown, 169 for a header or 111 without one, and the
	 * search panel height, and keeps width at least 944 when the toolbar is shown. For example,
	 * page 816x1056, tree 200, no header: width 1016, height 1056+15+111 = 1182.
	 */
	protected void updateSize()
	{
		if (!isToolbarRenderable())
		{
			super.updateSize();
		}
		
		setWidth(800);
		setHeight(600);

		if (getReportAgent() instanceof ReportAgent)
		{	
			this.pageWidth = ((ReportAgent)getReportAgent()).getPageWidth();
			this.pageHeight = ((ReportAgent)getReportAgent()).getPageHeight();
			setWidth(pageWidth);
            setHeight(pageHeight + 15);		
		}
		
		if (isDisplayGroupTree() && isDisplayPage()) 
		{
			int treeDisplayWidth = (int) getGroupTreeDisplayWidth();			
			setWidth(getWidth() + treeDisplayWidth);
		}
		
		if (hasHeaderArea())
		{
			setHeight(getHeight() + 169);
		}
		else
		{
			setHeight(getHeight() + 105 + 6);
		}
		
		
		if (isBooleanSearchActive())
		{
			setHeight(getHeight() + getBooleanSearchControl().getPanelHeight());
		}
		if (isDisplayToolbar() && getWidth() < 944)
		{
			setWidth(944);
		}
	}
	
	protected void updateToolbarState() throws ReportSDKExceptionBase
	{
		super.updateToolbarState();
		// Navigation button state is applied to the bottom toolbar after the main one.
		applyBottomToolbar();
	}
	
	private void applyBottomToolbar() throws ReportSDKExceptionBase
	{
		if (this.bottomToolbar == null)
		{
			return;
		}
		super.updateNavigationButtons(this.bottomToolbar);
	}
	
	/**
	 * Ensures View0 exists, then records the context's view with its group path and any subreport
	 * name, offsets, page and group details.
	 */
	protected void addViewFromContext(RequestContext context)
	{
		super.addViewFromContext(context);
		
		if (this.viewStack.size() == 0)
		{
			Hashtable view = new Hashtable();
			view.put("Nam", mainReportName);
			view.put("Pat", "");
			this.viewStack.put("View0", view);
		}
		
		String viewName = getRequestContextName(context);
		
		if (viewName != null && viewName.length() > 0)
		{
			Hashtable view = new Hashtable();
			view.put("Nam", viewName);
			
			TotallerNodeID totallerNodeID = (TotallerNodeID)context.getTotallerNodeID();
			String path = "";
			if (totallerNodeID != null && totallerNodeID.getGroupPath() != null)
			{
				path = totallerNodeID.getGroupPath().toString();
			}
			if (path != null && path.length() > 0)
			{
				view.put("Pat", path);
			}
			
			ISubreportRequestContext subContext = getReportAgent2().getPageRequestContext().getSubreportRequestContext();
			if (subContext != null)
			{
				view.put("SrptNm", subContext.getSubreportName());
				view.put("sX", String.valueOf(subContext.getXOffset()));
				view.put("sY", String.valueOf(subContext.getYOffset()));
				view.put("SPN", String.valueOf(subContext.getPageNumber()));
				ITotallerNodeID subTNID = subContext.getTotallerNodeID();
				if (subTNID != null)
				{
					if (subTNID.getGroupName() != null)
					{
						view.put("SubGN", subTNID.getGroupName());
					}
					if (subTNID.getGroupNamePath() != null)
					{
						view.put("SGNP", subTNID.getGroupNamePath());
					}
					if (subTNID.getGroupPath() != null)
					{
						view.put("SGP", subTNID.getGroupPath().toString());
					}
				}
			}
			
			// Hashtable.contains compares values, so a view equal in every entry to one already
			// stored is not added again. The key from the current size keeps the keys without
			// gaps.
			if (!this.viewStack.contains(view))
			{
				this.viewStack.put("View" + this.viewStack.size(), view);
			}
		}		
	}

	protected void onLoad() throws ReportSDKExceptionBase
	{
		if (getBooleanSearchControl() != null)
		{
			// The search control loads before the base viewer's onLoad.
			getBooleanSearchControl().onLoad();
		}
		super.onLoad();
	}
	
	/**
	 * Each of these accessors creates the control on demand, so settings made through them last
	 * until cleanupRequest drops the control, unless saveState keeps them.
	 */
	public String getAdvSearchFormula()
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().getFormula();
	}
		
	public int getAdvSearchResultPageSize()
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().getResultPageSize();
	}

	public String[] getAdvSearchShowFields()
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().getShowFields();
	}

	public boolean isShowAdvSearchFieldsTab()
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().isEnableSelectFieldsPage();
	}

	public boolean  isShowAdvSearchConditionsTab()
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().isEnableFormulaBuildPage();
	}

	public void setShowAdvSearchFieldsTab(boolean flag)
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setEnableSelectFieldsPage(flag);
	}

	public void  setShowAdvSearchConditionsTab(boolean flag)
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setEnableFormulaBuildPage(flag);
	}
	
	public void setAdvSearchFormula(String value)
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setFormula(value);
	}
	
	public void setAdvSearchResultPageSize(int value)
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setResultPageSize(value);
	}
	
	public void setAdvSearchShowFields(String[] value)
	{
		if (getBooleanSearchControl() == null)
		{
			this.booleanSearchControl = new BooleanSearchControl();
		}		
		getBooleanSearchControl().setShowFields(value);
	}
	
	protected boolean supportsLongRender()
	{
		// Long render is off while the page area is suppressed for export.
		return !isPageAreaSuppressed();
	}


}

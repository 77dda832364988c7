package com.dranetor.report.web.jsf;

import com.torvevia.report.web.a.g;
import com.torvevia.report.web.a.h;
import com.torvevia.report.web.a.k;
import com.torvevia.report.web.a.l;
import com.torvevia.report.web.a.q;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.ak;
import com.torvevia.report.web.event.bs;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.RelativeURIUtility;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.faces.component.UIComponentBase;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * UIReportPageViewer represents the PriteRio DHTML Page Report Viewer
 * control.
 * <p>
 * The <code>UIReportPageViewer</code> class corresponds to an 
 * associated layout class declared in the faces-config.xml file.
 * In this case, the <code>component-type</code> and <code>renderer-type</code> 
 * attributes should both have the value 
 * “PriteRio.DHTMLViewer” and are declared using the following xml:
 * <pre>
 * &lt;component&gt;
 * 	&lt;description&gt;Crystal Reports DHTML Page Report Viewer&lt;/description&gt;
 * 	&lt;component-type&gt;PriteRio.DHTMLViewer&lt;/component-type&gt;
 * 	&lt;component-class&gt;com.dranetor.report.web.jsf.UIReportPageViewer&lt;/component-class&gt;
 * 	&lt;renderer&gt;
 * 		&lt;renderer-type&gt;PriteRio.DHTMLViewer&lt;/renderer-type&gt;
 * 		&lt;renderer-class&gt;com.dranetor.report.web.jsf.ViewerHtmlRenderer&lt;/renderer-class&gt;
 * 	&lt;/renderer&gt;
 * &lt;/component&gt;
 * </pre>
 * The viewer is placed on a JSF page with the following lines in the
 * body of the JSP source:
 * <pre>
 * &lt;f:view&gt;
 *   &lt;h:form&gt;
 *     &lt;crv:reportPageViewer id="viewer"/&gt;
 *   &lt;/h:form&gt;
 * &lt;/f:view&gt;
 * </pre>
 * The viewer takes properties and bindings specified in the JSP source and
 * passes them to the internal core.
 * <H3>Overridden methods</H3>
 * The life-cycle of the viewer object is governed by the JSF life-cycle. 
 * Parts of the standard life-cycle are overridden to implement the custom 
 * report viewer behaviour. UIReportPageViewer extends the important methods 
 * <UL>
 * <LI><CODE>decode(javax.faces.context.FacesContext)</CODE></LI>
 * <LI><CODE>broadcast(javax.faces.event.FacesEvent)</CODE></LI>
 * <LI><CODE>saveState(javax.faces.context.FacesContext)</CODE></LI>
 * <LI><CODE>restoreState(javax.faces.context.FacesContext, 
 * java.lang.Object)</CODE></LI>
 * </UL></p>
 */
public class UIReportPageViewer extends UIComponentBase {

	/**
	 * The core that does the viewer processing.
	 */
	private q core = null;
	
	/**
	 * The request context for this request. 
	 */
	private e requestContext = null;
	
	private String errorMessage = null;

	/**
	 * Constructor initialises the Core.
	 */
	public UIReportPageViewer()
	{
		super();
		// The core must exist before initCore runs, because initCore reaches it through getCore().
		core = new q(new d(this));		
		initCore();
	}
    
    /**
     * Package level constructor that uses the given core.
     * @param core the q for this UIReportPageViewer
     */
    UIReportPageViewer(q core) {
        // The given core must not be null, because initCore calls getCore().a(...) on it without a
        // check.
        this.core = core;
        initCore();
    }

    /////////////////////////////////////////////////////////////////////////////////// 
    // Private methods
    ///////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Initialises the Core with the viewer type and registers this viewer.
     */
    private void initCore() {
        // set the viewer type
        getCore().a(com.torvevia.report.web.a.d.a);
        
        // Register the UIReportPageViewer with the session bean.
        if(getCore().long_() != null) {
        	// The viewer is registered only when long_() returns a value. Otherwise it stays
        	// unregistered for the life of this core.
        	getCore().long_().a(this);
        }
    }
    
    /**
     * Applies value bindings to this object so that the viewer will be in the 
     * state that the user wants it to be in.
     */
    private void applyValueBindings() {
        // apply reportSource value binding if there is one
        ValueBinding vb = this.getValueBinding("reportSource");
        // Each binding is applied only when it exists and evaluates to the expected type. A value
        // of any other type is skipped silently, and the core keeps whatever it had before.
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof com.dranetor.sdk.occa.report.reportsource.IReportSource) {
                setReportSource((com.dranetor.sdk.occa.report.reportsource.IReportSource)obj);
            }
        }

        // apply databaseLogonInfos value binding if there is one
        vb = this.getValueBinding("databaseLogonInfos");
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof ConnectionInfos) {
                setDatabaseLogonInfos((com.dranetor.sdk.occa.report.data.ConnectionInfos)obj);
            }
        }
        
        // apply parameterFields value binding if there is one
        vb = this.getValueBinding("parameterFields");
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof Fields) {
                setParameterFields((com.dranetor.sdk.occa.report.data.Fields)obj);
            }
        }
        
        // apply toolPanelWidthUnit value binding if there is one
        vb = this.getValueBinding("toolpanelwidthunit");
        // Binding names must match the attribute names exactly as written, including their case.
        // For example, "toolpanelwidthunit" is lower case while "zoomPercentage" is camel case.
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof CrHtmlUnitEnum) {
                setToolPanelWidthUnit((CrHtmlUnitEnum)obj);
            }
        }
        
        // apply productlocale value binding if there is one
        vb = this.getValueBinding("productlocale");
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof Locale) {
                setProductLocale((Locale)obj);
            }
        }
        
        // apply printmode value binding if there is one
        vb = this.getValueBinding("printmode");
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof CrPrintMode) {
                setPrintMode((CrPrintMode)obj);
            }
        }
        
        // apply zoomPercentage value binding if there is one
        Integer intProp = getIntegerBinding("zoomPercentage");
        // A bound value outside the range a setter accepts is also dropped. Zoom and size must be
        // above 0, and left and top must be 0 or more.
        if(intProp != null)setZoomPercentage(intProp.intValue());
        
        // apply toolPanelWidth value binding if there is one
        intProp = getIntegerBinding("toolPanelWidth");
        if(intProp != null)setToolPanelWidth(intProp.intValue());
        
        // apply crystalheight property
        intProp = getIntegerBinding("crystalheight");
        if(intProp != null)setHeight(intProp.intValue());
        
        // apply crystalleft property
        intProp = getIntegerBinding("crystalleft");
        if(intProp != null)setLeft(intProp.intValue());
        
        // apply crystaltop property
        intProp = getIntegerBinding("crystaltop");
        if(intProp != null)setTop(intProp.intValue());
        
        // apply crystalwidth property
        intProp = getIntegerBinding("crystalwidth");
        if(intProp != null)setWidth(intProp.intValue());
        
        // apply allowdatabaselogonprompting property 
        Boolean boolProp = getBooleanBinding("allowdatabaselogonprompting");
        if(boolProp != null)setAllowDatabaseLogonPrompting(boolProp.booleanValue());
        
        // apply allowdrilldown property 
        boolProp = getBooleanBinding("allowdrilldown");
        if(boolProp != null)setAllowDrillDown(boolProp.booleanValue());
        
        // apply allowparameterprompting property 
        boolProp = getBooleanBinding("allowparameterprompting");
        if(boolProp != null)setAllowParameterPrompting(boolProp.booleanValue());
        
        // apply toolpanelviewtype property
        String strProp = getStringBinding("toolpanelviewtype");
        // An empty or unrecognised string still reaches setToolPanelViewType, which ignores a null
        // enum.
        if(strProp != null)setToolPanelViewType(CrToolPanelViewTypeEnum.fromString(strProp));
        
        // apply displaypage property
        boolProp = getBooleanBinding("displaypage");
        if(boolProp != null)setDisplayPage(boolProp.booleanValue());
        
        // apply displaytoolbar 
        boolProp = getBooleanBinding("displaytoolbar");
        if(boolProp != null)setDisplayToolbar(boolProp.booleanValue());

        // apply displayexportbutton 
        boolProp = getBooleanBinding("displayexportbutton");
        if(boolProp != null)setDisplayToolbarExportButton(boolProp.booleanValue());
        
        // apply displayfindbutton 
        boolProp = getBooleanBinding("displayfindbutton");
        if(boolProp != null)setDisplayToolbarFindButton(boolProp.booleanValue());
        
        // apply displayfindpagebutton 
        boolProp = getBooleanBinding("displayfindpagebutton");
        if(boolProp != null)setDisplayToolbarFindPageButton(boolProp.booleanValue());
        
        // apply displaylogo 
        boolProp = getBooleanBinding("displaylogo");
        if(boolProp != null)setDisplayToolbarLogo(boolProp.booleanValue());
        
        // apply displaypagenavigationbuttons 
        boolProp = getBooleanBinding("displaypagenavigationbuttons");
        if(boolProp != null)setDisplayToolbarPageNavigationButtons(boolProp.booleanValue());
        
        // apply displayprintbutton 
        boolProp = getBooleanBinding("displayprintbutton");
        if(boolProp != null)setDisplayToolbarPrintButton(boolProp.booleanValue());
        
        // apply displayrefreshbutton 
        boolProp = getBooleanBinding("displayrefreshbutton");
        if(boolProp != null)setDisplayToolbarRefreshButton(boolProp.booleanValue());
        
        // apply displaytoggletreebutton 
        boolProp = getBooleanBinding("displaytoggletreebutton");
        if(boolProp != null)setDisplayToolbarToggleTreeButton(boolProp.booleanValue());
        
        // apply displaytoggleparameterbutton 
        boolProp = getBooleanBinding("displaytoggleparameterbutton");
        if(boolProp != null)setDisplayToolbarToggleParameterPanelButton(boolProp.booleanValue());
        
        // apply displaydrilldowntabs 
        boolProp = getBooleanBinding("displaydrilldowntabs");
        if(boolProp != null)setDisplayDrilldownTabs(boolProp.booleanValue());
        
        // apply displayzoomlist 
        boolProp = getBooleanBinding("displayzoomlist");
        if(boolProp != null)setDisplayToolbarZoomList(boolProp.booleanValue());
           
        // apply enablepagetogrow 
        boolProp = getBooleanBinding("enablepagetogrow");
        if(boolProp != null)setEnablePageToGrow(boolProp.booleanValue());
           
        // apply crystalstylesheet 
        strProp = getStringBinding("crystalstylesheet");
        if(strProp != null)setStyleSheet(strProp);
        
        // apply hyperlinktarget 
        strProp = getStringBinding("hyperlinktarget");
        if(strProp != null)setHyperlinkTarget(strProp);
        
        // apply viewername 
        strProp = getStringBinding("viewername");
        if(strProp != null)setViewerName(strProp);                
    }
    
    /**
     * Returns an Integer value for the name of the binding given if the binding
     * exists and it can be cast to an Integer - otherwise it returns null;
     * @param bindingName   the name of the binding to try and retrieve
     * @return Integer with the value of the corresponding binding or null if 
     * no binding exists.
     */
    private Integer getIntegerBinding(String bindingName){
        // No conversion is attempted. A binding that yields a Long or the String "5" returns null,
        // exactly like a missing binding.
        Integer value = null;
        ValueBinding vb = this.getValueBinding(bindingName);
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof Integer) {
                value = (Integer)obj;
            }
        }
        return value;   
    }
    
    /**
     * Returns a Boolean value for the name of the binding given if the binding
     * exists and it can be cast to an Boolean - otherwise it returns null;
     * @param bindingName   the name of the binding to try and retrieve
     * @return Boolean with the value of the corresponding binding or null if 
     * no binding exists.
     */
    private Boolean getBooleanBinding(String bindingName){
        Boolean value = null;
        ValueBinding vb = this.getValueBinding(bindingName);
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof Boolean) {
                value = (Boolean)obj;
            }
        }
        return value;   
    }
    
    /**
     * Returns a String value for the name of the binding given, if the binding
     * exists and it can be cast to an String - otherwise it returns null.
     * @param bindingName   the name of the binding to try and retrieve
     * @return String with the value of the corresponding binding or null if 
     * no binding exists.
     */
    private String getStringBinding(String bindingName){
        String value = null;
        ValueBinding vb = this.getValueBinding(bindingName);
        if(vb != null) {
            Object obj = vb.getValue(getFacesContext());
            if(obj instanceof String) {
                value = (String)obj;
            }
        }
        return value;   
    }
    
    /**
     * Gets the identifier of the viewer from the JSP source which is
     * the first part of the ID.
     * @param context   this FacesContext for this page load
     * @return  the first part of the viewer ID from the JSP source
     */
    private String getViewerId(FacesContext context){
 		// This is the first token of the client id split on ':'. For example, "form1:viewer" gives
 		// "form1". An empty id, or one made only of colons, gives null.
 		String viewerId = null;
		String id = getClientId(context);
		if(id != null) {
	        StringTokenizer tokenizer = new StringTokenizer(id, ":");
	        if(tokenizer.hasMoreTokens()) {
	            viewerId = tokenizer.nextToken();
	        }
        }
        return viewerId;
    }
	
    /**
     * Prepares the viewer core for processing further Viewer events
     * 
     * @param context the FacesContext from the JSF Lifecycle.
     * @param requestContext the request context for this request.
     */
    protected void prepareViewer(FacesContext context, e requestContext) {
    	
    	// Gather information from context about device.
    	DeviceInfo deviceInfo = getDeviceInfo(context);
    	
        // The same defaults are pushed into the core on every page load, before the bindings below
        // can change them.
        if (this.core != null && getCore().long_() != null) {
            // Set the default relative locations.
            String currentUrl = RelativeURIUtility.getRelativeRequestURI((HttpServletRequest) context.getExternalContext().getRequest());
            this.getCore().long_().void_(currentUrl);

            getCore().long_().try_(false);            

            this.getCore().long_().r(true);

            getCore().long_().j(true);
            
            getCore().long_().b(false);
        }
       
        // The servlet request locale wins, and the view root locale is only a fallback. The locale
        // may remain null and is passed on as null.
        Locale locale = null;
        
        if (context.getExternalContext() != null &&
        	context.getExternalContext().getRequest() instanceof ServletRequest)
        {
        	locale = ((ServletRequest)context.getExternalContext().getRequest()).getLocale();
        }
        else if (context.getViewRoot() != null)
        {
        	locale = context.getViewRoot().getLocale();
        }
        
        // Apply the value bindings for this page load
        applyValueBindings();
		getCore().a(requestContext, deviceInfo, null, getViewerId(context), locale);
        
        // This runs after the bindings. A report loaded by name therefore replaces any source set
        // through the "reportSource" binding.
        loadReportSource();
    }
    
    /**
     * Loads a report source from the name of the report.
     */
    private void loadReportSource(){ 	
      	com.torvevia.report.web.b.a sb = core.long_();

       	if(sb != null) {
  
           	// Load the report if a report name is known
           	String reportName = sb.r();
   			// A null or empty report name means nothing is loaded, and the current report source
   			// is kept.
   			if (reportName != null && reportName.length()>0) {
   				Object reportSource = null;
   				try {
   					reportSource = sb.ae().newReportSource(reportName, sb.b());
   				} catch (ReportSDKExceptionBase e) {
   					e.printStackTrace();
   					// Only the message is carried over, so the printed stack trace is the only
   					// record of the cause.
   					throw new RuntimeException(e.getMessage());
   				}
   				// A result that is not an IReportSource is dropped, and the report name is not
   				// recorded.
   				if (reportSource != null && reportSource instanceof com.dranetor.sdk.occa.report.reportsource.IReportSource) {
   					sb.a((com.dranetor.sdk.occa.report.reportsource.IReportSource)reportSource);
   					sb.m(reportName);
   				}
   			}
   		}
        
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Public methods - JSF
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Processes the incoming request for this viewer.
     * 
     * @see javax.faces.component.UIComponent#decode(javax.faces.context.FacesContext)
     */
    public void decode(FacesContext context) {
        // restoreState follows the same path. Work repeated within one request is limited by the
        // requestContext guard in initialize.
        decodeInternal(context);
    }
    
    /**
     * Gathers device and browser information from the provided FacesContext.
     * @param context The context from which to gather information.
     * @return Object containing user-agent and accepted MIME-types.
     */
    private DeviceInfo getDeviceInfo(FacesContext context)
    {
    	// A missing header, or a missing header map, gives null fields in the DeviceInfo.
    	String userAgent = null;
    	String acceptedTypes = null;
    	
    	ExternalContext extContext = context.getExternalContext();
    	if (extContext != null)
    	{
    		Map headerMap = extContext.getRequestHeaderMap();
    		if (headerMap != null)
    		{
    			userAgent = (String) headerMap.get("User-Agent");
    			acceptedTypes = (String) headerMap.get("Accept");
    		}
    	}
    	return new DeviceInfo(userAgent, acceptedTypes);
    }

    /**
     * Overrides UIComponentBase#restoreState
     * @see javax.faces.component.UIComponent#restoreState(javax.faces.context.FacesContext, java.lang.Object)
     */
    public void restoreState(FacesContext context, Object restoredState) {

    	// On any of these early returns, neither super.restoreState nor decodeInternal runs.
    	if (core == null)
    		return;
    	
    	if(context == null || restoredState == null) return;
        
        com.torvevia.report.web.b.a sb = core.long_();
        if (sb == null) return;

		// The layout must match saveState: [0] is the superclass state, [1] is the report source,
		// and [2] is the string taken from f(). Any other object type fails this cast.
		Object[] state = (Object[]) restoredState;
        // With a length other than 3, the superclass state is not restored, but decodeInternal
        // below still runs.
        if (state.length == 3) {
			super.restoreState(context, state[0]);

			// Set the report source from the current state object.
			if (state[1] instanceof IReportSource) {
				IReportSource reportSource = (IReportSource) state[1];
	        	if (core!=null && sb!=null) {
	    	    	sb.a(reportSource);   
	            }
			}
			
			// The string in slot 2 is the key used to look up this viewer's client-side state in
			// restoreViewerState.
			if (state[2] instanceof String) {
				sb.long_((String) state[2]);
			}
        }

		// Process the request with the restored state.
		decodeInternal(context);
    }
    
    /**
     * Restores the state of the viewer from the request context and
     * hands it to the core.
     */
    private void restoreViewerState(e rc) {

		JSONObject restoredState = null;
		String stateParamVal = null;
		try {
			// The client sends one composite parameter that can hold state for several viewers,
			// keyed by each viewer's f() value.
			stateParamVal = rc.if_("CRVCompositeViewState");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		
		if(stateParamVal != null) {
		    // parse the state parameter
		    Object jsonObj = JSONObject.parse(stateParamVal);
		    
		    if(jsonObj instanceof JSONObject) {
		        String viewerKey = core.long_().f();
		        // The key is the same f() value that ViewerHtmlRenderer writes with
		        // setComponentState. If the key differs, this viewer's client state is not found.
		        if(viewerKey != null && ((JSONObject)jsonObj).containsKey(viewerKey)) {
		            Object obj = ((JSONObject)jsonObj).get(viewerKey);
		            if(obj instanceof JSONObject) {
		                restoredState = (JSONObject)obj; 
		            }
		        }
		    }
		}  	    

    	try {
        	// The core is called even when restoredState is null: when the parameter is missing,
        	// is not an object, or has no entry for this viewer.
        	getCore().a(restoredState, rc);  	 
		} catch (ReportSDKExceptionBase e) {
			throw new RuntimeException(e);
		}
    }
    
    /**
     * Overrides UIComponentBase#saveState
     * @see javax.faces.component.UIComponent#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(FacesContext context) {
		// Three slots, read back positionally by restoreState.
		Object[] state = new Object[3];
		state[0] = super.saveState(context);
        try {
            com.torvevia.report.web.b.a sb = core.long_();
            if(sb != null) {
                // On ReportSDKExceptionBase or a null long_(), slots 1 and 2 stay null.
                // restoreState then skips them because of its instanceof checks.
                state[1] = sb.ae(); 
                state[2] = sb.f();
            }
        } catch (ReportSDKExceptionBase e) {
        }
        return state;
    }
    
    /**
     * Overrides UIComponentBase#broadcast
     * @see javax.faces.component.UIComponent#broadcast(javax.faces.event.FacesEvent)
     */    
    public void broadcast(FacesEvent event) throws AbortProcessingException {	
		
		k cm = core.h();
		h om = core.a();
		
		// Only the first handler whose for_() is true gets the event, and neither handler branch
		// reaches super.broadcast. An event that is not of type c, or whose a() is false, is
		// dropped in those branches.
		if ((cm != null) && (((l)cm).for_())) {     
			if (event instanceof c) {
				if (((c) event).a()) {
					((g)cm).try_(event.toString());
				}
			}
		}
		else if ((om != null) && (((l)om).for_())) {

				if (event instanceof c) {
					if (((c) event).a()) {
						((g)om).try_(event.toString());
					}
				}
		}
		else 
		{
			// Normal listeners are not notified once the response has been marked complete.
			if (!getFacesContext().getResponseComplete())
			{			
				super.broadcast(event);				
			}
		}
		
		// If the core has signalled that response processing is
		// complete then tell JSF about it.
		if(core.for_()){
			getFacesContext().responseComplete();
			core.a(false);
		}
    }
    
	/**
	 * The ID for this component type is "PriteRio.DHTMLViewer".
	 */
    public static final String COMPONENT_TYPE = "PriteRio.DHTMLViewer";

    /**
     * A shared Id - the same as the component type.
     */
    public static final String COMPONENT_FAMILY = COMPONENT_TYPE;
     /**
      * @see javax.faces.component.UIComponent#getFamily()
      */
    public String getFamily() { 
        // compulsory Faces override
        return COMPONENT_FAMILY;
    }
    
    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////
    
    public void setEnablePageToGrow(boolean enablePageToGrow) {
        // Like most setters below, this assumes getCore().long_() is non-null and does not check
        // it.
        getCore().long_().long_(enablePageToGrow);
    }
    public void setHeight(int height) {
    	if (height > 0) {
    		getCore().long_().try_(height);
    	}
    }
    public void setWidth(int width) {
    	if (width > 0) {
    		getCore().long_().if_(width);
    	}
    }
    public void setLeft(int x) {
    	// Zero is accepted for left and top, while height and width must be strictly positive.
    	if (x >= 0) {
    		getCore().long_().goto_(x);
    	}
    }
    public void setTop(int top) {
    	if (top >= 0) {
    		getCore().long_().new_(top);
    	}
    }
    
    /**
     * Sets the tool panel to show the group tree if true, or no tool panel
     * if false.
     * 
     * @param displayGroupTree   whether the group tree is displayed
     */
    public void setDisplayGroupTree(boolean displayGroupTree) {
        // Passing false selects "none"; it does not return to any earlier panel type.
        if(displayGroupTree) {
			setToolPanelViewType(CrToolPanelViewTypeEnum.groupTree);
        }
        else {
			setToolPanelViewType(CrToolPanelViewTypeEnum.none);
        }
    }
    
    /**
     * Sets the tool panel view type; null is ignored.
     * @param typeEnum - the type of panel view
     */
    public void setToolPanelViewType(CrToolPanelViewTypeEnum typeEnum) {
        if(typeEnum != null) {
            getCore().long_().a(typeEnum);
        }
    }
    
    public void setDisplayPage(boolean displayPage) {
        getCore().long_().o(displayPage);
    }
    public void setDisplayToolbar(boolean displayToolbar) {
        getCore().long_().k(displayToolbar);
    }
    
    /**
     * Sets the tool panel width that should be displayed by default.
     * @param groupPanelWidth   the width of the group tree panel to display by default
     */
    public void setGroupTreeWidth(int groupPanelWidth) {
        // This is an alias; both width setters write the same value.
        setToolPanelWidth(groupPanelWidth);
    }
    
    /**
     * Sets the tool panel width that should be displayed by default.
     * @param toolPanelWidth   the width of the tool panel to display by default
     */
    public void setToolPanelWidth(int toolPanelWidth) {
        getCore().long_().int_(toolPanelWidth);
    }
    
    /**
     * Sets the unit of measure associated with the {@link #setGroupTreeWidth(int)}
     * method.
     * 
     * @param unitEnum   the unit of measure
     */
    public void setGroupTreeWidthUnit(CrHtmlUnitEnum unitEnum) {
        setToolPanelWidthUnit(unitEnum);
    }
    
    public void setToolPanelWidthUnit(CrHtmlUnitEnum unitEnum) {
		// A null unit is passed through unchecked, unlike the tool panel view type.
		getCore().long_().a(unitEnum);
    }
    
    /**
     * Sets the percentage zoom level for forwarding on to the internal 
     * viewer.
     * 
     * @param percentage the percentage zoom level for forwarding on to the 
     * internal viewer.
     */
    public void setZoomPercentage(int percentage) {
    	// A percentage of 0 or below is ignored, and the previous zoom is kept.
    	if (percentage > 0) {
    		getCore().long_().a(percentage, false); 
    	}
    }
    
    /**
     * Sets the name of the style sheet file for forwarding on to the internal 
     * viewer.
     * 
     * @param name the name of the stylesheet eg. crystalreportviewer.css
     * to be used by the internal viewer.
     */
    public void setStyleSheet(String name) {
        getCore().long_().c(name); 
    }
    
    /**
     * Sets the behaviour of the print button.
     */
    public void setPrintMode(CrPrintMode printMode) {
    	com.torvevia.report.web.b.a sb = getCore().long_();
    	// printMode is forwarded as is, including null.
    	sb.a(printMode);
    }

	/**
	 * Sets whether the end user is allowed to enter a database logon when the
	 * report source requires it.
	 * @param allowDatabaseLogonPrompting whether database logon prompting is allowed
	 */    
    public void setAllowDatabaseLogonPrompting(boolean allowDatabaseLogonPrompting) {
        // This goes through core.h(), the same path as setDatabaseLogonInfos, and not through
        // long_() like the other flags.
        getCore().h().f(allowDatabaseLogonPrompting);
    }
    
	/**
	 * Sets whether the end user is allowed to do drill downs using the viewer.
	 * @param allowDrillDown whether drill downs are allowed
	 */    
    public void setAllowDrillDown(boolean allowDrillDown) {
    	getCore().long_().else_(allowDrillDown);
    }

	/**
	 * Sets whether the end user is allowed to enter parameter information when
	 * 	the parameter value is not supplied with the request or with the report source object.
	 * @param allowParameterPrompting whether parameter prompting is allowed
	 */    
    public void setAllowParameterPrompting(boolean allowParameterPrompting) {
    	getCore().long_().r(allowParameterPrompting);
    }
    
    /**
     * Specifies the hyperlink target for this report - it can be either
	 * a window or a frame; null is ignored.
	 * <dl>Values are:
	 * <dt>Specific targets:</dt><dd>frame window name only</dd>
	 * <dt>Special targets:</dt><dd>_blank, _parent, _self, _top</dd>
	 * </dl>
     * 
     * @param target a frame window name or name of a special target or the
     * empty string.
     */
    public void setHyperlinkTarget(String target) {
        // Null is ignored, but an empty string is forwarded.
        if(target != null) {
        	getCore().long_().char_(target); 
        }
    }
    
    /**
     * Same as {@link #setDisplayDrilldownTabs(boolean)}.
     */
    public void setDisplayToolbarViewList(boolean displayToolbarViewList) {
        // This is an alias for setDisplayDrilldownTabs.
        setDisplayDrilldownTabs(displayToolbarViewList);
    }
    
    /**
     * Sets the visibility of drilldown tabs on the toolbar.
     */
    public void setDisplayDrilldownTabs(boolean displayDrilldownTabs) {
        getCore().long_().i(displayDrilldownTabs);
    }

    /**
     * Sets the enabled flag of export button on the toolbar of the report viewer. 
     */
    public void setDisplayToolbarExportButton(boolean displayToolbarExportButton) {
        getCore().long_().new_(displayToolbarExportButton);
    }

    /**
     * Sets the text box visibility flag for find page on the toolbar of the report viewer.
     */
    public void setDisplayToolbarFindPageButton(boolean displayToolbarFindPageButton) {
        getCore().long_().a(displayToolbarFindPageButton);
    }

    /**
     * Sets the enabled flag of the backward/forward button on the toolbar of the report viewer.
     */
    public void setDisplayToolbarPageNavigationButtons(boolean displayToolbarPageNavigationButtons) {
        getCore().long_().e(displayToolbarPageNavigationButtons);
    }

    /**
     * Sets the enabled flag of print button on the toolbar of the report viewer.
     */
    public void setDisplayToolbarPrintButton(boolean displayToolbarPrintButton) {
        getCore().long_().h(displayToolbarPrintButton);
    }

    /**
     * Sets the enabled flag of refresh button on the toolbar of the report viewer.
     */
    public void setDisplayToolbarRefreshButton(boolean displayToolbarRefreshButton) {
        getCore().long_().f(displayToolbarRefreshButton);
    }
        
    /**
     * Sets the enabled flag of find button on the toolbar of the report viewer.
     */
    public void setDisplayToolbarFindButton(boolean displayToolbarFindButton) {
        getCore().long_().goto_(displayToolbarFindButton);
    }

    /**
     * Sets the enabled flag of group tree button on the toolbar of the report viewer.
     */
    public void setDisplayToolbarToggleTreeButton(boolean displayToolbarToggleTreeButton) {
        getCore().long_().s(displayToolbarToggleTreeButton);
    }

    /**
     * Sets the enabled flag of parameters button on the toolbar of the report viewer.
     */
    public void setDisplayToolbarToggleParameterPanelButton(boolean displayToolbarToggleParameterPanelButton) {
        getCore().long_().m(displayToolbarToggleParameterPanelButton);
    }
    
    /**
     * Sets the enabled flag of the zoom combo box on the toolbar of the report viewer. 
     */
    public void setDisplayToolbarZoomList(boolean displayToolbarZoomList) {
        getCore().long_().d(displayToolbarZoomList);
    }
    
    /**
     * Sets the visibility flag of the report viewer logo on the toolbar of the report viewer. 
     */
    public void setDisplayToolbarLogo(boolean displayToolbarLogo) {
        getCore().long_().l(displayToolbarLogo);
    }

    /**
    * Sets the report source for the viewer.
    */
    public void setReportSource(com.dranetor.sdk.occa.report.reportsource.IReportSource reportSource) {
        getCore().long_().a(reportSource);
    }
    
    public void setViewerName(String name) {
        if(name != null) {
        	getCore().long_().long_(name); 
        }
    }
    
	/**
	 * Sets the connection infos to use for the database logons for this report.
	 * 
	 * @param infos the connection infos
	 */    
    public void setDatabaseLogonInfos(ConnectionInfos infos) {
        getCore().h().a(infos);
    }
    
    /**
     * Sets the list of parameters associated with this report.
     * 
     * @param parameterFields   the list of parameters to associate with this 
     * report.
     */
    public void setParameterFields(Fields parameterFields) {
        // Parameter fields go through core.a(), not long_().
        getCore().a().a(parameterFields);
    }
    
    /**
     * Sets the product locale to be used by the viewer for localized text that displays on the UI.
     * 
     * @param locale the product locale to be used by the viewer
     */
    public void setProductLocale(Locale locale) {
    	getCore().long_().if_(locale);
    }
    
    /**
     * The renderer sets this message when a report SDK call fails. The next encodeEnd writes it in
     * place of the viewer and clears it.
     */
    String getErrorMessage() {
        return errorMessage;
    }

    void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Gets the Core of this object
     * @return the q of this object
     */
    q getCore() {
        return core;
    }

    /**
     * Gets the RequestContext for this UIReportPageViewer
     *
     * @return the request context, or null if none has been created
     */
    e getRequestContext(){
    	return requestContext;
    }

    /**
	 * Sets the core for this object.
	 * 
	 * @param core The core to set
	 */
	void setCore(q core) {
		// initCore is not rerun here, so the new core gets no viewer type or registration from
		// this method.
		this.core = core;
	}
    
    boolean isCurrentCore(q core) {
        // This compares identity, not equality.
        return (core == this.core);
    }
    
    /**
     * Initializes the core with the event filter, FacesAdapter 
     * and broadcaster, once per request.
     */
    private void initialize(FacesContext context, IEventQueue filter, IBroadcaster broadcaster) {
    	
    	// Set up the viewer only the first time through
        if(requestContext == null) {
        	
        	// A non-null requestContext marks this request's setup as done. resetState clears it
        	// so the next request sets up again.
        	requestContext = new e(context);
        	
            // Create the FacesAdapter used for event processing
            a fa = new a(context);

        	// Set event filter to be used for events received from client.
    		getCore().a(filter);

            // Prepare viewer for event processing.
            prepareViewer(context, requestContext);

            // Set the broadcaster for this viewer.
    		getCore().a(broadcaster);
        	
            try {
            	// Client state is handed over only after prepareViewer, so defaults and bindings
            	// are already in place when it is applied.
            	restoreViewerState(requestContext);

            	getCore().do_(requestContext, fa);

       	
            } catch (ReportSDKExceptionBase e) {
    			// Only the localized message survives; the cause is not chained.
    			throw new RuntimeException(e.getLocalizedMessage());
    		}
        	
        }
    }
    /**
     * Initializes the viewer for this request with a new filter and
     * broadcaster and then tells the core to broadcast.
     * 
     * @param context the FacesContext for this request
     */
    protected void processDecode(FacesContext context) {
        // Fresh objects are built on every call, but initialize keeps them only on the first call
        // of a request.
        ak filter = 
            new ak();
        bs broadcaster = 
        	new bs();

        initialize(context, filter, broadcaster);
        
        // Tell the broadcaster to start broadcasting.
        try {

        	if (getCore() != null) {
        		// Broadcasting happens on every call, even when initialize did nothing.
        		getCore().if_(broadcaster);
        	}
        	        	
        } catch (ReportSDKExceptionBase e) {
			throw new RuntimeException(e.getLocalizedMessage());
		}
    }
    
	/**
	 * Helper method for the decode and restoreState methods.
	 * @param context the FacesContext for this bean
	 */
	protected void decodeInternal(FacesContext context) {
            // Both decode and restoreState route here, and the renderer calls processDecode
            // directly.
            processDecode(context);   
	}

	/**
	 * This function is called from the custom renderer to reset 
	 * the state information after a successful or unsuccessful request.
	 * A new core is created that keeps only the bare minimum of the old one.
	 */
	protected void resetState()
		throws ReportSDKExceptionBase
	{
 		// Clearing this lets initialize run again on the next request.
 		requestContext = null;       
		com.torvevia.report.web.b.a oldSb = core.long_();
		// Reset this core
		core = new q(new d(this));
		com.torvevia.report.web.b.a newSb = core.long_();
		// Copy only the bare minimum in it.
		if(oldSb != null && newSb != null) {
		    // Only three values carry over: the value from h(), the report source, and the f()
		    // key. Keeping the key stable keeps the client-state lookup working across requests.
		    newSb.a((Object) oldSb.h());
			// Copy the ReportSource to the new core.
			newSb.a(oldSb.ae());
			// If either long_() was null, nothing is copied, and the new core starts without a
			// report source.
			newSb.long_(oldSb.f());
		}
		
	}
}

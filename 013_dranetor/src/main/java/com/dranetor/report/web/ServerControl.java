package com.dranetor.report.web;

import com.dranetor.report.web.shared.CrystalRequestWrapper;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.ErrorManager;
import com.dranetor.report.web.shared.FileErrorProcessor;
import com.dranetor.report.web.shared.HtmlErrorProcessor;
import com.dranetor.report.web.shared.Logger;
import com.dranetor.report.web.shared.RequestParameterHelper;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.URLEncodingUtility;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base class for controls that render themselves per request. Each call to renderPage binds the
 * request, response and context to the instance, and cleanupRequest releases them afterwards. The
 * request fields are instance state, so one instance should not serve two requests at once.
 */
abstract public class ServerControl {

	/** Gets the flag to indicate that a page should ignore view state on load.  
	 * By default, this property is False. False indicates that the control will check
	 * for valid view state information on page load. */
	public boolean isIgnoreViewStateOnLoad() {
		return ignoreViewStateOnLoad;
	}


	
	/** The height of the viewer. */
	public int getHeight() {
		return height;
	}

	/** The height of the viewer. */
	public void setHeight(int _height) {
		height = _height;
	}


	
	/** The left position of the viewer. */
	public int getLeft() {
		return left;
	}

	/** The left position of the viewer. */
	public void setLeft(int _left) {
		left = _left;
	}

    /** The name of the control.
     * 
     * Valid Values: A string of alphanumeric characters (upper and lower case), 
     * underscores, and spaces.
     * Default Value: CrystalViewer 
     */
	public String getName() {
		return controlName;
	}

    /** The name of the control.
     * 
     * Valid Values: A string of alphanumeric characters (upper and lower case), 
     * underscores, and spaces.
     * Default Value: CrystalViewer 
     */
	public void setName(String name) {
		// Any characters stripped by removeSpecialCharacters are dropped, and a name left null or
		// empty falls back to the default.
		String controlName = StaticStrings.removeSpecialCharacters(name);
		if (controlName == null || controlName.length() == 0)
			controlName = "CrystalViewer"; //$NON-NLS-1$
		this.controlName = controlName;
	}
	
	
	
	
	/** 
	 * Specifies if the control will own a form.
	 * 
	 * By default, the value of this property is True. True indicates that the control
	 *   will own a form, create the controls within that form, and obtain view state 
	 *   information from the viewer control. False indicates that the developer will
	 *   create the form, is responsible for placing the Report Viewer controls within 
	 *   the form, and be responsible for maintaining the view state information.
	 */
	public boolean isOwnForm() {
		return ownForm;
	}
	
    /** 
     * Specifies if the control will own a form.
     * 
     * By default, the value of this property is True. True indicates that the
     * control will own a form, create the controls within that form, and obtain
     * view state information from the viewer control. False indicates that the
     * developer will create the form, is responsible for placing the Report
     * Viewer controls within the form, and be responsible for maintaining the
     * view state information.
     */
    public void setOwnForm(boolean ownForm) {
        this.ownForm = ownForm;
    }
	
	
	
	/**
	 * Specifies if the control will own the page. 
	 * 
	 * By default, this property is False. True indicates that the control will own
	 *   the page and that the control will be responsible for all page level scaffolding. 
	 *   False indicates that the developer will be responsible for the page layout, page
	 *   level scaffolding, and placement of controls on the page.
	 * 
	 */
	public boolean isOwnPage() {
		return ownPage;
	}
	
    public void setOwnPage(boolean ownPage) {
        this.ownPage = ownPage;
    }
	
	
	
	/** The ViewStateString returned from the Report Viewer control on the Server
	*   once it has been serialized into string format. */
	public String getViewState() {
		return viewState;
	}

	/** Sets the view state to load on the next request; ignored when the control owns the form. */
	public void setViewState(String state) {
        // When the control owns the form, view state is round-tripped through the device adaptor,
        // so a value assigned here would never be read.
        if (ownForm)
		    return;
        // This value is consumed by the next renderPage call only; it is set back to null once it
        // has been read.
        pendingViewState = state;
    }
	
	
	/** The width of the viewer. */
	public int getWidth() {
		return width;
	}

	/** The width of the viewer. */
	public void setWidth(int _width) {
		width = _width;
	}

	
	/** Indicates that a page should ignore view state on load.  By default, this property is False
	 * False indicates that the control will check for valid view state information on page load.
	 * 
	 * @see #isIgnoreViewStateOnLoad()
	 */
	public void setIgnoreViewStateOnLoad(boolean value) {
		ignoreViewStateOnLoad = value;
	}
	

    /** Set the URI for the location of this page.
     * 
     * Setting this value is optional.
     * @param value
     */
    public void setURI(String value) {
        uri = value;
    }
    
    /** Returns the URI for the location of this page. */
	public String getURI() {
 		// An explicitly set URI wins over the request's URI. With neither available the result is
 		// an empty string, never null.
 		if (uri != null) return uri;
 		if (getRequestWrapper() != null)
 			return getRequestWrapper().getRequestURI();
 		return ""; //$NON-NLS-1$
	}
	
	private String uri = null;

	/** Create a ServerControl. */
    public ServerControl() {
    }
    
    
	/** Returns an HTML representation of the Control. */
	public final String getHtmlContent(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) 
		throws ReportSDKExceptionBase {
			StringWriter sw = new StringWriter();
			// This permanently changes the property, so the control stays not owning the page
			// after this call. Because a writer is always passed, response headers are not set and
			// the response writer is not used.
			setOwnPage(false);
			renderPage(request, response, servletContext, sw);
			return sw.toString();
	}
	

	
	/** Processes and responds to a request from a device. */
	public final void processHttpRequest(HttpServletRequest request, HttpServletResponse response, 
								ServletContext servletContext, Writer writer)throws ReportSDKExceptionBase {
		// Both branches end up passing the writer through unchanged. A null writer makes
		// renderPage write to a buffered response writer.
		if (writer != null)
			renderPage(request, response, servletContext, writer);
		else
			renderPage(request, response, servletContext, null);
	}

	/** Copies state from one control to another. */
	protected void copyState(ServerControl from, ServerControl to)throws ReportSDKExceptionBase {
		// This uses the request bound to the source control. That binding exists only while the
		// source is inside its own renderPage, because cleanupRequest nulls it. Otherwise
		// renderPage on the target returns without doing anything.
		to.renderPage(from.request, from.response, from.servletContext, null);
	}


	private Locale locale = Locale.getDefault();
	
	/** Flag to indicate that we are rendering our own Page */
	private boolean ownPage = false;
	
	/** Flag to indicate that we are rendering our own Form */
	private boolean ownForm = true;
	
	
	private boolean renderSkipped = false;
	private String controlName = "CrystalViewer"; //$NON-NLS-1$
	private String viewState = null;
    private String pendingViewState = null;
	private DeviceInfo deviceInfo = null;
	
	/** Stores the incoming request we receive from the device.*/
	private HttpServletRequest request = null;
	
	/** Stores the Response Back to the device that will be modified.*/
	private HttpServletResponse response = null;
	
	private ServletContext servletContext = null;
	
	/** Contains methods and properties that define how we respond to a device.*/
	private DeviceAdaptor deviceAdaptor = null;
	
	private CrystalRequestWrapper requestWrapper = null;
	
	private URLEncodingUtility urlEncoder = null;
	private CrystalCommandBuilder commandBuilder = null;
	private RequestParameterHelper parameterHelper = null;
	
	private int width = 0;
	private int height = 0;
	private int top = 0;
	private int left = 0;
	
	/**
	 * Each tag's type letter sits at index 1, which is what the parser compares against. The value
	 * text starts at index length-1, that is 2. For example, "S:abc" yields "abc".
	 */
	private static String stringTag = "=S:"; //$NON-NLS-1$
	private static String intTag = "=I:"; //$NON-NLS-1$
	private static String doubleTag = "=D:"; //$NON-NLS-1$
	private static String booleanTag = "=B:"; //$NON-NLS-1$
	private static String hashtableTag = "=H:"; //$NON-NLS-1$
	private static String hashtableEndTag = "=E:"; //$NON-NLS-1$

    
	private static final String exceptionInfoDisable = "disable"; //$NON-NLS-1$
	private static final String exceptionInfoShort = "short"; //$NON-NLS-1$
	private static final String exceptionInfoLong = "long"; //$NON-NLS-1$
	
	
	private String imageDir = null; /* crystal imageDir parameter */
	private String imageUri = null; /* crystal imageUri parameter */
	private String encodeSingleLineFields = null; /* crystal encode html for single line field objects parameter */
	
	private boolean ignoreViewStateOnLoad = false;

	/** Control Specific Logging Fields */	
	private Logger logger = null; /* Logger for all the control's logging. */
	private boolean loggingEnabled = false;
	private StringBuffer logBuffer = null; /* String buffer to hold request data to be written out.*/
	
	
	/**
	 * Whether renderBody is called while rendering.
	 */
	protected boolean supportsLongRender()
	{
		return true;
	}

	/** Called after the view state has been loaded. */
	abstract protected void onLoad() throws ReportSDKExceptionBase;

	/** Returns the wrapper around the current request. */
	protected CrystalRequestWrapper getRequestWrapper() {
		return requestWrapper;
	}

	/** Create an instance of the DeviceInfo class based on the current device information
	* available in the specified Request and Response values.
	* @return  Instance of DeviceInfo with the current information available
	* on the device.
	*/
	private DeviceInfo createDeviceInfo() {
		return new DeviceInfo(request, response);
	}

	/** Processes the request and renders the control. */
	private void renderPage(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext, Writer writer) 
															throws ReportSDKExceptionBase {

		// If required request information is missing, return.				
		if (request == null || response == null || servletContext == null)
			return;
		// If no Writer is supplied, use the Response.Writer
		Writer l_writer = writer;

		// Save the Request and Response parameters for unified access.
		this.request = request;
		// The request, response and context are stored before any other step because the helpers
		// called below read them from the fields, not from the parameters.
		this.response = response;
		this.servletContext = servletContext;
		requestWrapper = new CrystalRequestWrapper(request);
		try {
			
			// Use the locale of the incoming request
			setLocale(request.getLocale());
			
			// Create our Parameter Helper.
			parameterHelper = new RequestParameterHelper(request, servletContext, getLocale2());
		
			// Get information about the device requesting the page.
			deviceInfo = createDeviceInfo();
		 
			// Based on the device information, create the correct DeviceAdaptor.
			deviceAdaptor = createDeviceAdaptor(deviceInfo);
		
			// If we were not successful in creating a DeviceAdaptor, return.
			if (deviceAdaptor == null)
				return;
			// Create an EncodingUtility that can provide proper URL encoding
			// for the detected device.			
			if (deviceInfo != null)
				urlEncoder = new URLEncodingUtility(getDeviceInfo().getBrowserType());
			
			/* log that we are starting to process the request */
			logRequestDetails();
			
			// Order matters here. View state is loaded first, then onLoad and onInit run, then the
			// event is processed, then onPreRender runs, and then state is saved. Subclasses rely
			// on state being restored before events are applied.
			if (isIgnoreViewStateOnLoad() == false)
			{
				String viewState = null;
    
                // Prefer a view state assigned to the property over the one
                //   supplied by the device adaptor.
                if (pendingViewState != null)
                {
                    viewState = pendingViewState;
                    // The assigned view state is cleared as soon as it is taken, so a value set
                    // once applies to a single request.
                    pendingViewState = null;
                }
                else
                {
                    viewState = deviceAdaptor.getRedirectUrl();
                }
    
                // Only attempt to load view state information if ignore
				//    view state on load is not set.
				if (isLogging() == true)
					logMessage("loadViewState..."); //$NON-NLS-1$
                // If the view state is null, of an unexpected type, or fails to parse, null
                // reaches adaptObject instead of a table.
                Object stateHash = deviceAdaptor.adaptObject(parseViewState(viewState));
                loadViewState(stateHash);
			}
			else
				loadViewState(null);
			
			// Perform the desired operations during the Writer Load event before we render our
			//    response to the client.
			onLoad();
		
			// Perform the desired operations during Page Init event before we render our response to the client. 
			onInit();
	
			// If the detected client supports our eventing model
			// then process the incoming event.
			if (deviceAdaptor.isSupportedFormat(getEventTarget()) == true && !isIgnoreViewStateOnLoad())
			{
				// Check for Eventing
				String eventArgument = getEventArgument();
				// A null or empty argument means there is no event to process.
				if (eventArgument != null && eventArgument.length() > 0)
				{
					if (isLogging() == true)
						logMessage("handleCrystalEvent..."); //$NON-NLS-1$
					processEvent(eventArgument);
				}
			}
		
		
			/* Check if render has been skipped */
			if (isRenderSkipped() == false)
			{
	
				// if we were not passed in an outgoing writer and we are our own page then we need to set the outgoing
				// headers.
                if (l_writer == null && isOwnPage() == true)
					writeResponse(deviceAdaptor, response);
	
				// onPreRender may call setRenderSkipped, which is why the flag is checked a second
				// time below.
				if (isLogging() == true)
					logMessage("preRender..."); //$NON-NLS-1$
				// Perform the desired operations during the PreRender event
				// before we render our response to the client
				onPreRender();
		
				
				if (isLogging() == true)
					logMessage("saveViewState..."); //$NON-NLS-1$
				//save the viewState
				Object os = saveState();
				// Only a String or a Hashtable survives serializeViewState. Any other type ends up
				// as null view state.
				os = deviceAdaptor.convertReportObject(os);
				viewState = serializeViewState(os);

				/* Check if render has been skipped */
				if (isRenderSkipped() == false)
				{
					// if we were passed an outgoing writer then use it, otherwise use the response writer
                    if (l_writer != null)
						l_writer = writer;
					else
						l_writer = new BufferedWriter(response.getWriter());

					// When the control owns the page, it writes the full HTML and BODY scaffolding
					// itself. When it does not, renderHeader and renderFooter wrap the content
					// instead.
					if (isOwnPage() == true)
					{
						// Render the beginning document tags i.e. <HTML><HEAD>, etc.
						deviceAdaptor.writeHtmlStart(l_writer);
						
                        // Reload workaround for Netscape 4 window resizing
						if ((deviceInfo != null && deviceInfo.isHTMLClient() == true) 
																	&& (deviceInfo.getBrowserType() == DeviceInfo.BrowserUnidentified))
                        {
                        	// This block is written only for HTML clients reporting browser type
                        	// 0. The emitted script reloads the page when a Netscape 4 window is
                        	// resized.
                        	String s = "<HEAD>\r\n"; //$NON-NLS-1$
                            l_writer.write(s);
                            s = "<SCRIPT> function MM_reloadPage(init) {  // Reloads the window if Nav4 resized "; //$NON-NLS-1$
                            l_writer.write(s);
                            s = "\r\n  if (init==true) with (navigator) {if ((appName=='Netscape')&&(parseInt(appVersion)==4)) {"; //$NON-NLS-1$
                            l_writer.write(s);
                            s = "\r\ndocument.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}"; //$NON-NLS-1$
                            l_writer.write(s);
                            s = "\r\n else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();}"; //$NON-NLS-1$
                            l_writer.write(s);                                                            
                            s = "\r\nMM_reloadPage(true);</SCRIPT> "; //$NON-NLS-1$
                            l_writer.write(s);
                            s = "</HEAD>\r\n"; //$NON-NLS-1$
                            l_writer.write(s);
                        }
						
						// Render the beginning BODY tag
						deviceAdaptor.writeBodyStart(l_writer);
					}
					else
					{
						// Render the custom beginning page code
						renderHeader(l_writer, deviceAdaptor);
					}
			
					if (isOwnForm())
					{
						// Write the ScriptBlock for our control.                            
						deviceAdaptor.writeScriptBlock(l_writer);
						// Write any optional content that the developer has requested.
						deviceAdaptor.writeOptionalContent(l_writer);
					}
					
					if(isEncodeHtml()) 
						deviceAdaptor.writeFooterContent(l_writer);
				
					if (isLogging() == true)
						logMessage("render..."); //$NON-NLS-1$
										
										
					// Perform the desired render operations that will actually 
					// render the entire beginning of the BODY section as specified by the 
					// ServerControl subclass.
                    if (supportsLongRender())
						renderBody(l_writer, deviceAdaptor);

					// Render the control's content as specified by the
					// ServerControl subclass.
					renderContent(l_writer);
			
			
					if (isOwnForm())
					{
						deviceAdaptor.writeHeaderSection(l_writer);
					}
			
					// The closing tags must mirror the opening branch above, so that ownPage
					// produces balanced markup.
					if (isOwnPage())
					{
						// Render the ending page tags
						deviceAdaptor.writeBodyEnd(l_writer);
						deviceAdaptor.writeHtmlEnd(l_writer);
					}
					else
					{
						// Render our custom footer
						renderFooter(l_writer, deviceAdaptor);
					}                       
                        
					/* Now flush the output */
					l_writer.flush();
				}
			}

		}
		catch(IOException ioe)
		{
			/* handle error */
			handleError(new WebReportingException(0, ioe.getLocalizedMessage()));
		}
		catch(ReportSDKExceptionBase e)
		{
			/* Handle the error */
			handleError(e);
		}
		finally
		{
			// all the request related history should be gone
			// cleanup all the variables
			cleanupRequest();
		}
	}
	
	
	/**
	 * Returns the control's view state, either a String or a Hashtable.
	 * @return the state to be persisted, or null
	 */
	protected Object saveState() throws ReportSDKExceptionBase
	{
		// The default persists no state. A null result is serialized as null view state.
		return null;
	}
	
	/**
	 * Restores the view state.
	 * @param state the decoded view state, or null
	 */
	protected void loadViewState(Object state) throws ReportSDKExceptionBase
	{
	}

	/**
	 * Process an incomming event.
	 */
	protected void processEvent(String eventArgument) throws ReportSDKExceptionBase
	{
	
	}
	
	
    /**
     * Parse the ViewState and convert it to a 
     * $(HashTable). 
     */
    private Hashtable parseViewState(Object viewState) throws UnsupportedEncodingException
    {
    	// A Hashtable is used as is. A String is URL-decoded and then parsed. Any other type
    	// yields null.
    	if (viewState == null)
    		return null;
    	Hashtable hashTable = null;
    	if (viewState instanceof Hashtable)
    		hashTable = (Hashtable)viewState;
     	else if (viewState instanceof String)
    	{
	        // Decode the view state string and break it into its name/value pairs.
	        hashTable = parseViewStateString(urlEncoder.urlDecode((String) viewState));
    	}
        // The result is null when parsing rejects the string as malformed.
        return hashTable;
    }
    
    /**
     * A String passes through without further encoding. A Hashtable is encoded and then
     * URL-encoded as a whole.
     */
    private String serializeViewState(Object viewState)
    {
		if (viewState == null)
			return null;
		String s = null;
		if (viewState instanceof String)
			s = (String) viewState;
		else if (viewState instanceof Hashtable)
        	s = urlEncoder.urlEncode(encodeState((Hashtable)viewState), false);
		return s;
    }
    
    /**
     * Get the builder for creating command URLs.   Do not use this method -
     * it is meant to be used internally only.
     * @internal
     */
    protected CrystalCommandBuilder getCommandBuilder()
    {
    	// The builder is created lazily and discarded by cleanupRequest, so each request gets a
    	// new one unless setCommandBuilder supplies one.
    	if (commandBuilder == null)
    		commandBuilder = new CrystalCommandBuilder(this, 0); 
    	return commandBuilder;
    }
	
	
	
	/** 
	 * Get the ServletContext.
	 */
	protected ServletContext getServletContext()
	{
		return servletContext;
	}
		
	/** Get the DeviceInfo pertaining to the current request. */	
	protected DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/** Method to retrieve the Device Adaptor associated with the current request. */
	protected DeviceAdaptor getDeviceAdaptor() {
		return deviceAdaptor;
	}

	private String getExceptionLogFile()
	{
		// The servlet init parameter takes precedence over a context attribute of the same name.
		String fileName = getServletContext().getInitParameter("crystal_exception_log_file"); //$NON-NLS-1$

		if (fileName == null)
		{
			fileName = (String)getServletContext().getAttribute("crystal_exception_log_file"); //$NON-NLS-1$
		}
		return fileName;
	}

	
	/**
	 * For POST requests only the CrystalEventArgument parameter is read. For any other method the
	 * whole query string, decoded as ISO8859_1, serves as the event argument.
	 */
	private String getEventArgument() throws UnsupportedEncodingException, WebReportingException
	{
        // If the method is a POST, attempt to capture the event argument,
        // otherwise decode the query string.
        if (getRequestWrapper().getMethod().equalsIgnoreCase("POST") == true) //$NON-NLS-1$
		return getRequestParameterWithEncoding("CrystalEventArgument", "ISO8859_1"); //$NON-NLS-1$ //$NON-NLS-2$
        else
        	return URLEncodingUtility.urlDecode(request.getQueryString(), "ISO8859_1"); //$NON-NLS-1$	
	}

	private String getEventTarget() throws UnsupportedEncodingException, WebReportingException
	{
		return getRequestParameter("CrystalEventTarget"); //$NON-NLS-1$
	}
	
	/** return the Image Directory */
	protected String getImageDir()
	{
		// The directory is resolved once and cached for the life of the control. The order is the
		// init parameter, then the context attribute, then java.io.tmpdir.
		if (imageDir == null)
		{
			imageDir = getServletContext().getInitParameter("crystal_image_dir"); //$NON-NLS-1$
			if (imageDir == null)
			{
				imageDir = (String)getServletContext().getAttribute("crystal_image_dir"); //$NON-NLS-1$
				if (imageDir == null)
				{
					imageDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
				} 
			}
			// Only the last path element is created, and the result of mkdir is not checked.
			File f = new File(imageDir);
			if (!f.exists())
			{
				f.mkdir();
			}
		}

		return imageDir;
	}
	
	/** Returns the image handler URL of the current device adaptor, or null. */
	protected String getDeviceAdaptorOutput()
	{
		DeviceAdaptor da = getDeviceAdaptor();
		if (da != null)
			return da.getImageHandlerUrl();
		else
			return null;
	}
	
	
	/** return the locale */
    public Locale getLocale2() {
        return locale;
    }

    /** Sets the locale */
	protected void setLocale(Locale locale){
		this.locale = locale;
	}
	
	/** Returns the fetched parameter from the request and controlName information */
	protected String getRequestParameter(String param) throws UnsupportedEncodingException, WebReportingException
	{
		return parameterHelper.getParameterFromRequest(param, "UTF8"); //$NON-NLS-1$
	}

	/** Returns the fetched parameter from the request and controlName information 
		This method is used for decoding the parameter using the encoding supplied the caller. 
	*/
	private String getRequestParameterWithEncoding(String param, String encoding) throws UnsupportedEncodingException, WebReportingException
	{
		return parameterHelper.getParameterFromRequest(param, encoding);
	}
	
	protected String getImageUri()
	{
		if (imageUri == null)
		{
			imageUri = getServletContext().getInitParameter("crystal_image_uri"); //$NON-NLS-1$
			if (imageUri != null)
			{
                // A trailing slash is guaranteed so that callers can append a file name directly.
                // The built-in default already ends with one.
                if (imageUri.endsWith("/") == false) //$NON-NLS-1$
				    imageUri += "/"; //$NON-NLS-1$
			}
			else
			{
				imageUri = (String)getServletContext().getAttribute("crystal_image_uri"); //$NON-NLS-1$
				if (imageUri != null)
				{
				    if (imageUri.endsWith("/") == false) //$NON-NLS-1$
                        imageUri += "/"; //$NON-NLS-1$
				}
			// Default the value of imageUri     				
				else
				{
					imageUri = "/crystalreportviewers10/"; //$NON-NLS-1$
				}
			}
		}
		return imageUri;
	}

	protected HttpServletResponse getResponse()
	{
		return response;
	}
	
    /** The top position of the viewer. */
	public int getTop() {
		return top;
	}

    /** The top position of the viewer. */
	public void setTop(int _top) {
		top = _top;
	}

	/* This method moves the common WriteResponse calls into one place. */
	protected void writeResponse(DeviceAdaptor da, HttpServletResponse outgoingResponse)
	{
		da.setResponseHeaders(outgoingResponse);
	}

    /**
     * Overridable method called to set the charset and Content-Type of the
     * outgoing response for a mobile device adaptor.
     */    
    protected void writeMobileResponse(MobileDeviceAdaptor da, HttpServletResponse outgoingResponse, String characterEnc) {
    	da.setCharsetContentType(outgoingResponse, characterEnc);
    }
    
	
	/** Renders the control's content. */
	protected void renderContent(Writer writer) throws IOException, ReportSDKExceptionBase
	{
	}

	/** Override this method when deriving from ServerControl to implement your 
	* custom rendering code. */
	protected void renderBody(Writer writer, DeviceAdaptor deviceAdaptor )
		throws IOException
	{
	}

	/** You can place your custom rendering code in the RenderFooter method if you are not rendering
	* an entire page and have set the ownPage property to false. */
		protected void renderFooter(Writer writer, DeviceAdaptor device)
		throws IOException
	{
	}

	/** You can place your custom rendering code in the RenderHeader method if you are not rendering
	* an entire page and have set the ownPage property to false. */
		protected void renderHeader(Writer writer, DeviceAdaptor device)
		throws IOException
	{
}

	
	
	/** Encode the state of the HashTable as a string. 
	 *  @param stateData The data to be encoded.
	 *  @return An encoded string.
	*/
	private String encodeState(Hashtable stateData)
	{
		// Entries follow Hashtable enumeration order, not insertion order. Each entry ends with
		// ";". A value of any unlisted type is written as the bare key followed by ";".
		StringBuffer state = new StringBuffer();
		for (Enumeration e = stateData.keys(); e.hasMoreElements() ; ) 
		{
			String key = (String) e.nextElement();
			Object obj = stateData.get(key);
			if (obj instanceof String)
				state.append(key + stringTag + urlEncoder.urlEncode((String)obj, false));
			else if (obj instanceof Integer)
				state.append(key + intTag + obj);
			else if (obj instanceof Double)
				state.append(key + doubleTag + obj);
			else if (obj instanceof Boolean)
				state.append(key + booleanTag + obj);
			else if (obj instanceof Hashtable)
			{
				// A nested table is written as key=H:<url-encoded inner state>;key=E:;. For
				// example, key "p" holding "X" gives "p=H:X;p=E:;".
				state.append(key + hashtableTag);			
				state.append(urlEncoder.urlEncode(encodeState((Hashtable)obj), false));
				state.append(";" + key + hashtableEndTag); //$NON-NLS-1$
			}
			state.append(";"); //$NON-NLS-1$
		}
		return state.toString();
	}
    

	/** Called after onLoad, before the incoming event is processed. */
	protected void onInit()
	{
	}
	
	/** Returns whether request logging is enabled. */
	protected boolean isLogging()
	{
		return loggingEnabled;
	}
	
	/** Called before the view state is saved and the control is rendered. */
	protected void onPreRender() throws ReportSDKExceptionBase
	{
		// Do Nothing.
	}
	

	/**
	 * The first matching client type wins. WML is checked before CHTML/PDA, which is checked
	 * before HTML, which is checked before SmartTag. A null result makes renderPage return without
	 * rendering.
	 */
	private DeviceAdaptor createDeviceAdaptor(DeviceInfo deviceInfo) {
		/* handle device specific details */
		if (deviceInfo.isWMLClient() == true) {
			return new WmlDeviceAdaptor(this);
		} else if (deviceInfo.isCHTMLClient() == true || deviceInfo.isPDAClient() == true) {
			return new ChtmlDeviceAdaptor(this);
		} else if (deviceInfo.isHTMLClient() == true) {
			return new HtmlDeviceAdaptor(this);
		} else if (deviceInfo.isSmartTagClient() == true) {
			return new SmartTagDeviceAdaptor(this);
		}
		return null;
	}


	protected boolean isEncodeHtml()
	{
		return true;
	}
	/********************************************************
	 *
	 * Resets the request scoped state of the control and writes the request log.
	 */
	protected void cleanupRequest()
	{
		/* Get the default locale as the control is no longer in the request scope */
		setLocale(Locale.getDefault());
	
		/* reset view state that was part of the request */
		if (isOwnForm())
		{
			// When the control does not own the form, viewState is kept so that getViewState can
			// return the serialized state after rendering.
			this.viewState = null;
            pendingViewState = null;
        }
		
		/* Nullify elements that are part of the request cycle */
		this.deviceInfo = null;
		this.request = null;
		this.response = null;
		this.servletContext = null;
		this.deviceAdaptor = null;
		this.commandBuilder = null;
		this.urlEncoder = null;

		/* write the content in the logBuffer to the log. */
        if (isLogging())
		{
			logMessage("***** End of Request *****\n"); //$NON-NLS-1$
			logger.log(logBuffer.toString());
		}
	}


	protected void logMessage(String message)
	{
		log(message, null);
	}
	
	/** Logs a message */
	protected void log(String tag, double message)
	{
		log(tag, String.valueOf(message));
	}
	
	/** Logs a message */
	protected void log(String tag, int message)
	{
		log(tag, String.valueOf(message));		
	}
	
	/** Logs a message */
	protected void log(String tag, String message)
	{
		if (tag != null && tag != "") //$NON-NLS-1$
		{
			if (message != null)
				this.logBuffer.append(tag + ": " + message + "\r"); //$NON-NLS-1$ //$NON-NLS-2$
			else
				logBuffer.append(tag + "\r"); //$NON-NLS-1$
		}
	}
	
	/** Logs a message */
	protected void log(String tag, boolean message)
	{
		log(tag, String.valueOf(message));
	}
	
	/******************************************************
	*
	* Enables logging if configured and logs the details of the request.
	*/
	protected void logRequestDetails() throws UnsupportedEncodingException, WebReportingException
	{
		/* Check if the properties file have logging enabled */
		String fChkProperty = servletContext.getInitParameter("crystal_enable_logging"); //$NON-NLS-1$
		if (fChkProperty == null)
			fChkProperty = (String)servletContext.getAttribute("crystal_enable_logging"); //$NON-NLS-1$

        // Only the exact lowercase value "true" enables logging. Once enabled, loggingEnabled is
        // never reset, and each request starts a fresh buffer.
        if (fChkProperty != null && fChkProperty.equals("true")) //$NON-NLS-1$
		{
			this.logger = new Logger(getServletContext());
			logBuffer = new StringBuffer();
			loggingEnabled = true;
		}

		/* get all the details of the request */
		if (isLogging() == true)
		{
			logMessage("\r***** Process HTTP Request *****"); //$NON-NLS-1$
	
			log("Server name", request.getServerName()); //$NON-NLS-1$
			log("Server port", request.getServerPort()); //$NON-NLS-1$
			log("Remote Host", request.getRemoteHost()); //$NON-NLS-1$
			// The session id is a credential, so only its presence is logged.
			log("Session ID", request.getRequestedSessionId() != null ? "<hidden>" : null); //$NON-NLS-1$ //$NON-NLS-2$
			log("Content Length", request.getContentLength()); //$NON-NLS-1$
			log("Locale", getLocale2().toString()); //$NON-NLS-1$

			log("Method", request.getMethod()); //$NON-NLS-1$
			
			log("Protocol", request.getProtocol().trim()); //$NON-NLS-1$
	
			log("Query String", request.getQueryString()); //$NON-NLS-1$
	
			log("Scheme", request.getScheme()); //$NON-NLS-1$

			log("URI", getURI()); //$NON-NLS-1$
			
			// Log controls properties of note
			log("Control Name", getName()); //$NON-NLS-1$
			log("Own Form", isOwnForm()); //$NON-NLS-1$
			log("Own Page", isOwnPage()); //$NON-NLS-1$
			log("Event Target", getEventTarget()); //$NON-NLS-1$
			log("Event Argument", getEventArgument()); //$NON-NLS-1$
		}

	}
	
	/********************************************************
	 *
	 * Sets the builder used for creating command URLs.
	 */
	protected void setCommandBuilder(CrystalCommandBuilder commands)
	{
		commandBuilder = commands;
	}
	
	private void handleError(ReportSDKExceptionBase e) throws ReportSDKExceptionBase
	{
		try
		{
			String errorInfo = getServletContext().getInitParameter("crystal_exception_info"); //$NON-NLS-1$
			if (errorInfo == null)
			{
				errorInfo = (String)servletContext.getAttribute("crystal_exception_info"); //$NON-NLS-1$
			}

			String fileName = getExceptionLogFile();
			ErrorManager errorManager = null;
			if (fileName != null)
			{
				errorManager = new ErrorManager();
				errorManager.addProcessor(new FileErrorProcessor(fileName));
			}
			
            // With "disable", the exception is written to the log file if one is configured and
            // then rethrown to the server. Nothing is written to the response in that case.
            if (errorInfo != null && errorInfo.equalsIgnoreCase(exceptionInfoDisable) == true)
			{
				// throw exception to server.
				if(errorManager != null)
					errorManager.processErrorInfo(e);
				throw e;
			}
			// write out the exception in the response
			if(errorManager == null)
				errorManager = new ErrorManager();
			// Full details go into the HTML output only when the setting is "long", ignoring case.
			// Any other value, or none, gives the short form.
			boolean hasDetails = errorInfo != null && errorInfo.equalsIgnoreCase(exceptionInfoLong);
			errorManager.addProcessor(new HtmlErrorProcessor(response.getWriter(), deviceAdaptor, hasDetails));
			errorManager.processErrorInfo(e);
		}
		catch(IOException ioe)
		{
			// Nothing more can be done if the error cannot be written to the response.
			System.err.print(ioe);
		}
	}

	/** Whether rendering is skipped for the current request. */
	protected boolean isRenderSkipped()
	{
		return renderSkipped;
	}
	protected void setRenderSkipped(boolean newRenderSkipped)
	{
		renderSkipped = newRenderSkipped;
	}
	
	
	/* */
	protected boolean isEncodeSingleLineFields()
	{
		// The setting is resolved once and cached. Only "no", ignoring case, turns encoding off.
		// An absent setting means on.
		if (encodeSingleLineFields == null)
		{
			encodeSingleLineFields = getServletContext().getInitParameter("crystal_encode_html_for_single_line_field_objects"); //$NON-NLS-1$
			if (encodeSingleLineFields == null)
			{
				encodeSingleLineFields = (String)getServletContext().getAttribute("crystal_encode_html_for_single_line_field_objects"); //$NON-NLS-1$
				if (encodeSingleLineFields == null)
				{
					encodeSingleLineFields = "yes"; //$NON-NLS-1$
				}
			}
		}
		if (encodeSingleLineFields.equalsIgnoreCase("no")) //$NON-NLS-1$
			return false;
		else
			return true;
	}
	
	// This function parse the ViewstateString and convert it to HashTable.
	// It does not check if the viewState is valid or not.
	// The function checks if the viewState is valid or not at caller.
    private Hashtable parseViewStateString(String viewStateString)
    throws UnsupportedEncodingException
	{
		Hashtable viewStateHashTable = new Hashtable();
		String tag = null; 
		String value = null;
		String encodedValue = null;
		// The "=" and ";" delimiters split "name=S:abc;" into the key "name" and the value
		// "S:abc". The ":" stays inside the value token.
		StringTokenizer st = new StringTokenizer(viewStateString, "=;"); //$NON-NLS-1$
		int positionOffset = 0;
		
		// Create an enumeration from our viewState shifting through each of the name value pairs.
		while (st.hasMoreTokens()) 
		{
			// A missing value, or one shorter than the two-character type prefix, rejects the
			// whole string.
			tag = st.nextToken();	//Read the Key
			value = null;
			if (st.hasMoreTokens())
				value = st.nextToken();		//Read the Value
				
			// If the ViewState tampered with cancel the whole process. 
			if (value == null || value.length() < 2)
				return null;
				
			try
			{
				// If the first charCode is S then store this as a string 
				if (value.charAt(0) == stringTag.charAt(1))
					viewStateHashTable.put(tag, urlEncoder.urlDecode(value.substring(stringTag.length() -1))); 
				// If NumberedNumberType = "I" then store this as an integer, otherwise if NumberedNumberType = "D" then store as a double.
				else if (value.charAt(0) == intTag.charAt(1))	
					viewStateHashTable.put(tag, new Integer(value.substring(intTag.length() -1)));
				else if (value.charAt(0) == doubleTag.charAt(1))
					viewStateHashTable.put(tag, new Double(value.substring(doubleTag.length() -1)));		// the = sign is at position 1 where the index starts on 0.
				else if (value.charAt(0) == booleanTag.charAt(1))
					viewStateHashTable.put(tag, new Boolean(value.substring(booleanTag.length() -1)));
				else if (value.charAt(0) == hashtableTag.charAt(1)) 
				{
					// First find the closing tag
					int length = tag.length() + hashtableEndTag.length();
					// The nested value is located by searching the raw string for the key with its
					// "=H:" opener, starting after the previous nested block, and ends before the
					// ";" that precedes the key's "=E:" closer.
					int tagStart = viewStateString.indexOf(tag + hashtableTag, positionOffset);
					if (tagStart < 0)
						return null;
					int start = tagStart + length;
					if (start > viewStateString.length())
						return null;
					int tagEnd = viewStateString.indexOf(tag + hashtableEndTag, start);
					if (tagEnd < 0)
						return null;
					int end = tagEnd - 1;
					if (end < start)
						return null;
					encodedValue = viewStateString.substring(start, end);
					// For "p=H:X;p=E:;", start is 4, end is 5 and the value is "X". The offset
					// becomes 9, and tokenizing resumes after index 9, leaving ";", which yields
					// no tokens.
					positionOffset = end + length;
					if (positionOffset + 1 > viewStateString.length())
						return null;
					encodedValue = urlEncoder.urlDecode(encodedValue);
					Hashtable hTable = parseViewStateString(encodedValue);
					if (hTable == null)
						return null;
					
					viewStateHashTable.put(tag, hTable);
					// The tokenizer is restarted past the nested block so that the inner block's
					// own tokens are not read as keys of this level.
					st = new StringTokenizer(viewStateString.substring(positionOffset + 1), "=;"); //$NON-NLS-1$
				}
			}
			catch (NumberFormatException nfe)
			{
				// A malformed number rejects the whole view state rather than skipping the entry.
				return null;
			}
		}
		return viewStateHashTable;
	}

    

}//END CLASS

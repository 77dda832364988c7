package com.dranetor.report.web;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.CrystalRequestWrapper;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.URLEncodingUtility;

import java.util.Locale;

/**
 * Helper class to build commands. Can return commands as javascript function
 * calls or as url that can be used to get to the image handler.
 */
public class CrystalCommandBuilder 
{
    /**
     * The constructor replaces any mode outside CASE_NORMAL..CASE_EXPORT_SEARCH_TABLE with
     * CASE_NORMAL.
     */
    public static final int CASE_NORMAL
        = 0;
    
    public static final int CASE_EXPORT_SEARCH_TABLE 
        = 1;
    
    private static final char SQUOTE 
        = '\'';
    
    private static final char SQUOTE_ALT 
        = '\'';
        
    private DeviceInfo deviceInfo 
        = null;
    
    private String controlName
        = null;
    
    private Locale locale
        = null;

    private String uri
        = null;

    private int vsIndex
        = -1;

    private boolean unusedFlag
        = false;

    private String scheme
        = null;

    private String serverName
        = null;
    
    private String queryPrefix
        = null;

    private int serverPort  
        = -1;

    private int mode
        = CASE_NORMAL;
    
    private boolean unusedEnabledFlag
        = true;

    private int browserType
        = 0;
    
    private StringBuffer commandBuffer
        = null;
    
    private StringBuffer prefixBuffer
        = null;
    
    private StringBuffer suffixBuffer
        = null;
    
    private boolean unusedOptionFlag
        = false;
    
    /**
     * While true, appendSeparator writes no leading '&'.
     */
    private boolean atCommandStart
        = true;
    
    /**
     * True while a single-quoted JavaScript string literal is open at the end of commandBuffer.
     */
    private boolean quotePending
        = false;
    
    /**
     * Default encoding for the two-argument addNameValuePair. initCommand sets it true only in
     * normal mode for non-mobile clients.
     */
    private boolean encodeValues
        = false;
    
    /**
     * Always prepend URLs with "javascript:" keyword if this is true.
     */
    private boolean prependJscriptPrefix
        = true;
    
    private URLEncodingUtility urlEncoder
        = null;

    /**
     * Constructor for the CrystalCommandBuilder object. 
     * @param control the server control the commands are built for
     * @param mode CASE_NORMAL or CASE_EXPORT_SEARCH_TABLE
     */
    public CrystalCommandBuilder(ServerControl control, int mode)
    {
    	deviceInfo = control.getDeviceInfo();
        controlName = control.getName();
        locale = control.getLocale2();

    	// With no device info, browserType stays 0.
    	if (deviceInfo != null)
    	{
    		browserType = deviceInfo.getBrowserType();
    	}
        
        this.mode = mode;
        if (this.mode < CASE_NORMAL || this.mode > CASE_EXPORT_SEARCH_TABLE)
        {
            this.mode = CASE_NORMAL;
        }
        
        // Used only by buildRequestIdPrefix. vsIndex stays -1 otherwise, so no vsIdx parameter is
        // written.
        if (isMobileClient() && 
            control.getDeviceAdaptor() instanceof MobileDeviceAdaptor)
        {
            uri = control.getURI();
            vsIndex = 
                ((MobileDeviceAdaptor)control.getDeviceAdaptor()).getViewStateIndex();
        }
        
        if (mode == CASE_EXPORT_SEARCH_TABLE)
        {
            uri = control.getURI();
            // get the request wrapper for scheme, servername and port
            CrystalRequestWrapper requestWrapper = control.getRequestWrapper();
            if (requestWrapper != null)
            {
                scheme = requestWrapper.getScheme();
                serverName = requestWrapper.getServerName();
                serverPort = requestWrapper.getServerPort();
                
                // build the query "folder" that prefixes the servlet path
                queryPrefix = getBaseUri( requestWrapper, uri );
            }
        }

        urlEncoder = new URLEncodingUtility(browserType);
        
        // Must exist before initCommand, which reads its length.
        commandBuffer = new StringBuffer();

        // add everything that need to appear at the beginning here
        initCommand();
    }
    
    /**
     * Extracts the folder name from the current request URI, for use
     * with a relative servlet path.
     * @param requestWrapper Request wrapper currently used.
     * @param uri Servlet path.
     * @return Returns the folder name; null if uri is null or starts with "/".
     */
    private String getBaseUri( CrystalRequestWrapper requestWrapper, String uri )
    {
        String lvalue = null;
            
        // only a relative uri needs the folder of the current request
        if (uri != null && !uri.startsWith( "/" ))
        {
            // This is the fallback when the request path is empty or contains no '/'.
            lvalue = "/";
            String path = requestWrapper.getRequestURI();
            
            // if a valid path is obtained
            if (path.length() > 0)
            {
                // find the position of last "/"
                int index = path.lastIndexOf( "/" );
                // Example: "/app/reports/view.jsp" gives "/app/reports/".
                if (index >= 0)
                {
                    // extract everything up to and including the last "/"
                    lvalue = path.substring( 0, index +1 );
                }
            }
        }
        return lvalue;
    }
    
    
    /**
     * Adds a name and a javascript expression that yields the value.
     * 
     * @param name Name of the name-value pair to be added.
     * @param keyingScript Javascript expression giving the value.
     */
    public void addNameJavascriptCommandPair(String name, String keyingScript)
    {
        addNameJavascriptCommandPair( name, keyingScript, true );
    }
    
    /**
     * Adds a name and a javascript expression that yields the value.
     * 
     * @param name Name of the name-value pair to be added.
     * @param keyingScript Javascript expression giving the value.
     * @param escapeJavaScript Whether the expression result is encoded on the client.
     */
    public void addNameJavascriptCommandPair(String name, String keyingScript, boolean escapeJavaScript)
    {
    	// Mobile clients get plain URLs, where a script expression cannot be evaluated.
    	if (isMobileClient())
    	{
    		throw new UnsupportedOperationException(CrystalReportViewerResourceManager.getString("Error_JavascriptForNotHTML", locale));
    	}
    	
    	// if a name-value pair preexists, we need to separate it from the 
        // new name-value pair with an & sign
        appendSeparator();
        
        commandBuffer.append( name );
        commandBuffer.append( "=" );
    
        // Closes the literal so the expression is concatenated as code rather than text.
        if (quotePending)
        {
            commandBuffer.append( SQUOTE );
            quotePending = false;
        }
        
        if (keyingScript != null)
        {
            commandBuffer.append( " " );
            commandBuffer.append( "+" );
            commandBuffer.append( " " );
            if (escapeJavaScript)
            {
            	if ((browserType != 9)&&(browserType != 10))
            		commandBuffer.append( "encodeURIComponent(" );
            	else
            		commandBuffer.append( "escape(" );
            }
        
            commandBuffer.append( keyingScript );
            if (escapeJavaScript)
            {
            	commandBuffer.append( ')' );
            }
            commandBuffer.append( " " );
        }
    
        atCommandStart = false;
    }

    public void addNameValuePair(String name, String value)
    {
        addNameValuePair( name, value, encodeValues );
    }

    public void addNameValuePair(String name, String value, boolean bEncodeValue)
    {
        // if a name-value pair preexists, we need to separate it from the 
        // new name-value pair with an & sign
        appendSeparator();
        
        commandBuffer.append( name );
        commandBuffer.append( "=" );
    
        // A null value writes just "name=".
        if (value != null)
        {
            commandBuffer.append( urlEncoder.urlEncode(value, bEncodeValue) );
        }
    
        atCommandStart = false;
    }

    /**
     * The command text is appended as given, with no encoding.
     */
    public void addUnmatchedCommand(String command)
    {
        appendSeparator();
        commandBuffer.append( command );
        atCommandStart = false;
    }
    
    private void resetBuffer()
    {
        quotePending = false;
        atCommandStart = true;
        commandBuffer.delete(0, commandBuffer.length());
    }
    
    /**
     * This method simply closes the pending quote that must be added
     * before sending the command as a single string to the initial
     * prefix.
     * 
     */
    private void closePendingQuote()
    {
        if (quotePending)
        {
            commandBuffer.append( SQUOTE );
            quotePending = false;
        }
    }
    
    /**
     * This version of the calling method does not use the prefix and suffix
     * buffer, just returns the command string as a match of a function call.
     * @return the command string
     */
    public String getCommandOnly()
    {
        // Returns the buffer without prefix or suffix, and without closing a pending quote.
        String lvalue = commandBuffer.toString();

        // empty the command buffer
        initCommand();

        return lvalue;
    }
    
    private StringBuffer getPrefixBuffer()
    {
    	// Built once and cached. Mode and client type are fixed at construction, so the prefix
    	// never changes.
    	if (prefixBuffer == null)
        {
            if (mode == CrystalCommandBuilder.CASE_EXPORT_SEARCH_TABLE)
            {
                buildDirectUrlPrefix();
            }
            else
            {
            	if (isMobileClient())
            	{
            		buildRequestIdPrefix();
            	}
            	else
                {
        			buildJavascriptPrefix();
        		}
            }
        }
    	return prefixBuffer;
    }
    
    /**
     * Example in normal browser mode: pairs a=1, script b=x, then c=2 give
     * javascript:CrystalEvent('ctrl', 'a=1&b=' + encodeURIComponent(x) + '&c=2').
     */
    public String getCommandString()
    {
        closePendingQuote();

        StringBuffer sb = new StringBuffer();
        
        String lvalue = getPrefixBuffer().toString();

        sb.append( lvalue );
        sb.append( commandBuffer.toString() );
        sb.append( getSuffixBuffer().toString());

        // empty the command buffer in initCommand();
        initCommand();
        return sb.toString();
    }
    
    /**
     * Obtains the suffix buffer (if it has not been created yet, it creates it)
     * and supplies the javascript suffix
     * 
     * @return StringBuffer
     */
    private StringBuffer getSuffixBuffer()
    {
        if (suffixBuffer == null)
        {
        	suffixBuffer = new StringBuffer();
        	// Only normal-mode browser commands are wrapped in CrystalEvent(...), so only they
        	// need the closing parenthesis.
        	if ((mode == CASE_NORMAL)&&(!isMobileClient()))
            {
                suffixBuffer.append( ')' );
            }
            
        }
        return suffixBuffer;
    }
    
    /**
     * Empties the command buffer, and returns it to a state reached by
     * the constructor. This method gets called also in every
     * getCommandString() call so that the buf can be used for the next
     * command.
     *
     */
    public void initCommand()
    {
      // The buffer is cleared only if nonempty, but the flags below are always reset.
      if ( commandBuffer.length() > 0){
         resetBuffer();
      }
	    if (mode == CASE_EXPORT_SEARCH_TABLE)
        {
            atCommandStart = false;
            quotePending = false;
            encodeValues = false;
        }else{
		  if (isMobileClient())
	      {
	    	// The URL prefix already carries query parameters, so even the first pair needs a
	    	// leading '&'.
	    	atCommandStart = false;
            quotePending = false;
            encodeValues = false;
	      }
	      else
          {
            atCommandStart = true;
            // The JavaScript prefix ends inside an open quote, so each command starts with the
            // literal already open.
            quotePending = true;
            encodeValues = true;
          }
        }
    }

    private boolean isMobileClient()
    {
    	return (deviceInfo != null && 
    			(deviceInfo.isWMLClient() ||
    			 deviceInfo.isCHTMLClient() ||
                 deviceInfo.isPDAClient()));
    }

    /**
     * Sets up the javascript call that passes the name of the control to
     * the server-side components.
     */
    private void buildJavascriptPrefix()
    {
        prefixBuffer = new StringBuffer();
        
        if (prependJscriptPrefix)
        {
        	prefixBuffer.append( "javascript:" );
        }
        
        prefixBuffer.append( "CrystalEvent" );
        prefixBuffer.append( '(' );
        prefixBuffer.append( SQUOTE );
        prefixBuffer.append( controlName );
        prefixBuffer.append( SQUOTE );
        prefixBuffer.append( ", " );
        prefixBuffer.append( SQUOTE );
    }
    
    /**
     * Sets up the out-of-web-viewer part of the prefix
     */
    private void buildDirectUrlPrefix()
    {
        prefixBuffer = new StringBuffer();
        
        if (scheme != null && (scheme.toUpperCase().indexOf("HTTPS") != -1))
        {
            // this is an https connection
            prefixBuffer.append( "https://" );
        }
        else
        {
            // this is an http connections
            prefixBuffer.append( "http://" );
        }
            
        prefixBuffer.append( serverName );
        prefixBuffer.append( ":" );
        prefixBuffer.append( serverPort );
        
        // null when uri is null or already starts with "/"
        if (queryPrefix != null && queryPrefix.length() > 0)
        {
            prefixBuffer.append( queryPrefix );
        }
            
        prefixBuffer.append( StaticStrings.getURIForQueryString( uri ));

        // by default we query our own servlet path
        prefixBuffer.append( "CrystalEventTarget" ); // this does not need escaping
        prefixBuffer.append( "=" );
        prefixBuffer.append( controlName );

        prefixBuffer.append( "&" );
        prefixBuffer.append( "bsenable" ); // this does not need escaping
        prefixBuffer.append( "=" );
        prefixBuffer.append( "yes" );
    }

    /**
     * Sets up the prefix with the request id for mobile clients
     */
    private void buildRequestIdPrefix()
    {
        prefixBuffer = new StringBuffer();
        
        prefixBuffer.append( StaticStrings.getURIForQueryString( uri ));

        // by default we query our own servlet path
        prefixBuffer.append( "CrystalEventTarget" ); // this does not need escaping
        prefixBuffer.append( "=" );
        prefixBuffer.append( controlName );

        prefixBuffer.append( "&" );
        prefixBuffer.append( "crid" ); // this does not need escaping
        prefixBuffer.append( "=" );
        prefixBuffer.append( deviceInfo.getUniqueRequestID());
        
        // Written only when positive. The default is -1.
        if (vsIndex > 0)
        {
            prefixBuffer.append( "&" );
            prefixBuffer.append( "vsIdx" ); // this does not need escaping
            prefixBuffer.append( "=" );
            prefixBuffer.append( vsIndex );
        }
    
    }

    private void appendSeparator()
    {
    	if (!isMobileClient())
    	{
	        // After a script expression closed the literal, reopen it with + ' before the next
	        // pair.
	        if (mode == CASE_NORMAL && !quotePending)
	        {
	            commandBuffer.append( "+" );
	            commandBuffer.append( " " );
	            commandBuffer.append( SQUOTE );
	            quotePending = true;
	        }
		}
        if (!atCommandStart)
        {
            commandBuffer.append( "&" );
        }
    }
    
    /**
     * Has an effect only before the first getCommandString call, because the prefix is cached
     * then.
     */
    public void setPrependJscriptPrefix(boolean prependJscriptPrefix)
    {
        this.prependJscriptPrefix = prependJscriptPrefix;
    }
}

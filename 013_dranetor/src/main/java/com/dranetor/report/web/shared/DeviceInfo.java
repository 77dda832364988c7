package com.dranetor.report.web.shared;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Gather Device Information based on the HTTP Request
 * keep informations of device such as the User Agent Id(Browser Type...)
 * and other infos
 */
public class DeviceInfo extends DeviceInfoBase 
{
    // BrowserType
    public static final int BrowserUnidentified = 0;
    /**
     * Type codes run contiguously from 0 to NumberOfBrowsers, and the constructor uses that span
     * as its range check. Adding a type means raising NumberOfBrowsers.
     */
    public static final int BrowserIE3 = 1;
    public static final int BrowserIE4 = 2;
    public static final int BrowserIE5 = 3;
    public static final int BrowserIE55 = 4;
    public static final int BrowserIE6Up = 5;
    public static final int BrowserNetscape6 = 6;
    public static final int BrowserNetscape7 = 7;
    public static final int BrowserMozilla1 = 8;
    public static final int BrowserIE52Mac = 9;
    public static final int BrowserSafari1 = 10;
    public static final int BrowserNetscape7_1Up = 11;
    public static final int BrowserMozilla1_4Up = 12;
    public static final int BrowserSafari1_2Up = 13;

    // highest browser type value
    public static final int NumberOfBrowsers = 13;

    // default ones
    public static final int DefaultBrowserType = BrowserUnidentified;
    public static final String DefaultMimeType = "text/html";
    public static final boolean DefaultIsHtmlUpLevel = true;
    public static final boolean DefaultIsPdaClient = false;

    // mime type info
    private String mimeType = null;
    private boolean htmlClient = false; // whether client is a 'text/html' user agent
    private boolean htmlCapable = false; // whether client support 'text/html'
    private boolean chtmlFlag = false; // whether client supports for 'text/chtml' user
    // agent
    private boolean htmlTypeMatched = false;
    private String userAgentVersion = null; // contains the user agent version

    //this variable is used as part of the id of a request
    private long uniqueRequestID = 0L;

    //keep a reference to an http response if available; may be null
     private HttpServletResponse response=null;
    
    // user agent info
    private boolean ie = true;
    private boolean htmlUpLevel = false;
    private boolean pdaClient = false;
    private boolean supportCookie = true;
    private boolean windows = false;
    private int browserType = BrowserUnidentified;

    /**
     * An out-of-range browserType leaves BrowserUnidentified. The IE flag here comes only from the
     * type, so BrowserIE52Mac counts as not IE, unlike in parseRequestHeaders.
     */
    public DeviceInfo(int browserType, String mimeType, boolean htmlUpLevel, boolean pdaClient)
    {
        if (browserType >= BrowserUnidentified && browserType <= NumberOfBrowsers)
            this.browserType = browserType;

        // Only the IE browser types count as IE.
        if (browserType == BrowserIE3
            || browserType == BrowserIE4
            || browserType == BrowserIE5
            || browserType == BrowserIE55
            || browserType == BrowserIE6Up)
        {
            ie = true;
        }
        else
        {
            ie = false;
        }

        this.mimeType = mimeType;
        this.htmlUpLevel = htmlUpLevel;
        this.pdaClient = pdaClient;
        
        stampRequestId();        
    }

    /**
     * A null request leaves every default in place, including ie true and a request ID of 0,
     * because the return happens before stampRequestId.
     */
    public DeviceInfo(HttpServletRequest request, HttpServletResponse response)
    {
        // if request is null, do nothing, device will be default one
        if (request == null)
            return;

        this.response=response;
        parseRequestHeaders(request);
        
        stampRequestId();
    }

    /**
     * Parse the user agent header and setup variables accordingly.
     * @param request HttpServletRequest
     */
    private void parseRequestHeaders(HttpServletRequest request)
    {
        String agent = request.getHeader("User-Agent");
        if (agent != null)
        {
            // Lowercased so that every token searched for below can be written in lowercase.
            agent = agent.toLowerCase();

            // determine operating system
            if (agent.indexOf("windows") > -1)
            {
                windows = true;
            }
            // Note: The order of these if-else statements is significant. 
            // determine the browser type and version
            if (agent.indexOf("msie") > -1) //MS Internet Explorer
            {
                ie = true;
                // Skips the 5 characters of "msie ". For example, "msie 5.5; windows" gives the
                // text "5.5" and BrowserIE55.
                int versionStart = agent.indexOf("msie") + 5;
                int versionEnd = agent.indexOf(";", versionStart); // find the next semicolon
                if (versionEnd == -1)
                    versionEnd = agent.length();
                // An unparsable version comes back as -1 and therefore falls to BrowserIE3.
                double version = parseVersion(agent.substring(versionStart, versionEnd));
                // The mac test runs before any version test, so every IE agent containing "mac"
                // becomes BrowserIE52Mac.
                if (agent.indexOf("mac") > -1)
                    browserType = BrowserIE52Mac;
                else if (version < 4.0)
                    browserType = BrowserIE3;
                else if (version < 5.0)
                    browserType = BrowserIE4;
                else if (version < 5.5)
                    browserType = BrowserIE5;
                else if (version < 6.0)
                    browserType = BrowserIE55;
                else
                    browserType = BrowserIE6Up;
            }
            else //Mozilla or Netscape
            {
                ie = false;
                
                // "netscape6" must be tested before the plain "netscape", which would also match
                // it.
                if (agent.indexOf("netscape6") > -1) // Netscape 6
                {
                    browserType = BrowserNetscape6;
                }
                else if (agent.indexOf("netscape") > -1)
                {
                    // Netscape 7, 7.1, etc
                    int versionStart = agent.indexOf("netscape") + 9;
                    // The offset of 9 skips "netscape" and one separator. For example,
                    // "netscape/7.1 x" gives "7.1" and BrowserNetscape7_1Up.
                    int versionEnd = agent.indexOf(" ", versionStart); // find the next space after the version
                    if (versionEnd == -1)
                        versionEnd = agent.length();

                    // An unparsable version comes back as -1 and therefore falls to
                    // BrowserNetscape7.
                    double version = parseVersion(agent.substring(versionStart, versionEnd));
                    if (version >= 7.1){
                        browserType = BrowserNetscape7_1Up;
                    }else{
                        browserType = BrowserNetscape7;
                    }
                } 
                else if(agent.indexOf("applewebkit")>-1){
                	// Safari
                	int versionStart = agent.indexOf("applewebkit") + 12;
                	// The offset of 12 skips "applewebkit/". For example, "applewebkit/125.2
                	// (khtml" gives 125.2, which is at least 96, so BrowserSafari1_2Up. This
                	// branch runs before the gecko branch because such agent strings also contain
                	// "gecko".
                	int versionEnd = agent.indexOf(" ", versionStart); // find the next space after the web kit version
                	if (versionEnd == -1)
                		versionEnd = agent.length();
                	
                    double version = parseVersion(agent.substring(versionStart, versionEnd));
                    if (version < 96.0){
                        browserType = BrowserSafari1;
                    }else{
                        browserType = BrowserSafari1_2Up;
                    }
                }
                else if (agent.indexOf("gecko") > -1) 
                {
                    // Mozilla 1.4, or older 1.x
                    int versionStart = agent.indexOf("rv:");
                    // The version follows "rv:". For example, "rv:1.4) gecko/x" gives 1.4 and
                    // BrowserMozilla1_4Up.
                    if (versionStart > -1)
                        versionStart += 3;
                    else
                        versionStart = agent.length(); // no "rv:": no version, so BrowserMozilla1

                    int versionEnd = agent.indexOf(")", versionStart); // find the first ')' after "rv:" 
                    if (versionEnd == -1)
                        versionEnd = agent.indexOf(";", versionStart);
                    if (versionEnd == -1)
                        versionEnd = agent.length();

                    double version = parseVersion(agent.substring(versionStart, versionEnd));
                    if (version >= 1.4){
                        browserType = BrowserMozilla1_4Up;
                    }else{
                        browserType = BrowserMozilla1;
                    }
                }

                // check to see if Avantgo version of Netscape
                if (agent.indexOf("avantgo") > -1)
                {
                    // Force to Unidentified PDA browser type
                    browserType = BrowserUnidentified;
                    // This overrides whatever type the branches above chose.
                    setPDAClient(true);
                }                
            }

            // check for PDA browsers
            if (agent.indexOf("rim") > -1 ||
               agent.indexOf("palm") > -1)
            {
               // The PDA flag is only ever set to true during parsing, never cleared.
               setPDAClient(true);
            }
            // "ppc" counts only when "mac" is absent, so agents containing both are not treated as
            // PDAs.
            if (agent.indexOf("ppc") > -1 && agent.indexOf("mac") > -1 == false)
            {
                // catch Pocket IE and other windows ce products
                setPDAClient(true);
            }

            // Using StringTokenizer
            StringTokenizer stBrowserFields = new StringTokenizer(agent, " ");
            // Slot 0 holds the whole token and slot 1 the name before '/'. A null in slot 1 ends
            // the lookup loop after slot 0.
            String[] browserFields = new String[2];
            String mimeTypeKey = "";
            while (stBrowserFields.hasMoreTokens())
            {
                // each browser field token contains a name optionally followed by a slash and version no.
                browserFields[0] = stBrowserFields.nextToken(); /* consume top field*/
                int slashPosition = browserFields[0].indexOf('/');

                if (slashPosition >= 0)
                {
                    //interested only of <name> part until the '/'
                    browserFields[1] = browserFields[0].substring(0, slashPosition);
                    //get the version after the '/'
                    userAgentVersion = browserFields[0].substring(slashPosition + 1, browserFields[0].length());
    
                    StringTokenizer stBrowserVersion = new StringTokenizer(userAgentVersion, ".");
    
                    // get major release no.
                    if (stBrowserVersion.hasMoreTokens() && parseVersion(stBrowserVersion.nextToken()) >= 3)
                    {
                        if (browserFields[1].equalsIgnoreCase("mozilla"))
                            htmlUpLevel = true;
                    }
                }
                else
                {
                    //doesn't have name-part or version, so just use
                    browserFields[1] = null;
                    userAgentVersion = null;
                }
                    
                //look up each field in turn until a mime type is found
                for (int browserField = 0; browserField < browserFields.length && browserFields[browserField] != null; ++browserField)
                {
                    mimeTypeKey = mimeTypeKey + browserFields[browserField];

                    // The whole token is tried first, then the name alone. For example, "abc/1.0"
                    // tries "abc/1.0" and then "abc".
                    mimeType = (String)mimeTypeMap.get(browserFields[browserField]);
                    if (mimeType == null)
                    {
                        //couldn't find a mime type match for the current browser field
                        //try the next field in the set
                        continue;
                    }

                    //an html client needs no further parsing
                    if (mimeType == "text/html")
                    {
                        // An html match returns at once, so the Accept header is never read.
                        htmlClient = true;
                        htmlCapable = true;
                        htmlTypeMatched = true;
                           //we are done with the parsing
                        return;
                    }
                    
                    //stop here, we have a valid mime type
                    break;
                }
                // The first non-html match also ends the token scan, but parsing then continues
                // with the Accept header.
                if (mimeType != null)
                {
                    break;
                }
            } 
        } 
        
        
        // Check the Accept string as an additional source of mimetypes
        // Using the Accept header field to determine the MIME Type supported by a Java UA
        String acceptString = request.getHeader("Accept");
        // Accept is consulted only while mimeType is still null, and the first mapped entry wins
        // regardless of q values. For example, "text/html;q=0.9, text/vnd.wap.wml" is looked up as
        // "text/html" first, after parameters and spaces are stripped.
        if (acceptString != null)
        {
            acceptString = acceptString.toLowerCase();                 
            StringTokenizer stAcceptedMimeTypes = new StringTokenizer(acceptString, ",");
            String mimeType2search = "";
            while (stAcceptedMimeTypes.hasMoreTokens())
            {
                //  get the next accepted mime type
                mimeType2search = stAcceptedMimeTypes.nextToken();

                int httpBeginPos = mimeType2search.indexOf(";");
                // strip any parameters after ';'
                if (httpBeginPos >= 0)
                    mimeType2search = mimeType2search.substring(0, httpBeginPos);

                mimeType2search = mimeType2search.trim();
                if (mimeType == null)
                {
                    mimeType = (String)mimeTypeMap.get(mimeType2search);
                    if (mimeType == "text/html")
                    {                        
                        htmlClient = true;
                        htmlCapable = true;
                        htmlTypeMatched = true;
                          //we are done with the parsing
                        return;
                    }                            
                }
            }
        }            
    }
    
    /**
     * This is called once per construction; the ID is the construction time in milliseconds.
     */
    private void stampRequestId()
    {
        //just stamp the request with the current milisecond system time
        uniqueRequestID = System.currentTimeMillis();
    }
        
    public int getBrowserType()
    {
        return browserType;
    }

    private String getMimeType()
    {
        return mimeType;
    }
    
    public HttpServletResponse getResponse() 
    {
        return response;
    }
    
    public long getUniqueRequestID() 
    {
        return uniqueRequestID;
    }


    public boolean isCHTMLClient()
    {
        return (getMimeType() == "text/chtml");
    }

    public boolean isHTMLClient()
    {
        if (getMimeType() == "text/html")
            return true;

        return false;
                  
    }

    public boolean isHtmlUpLevel()
    {
        return htmlUpLevel;
    }

    public boolean isIE()
    {
        return ie;
    }

    public boolean isPDAClient()
    {
        return pdaClient;
    }

    public boolean isSmartTagClient(){
        if (getMimeType() == "text/crsmarttag")
            return true;
        return false;
    }

    public boolean isSupportCookie()
    {
        return supportCookie;
    }

    public boolean isWindows()
    {
        return windows;
    }

    public boolean isWMLClient()
    {
        if (getMimeType() == "text/vnd.wap.wml")
            return true;

        return false;
    }

    public void setPDAClient(boolean pdaClient)
    {
        this.pdaClient = pdaClient;
    }

    public void setSupportCookie(boolean supportCookie)
    {
        this.supportCookie = supportCookie;
    }
    
    //---------------------internal use----------------
    private boolean isHtmlFlagSet()
    {
        return htmlClient;
    }
    private boolean isHtmlTypeMatched()
    {
        return htmlTypeMatched;
    }

    private boolean isHtmlCapable()
    {
        return htmlCapable;
    }
    private boolean isChtmlFlagSet()
    {
        return chtmlFlag;
    }
    
    /**
     * This method parses a version string into a double. Anything from the second dot on is ignored, ie string "7.1.2" returns a double of "7.1" 
     * @param versionString
     * @return a double of the version parsed, or -1 if the string was invalid.
     */
    private double parseVersion(String versionString) {
        // Text from the second dot on is dropped: "7.1.2" gives 7.1 and "125" gives 125.0. Null or
        // empty text gives -1, and unparsable text prints a stack trace and also gives -1.
        double version = -1; // return -1 if we couldn't parse it.
        
        if (versionString != null && versionString.length() > 0){
            int dotOffset = -1;
            int nextDot = -1;
            // find the first dot.
            dotOffset = versionString.indexOf(".");
            if (dotOffset > -1){
                // find the 2nd dot
                nextDot = versionString.indexOf(".", dotOffset + 1);
            }
    
            // if we found a 2nd dot, use it for substring
            if (nextDot > -1)
                versionString = versionString.substring(0, nextDot);
    
            try {
                // convert to double
                version = Double.valueOf(versionString).doubleValue();
            } catch ( NumberFormatException nfe)  {
                nfe.printStackTrace();
            }                
        }     
        return version;
    }
}

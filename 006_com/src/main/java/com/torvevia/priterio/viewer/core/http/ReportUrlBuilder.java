/*
 * Builds the HTTP request that fetches report pages and exports from the viewer server, and
 * decides which formats the server can deliver. createRequest takes the report location from
 * reportUrl or filePath, drops any query it carries and adds fixed viewer parameters. It then
 * builds two parameter strings: action parameters describing the PageRequest, and extra parameters
 * from the logon and extra-parameter objects. The base URL is resolved against the host document
 * URL. When Environment cannot reliably post, both strings go into the query; for exports an
 * EmfHttpRequest is created, otherwise an HttpRequest. runJob and processJob hand that request to
 * notifyListener right after their superclass step, while getStatusText builds one only to read
 * its URL text; supportsFormat and getExportFormatName choose their answers by thresholds on the
 * server status value.
 */
package com.torvevia.priterio.viewer.core.http;

import com.torvevia.priterio.viewer.core.ChangeEvent;
import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.ContextEncoder;
import com.torvevia.priterio.viewer.core.Hyperlink;
import com.torvevia.priterio.viewer.core.PageRequest;
import com.torvevia.priterio.viewer.core.ReportChannel;
import com.torvevia.priterio.viewer.core.RequestListener;
import com.torvevia.priterio.viewer.core.ViewerContext;
import com.torvevia.priterio.viewer.core.ViewerReportChannel;
import com.dranetor.Utilities.UrlCodec;
import com.dranetor.Utilities.Environment;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The relevant state for communicating with a report.  This class
 * communicates with the report viewer server through an URL.
 */
public class ReportUrlBuilder extends ViewerReportChannel {
    public static final int VIEW_MODE_1 = 1;
    public static final int VIEW_MODE_2 = 2;
    public static final int VIEW_MODE_3 = 3;
    /**
     * When true, the promptOnRefresh query parameter is sent as 0 whatever cacheEnabled holds;
     * when false it follows cacheEnabled.
     */
    private boolean promptOnRefresh = false;
    
    /**
     * Create a new <code>ReportUrlBuilder</code>.
     *
     * @param viewerContext The associated <code>ViewerContext</code>.
     */
    public ReportUrlBuilder(ViewerContext viewerContext, ReportChannel.ChannelRequest channelRequest, boolean cacheEnabled) {
        super(viewerContext, channelRequest, cacheEnabled);
    }
    
    public void setDisplayName(String newDisplayName) {
        super.setDisplayName(newDisplayName);
        if (displayName == null) {
            URL docURL = (viewerHost == null)? null: viewerHost.getDocumentURL();
            
            try {
                URL remoteURL = new URL(docURL, filePath);
                displayName = remoteURL.getFile();
            } catch (MalformedURLException e) {}
        }
    }
    
    /**
     * Is remote.
     */
    public boolean isRemote() {
        // pageFormat values of 4 and above count as remote.
        return (pageFormat >= 4);
    }
    
    /**
     * Is cached.
     */
    public boolean isCached() {
        // isCached, isEncrypted and isReadOnly share the same threshold, so all three become true
        // together at pageFormat 7.
        return (pageFormat >= 7);
    }
    
    /**
     * Is encrypted.
     */
    public boolean isEncrypted() {
        return (pageFormat >= 7);
    }
    
    /**
     * Is read-only.
     */
    public boolean isReadOnly() {
        return (pageFormat >= 7);
    }
    
    /**
     * Whether the given format is supported.
     */
    public boolean supportsFormat(int format, boolean cachedDocument) {
        // A format the superclass rejects is never offered, whatever the status.
        if (!super.supportsFormat(format, cachedDocument)) {
            return false;
        }
        
        // The language comparison is case-insensitive, so both "ja" and "JA" count as Japanese.
        boolean isJapanese = viewerHost.getCoreStrings().getLanguage().equalsIgnoreCase("ja");
        
        // availability depends on the status of the channel
        switch (format) {
            case 0:
                return !cachedDocument;
            case 1:
                // Format 1 is unavailable only for a Japanese language on servers with status
                // below 2144. For example, status 2100 with "ja" gives false, and status 2100 with
                // "en" gives true.
                return ((status >= 2144) || !isJapanese);
            case 2:
            case 3:
                return true;
            case 4:
                return (status >= 2048);
            case 5:
                return (status >= 2336);
            case 6:
                return (status >= 2816);
            case 7:
                // Format 7 and any unknown format are never supported.
                return false;
            default:
                return false;
        }
    }
    
    /**
     * Do the requested work.
     */
    public void runJob(PageRequest pageRequest, ChangeEvent changeEvent) {
        super.runJob(pageRequest, changeEvent);
        // createRequest returns null when the URL cannot be built; notifyListener then does
        // nothing, so the job is not handled.
        notifyListener(createRequest(pageRequest, changeEvent));
    }
    
    /**
     * Process a request.
     */
    protected void processJob(PageRequest pageRequest, ChangeEvent changeEvent) {
        super.processJob(pageRequest, changeEvent);
        notifyListener(createRequest(pageRequest, changeEvent));
    }
    
    //=======================================================
    // URL formatter
    //=======================================================
    
    private HttpRequest createRequest(PageRequest pageRequest, ChangeEvent changeEvent) {
        // Builds the request in fixed stages: the base URL with the fixed viewer parameters, then
        // the action parameters, then the extra parameters, then URL resolution and the choice of
        // request class. It returns null whenever either URL fails to parse.
        CoreStrings coreStrings = viewerHost.getCoreStrings();
        StringBuffer reportUrlBuffer = new StringBuffer();
        StringBuffer urlParamBuffer = new StringBuffer();
        StringBuffer extraParamBuffer = new StringBuffer();
        
        // Any query in the stored location is discarded. For example, "rpt/view?id=5" becomes
        // "rpt/view", so the "?" added below always starts a fresh query.
        String rawReportUrl = (reportUrl != null)? reportUrl: filePath;
        int paramsPos = rawReportUrl.indexOf('?');
        
        if (paramsPos >= 0) {
            reportUrlBuffer.append(rawReportUrl.substring(0, paramsPos));
        } else {
            reportUrlBuffer.append(rawReportUrl);
        }
        
        reportUrlBuffer.append("?viewer=java&vfmt=encp&vgen=");
        // vgen carries seedCopy.
        reportUrlBuffer.append(seedCopy);
        
        reportUrlBuffer.append("&pversion=");
        reportUrlBuffer.append(3);
        
        // Locale names use underscores but the parameter uses hyphens, so "en_US" is sent as
        // "en-US".
        String language = coreStrings.getLocale().toString().replace('_', '-');
        
        reportUrlBuffer.append("&language=");
        reportUrlBuffer.append(language);
        reportUrlBuffer.append("&promptOnRefresh=");
        reportUrlBuffer.append(promptOnRefresh? "0": (cacheEnabled? "1": "0"));
        
        // encode user action
        urlParamBuffer.append("cmd=");
        // Every action string starts with "cmd=", so each later parameter can safely be prefixed
        // with '&'. An unmapped type gives an empty command name.
        urlParamBuffer.append(getCommandName(pageRequest.getType()));
        
        if (pageRequest.isSubreport()) {
            urlParamBuffer.append("&subrpt=");
            // The whole colon-separated subreport description is URL-encoded as a single value.
            urlParamBuffer.append(UrlCodec.encodeUrl(describeSubreport(pageRequest.getFilter())));
        }
        
        if (pageRequest.hasBranch()) {
            // The branch is encoded once and reused as ttl_info for result requests.
            String encodedBranch = ContextEncoder.encode(pageRequest.getTarget());
            urlParamBuffer.append("&brch=").append(encodedBranch);
            
            if (pageRequest.getType() == PageRequest.TYPE_RESULT) {
                urlParamBuffer.append("&ttl_info=");
                urlParamBuffer.append(encodedBranch);
            }
        }
        
        if (pageRequest.isPromptOnly()) {
            urlParamBuffer.append("&prompt_only=1");
        }
        
        // Page numbers of zero or below are left out.
        if (pageRequest.getPageNumber() > 0) {
            urlParamBuffer.append("&page=");
            urlParamBuffer.append(pageRequest.getPageNumber());
        }
        
        if (pageRequest.isIncompletePage()) {
            urlParamBuffer.append("&incomplete_page=1");
        }
        
        if (pageRequest.isIncompletePageCount()) {
            urlParamBuffer.append("&incomplete_page_count=1");
        }
        
        if (pageRequest.isSmartImages()) {
            urlParamBuffer.append("&smart_images=1");
        }
        
        if (pageRequest.hasGroup()) {
            urlParamBuffer.append("&grp=").append(ContextEncoder.encode(pageRequest.getGroupPath()));
        }
        
        // An export format of -1 means the request is not an export, so no export parameters are
        // sent.
        if (pageRequest.getExportFormat() > -1) {
            urlParamBuffer.append("&export_fmt=");
            urlParamBuffer.append(getExportFormatName(pageRequest.getExportFormat()));
            
            int startOption = pageRequest.getExportStartOption();
            int endOption = pageRequest.getExportEndOption();
            
            // The range uses interval notation, with a square bracket for a given bound and a
            // parenthesis for an open one. For example, start 3 and end 0 give "[3-)", start 0 and
            // end 5 give "(-5]", and 3 and 5 give "[3-5]". The result is URL-encoded.
            if (startOption > 0 || endOption > 0) {
                urlParamBuffer.append("&export_opt=");
                
                StringBuffer optionBuffer = new StringBuffer();
                
                if (startOption > 0) {
                    optionBuffer.append("[").append(startOption);
                } else {
                    optionBuffer.append("(");
                }
                
                optionBuffer.append("-");
                
                if (endOption > 0) {
                    optionBuffer.append(endOption).append("]");
                } else {
                    optionBuffer.append(")");
                }
                
                urlParamBuffer.append(UrlCodec.encodeUrl(optionBuffer.toString()));
            }
        }
        
        if (sessionKey != null) {
            urlParamBuffer.append("&sf=");
            urlParamBuffer.append(UrlCodec.encodeUrl(sessionKey));
        }
        
        if (sourceName != null) {
            urlParamBuffer.append("&gf=");
            urlParamBuffer.append(UrlCodec.encodeUrl(sourceName));
        }
        
        if (pageRequest.getSearchText() != null) {
            urlParamBuffer.append("&text=");
            urlParamBuffer.append(UrlCodec.encodeUrl(pageRequest.getSearchText()));
            
            // disallow case sensitive text and backward searching
            urlParamBuffer.append("&dir=for&case=0");
        }
        
        // The coordinate is sent as "x-y", so (10, 20) becomes coord=10-20.
        if (pageRequest.getCoordinate() != null) {
            urlParamBuffer.append("&coord=");
            urlParamBuffer.append(pageRequest.getCoordinate().x);
            urlParamBuffer.append("-");
            urlParamBuffer.append(pageRequest.getCoordinate().y);
        }
        
        // A section value of -1 means no section.
        if (pageRequest.getSection() != -1) {
            urlParamBuffer.append("&section=");
            urlParamBuffer.append(pageRequest.getSection());
        }
        
        if (pageRequest.getSearchField() != null) {
            urlParamBuffer.append("&srchf=");
            urlParamBuffer.append(UrlCodec.encodeUrl(pageRequest.getSearchField()));
        }
        
        // encode APS logon info
        String apsLogonInfo = apsLogon.toString();
        
        if (apsLogonInfo != null) {
            // The extra-parameter string gets a separating '&' only after its first entry, so it
            // never starts with '&'. HttpRequest adds that joining '&' itself when it sends the
            // extras.
            if (extraParamBuffer.length() > 0) {
                extraParamBuffer.append('&');
            }
            
            extraParamBuffer.append(apsLogonInfo);
        }
        
        // encode DB logon info
        String dbLogonInfo = dbLogon.toString();
        
        if (dbLogonInfo != null) {
            if (extraParamBuffer.length() > 0) {
                extraParamBuffer.append('&');
            }
            
            extraParamBuffer.append(dbLogonInfo);
        }
        
        // encode page cache
        String pageCacheInfo = pageCache.toString();
        
        if (pageCacheInfo != null) {
            // Unlike the logon data, page cache data travels with the action parameters rather
            // than the extras.
            urlParamBuffer.append('&').append(pageCacheInfo);
        }
        
        // encode extra parameters
        String extraParameters = extraParams.toString();
        
        if (extraParameters != null) {
            if (extraParamBuffer.length() > 0) {
                extraParamBuffer.append('&');
            }
            
            extraParamBuffer.append(extraParameters);
        }
        
        // The action parameters become HttpRequest.params, which are written first to a POST body.
        // The extra parameters become extraParams, which follow after '&'.
        String reportUrlParams = urlParamBuffer.toString();
        String extraRequestParams = extraParamBuffer.toString();
        
        // create full URL from document and relative URL
        URL documentURL = (viewerHost == null)? null: viewerHost.getDocumentURL();
        
        try {
            // Relative report locations are resolved against the page hosting the viewer. If
            // resolution fails, the method returns null.
            URL reportURL = new URL(documentURL, reportUrlBuffer.toString());
            reportUrlBuffer = new StringBuffer(reportURL.toString());
        } catch (MalformedURLException e) {
            System.err.println("Invalid URL: <" + documentURL + "> + <" + reportUrlBuffer.toString() + ">");
            return null;
        }
        
        // Make a note of this for statustext.
        String baseUrl = reportUrlBuffer.toString();
        
        // add parameters to URL, but check if they should be added if it's a post operation
        if (!Environment.canReliablyPostData() && reportUrlParams.length() > 0) {
            // When posting is reliable, the parameters stay out of the URL and
            // HttpRequest.openFile writes them to the request body instead. Otherwise they are
            // appended here. For example, base ".../view?viewer=java..." becomes
            // ".../view?viewer=java...&cmd=get_pg&page=2".
            reportUrlBuffer.append('&').append(reportUrlParams);
        }
        if (!Environment.canReliablyPostData() && extraRequestParams.length() > 0) {
            reportUrlBuffer.append('&').append(extraRequestParams);
        }
        
        URL reportUrl = null;
        
        try {
            // The full URL, parameters included when not posting, is what the connection is opened
            // on.
            reportUrl = new URL(reportUrlBuffer.toString());
        } catch (MalformedURLException e) {
            System.err.println("Invalid URL: <" + reportUrlBuffer.toString() + ">");
            return null;
        }
        
        // create the request; exports check the returned content type
        if (pageRequest.getType() == PageRequest.TYPE_EXPORT) {
            // EmfHttpRequest accepts any content type and records it so the export reader can tell
            // whether conversion is needed. HttpRequest accepts only the three report MIME types,
            // or an https URL when the type is unknown.
            return new EmfHttpRequest(viewerHost, pageRequest, reportUrl, baseUrl, reportUrlParams, extraRequestParams, changeEvent);
        } else {
            return new HttpRequest(viewerHost, pageRequest, reportUrl, baseUrl, reportUrlParams, extraRequestParams, changeEvent);
        }
    }
    
    //=======================================================
    // external URL helpers
    //=======================================================
    
    /**
     * Get the name of the command associated with this command-ID.
     *
     * @param id The integer representing the command.
     * @return The name of the command.
     */
    private String getCommandName(int id) {
        // Maps PageRequest type IDs to the cmd values sent to the server. IDs outside 1 to 10 give
        // an empty string.
        switch (id) {
            case 1:
                return "get_pg";
            case 2:
                return "get_ttl";
            case 4:
                return "get_lpg";
            case 3:
                return "nav";
            case 5:
                return "rfsh";
            case 6:
                return "srch";
            case 7:
                return "bsrch";
            case 8:
                return "chrt_dd";
            case 9:
                return "map_dd";
            case 10:
                return "export";
        }
        
        return "";
    }
    
    private String describeSubreport(Hyperlink subreport) {
        StringBuffer subreportDesc = new StringBuffer();
        
        // The description has the form name:target:path:flags:x-y, with the path context-encoded.
        // A position of (5, 7) ends the string in "5-7".
        subreportDesc.append(subreport.getName()).append(':');
        subreportDesc.append(subreport.getTarget()).append(':');
        subreportDesc.append(ContextEncoder.encode(subreport.getPath())).append(':');
        subreportDesc.append(subreport.getFlags()).append(':');
        subreportDesc.append(subreport.getPosition().x).append('-').append(subreport.getPosition().y);
        
        return subreportDesc.toString();
    }
    
    /**
     * Get the query-parameter name that corresponds to the given format.
     *
     * @param format The format.
     * @return The format parameter to use in the URL.
     */
    private String getExportFormatName(int format) {
        switch (format) {
            case 4:
                // Servers with status 2144 or higher get the crxf_ names and older ones the u2f
                // names. For example, format 2 gives "crxf_xls:9" at status 2200 and "u2fxls:5" at
                // status 2000.
                return (status >= 2144)? "crxf_pdf:0": "u2fpdf:0";
            case 2:
                return (status >= 2144)? "crxf_xls:9": "u2fxls:5";
            case 3:
                return (status >= 2144)? "crxf_rtf:0": "u2frtf:0";
            case 5:
                return "crxf_xls:10";
            case 6:
                return "crxf_rtf:1";
            case 1:
                return (status >= 2144)? "crxf_wordw:0": "u2fwordw:0";
            case 7:
                // Format 7, like any unmapped format, yields an empty name.
                return "";
            case 0:
                return "u2fcr:0";
        }
        
        return "";
    }
    
    //======================================================================
    // LISTENER NOTIFICATION
    //======================================================================
    
    private void notifyListener(RequestListener requestListener) {
        // The null check covers the null that createRequest returns for unparseable URLs.
        if (requestListener != null) {
            requestListener.handle();
        }
    }
    
    /**
     * Build the status text associated with making the following request.
     *
     * @param pageRequest The page request.
     * @return The text describing the request.
     */
    public String getStatusText(PageRequest pageRequest) {
        // The request is built with no change event and is never executed here. Only its URL text
        // is used: the base URL, the action parameters and any extras joined with '&', which is
        // the same whether or not posting is used. It returns null when the URL could not be
        // built.
        HttpRequest viewerJob = createRequest(pageRequest, null);
        return (viewerJob != null)? viewerJob.buildUrlWithExtras(): null;
    }
}

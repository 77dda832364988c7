package com.torvevia.priterio.viewer.core.http;

import com.torvevia.priterio.viewer.core.ChangeEvent;
import com.torvevia.priterio.viewer.core.ExportFileReader;
import com.torvevia.priterio.viewer.core.ExportSource;
import com.torvevia.priterio.viewer.core.PageRequest;
import com.torvevia.priterio.viewer.core.ViewerContext;

import java.net.URL;
import java.net.URLConnection;

/**
 * An <code>HttpRequest</code> which checks the returned MIME type and
 * determines from it whether the return value is already an EMF stream or
 * whether it needs to be converted.
 */
class EmfHttpRequest extends HttpRequest implements ExportSource {
    private static final String CONTENT_TYPE_EMF = "application/x-emf";
    private String contentType;
    
    /**
     * Create an <code>HttpRequest</code> with the specified URL.
     *
     * @param channel    The <code>ViewerContext</code> to which this request
     *                   should be associated
     * @param pageRequest The request being made of the channel
     * @param url        The URL of the requested resource
     */
    public EmfHttpRequest(ViewerContext channel, PageRequest pageRequest, URL url, String baseUrl, String params, String extraParams, ChangeEvent changeEvent) {
        super(channel, pageRequest, url, baseUrl, params, extraParams, changeEvent);
    }
    
    /**
     * Registers this request and starts reading the exported file.
     */
    public void execute() {
        // Attach and register come before initialize, in the same order as HttpRequest.execute.
        changeMonitor.setRequest(request);
        changeMonitor.setSource(this);
        request.begin();
        
        System.out.println("URL = " + baseUrl);
        System.out.println("Parameters = " + params);
        
        // This reads through ExportFileReader rather than ReaderTask and passes this object as the
        // ExportSource, so the reader can consult needsConversion.
        new ExportFileReader(request, this, changeMonitor, viewerContext.getCoreStrings());
    }
    
    /**
     * Records the content type and accepts everything.
     */
    boolean isAcceptedContentType(URLConnection connection) {
        // Unlike the base class, every content type is accepted here. The type is only stored so
        // that needsConversion can decide later, and each retry's connect overwrites it.
        contentType = connection.getContentType();
        return true;
    }
    
    /**
     * Whether the returned content needs to be converted, which is the case
     * for everything that is not EMF.
     */
    public boolean needsConversion() {
        // A missing content type counts as needing conversion. Only an exact match of the whole
        // string counts as EMF.
        return (contentType == null || !contentType.equals(CONTENT_TYPE_EMF));
    }
}

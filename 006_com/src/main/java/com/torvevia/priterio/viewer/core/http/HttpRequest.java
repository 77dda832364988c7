package com.torvevia.priterio.viewer.core.http;

import com.torvevia.priterio.viewer.core.ChangeEvent;
import com.torvevia.priterio.viewer.core.ExportJob;
import com.torvevia.priterio.viewer.core.PageRequest;
import com.torvevia.priterio.viewer.core.ReaderTask;
import com.torvevia.priterio.viewer.core.ViewerContext;
import com.dranetor.Utilities.Environment;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A request that sends the report parameters to the report server and reads
 * the response.
 */
class HttpRequest extends ExportJob {
    private URL url;
    String baseUrl, params, extraParams;
    private static final int MAX_RETRIES = 4;
    
    /**
     * Create an <code>HttpRequest</code> with the specified URL.
     *
     * @param channel     The <code>ViewerContext</code> to which this request
     *                    should be associated
     * @param pageRequest The request being made of the channel
     * @param url         The URL of the requested resource
     */
    public HttpRequest(ViewerContext channel, PageRequest pageRequest, URL url, String baseUrl, String params, String extraParams, ChangeEvent changeEvent) {
        super(channel, pageRequest, changeEvent);
        
        this.url = url;
        this.baseUrl = baseUrl;
        this.params = params;
        this.extraParams = extraParams;
        
        // If baseUrl is malformed, the context's request is left unset and construction still
        // succeeds.
        try {
            request.setRequest(new URL(this.baseUrl), this.params);
        } catch (MalformedURLException e) {
        }
    }
    
    /**
     * Registers this request and starts reading the response.
     */
    public void execute() {
        changeMonitor.setRequest(request);
        
        changeMonitor.setSource(this);
        request.begin();
        
        System.out.println("URL = " + baseUrl);
        System.out.println("Parameters = " + params);
        
        new ReaderTask(request, this, changeMonitor, viewerContext.getCoreStrings());
    }
    
    public String buildUrl() {
        StringBuffer buffer = new StringBuffer(baseUrl);
        
        // params and extraParams must not be null, and an empty string adds nothing. baseUrl
        // already carries a query, so further parameters are joined with "&".
        if (params.length() > 0)
            buffer.append("&").append(params);
        
        return buffer.toString();
    }
    
    /**
     * This gives the GET form of the request including the extra parameters.
     * ReportUrlBuilder.getStatusText uses it.
     */
    public String buildUrlWithExtras() {
        StringBuffer buffer = new StringBuffer(baseUrl);
        
        if (params.length() > 0)
            buffer.append("&").append(params);
        
        if (extraParams.length() > 0)
            buffer.append("&").append(extraParams);
        
        return buffer.toString();
    }
    
    /**
     * Open the stream to use to retrieve the data.  When the environment
     * allows posting, the parameters are written to the connection first.
     *
     * @return the input stream to read the bytes
     */
    public InputStream openFile() throws IOException {
        // Counting starts at 1, so with MAX_RETRIES at 4 at most four connections are tried before
        // the read error is reported and rethrown.
        return openStreamWithRetry(1);
    }
    
    /**
     * Each attempt opens a fresh URLConnection and, when posting, writes the body again, because a
     * URLConnection serves only one request.
     */
    private InputStream openStreamWithRetry(int retry) throws IOException {
        URLConnection connection = url.openConnection();
        
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setUseCaches(false);
        
        connection.setDoInput(true);
        
        // When posting is possible, the parameters travel in the request body and url carries only
        // the base query. Otherwise ReportUrlBuilder has already put them into url and no body is
        // written.
        if (Environment.canReliablyPostData()) {
            connection.setDoOutput(true);
            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            
            // Send request
            outStream.writeBytes(params);
            
            // The body is joined with "&" exactly as buildUrlWithExtras joins it, so both describe
            // the same request.
            if (extraParams.length() > 0) {
                outStream.writeBytes("&");
                outStream.writeBytes(extraParams);
            }
            
            outStream.flush();
            outStream.close();
            
            // failures to set doInput after the output was written are ignored
            try {
                connection.setDoInput(true);
            } catch(IllegalAccessError e) {
            } catch(IllegalStateException e) {
            }
        }
        
        try {
            connection.connect();
            if (isAcceptedContentType(connection)) {
                try {
                    return new BufferedInputStream(connection.getInputStream());
                } catch (IOException e) {
                    // Only failures while opening the response stream are retried. A
                    // ConnectException from connect is reported once and not retried.
                    if(retry >= MAX_RETRIES) {
                        request.setException(e);
                        throw e;
                    }
                    System.out.println("Retry...");
                    return openStreamWithRetry(retry + 1);
                }
            }
        } catch (ConnectException e) {
            request.setException(e);
            System.err.println(e);
        }
        
        // no usable response was received
        request.fail(viewerContext.getCoreStrings().connectionFailed);
        
        // This is reached when connect fails or the content type is rejected. In both cases the
        // caller gets null rather than an exception.
        return null;
    }
    
    /**
     * The server can return back content types of various kinds we need to
     * check.  Accepted are "application/x-emf", "application/x-epf" and
     * "application/x-etf"; without a known content type only HTTPS
     * responses are accepted.
     */
    boolean isAcceptedContentType(URLConnection connection) {
        String contentType = connection.getContentType();
        
        // A null type and "content/unknown" are treated alike.
        if (contentType == null || contentType.equals("content/unknown")) {
            // without a known content type, rely on the protocol
            return url.getProtocol().equals("https");
        } else {
            // only the report formats are accepted
            return (contentType.equals("application/x-emf") ||
                    contentType.equals("application/x-epf") ||
                    contentType.equals("application/x-etf"));
        }
    }
    
    public void onFinished() {
    }
}

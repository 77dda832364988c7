/*
 * Sends one request at a time to the server through a communication adapter and returns the
 * result, tracing the request and result when tracing is on and a tracer is set. sendRequest
 * checks the priority and asks the adapter. It replaces a missing result with a failure result and
 * fills in a localized message for a failed result that has none. Then it tells each
 * ChannelListener through a ResultEvent. setAdapter must come before any request.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

public class ServerChannel 
{
    /**
     * Null until setAdapter is called, and null again after close.
     */
    private ICommunicationAdapter adapter = null;
    private Locale locale = Locale.getDefault();
    private Tracer tracer = null;
    private boolean traceEnabled = false;
    /**
     * A listener added twice is notified twice; removeListener drops one occurrence per call.
     */
    private Vector listeners = new Vector();

    public void addListener(ChannelListener resultListener)
    {
        listeners.add(resultListener);
    }
    
    protected void fireEvent(ResultEvent evt) 
    {
        for (int i = 0; i < listeners.size(); i++) 
        {
            ((ChannelListener) listeners.elementAt(i)).resultReceived(evt);
        }
    }

    public void close()
    {
        // Listeners and the trace flag survive close; a later sendRequest hits the null adapter,
        // and the NullPointerException handler turns that into a null return.
        this.adapter = null;
        this.locale = null;
        this.tracer = null;
    }

    public ICommunicationAdapter getAdapter()
    {
        return adapter;
    }

    public boolean isTraceEnabled() 
    {
        return traceEnabled;
    }

    public Locale getLocale()
    {
        return locale;
    }
    
    public Tracer getTracer() 
    {
        return tracer;
    }

    public void logon(String recordingFile, String filter, ISecurityContext sc)
        throws ReportSDKException
    {
        // Checked first, so TracerHelper is never entered without a recording file.
        if (recordingFile == null)
            throw new NullPointerException();

        TracerHelper.begin();
        TracerHelper.logon(this, recordingFile, filter, sc);
        TracerHelper.end();
    }

    public void removeListener(ChannelListener resultListener)
    {
        listeners.remove(resultListener);
    }
    
    public ResultInfo sendRequest(ISecurityContext securityContext, 
        String agentId, int requestDetail, 
        int options, IXMLSerializable request, Priority2 timeout)
        throws ReportSDKException 
    {
        ResultInfo result = null;

        // Priority2.high is the highest level accepted; a higher level throws before anything is
        // traced or sent.
        if (timeout.getLevel() > Priority2._high)
        {
            throw new IndexOutOfBoundsException();
        }
        
        try 
        {

            if (traceEnabled && tracer != null) 
            {
                TraceEvent evt =
                    new TraceEvent(
                        securityContext,
                        agentId,
                        requestDetail,
                        options,
                        request,
                        timeout);
                TracerHelper.traceRequest(tracer, evt);
            }
         
            result =
                adapter.request(
                    requestDetail,
                    options,
                    agentId,
                    securityContext,
                    request);
                    
            // A missing adapter result becomes a failure result whose code errorMessage maps to
            // Error_NullResultInfo, so the code below always works on a non-null result.
            if (result == null) {
                result = new ResultInfo();
                result.setResultCode(-2147217405);
                result.setErrorMsg(ServerErrors.errorMessage(
                    -2147217405, 
                    locale));
                result.setResultObj(null);
            }
                    
            if (traceEnabled && tracer != null) 
            {
                // The trace marks the last event when the result code is non-zero or the request
                // detail is 3, which ServerAgentManager sends to open a server agent.
                boolean isLastEventInRequest =        
                    (result.getResultCode() != 0)
                        || requestDetail == 3;
                TracerHelper.traceResult(tracer, result, isLastEventInRequest);
            }
            
            int resultCode = result.getResultCode();
            if (ResultCodes.isFailed(resultCode)) 
            {
                String msg = result.getErrorMsg(true);
                
                // Only an empty message is replaced, so a message the adapter supplied is kept.
                if (msg.length() == 0) {    
                    // no error message set yet
                    switch (resultCode) {
                        default :
                            {
                                msg = ServerErrors.errorMessage(resultCode, locale);

                                result.setErrorMsg(msg);
                                break;
                            }
                    }
                }
            }

            // fire the event after the error message is set
            fireEvent(new ResultEvent(this, result));

        } // try

        catch (IOException ee) {
            // a failed request yields no result
            return null;
        } 
        
        catch (NullPointerException npe)
        {
            // A NullPointerException anywhere in the try, such as one from a null adapter, also
            // gives callers null instead of a ResultInfo.
            return null;    
        }
        return result;
    }

    public void setAdapter(ICommunicationAdapter acAdapter) 
    {
        this.adapter = acAdapter;
    }

    public void setTraceEnabled(boolean traceEnabled)
    {
        // Returns when the flag is unchanged, so TracerHelper.begin and end run once for each
        // switch on or off.
        if ((this.traceEnabled && traceEnabled)
            || (!this.traceEnabled && !traceEnabled))
        {
            return;
        }

        this.traceEnabled = traceEnabled;
        if (this.traceEnabled)
        {
            TracerHelper.begin();
        }
        else
        {
            TracerHelper.end();
        }
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }
    
    public void setTracer(Tracer tracer)
    {
        this.tracer = tracer;
    }
}

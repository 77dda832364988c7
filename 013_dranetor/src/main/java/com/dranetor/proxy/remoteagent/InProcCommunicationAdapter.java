package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

/**
 * The adapter for the "inproc:singlethreaded" and "inproc:multithreaded" bindings: a report engine
 * in the same process. The client SDK ships no such engine, so connecting fails with the
 * connect-failed error for the binding, and the document has to name a report application server
 * instead.
 */
public class InProcCommunicationAdapter implements ICommunicationAdapter
{
    private Locale locale = Locale.getDefault();
    private String binding = null;

    public void connect(String binding) throws ReportSDKException
    {
        this.binding = binding;
        Object[] param = {binding};
        ReportSDKException.throwReportSDKException(-2147217389,
            SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, param));
    }

    public void free()
    {
        binding = null;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public boolean isInSameProcess()
    {
        return true;
    }

    public boolean isOverTheWeb()
    {
        return false;
    }

    /**
     * Never connected, so every request fails like connect.
     */
    public ResultInfo request(int requestID, int options, String agentID, ISecurityContext securityContext,
        IXMLSerializable requestDetail) throws ReportSDKException
    {
        Object[] param = {binding};
        ReportSDKException.throwReportSDKException(-2147217389,
            SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, param));
        return null;
    }
}

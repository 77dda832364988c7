package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

/**
 * One way of reaching a report application server: over TCP/IP, through the enterprise
 * CORBA service, or in the same process. A ServerChannel sends every request through one
 * adapter.
 */
public interface ICommunicationAdapter
{
    /**
     * Binds the adapter to a server ("host:port", a document path or an "inproc:" binding).
     */
    public void connect(String binding) throws ReportSDKException;

    /**
     * Releases what connect set up; connect must run again before the next request.
     */
    public void free();

    public Locale getLocale();

    public void setLocale(Locale locale);

    public boolean isInSameProcess();

    public boolean isOverTheWeb();

    /**
     * Sends one request to the server agent agentID and returns the server's result.
     *
     * @param requestID the request detail (what the server is asked to do)
     * @param options request options
     * @param agentID the server agent, empty to ask for a new one
     * @param securityContext the identity the request is made under
     * @param requestDetail the request body, or null
     */
    public ResultInfo request(int requestID, int options, String agentID, ISecurityContext securityContext,
        IXMLSerializable requestDetail) throws ReportSDKException;
}

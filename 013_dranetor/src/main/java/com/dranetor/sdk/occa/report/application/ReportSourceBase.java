package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ObjectState;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.events.EventSource;
import com.dranetor.proxy.remoteagent.Priority2;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.session.Session;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;
import java.util.Vector;

/**
 * Base of everything that works on a document through its agent manager: the report source, the
 * rowset and search controllers and the controllers below ControllerBase. It holds the agent
 * manager, the locale, the listeners and the document it is attached to, and the check that a
 * request can be made.
 */
abstract class ReportSourceBase
{
    private ServerAgentManager serverAgentManager = null;
    private Locale locale = Locale.getDefault();
    private Vector listeners = new Vector();
    private EventSource eventSource = null;
    private ClientDocument document = null;
    private DocumentContext context = null;

    ReportSourceBase()
    {
    }

    ServerAgentManager getRemoteAgent()
    {
        return serverAgentManager;
    }

    void setServerAgentManager(ServerAgentManager serverAgentManager)
    {
        this.serverAgentManager = serverAgentManager;
    }

    Locale getLocale()
    {
        return locale;
    }

    void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    /**
     * The listeners in the order they were added; a controller casts them to its listener type.
     */
    Vector getEventListeners()
    {
        return listeners;
    }

    public void addListener(Object listener)
    {
        if (listener == null)
        {
            throw new NullPointerException();
        }
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener)
    {
        listeners.remove(listener);
    }

    EventSource getEventSource()
    {
        return eventSource;
    }

    void setEventSource(EventSource eventSource)
    {
        this.eventSource = eventSource;
    }

    ClientDocument getAttachedDocument()
    {
        return document;
    }

    void attachDocument(ClientDocument document)
    {
        this.document = document;
    }

    /**
     * Only the document attached can be detached.
     */
    void detachDocument(ClientDocument document)
    {
        if (this.document == document)
        {
            this.document = null;
        }
    }

    DocumentContext getContext()
    {
        return context;
    }

    void attachContext(DocumentContext context)
    {
        this.context = context;
    }

    void detachContext(DocumentContext context)
    {
        if (this.context == context)
        {
            this.context = null;
        }
    }

    /**
     * The server session record of the attached document, null without a document.
     */
    Session getSession()
    {
        ClientDocument current = document;
        return (current != null) ? current.getSession() : null;
    }

    /**
     * An agent manager is set, whatever the state of the document.
     */
    void checkFactoryReady() throws ReportSDKException
    {
        if (serverAgentManager == null)
        {
            ReportSDKServerException.throwReportSDKServerException(-2147217387,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", locale));
        }
    }

    /**
     * A request can be made: an agent manager is set and the attached document (if any) is open or
     * opening.
     */
    void ensureSessionActive() throws ReportSDKException
    {
        checkFactoryReady();
        ClientDocument current = document;
        if (current != null)
        {
            int state = current.getState().getObjectState();
            if (state != ObjectState.OPENING && state < 0)
            {
                ReportSDKClientDocException.throwReportSDKClientDocException(-2147215349,
                    SDKResourceManager.getString("Error_DocIsNotOpen", locale));
            }
        }
    }

    /**
     * Sends a request of this controller at the default priority. A failed result is thrown as the
     * server's error.
     */
    ResultInfo sendRequest(int requestDetail, int options, IXMLSerializable request) throws ReportSDKException
    {
        checkFactoryReady();
        ResultInfo result = serverAgentManager.sendRequest(requestDetail, options, request, Priority2.DEFAULT);
        if (ResultCodes.isFailed(result.getResultCode()))
        {
            ServerErrors.throwForResult(result, locale);
        }
        return result;
    }
}

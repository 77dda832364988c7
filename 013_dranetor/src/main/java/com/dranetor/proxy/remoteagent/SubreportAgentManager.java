package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

/**
 * The agent manager of a subreport's controllers: every request and command goes through the main
 * report's manager, tagged with the subreport's name. A request is sent as a request of the same
 * ID whose object is a bag holding the name (sdr_name) and the request itself (sdr_object).
 */
public class SubreportAgentManager extends ServerAgentManager
{
    private final String name;
    private final ServerAgentManager main;

    public SubreportAgentManager(String name, ServerAgentManager main)
    {
        this.name = name;
        this.main = main;
    }

    /**
     * The request of the given ID, tagged with the subreport's name; a null request is left out
     * of the bag.
     */
    static BaseRequest createDelegateRequestObject(String subreportName, int requestID, Object request)
    {
        PropertyBag bag = new PropertyBag();
        bag.putStringValue("sdr_name", subreportName);
        if (request != null)
        {
            bag.put("sdr_object", request);
        }
        return new GenericRequest(RequestID.from_int(requestID), bag);
    }

    /**
     * A command of the subreport: applied as it is, its request entries tagged with the name.
     */
    private class SubreportCommand implements ServerCommand
    {
        private final ServerCommand inner;

        SubreportCommand(ServerCommand inner)
        {
            this.inner = inner;
        }

        public BaseRequest getRedoEntry()
        {
            return tag(inner.getRedoEntry());
        }

        public BaseRequest getUndoEntry()
        {
            return tag(inner.getUndoEntry());
        }

        private BaseRequest tag(BaseRequest entry)
        {
            return (entry == null) ? null : createDelegateRequestObject(name, entry.getIDValue(), entry);
        }

        public void redo() throws ReportSDKException
        {
            inner.redo();
        }

        public void undo() throws ReportSDKException
        {
            inner.undo();
        }
    }

    public void submitCommand(ServerCommand command) throws ReportSDKException
    {
        main.submitCommand(new SubreportCommand(command));
    }

    public void addCommand(ServerCommand command) throws ReportSDKException
    {
        main.addCommand(new SubreportCommand(command));
    }

    public void processRequests() throws ReportSDKException
    {
        main.processRequests();
    }

    public ResultInfo sendRequest(int requestDetail, int options, IXMLSerializable request, Priority2 priority)
        throws ReportSDKException
    {
        return main.sendRequest(requestDetail, options, createDelegateRequestObject(name, requestDetail, request), priority);
    }

    public void ensureConnected() throws ReportSDKException
    {
        main.ensureConnected();
    }

    public int getResultCount()
    {
        return main.getResultCount();
    }

    public ResultInfo nextResult()
    {
        return main.nextResult();
    }

    public void skipResult()
    {
        main.skipResult();
    }

    public void flushResults()
    {
        main.flushResults();
    }

    public String getAgentId()
    {
        return main.getAgentId();
    }

    public ServerChannel getChannel()
    {
        return main.getChannel();
    }

    public ISecurityContext getSecurityContext()
    {
        return main.getSecurityContext();
    }

    public Locale getLocale()
    {
        return main.getLocale();
    }
}

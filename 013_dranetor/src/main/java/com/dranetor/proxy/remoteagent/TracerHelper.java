package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Records what a ServerChannel sends and receives (a "Request" element for each request, a
 * "Result" element with the same instance ID for its result) and plays a recording back. Tracing
 * runs between begin and end calls, which nest; the outermost begin restarts the instance IDs.
 */
final class TracerHelper
{
    private static int depth = 0;
    private static int lastInstanceID = 0;
    private static final ThreadLocal currentInstanceID = new ThreadLocal();

    private TracerHelper()
    {
    }

    static synchronized void begin()
    {
        if (depth == 0)
        {
            lastInstanceID = 0;
        }
        depth++;
    }

    static synchronized void end()
    {
        if (depth > 0)
        {
            depth--;
        }
    }

    private static synchronized int nextInstanceID()
    {
        return ++lastInstanceID;
    }

    /**
     * Writes the request of evt as a "Request" element under a new instance ID, which the next
     * traceResult on this thread uses.
     */
    static void traceRequest(Tracer tracer, TraceEvent evt) throws IOException
    {
        int instanceID = nextInstanceID();
        currentInstanceID.set(new Integer(instanceID));

        PlaybackRequest r = new PlaybackRequest();
        r.setInstanceID(instanceID);
        r.setAgentID(evt.getAgentId());
        r.setRequestID(evt.getRequestDetail());
        r.setOptions(evt.getOptions());
        r.setPriority(evt.getPriority());
        r.setTime(new Date());
        r.setSecurityContext(evt.getSecurityContext());
        if (evt.getRequest() instanceof BaseRequest)
        {
            r.setRequest((BaseRequest) evt.getRequest());
        }
        tracer.write(toXML(r));
    }

    /**
     * Writes result as the "Result" element of the last request traced on this thread; the tracer
     * is flushed after the last event of a request.
     */
    static void traceResult(Tracer tracer, ResultInfo result, boolean isLastEventInRequest) throws IOException
    {
        Integer instanceID = (Integer) currentInstanceID.get();

        PlaybackResult r = new PlaybackResult();
        r.setInstanceID(instanceID == null ? 0 : instanceID.intValue());
        r.setResultCode(result.getResultCode());
        r.setResultInfo(result);
        tracer.write(toXML(r));

        if (isLastEventInRequest)
        {
            tracer.flush();
        }
    }

    /**
     * Plays the recording in the file recordingFile back through channel, under securityContext.
     * The agent IDs of the recording are mapped to the agents that the replayed requests open. A
     * non-empty filter replays only the requests whose request ID is listed in it (separated by
     * commas).
     */
    static void logon(ServerChannel channel, String recordingFile, String filter, ISecurityContext securityContext)
        throws ReportSDKException
    {
        PlaybackRequests requests = null;
        InputStream is = null;
        try
        {
            is = new FileInputStream(recordingFile);
            XMLObjectSerializer serializer = new XMLObjectSerializer();
            serializer.setHandler(new PlaybackSAXParserHandler());
            requests = (PlaybackRequests) serializer.load(is);
        }
        catch (Exception e)
        {
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                SDKResourceManager.getString("Error_InvalidFilePath", channel.getLocale()), e);
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    // nothing more to read
                }
            }
        }

        Map agents = new HashMap();
        for (int i = 0; i < requests.getRequestCount(); i++)
        {
            PlaybackRequest r = requests.getRequest(i);
            if (!isSelected(filter, r.getRequestID()))
            {
                continue;
            }

            String agentID = r.getAgentID();
            if (agentID != null && agents.containsKey(agentID))
            {
                agentID = (String) agents.get(agentID);
            }

            Priority2 priority = (r.getPriority() != null) ? r.getPriority() : Priority2.normal;
            ResultInfo result = channel.sendRequest(securityContext,
                (agentID == null) ? "" : agentID,
                r.getRequestID(),
                r.getOptions(),
                r.getRequest(),
                priority);

            if (result != null && result.getResultObj() instanceof ServerAgentInfo)
            {
                // the replayed request opened an agent: later requests of the recording that
                // went to the recorded agent go to this one
                String recordedAgent = null;
                for (int j = 0; j < requests.getResultCount() && recordedAgent == null; j++)
                {
                    PlaybackResult recordedResult = requests.getResult(j);
                    if (recordedResult.getInstanceID() != r.getInstanceID())
                    {
                        continue;
                    }
                    ResultInfo recorded = recordedResult.getResultInfo();
                    if (recorded != null && recorded.getResultObj() instanceof ServerAgentInfo)
                    {
                        recordedAgent = ((ServerAgentInfo) recorded.getResultObj()).getAgentId();
                    }
                }
                if (recordedAgent != null)
                {
                    agents.put(recordedAgent, ((ServerAgentInfo) result.getResultObj()).getAgentId());
                }
            }
        }
    }

    private static boolean isSelected(String filter, int requestID)
    {
        if (filter == null || filter.trim().length() == 0)
        {
            return true;
        }
        String[] ids = filter.split(",");
        for (int i = 0; i < ids.length; i++)
        {
            if (ids[i].trim().equals(String.valueOf(requestID)))
            {
                return true;
            }
        }
        return false;
    }

    private static String toXML(IXMLSerializable object) throws IOException
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        new XMLObjectSerializer().save(object, os);
        return os.toString("UTF-8");
    }
}

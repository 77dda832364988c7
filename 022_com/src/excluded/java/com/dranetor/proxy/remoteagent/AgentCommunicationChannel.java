/*
 * Sends requests to a local Agent by wrapping the request id and detail in a CommandObject,
 * executing it and reading the ResultInfo from its output. Recording, null-result replacement,
 * message fill-in and listener notification follow the same order as in the adapter-based channel,
 * with messages loaded for getLocale. Both locales are copied from the agent when the channel is
 * built, and getInternal and isInProc are passed through to the agent.
 */
package com.dranetor.proxy.remoteagent;

import com.torvevia.sdk.erom.remoteagent.Agent;
import com.torvevia.sdk.erom.remoteagent.commands.CommandObject;
import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.IOException;

public class AgentCommunicationChannel extends AbstractCommunicationChannel
{

    private Agent m_agent;

    public AgentCommunicationChannel(Agent agent)
    {
        super();
        m_agent        = agent;
        // The agent must be non-null; its locales are read only here, so a locale the agent
        // switches to later reaches this channel only through the setters.
        m_ProductLocale  = m_agent.getProductLocale();
        m_PreferredViewingLocale  = m_agent.getPreferredViewingLocale();
    }

    public void free()
    {
        super.free();
        m_agent = null;
    }

    public ResultInfo send(ISecurityContext securityContext,
                           String sAgentID,
                           int nRequestId,
                           int nOptions,
                           IXMLSerializable detail,
                           RequestPriority requestPriority)
        throws ReportSDKException
    {
        int nRequestPriorityValue = requestPriority.value();
        // Values above 10 throw out of send before any recording or execution.
        if (nRequestPriorityValue > 10)
        {
            throw new ReportSDKIndexOutOfBoundsException("CRSDK00001530");
        }
        ResultInfo RI = null;

        try
        {

            boolean recordDetail;

            if (m_bRecording && m_RecordingOutputFile != null)
            {
                RequestEntry requestEntry = new RequestEntry(securityContext,
                    sAgentID, nRequestId, nOptions, detail, requestPriority);
                RecordingUtil.recordRequest(m_RecordingOutputFile, requestEntry);
            }

            // Only the request id and detail reach the agent; the security context, agent id,
            // options and priority are used just for the recording entry.
            CommandObject cmd =
                new CommandObject(nRequestId, detail);
            m_agent.execute(cmd);
            // The output is read right after execute returns and cast to ResultInfo; a null output
            // is replaced below.
            RI = (ResultInfo)(cmd.getOutput());

            if (RI == null)
            {
                int nResultCode = -2147217405;
                RI = new ResultInfo();
                RI.setResultCode(nResultCode);
                // getLocale returns the product locale, so messages match the adapter channel's
                // language choice.
                RI.setErrorMsg(ExceptionHelper.loadResultCodeMsg(nResultCode,
                    getLocale()));
                RI.setResultObj(null);
            }

            if (m_bRecording && m_RecordingOutputFile != null)
            {
                boolean m_RecordSucceededResultDetails =
                    ClientSDKOptions.m_RequestRecordingOptions.m_RecordSucceededResultDetails;
                
                // Same rule as the adapter channel: for example, a nonzero failure code makes this
                // true even when succeeded-result details are off.
                recordDetail = m_RecordSucceededResultDetails || 
                    RI.getResultCode() != 0 || 
                    nRequestId == 3;
                
                RecordingUtil.recordResult(m_RecordingOutputFile, RI, recordDetail);
            }

            int nResultCode = RI.getResultCode();
            if (ResultCode.FAILED(nResultCode))
            {
                String sErrMsg = RI.getErrorMsg(true);
                if (sErrMsg.length() == 0)
                {
                    RI.setErrorMsg(ExceptionHelper.loadResultCodeMsg(
                        nResultCode, getLocale()));
                }
            }
            // Fired once per completed send, after the result is final.
            fireOnCompleted(new CommunicationChannelEvent(this, RI));
        }
        catch (IOException ex)
        {
            // An IOException or NullPointerException makes send return a failure result that
            // carries the cause, and listeners are notified of it.
            RI = failedResult(ex);
        }
        catch (NullPointerException ex)
        {
            RI = failedResult(ex);
        }

        return RI;
    }

    public <T> T getInternal(Class<T> internal) {
        // Both overloads defer to the agent, unlike the adapter channel, which returns null.
        return m_agent.getInternal(internal);
    }

    public <T> T getInternal(String name, Class<T> internal) {
        return m_agent.getInternal(name, internal);
    }

    public boolean isInProc() {
        return m_agent.isInProc();
    }
}

/*
 * Sends requests through a pluggable ICommunicationAdapter and returns its ResultInfo, recording
 * the request and result when recording is on. send checks the priority, records the request,
 * calls the adapter, replaces a null result with a failure result, records the result, fills a
 * missing error message in the product locale and then notifies listeners. An IOException or
 * NullPointerException during these steps becomes a failure result from failedResult. The adapter
 * has to be set through setCommunicationAdapter before send or isInProc is used.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.IOException;

public class AdapterCommunicationChannel extends AbstractCommunicationChannel
{

    private ICommunicationAdapter m_CommunicationAdapter;

    public AdapterCommunicationChannel()
    {
        super();
        // Starts unset; send and isInProc both dereference it.
        m_CommunicationAdapter = null;
    }

    public void free()
    {
        super.free();
        // Drops the adapter reference after the base class has cleared the locales and the writer.
        m_CommunicationAdapter = null;
    }

    public ICommunicationAdapter getCommunicationAdapter()
    {
        return m_CommunicationAdapter;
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
        // Priority values above 10 are rejected before anything is recorded or sent, and this
        // exception leaves send instead of becoming a failure result.
        if (nRequestPriorityValue > 10)
        {
            throw new ReportSDKIndexOutOfBoundsException("CRSDK00001529");
        }
        ResultInfo resultInfo = null;

        try
        {
            boolean recordDetail;
            // The request is recorded before the adapter is called, so it appears in the recording
            // even if the call then fails.
            if (m_bRecording && m_RecordingOutputFile != null)
            {
                RequestEntry requestEntry = new RequestEntry(securityContext,
                    sAgentID, nRequestId, nOptions, detail, requestPriority);
                RecordingUtil.recordRequest(m_RecordingOutputFile, requestEntry);
            }

            resultInfo =
                m_CommunicationAdapter.request(nRequestId, nOptions, sAgentID,
                securityContext, detail);

            // A null reply becomes a failure result carrying the localized text for its code, so
            // callers and listeners still get a non-null ResultInfo.
            if (resultInfo == null)
            {
                int nResultCode = -2147217405;
                resultInfo = new ResultInfo();
                resultInfo.setResultCode(nResultCode);
                resultInfo.setErrorMsg(ExceptionHelper.loadResultCodeMsg(
                    nResultCode, m_ProductLocale));
                resultInfo.setResultObj(null);
            }

            if (m_bRecording && m_RecordingOutputFile != null)
            {
                boolean m_RecordSucceededResultDetails =
                    ClientSDKOptions.m_RequestRecordingOptions.m_RecordSucceededResultDetails;
                
                // Details are written when the options ask for succeeded results, when the code is
                // nonzero, or for request id 3; for example, code 0, request 5 and the option
                // false give false, so the result is recorded without details.
                recordDetail = m_RecordSucceededResultDetails || 
                    resultInfo.getResultCode() != 0 || 
                    nRequestId == 3;
                
                RecordingUtil.recordResult(m_RecordingOutputFile, resultInfo,recordDetail);
			}

            int nResultCode = resultInfo.getResultCode();
            if (ResultCode.FAILED(nResultCode))
            {
                String sErrMsg = resultInfo.getErrorMsg(true);
                // An empty message is replaced with the localized text for the result code, so a
                // failed result always carries a message.
                if (sErrMsg.length() == 0)
                {
                    resultInfo.setErrorMsg(ExceptionHelper.loadResultCodeMsg(
                        nResultCode, m_ProductLocale));
                }
            }
            // Listeners are notified once, after recording and message fill-in, so they see the
            // final result.
            fireOnCompleted(new CommunicationChannelEvent(this, resultInfo));
        }
        catch (IOException ex)
        {
            // Either exception makes send return a failure result that carries the cause, and
            // listeners are notified of it.
            resultInfo = failedResult(ex);
        }
        catch (NullPointerException ex)
        {
            resultInfo = failedResult(ex);
        }

        return resultInfo;
    }

    public void setCommunicationAdapter(
        ICommunicationAdapter communicationAdapter)
    {
        m_CommunicationAdapter = communicationAdapter;
    }

    /**
     * Both getInternal overloads return null for any argument on this channel.
     */
    public <T> T getInternal(Class<T> internal) {
        return null;
    }

    public <T> T getInternal(String name, Class<T> internal) {
        return null;
    }

    public boolean isInProc() {
        // Delegates to the adapter, so an adapter has to have been set.
        return m_CommunicationAdapter.isInSameProcess();
    }
}

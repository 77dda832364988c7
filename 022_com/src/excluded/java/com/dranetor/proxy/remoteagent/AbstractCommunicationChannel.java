/*
 * Provides the shared state and behavior of a communication channel: listener registration and
 * synchronous completion notification, product and viewing locales, the request-recording switch
 * with its output writer, and playback of a recorded file. Subclasses implement send and call
 * fireOnCompleted with each result, while failedResult builds a failure result for a caught
 * exception and notifies listeners in the same step. Subclasses read m_bRecording and
 * m_RecordingOutputFile before recording each request and result. RecordingUtil.start and stop are
 * called when recording is switched on or off and around each playback.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;

import java.util.Locale;
import java.util.Vector;

public abstract class AbstractCommunicationChannel implements ICommunicationChannel
{

    /**
     * Read directly by subclasses in send; a request or result is recorded only when this is true
     * and m_RecordingOutputFile is non-null.
     */
    protected boolean m_bRecording = false;
    protected ITextWriter m_RecordingOutputFile = null;
    /**
     * Both locales start as the JVM default; free sets them to null.
     */
    protected Locale m_ProductLocale = Locale.getDefault();
    protected Locale m_PreferredViewingLocale = Locale.getDefault();
    /**
     * Kept in a Vector, so duplicates are allowed: a listener added twice is notified twice, and
     * remove drops only its first occurrence.
     */
    protected Vector<ICommunicationChannelEventListener> m_CommunicationChannelListeners;

    public AbstractCommunicationChannel()
    {
        m_CommunicationChannelListeners =
            new Vector<ICommunicationChannelEventListener>();
    }

    public void addCommunicationChannelEventListener(
        ICommunicationChannelEventListener communicationChannelListener)
    {
        m_CommunicationChannelListeners.add(communicationChannelListener);
    }

    protected void fireOnCompleted(CommunicationChannelEvent objEvent)
    {
        // Calls each listener on the calling thread, in the order added; an exception thrown by a
        // listener leaves this loop and skips the listeners after it.
        for (int nCount = 0; nCount < m_CommunicationChannelListeners.size(); nCount++)
        {
            ICommunicationChannelEventListener eventListener =
                m_CommunicationChannelListeners.elementAt(nCount);
            eventListener.onCompleted(objEvent);
        }
    }

    /**
     * A failure result that carries the cause of a failed send; listeners are notified of it.
     */
    protected ResultInfo failedResult(Exception ex)
    {
        ResultInfo failed = new ResultInfo();
        // The message is the exception's toString (class name plus message), not the localized
        // text that send loads for a null result.
        failed.setResultCode(-2147217405);
        failed.setErrorMsg(ex.toString());
        failed.setResultObj(null);
        fireOnCompleted(new CommunicationChannelEvent(this, failed));
        return failed;
    }

    /**
     * Clears the locales and the recording writer but leaves the listener list and m_bRecording
     * unchanged.
     */
    public void free()
    {
        m_ProductLocale = null;
        m_PreferredViewingLocale = null;
        m_RecordingOutputFile = null;
    }

    public boolean getIsRecordingRequests()
    {
        return m_bRecording;
    }

    public Locale getLocale()
    {
        // getLocale is an alias for the product locale, while setLocale sets both locales.
        return getProductLocale();
    }

    public Locale getProductLocale()
    {
        return m_ProductLocale;
    }

    public Locale getPreferredViewingLocale()
    {
        return m_PreferredViewingLocale;
    }

    public ITextWriter getRecordingOutputFile()
    {
        return m_RecordingOutputFile;
    }

    public void playBackRequests(String recordingInputFile, String filterTrace,
        ISecurityContext securityContext) throws ReportSDKException
    {
        // A null file name is rejected before RecordingUtil.start, so no start/stop pair runs for
        // it.
        if (recordingInputFile == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001225");
        }

        // The finally block makes sure stop runs after start even when playBack throws.
        RecordingUtil.start();
        try
        {
            RecordingUtil.playBack(this, recordingInputFile, filterTrace, securityContext);
        }
        finally
        {
            RecordingUtil.stop();
        }
    }

    public void removeCommunicationChannelEventListener(
        ICommunicationChannelEventListener communicationChannelListener)
    {
        m_CommunicationChannelListeners.remove(communicationChannelListener);
    }

    public void setIsRecordingRequests(boolean isRecordingRequests)
    {
        // Together the two conditions act only on a change of state: (false, true) starts
        // recording and (true, false) stops it, while (true, true) and (false, false) do nothing,
        // so this method never calls start or stop twice in a row.
        if (!m_bRecording || !isRecordingRequests)
            if (m_bRecording || isRecordingRequests)
            {
                m_bRecording = isRecordingRequests;
                if (m_bRecording)
                    RecordingUtil.start();
                else
                    RecordingUtil.stop();
            }
    }

    public void setLocale(Locale locale)
    {
        m_ProductLocale = locale;
        m_PreferredViewingLocale = locale;
    }

    public void setProductLocale(Locale productLocale)
    {
        m_ProductLocale = productLocale;
    }

    public void setPreferredViewingLocale(Locale preferredViewingLocale)
    {
        m_PreferredViewingLocale = preferredViewingLocale;
    }

    /**
     * With recording on but no writer set, send records nothing.
     */
    public void setRecordingOutputFile(ITextWriter stream)
    {
        m_RecordingOutputFile = stream;
    }
}

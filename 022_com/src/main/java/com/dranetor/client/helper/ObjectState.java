package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Life cycle of an object that is opened and closed (a document, a connection manager), and the
 * count of calls working on it. getObjectState gives -1 not opened, -2 opening, -3 closing,
 * -4 closed, or, once opened, the number of calls that entered and have not left yet (0 when
 * idle). Each refused transition raises the error (code and message key) given for the state
 * that refuses it.
 */
public class ObjectState
{
    public static final int NOT_OPENED = -1;
    public static final int OPENING = -2;
    public static final int CLOSING = -3;
    public static final int CLOSED = -4;

    private int m_State = NOT_OPENED;

    private Locale m_ProductLocale;
    private Locale m_PreferredViewingLocale;

    private final int m_NotOpenedCode;
    private final String m_NotOpenedKey;
    private final int m_OpeningCode;
    private final String m_OpeningKey;
    private final int m_ClosingCode;
    private final String m_ClosingKey;
    private final int m_ClosedCode;
    private final String m_ClosedKey;
    private final int m_OpenedCode;
    private final String m_OpenedKey;

    public ObjectState(Locale locale,
        int notOpenedCode, String notOpenedKey, int openingCode, String openingKey,
        int closingCode, String closingKey, int closedCode, String closedKey,
        int openedCode, String openedKey)
    {
        this(locale, locale, notOpenedCode, notOpenedKey, openingCode, openingKey,
            closingCode, closingKey, closedCode, closedKey, openedCode, openedKey);
    }

    /**
     * @param productLocale the locale of the error messages
     * @param preferredViewingLocale the viewing locale of the object
     * @param notOpenedCode error of a call on an object not opened yet (and its message key)
     * @param openingCode error of a call while the object opens
     * @param closingCode error of a call while the object closes
     * @param closedCode error of a call on a closed object
     * @param openedCode error of opening an object that is open already
     */
    public ObjectState(Locale productLocale, Locale preferredViewingLocale,
        int notOpenedCode, String notOpenedKey, int openingCode, String openingKey,
        int closingCode, String closingKey, int closedCode, String closedKey,
        int openedCode, String openedKey)
    {
        m_ProductLocale = productLocale;
        m_PreferredViewingLocale = preferredViewingLocale;
        m_NotOpenedCode = notOpenedCode;
        m_NotOpenedKey = notOpenedKey;
        m_OpeningCode = openingCode;
        m_OpeningKey = openingKey;
        m_ClosingCode = closingCode;
        m_ClosingKey = closingKey;
        m_ClosedCode = closedCode;
        m_ClosedKey = closedKey;
        m_OpenedCode = openedCode;
        m_OpenedKey = openedKey;
    }

    /**
     * @return true while the object opens, closes or serves a call
     */
    public static boolean isProcessing(int state)
    {
        return state > 0 || state == OPENING || state == CLOSING;
    }

    public synchronized int getObjectState()
    {
        return m_State;
    }

    /**
     * Starts a call on the object.
     *
     * @throws ReportSDKException if the object is not open
     */
    public synchronized void enter() throws ReportSDKException
    {
        if (m_State < 0)
            throwStateError();
        m_State++;
    }

    /**
     * Ends a call started by enter.
     */
    public synchronized void leave()
    {
        if (m_State > 0)
            m_State--;
    }

    /**
     * The object begins to open.
     *
     * @throws ReportSDKException if it is open, opening or closing
     */
    public synchronized void starting() throws ReportSDKException
    {
        if (m_State != NOT_OPENED && m_State != CLOSED)
            throwStateError();
        m_State = OPENING;
    }

    /** The object is open. */
    public synchronized void started()
    {
        m_State = 0;
    }

    /** The object begins to close. */
    public synchronized void stopping()
    {
        m_State = CLOSING;
    }

    /** The object is closed. */
    public synchronized void stopped()
    {
        m_State = CLOSED;
    }

    /** The object is back in its first state, not opened. */
    public synchronized void reset()
    {
        m_State = NOT_OPENED;
    }

    public synchronized void setLocale(Locale locale)
    {
        m_ProductLocale = locale;
        m_PreferredViewingLocale = locale;
    }

    public synchronized void setProductLocale(Locale productLocale)
    {
        m_ProductLocale = productLocale;
    }

    public synchronized void setPreferredViewingLocale(Locale preferredViewingLocale)
    {
        m_PreferredViewingLocale = preferredViewingLocale;
    }

    private void throwStateError() throws ReportSDKException
    {
        int code;
        String key;
        switch (m_State)
        {
        case NOT_OPENED:
            code = m_NotOpenedCode;
            key = m_NotOpenedKey;
            break;
        case OPENING:
            code = m_OpeningCode;
            key = m_OpeningKey;
            break;
        case CLOSING:
            code = m_ClosingCode;
            key = m_ClosingKey;
            break;
        case CLOSED:
            code = m_ClosedCode;
            key = m_ClosedKey;
            break;
        default:
            code = m_OpenedCode;
            key = m_OpenedKey;
            break;
        }
        ReportSDKException.throwReportSDKException(code, SDKResourceManager.getString(key, m_ProductLocale));
    }
}

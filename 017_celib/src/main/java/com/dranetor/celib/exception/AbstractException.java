package com.dranetor.celib.exception;

import com.torvevia.foundation.exception.IException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An exception with an error code and a message that is localized from a resource bundle: the
 * pattern under locId in the bundle resourceId, filled with the message arguments. Without a
 * bundle, or when the bundle lacks the pattern, the message is the arguments joined by ", ".
 */
public abstract class AbstractException extends Exception implements IException
{
    private final String m_resourceId;
    private final String m_locId;
    private final String m_errorCode;
    private final String[] m_args;

    protected AbstractException(String[] message, Throwable cause, String errorCode)
    {
        this(null, null, errorCode, message, cause);
    }

    protected AbstractException(String resourceId, String locId, String errorCode, String[] message, Throwable cause)
    {
        super(cause);
        m_resourceId = resourceId;
        m_locId = locId;
        m_errorCode = errorCode;
        m_args = message == null ? new String[0] : message;
    }

    public String getErrorCodeString()
    {
        return m_errorCode;
    }

    /**
     * @return the error code as a number, or -1 when it is none
     */
    public int getExceptionCode()
    {
        try
        {
            return Integer.parseInt(m_errorCode);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    protected String[] getMessageArgs()
    {
        return m_args;
    }

    public String getMessage()
    {
        return getMessage(Locale.getDefault());
    }

    public String getLocalizedMessage()
    {
        return getMessage(Locale.getDefault());
    }

    public String getMessage(Locale locale)
    {
        if (m_resourceId != null && m_locId != null)
        {
            try
            {
                String pattern = ResourceBundle.getBundle(m_resourceId, locale).getString(m_locId);
                MessageFormat f = new MessageFormat(pattern, locale);
                return f.format(m_args);
            }
            catch (MissingResourceException e)
            {
                // the arguments stand for the message below
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m_args.length; i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(m_args[i]);
        }
        return sb.toString();
    }

    /**
     * @return the message followed by the message of the cause, if any
     */
    public String getDetailMessage(Locale locale)
    {
        String msg = getMessage(locale);
        Throwable cause = getCause();
        if (cause == null)
            return msg;
        String causeMsg = cause instanceof IException ? ((IException) cause).getDetailMessage(locale) : cause.toString();
        return msg + ": " + causeMsg;
    }

    public String getDetail()
    {
        return getDetailMessage(Locale.getDefault());
    }

    public String serialize()
    {
        return IException.Factory.serialize(this);
    }
}

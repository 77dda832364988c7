package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.sdk.exception.SDKException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The transport entity used on both sides of the transport. Its body is whichever was set last:
 * bytes, a stream, or what was written to getBodyOutputStream. It is sent whole (IDENTITY) unless
 * PULLSTREAM is chosen.
 */
public class EncodeableTransportEntity implements ITransportEntity, IEncodingSupport
{
    private final Map m_headers = new LinkedHashMap();
    private byte[] m_bytes;
    private InputStream m_stream;
    private ByteArrayOutputStream m_written;
    private EncodingStyle m_style = EncodingStyle.IDENTITY;

    public void addHeader(String name, Object value)
    {
        m_headers.put(name, value);
    }

    public Object getHeader(String name)
    {
        return m_headers.get(name);
    }

    public Map getHeaders()
    {
        return m_headers;
    }

    public void setBody(byte[] body)
    {
        m_bytes = body;
        m_stream = null;
        m_written = null;
    }

    public void setBody(InputStream body)
    {
        m_stream = body;
        m_bytes = null;
        m_written = null;
    }

    /**
     * Starts a new body; what is written to the stream becomes the body.
     */
    public OutputStream getBodyOutputStream()
    {
        m_written = new ByteArrayOutputStream();
        m_bytes = null;
        m_stream = null;
        return m_written;
    }

    /**
     * A stream body is read to its end, and the bytes then stand as the body.
     */
    public byte[] getBodyAsBytes() throws SDKException
    {
        if (m_written != null)
        {
            return m_written.toByteArray();
        }
        if (m_stream != null)
        {
            try
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = m_stream.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                }
                m_stream.close();
                setBody(out.toByteArray());
            }
            catch (IOException e)
            {
                try
                {
                    m_stream.close();
                }
                catch (IOException ignored)
                {
                }
                throw new SDKException.StreamRead(e);
            }
        }
        return m_bytes == null ? new byte[0] : m_bytes;
    }

    public InputStream getBodyAsInputStream()
    {
        if (m_stream != null)
        {
            return m_stream;
        }
        if (m_written != null)
        {
            return new ByteArrayInputStream(m_written.toByteArray());
        }
        return new ByteArrayInputStream(m_bytes == null ? new byte[0] : m_bytes);
    }

    public EncodingStyle getEncodingStyle()
    {
        return m_style;
    }

    public void setEncodingStyle(EncodingStyle style)
    {
        m_style = style;
    }
}

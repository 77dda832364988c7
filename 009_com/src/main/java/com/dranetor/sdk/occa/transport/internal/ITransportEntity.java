package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * A request or response of the transport: named headers and a body. The body is set as bytes or
 * as a stream, or written through getBodyOutputStream, and read back as bytes or as a stream.
 */
public interface ITransportEntity
{
    void addHeader(String name, Object value);

    Object getHeader(String name);

    /**
     * @return the headers by name, in the order they were added.
     */
    Map getHeaders();

    void setBody(byte[] body);

    void setBody(InputStream body);

    OutputStream getBodyOutputStream();

    byte[] getBodyAsBytes() throws SDKException;

    InputStream getBodyAsInputStream();
}

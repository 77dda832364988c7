package com.dranetor.proxy.remoteagent;

import java.io.IOException;

/**
 * Where a ServerChannel records the requests it sends and the results it gets back, as XML
 * fragments that PlaybackRequests can read again.
 */
public interface Tracer
{
    public void write(String data) throws IOException;

    public void write(byte[] data) throws IOException;

    public void flush() throws IOException;

    public void close() throws IOException;
}

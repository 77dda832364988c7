package com.dranetor.proxy.remoteagent;

import java.io.IOException;

/**
 * A request recorder that writes one recording file: the traced requests and results inside a
 * "Requests" element, the form PlaybackRequests reads back.
 */
public class FileRequestRecorder extends RequestRecorder
{
    private boolean open = false;

    /**
     * Creates (or truncates) the file and starts the recording in it.
     */
    public void open(String filePath) throws IOException
    {
        setFilePath(filePath);
        write("<Requests>");
        open = true;
    }

    /**
     * Ends the recording and closes the file.
     */
    public void close() throws IOException
    {
        if (open)
        {
            open = false;
            write("</Requests>");
            flush();
        }
        super.close();
    }
}

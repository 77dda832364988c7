package com.dranetor.sdk.occa.report.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the bytes of a report file that the client sends to, or gets back from, the
 * report application server.
 */
final class ReportFileIO
{
    private ReportFileIO()
    {
    }

    /**
     * @return the whole content of the file
     */
    static byte[] readFile(String path) throws IOException
    {
        File file = new File(path);
        FileInputStream in = new FileInputStream(file);
        try
        {
            long length = file.length();
            if (length > Integer.MAX_VALUE)
            {
                throw new IOException(path);
            }
            byte[] bytes = new byte[(int) length];
            int offset = 0;
            while (offset < bytes.length)
            {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0)
                {
                    throw new IOException(path);
                }
                offset += read;
            }
            return bytes;
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Writes bytes to the file, replacing what it held.
     */
    static void writeFile(byte[] bytes, String path) throws IOException
    {
        FileOutputStream out = new FileOutputStream(path);
        try
        {
            out.write(bytes);
        }
        finally
        {
            out.close();
        }
    }
}

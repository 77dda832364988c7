/*
 * Presents a file-repository transfer as a read-only file whose content is the transfer's source
 * bytes held in memory. The constructor takes the name from the last '/' segment of the
 * destination, prefixing the lower-cased folder when the parent path ends with it, and keeps the
 * lower-cased prefix only when the file name starts with it. commit or abort ends the transfer
 * once, while the file, output, path and size methods throw UnsupportedOperationException.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class RepositoryLocalFile implements ILocalFile
{

    RepositoryLocalFile(IFileTx tx, String folder, String prefix)
    {
        m_tx = tx;
        m_folder = null;
        m_prefix = null;
        // The cast requires a String destination, and '/' is the only separator looked for.
        String destination = (String) m_tx.getDestination();
        int slash = destination.lastIndexOf("/");
        String fileName;
        if (slash == -1)
        {
            fileName = destination;
            m_name = fileName;
        }
        else
        {
            fileName = destination.substring(slash + 1);
            m_name = fileName;
            String parent = destination.substring(0, slash);
            if (folder != null && !folder.equals(""))
            {
                String lowerFolder = folder.toLowerCase();
                // Only the folder is lower-cased, so destination "a/reports/x.rpt" with folder
                // "Reports" gives name "reports/x.rpt", while a parent ending in "Reports" would
                // not match.
                if (parent.endsWith(lowerFolder))
                {
                    m_folder = lowerFolder;
                    m_name = m_folder + '/' + m_name;
                }
            }
        }
        if (prefix != null && !prefix.equals(""))
        {
            String lowerPrefix = prefix.toLowerCase();
            // the prefix is matched against the bare file name, without the folder
            if (fileName.startsWith(lowerPrefix))
                m_prefix = lowerPrefix;
        }
    }

    public File getFile()
    {
        throw new UnsupportedOperationException();
    }

    public OutputStream getOutputStream() throws IOException
    {
        throw new UnsupportedOperationException();
    }

    public InputStream getInputStream() throws IOException
    {
        // The stream is built once and reused, so its read position carries over between calls.
        if (m_in == null)
        {
            byte[] bytes = (byte[]) m_tx.getSource();
            m_in = new ByteArrayInputStream(bytes);
        }
        return m_in;
    }

    public String getLocalFile()
    {
        throw new UnsupportedOperationException();
    }

    public String getName()
    {
        return m_name;
    }

    public long getSize() throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    public void commit() throws SDKException
    {
        if (m_tx != null)
        {
            m_tx.commit();
            // Clearing the transaction makes later commit or abort calls do nothing.
            m_tx = null;
        }
    }

    public void abort()
    {
        if (m_tx != null)
        {
            try
            {
                m_tx.destroy();
                return;
            }
            catch (SDKException e)
            {
                // A destroy failure is swallowed and finally still clears the transaction, so
                // abort never throws SDKException.
                return;
            }
            finally
            {
                m_tx = null;
            }
        }
    }

    /**
     * Null unless the constructor matched the folder against the destination's parent path.
     */
    String getFolder()
    {
        return m_folder;
    }

    /**
     * Null unless the bare file name starts with the lower-cased prefix.
     */
    String getNamePrefix()
    {
        return m_prefix;
    }

    private IFileTx m_tx;

    private String m_name;

    private String m_folder;

    private String m_prefix;

    private InputStream m_in;
}

package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An implementation of ILocalFile that delegates execution to the FileTX wrapped by it.
 */
class TransactionalLocalFile implements ILocalFile
{

    /**
     * Becomes null after commit or abort, so a second commit or abort does nothing.
     */
    private IFileTx fileTx;

    /** 
     * Created lazily from the source bytes of the wrapped transaction.
     */
    private InputStream inputStream;

    private String fileName;

    /** Lower-case main object name, if the containing folder ends with it. */
    private String parentFolder;

    /** Lower-case prefix, if the file name starts with it. */
    private String namePrefix;

    TransactionalLocalFile(IFileTx wrappedFileTx, String mainObjectName, String prefix)
    {
        this.fileTx = wrappedFileTx;
        this.parentFolder = null;
        this.namePrefix = null;
        String tempFileName = null;

        // The destination is cast to String. Example: "a/report/x.rpt" with main object name
        // "Report" gives the name "report/x.rpt" and parent folder "report".
        String fullName = (String)this.fileTx.getDestination();
        int pos = fullName.lastIndexOf("/");
        if (pos == -1)
        {
            tempFileName = fullName;
            this.fileName = tempFileName;
        }
        else
        {
            tempFileName = fullName.substring(pos + 1); // the file name w/o the folder
            this.fileName = tempFileName;
            // check whether the folder ends with the main object name
            String tempFolder = fullName.substring(0, pos);
            if (mainObjectName != null && !mainObjectName.equals(""))
            {
                String lowerName = mainObjectName.toLowerCase();

                // The folder is not lower-cased, so only a folder already ending in the lower-case
                // name matches.
                if (tempFolder.endsWith(lowerName))
                {
                    this.parentFolder = lowerName;
                    this.fileName = this.parentFolder + '/'  + this.fileName;
                }
            }
        }

        // check whether the file name starts with the lower-case prefix
        if (prefix != null && !prefix.equals(""))
        {
            String lowerPrefix = prefix.toLowerCase();
            // Tests the bare file name without the added folder. The name is not lower-cased, so
            // the match is case-sensitive against the lower-cased prefix.
            if (tempFileName.startsWith(lowerPrefix))
            {
                this.namePrefix = lowerPrefix;
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ILocalFile#getFile()
     */
    public File getFile()
    {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ILocalFile#getOutputStream()
     */
    public OutputStream getOutputStream() throws IOException
    {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ILocalFile#getInputStream()
     */
    public InputStream getInputStream() throws IOException
    {
        // Built once from the source bytes. Every call returns the same stream, so callers share
        // its read position.
        if (inputStream == null)
        {
            inputStream = new ByteArrayInputStream((byte[]) fileTx.getSource());
        }
        return inputStream;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ILocalFile#getLocalFile()
     */
    public String getLocalFile()
    {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ILocalFile#getName()
     */
    public String getName()
    {
        return fileName;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ILocalFile#commit()
     */
    public void commit() throws SDKException
    {
        if (this.fileTx != null)
        {
            // If commit throws, fileTx stays set, so abort can still destroy the transaction.
            this.fileTx.commit();
            this.fileTx = null;
        }
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ILocalFile#abort()
     */
    public void abort()
    {
        if (this.fileTx != null)
        {
            try
            {
                this.fileTx.destroy();
            }
            catch (SDKException e)
            {
                // failures while destroying the transaction are ignored
            }
            finally
            { // the transaction is released in any case
                this.fileTx = null;
            }
        }
    }

    /**
     * @return the parentFolder
     */
    String getParentFolder()
    {
        return this.parentFolder;
    }

    /**
     * @return the namePrefix
     */
    String getNamePrefix()
    {
        return this.namePrefix;
    }

}

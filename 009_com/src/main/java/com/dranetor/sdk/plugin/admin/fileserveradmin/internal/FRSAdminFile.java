package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFRSAdminFile;

/**
 * This class containes information about a single active file that is currently managed by the server
 * 
 */
class FRSAdminFile implements IFRSAdminFile
{
    /**
     * Snapshot of one entry of the active file list, filled once from its property bag.
     */
    private String m_fileName;
    private int    m_nReaders;
    private int    m_nWriters;

    /**
     * Initialize the file admin object from a property bag
     * 
     * @param pb Property bag containing all of the necessary properties
     */
    FRSAdminFile(PropertyBag pb)
    {
        m_fileName = pb.getString(FileServerAdminConstants.FRSFSADMACTIVEFILENAME);
        // Reader and writer counts are the values at the moment the list metric was fetched.
        m_nReaders = pb.getInt(FileServerAdminConstants.FRSFSADMACTIVENUMREADER);
        m_nWriters = pb.getInt(FileServerAdminConstants.FRSFSADMACTIVENUMWRITER);
    }

    /**
     * Get the path/filename of the file
     * 
     * @return a fully qualified filename
     */
    public String getFilename()
    {
        return m_fileName;
    }

    /**
     * Returns the number of clients that are currently reading the file
     * 
     * @return number of reading clients on the file
     */
    public int getReaders()
    {
        return m_nReaders;
    }

    /**
     * Returns the number of clients that are currently writing to the file
     * 
     * @return number of writing clients on the file
     */
    public int getWriters()
    {
        return m_nWriters;
    }
}

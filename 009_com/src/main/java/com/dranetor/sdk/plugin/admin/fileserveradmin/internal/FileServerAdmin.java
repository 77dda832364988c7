package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.ObURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFRSAdminFile;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFileServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;

/**
 * The server admin object for FRS.
 * 
 */
class FileServerAdmin extends AbstractServerAdmin
    implements IFileServerAdmin
{

    /**
     * The config properties for this component.
     */
    private IServiceConfigProperties m_configProps = null;

    /**
     * Initialize the admin object, including initializing the internal service
     * admin object. The super class takes care of the server object.
     */
    public void initialize(
        String broker, 
        Object clientRequest, 
        String localName, 
        IInfoObject objInfo, 
        IInternalInfoStore refInfoStore) throws SDKException
    {
        // Runs first so the base state is in place before the service admin is set up and used
        // below.
        super.initialize(broker, clientRequest, localName, objInfo, refInfoStore);

        // Every property accessor and commit() go through getServiceAdmin(), which depends on this
        // call.
        initServiceAdmin("FileServerAdmin");

        // Stays null only when neither prefix matches, and that path throws before it is used.
        String cuid = null;

        // The service instance is chosen by the server's friendly name prefix
        if (((IServer) objInfo).getFriendlyName().startsWith("Input"))
        {
            // A friendly name starting with "Input" selects this service identifier. The match is
            // a case-sensitive prefix test.
            cuid = "AS_dBBbeTzhHsHnTq8C1Zr8";
        }
        else if (((IServer) objInfo).getFriendlyName().startsWith("Output"))
        {
            // A friendly name starting with "Output" selects the other service identifier. The
            // "Input" test is checked first.
            cuid = "Ab398Kjs_91JgsTdTWDUWQc";
        }
        else
        {
            // Any other name fails initialisation before config properties are fetched.
            throw new SDKException.ServiceNotFound("InputFileService/OutputFileService", null);
        }
        if (objInfo instanceof IServer)
        {
            // Fetches config properties for the identifier chosen above, so every property
            // accessor works against that one service.
            m_configProps =
                getServiceAdmin().getServiceConfigProperties((IServer) objInfo,
                    cuid);
        }
    }

    /**
     * Get the root directory of this FRS Server
     * 
     * @return the root directory
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public String getRootDirectory() throws com.dranetor.sdk.exception.SDKException
    {
        // Read from the config properties of the selected Input or Output service.
        return getStringProp(FileServerAdminConstants.PROP_FRSROOTDIR, m_configProps);
    }

    /**
     * Set the new root directory for this FRS Server
     * 
     * @param szPath The absolute path of the new root directory
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public void setRootDirectory(String szPath) throws com.dranetor.sdk.exception.SDKException
    {
        // This method does not call commit(). Callers must call commit() to send the new path.
        getServiceAdmin().setServerProperty(FileServerAdminConstants.PROP_FRSROOTDIR, szPath, m_configProps);
    }

    /**
     * Get the idle time for the server
     * 
     * @return the idle time
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public int getMaxIdleTime() throws com.dranetor.sdk.exception.SDKException
    {
        // Reads the same property as getMaxIdleTimeUpdate(), so both return the same value.
        return getIntProp(FileServerAdminConstants.PROP_FRSMAXIDLETIME, m_configProps);
    }

    /**
     * Set the idle time for the server
     * 
     * @param maxIdleTime The maximum idle time to be used by the server
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public void setMaxIdleTimeUpdate(int maxIdleTime) throws com.dranetor.sdk.exception.SDKException
    {
        // Writes the property that both getMaxIdleTime() and getMaxIdleTimeUpdate() read.
        getServiceAdmin().setServerProperty(
            FileServerAdminConstants.PROP_FRSMAXIDLETIME,
            new Integer(maxIdleTime),
            m_configProps);
    }

    /**
     * Get the idle time for the server
     * 
     * @return the max idle time
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public int getMaxIdleTimeUpdate() throws com.dranetor.sdk.exception.SDKException
    {
        return getIntProp(FileServerAdminConstants.PROP_FRSMAXIDLETIME, m_configProps);
    }

    /**
     * Do a commit to the server.
     * 
     * @throws SDKException
     */
    public void commit() throws com.dranetor.sdk.exception.SDKException
    {
        this.getServiceAdmin().commit();
    }

    /**
     * Get the hostname that we're running on, from the server metrics
     * 
     * @return hostname of the FRS computer
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public String getHostname() throws com.dranetor.sdk.exception.SDKException
    {
        return getStringMetric(FileServerAdminConstants.MET_FRSHOSTNAME);
    }

    /**
     * Returns the number of bytes that have been written (uploaded) to the controlled file system
     * 
     * @return total number of bytes written
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public double getBytesWritten() throws com.dranetor.sdk.exception.SDKException
    {
        // Byte totals are returned as double, so counts beyond the int range keep their magnitude.
        return getDoubleMetric(FileServerAdminConstants.MET_FRSNUMBYTESWRITTEN);
    }

    /**
     * Returns the number of bytes that have been sent (downloaded) to clients controlled by this FRS
     * 
     * @return total number of bytes sent
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public double getBytesSent() throws com.dranetor.sdk.exception.SDKException
    {
        return getDoubleMetric(FileServerAdminConstants.MET_FRSNUMBYTESSENT);
    }

    /**
     * @return the number of client currently connected to this FRS
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public int getClientConnections() throws com.dranetor.sdk.exception.SDKException
    {
        return getIntMetric(FileServerAdminConstants.MET_FRSNUMCLIENTCONNECTIONS);
    }

    /**
     * Returns the available disk space
     * 
     * @return total available disk sapce
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public double getAvailableDiskSpace() throws com.dranetor.sdk.exception.SDKException
    {
        return getDoubleMetric(FileServerAdminConstants.MET_FRSAVAILABLEDISKSPACE);
    }

    /**
     * Returns the disk space left
     * 
     * @return disk space left
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public double getDiskSpaceLeft() throws com.dranetor.sdk.exception.SDKException
    {
        return getDoubleMetric(FileServerAdminConstants.MET_FRSDISKSPACELEFT);
    }

    /**
     * Returns the total disk space
     * 
     * @return total disk space
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public double getTotalDiskSpace() throws com.dranetor.sdk.exception.SDKException
    {
        return getDoubleMetric(FileServerAdminConstants.MET_FRSTOTALDISKSPACE);
    }

    /**
     * Returns the percentage of disk space available on the disk
     * 
     * @return Percentage of disk space available
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public double getAvailableDiskPercent() throws com.dranetor.sdk.exception.SDKException
    {
        // Taken directly from the server metric, not computed here from the disk space figures.
        return getDoubleMetric(FileServerAdminConstants.MET_FRSAVAILABLEDISKPERCENT);
    }

    /**
     * Return a list of all the files that are currently being read from or written to.
     * 
     * @return array of files that are currently active (being read or written)
     */
    public IFRSAdminFile[] getListActiveFiles() throws com.dranetor.sdk.exception.SDKException
    {
        // The metric carries the active file list encoded in a URL whose properties hold the list.
        String listActiveFilesURL = getStringMetric(FileServerAdminConstants.MET_FRSLISTACTIVEFILES);

        // A missing metric gives null rather than an empty array, so callers must handle both.
        if (listActiveFilesURL != null)
        {
            ObURL listActiveFilesProps = null;
            try
            {
                listActiveFilesProps = new ObURL(listActiveFilesURL);
            }
            catch (SILibException E)
            {
                // A malformed URL is rethrown as URIFormat, carrying the offending string and the
                // cause.
                throw new SDKException.URIFormat(listActiveFilesURL, E);
            }

            PropertyBag pbFilesInfo = listActiveFilesProps.getProperties();
            // The entries sit in a nested bag under the "FileList" key.
            PropertyBag pbFilesInfoSub = pbFilesInfo.getPropertyBag(FileServerAdminConstants.FRSFSADMACTIVEFILELIST);

            // Entries are keyed by index 0..size-1, so the array length is the bag size. A size of
            // 2 reads keys 0 and 1.
            FRSAdminFile[] frsAdminArray = new FRSAdminFile[pbFilesInfoSub.size()];
            for (int i = 0; i < frsAdminArray.length; i++)
            {
                PropertyBag pbSub = pbFilesInfoSub.getPropertyBag(new Integer(i));
                frsAdminArray[i] = new FRSAdminFile(pbSub);
            }
            return frsAdminArray;
        }
        return null;
    }

}

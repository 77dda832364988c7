package com.dranetor.sdk.plugin.admin.eventserveradmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.ObURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdmin;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdminFile;
import com.dranetor.sdk.plugin.desktop.server.IServer;

/**
 * The server admin object for EventServer.
 */
class EventServerAdmin extends AbstractServerAdmin
    implements IEventServerAdmin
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
        initServiceAdmin("EventServerAdmin");

        // If objInfo is not an IServer, m_configProps stays null, and the property getters and
        // setters then receive null config properties.
        if (objInfo instanceof IServer)
        {
            // The config properties are looked up for this server by the service's fixed
            // identifier string.
            m_configProps =
                getServiceAdmin().getServiceConfigProperties(
                    (IServer) objInfo,
                    "AeHmqb_AamJEosXkA.8.hOY");
        }
    }

    /**
     * Get the poll time for the server
     * 
     * @return The current poll time
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public int getFilePollTime() throws com.dranetor.sdk.exception.SDKException
    {
        // Read from the service config properties fetched in initialize, not from the server
        // metrics.
        return this.getIntProp(EventServerAdminConstants.PROP_ESFILEPOLLTIME, m_configProps);
    }

    /**
     * Set the poll time for the server
     * 
     * @param pollTimeNew The poll time to be used by the server
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public void setFilePollTime(int pollTimeNew) throws com.dranetor.sdk.exception.SDKException
    {
        // The int is boxed for the generic setter. This method does not call commit(); callers do
        // that separately.
        this.getServiceAdmin().setServerProperty(
            EventServerAdminConstants.PROP_ESFILEPOLLTIME,
            new Integer(pollTimeNew),
            m_configProps);
    }

    /**
     * Get the hostname that we're running on, from the server metrics
     * 
     * @return hostname
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public String getHostname() throws com.dranetor.sdk.exception.SDKException
    {
        return getStringMetric(EventServerAdminConstants.MET_ESHOSTNAME);
    }

    /**
     * Return a list of all the files the server is monitoring
     * 
     * @return array of files being monitored by the server
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public IEventServerAdminFile[] getListFileMonitored() throws com.dranetor.sdk.exception.SDKException
    {
        // The metric carries the monitored file list encoded in a URL whose properties hold the
        // list.
        String fileListURL = getStringMetric(EventServerAdminConstants.MET_ESLISTFILEMONITORED);

        // A missing metric gives null rather than an empty array, so callers must handle both.
        if (fileListURL != null)
        {
            ObURL fileListProps = null;
            try
            {
                fileListProps = new ObURL(fileListURL);
            }
            catch (SILibException E)
            {
                // A malformed URL is rethrown as URIFormat, carrying the offending string and the
                // cause.
                throw new SDKException.URIFormat(fileListURL, E);
            }
            PropertyBag fileListBag = fileListProps.getProperties();
            // The entries sit in a nested bag under the "FileEventList" key.
            fileListBag = fileListBag.getPropertyBag(EventServerAdminConstants.ESFILEEVENTLIST);
            // Entries are keyed by index 0..size-1, so the array length is the bag size. A size of
            // 3 reads keys 0, 1 and 2.
            IEventServerAdminFile[] files = new IEventServerAdminFile[fileListBag.size()];
            for (int i = 0; i < files.length; i++)
            {
                PropertyBag singleFileBag = fileListBag.getPropertyBag(new Integer(i));
                files[i] = new EventServerAdminFile(singleFileBag);
            }
            return files;
        }
        return null;
    }

    /**
     * This metric retruns a total number of events processed by the server
     * 
     * @return total number of events processed by the server
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public int getEvents() throws com.dranetor.sdk.exception.SDKException
    {
        // Cumulative count taken from the server metrics.
        return getIntMetric(EventServerAdminConstants.MET_ESNUMEVENTS);
    }

    /**
     * Do a commit to the server.
     * 
     * @throws SDKException
     */
    public void commit() throws com.dranetor.sdk.exception.SDKException
    {
        // Pushes any values set through the setters.
        this.getServiceAdmin().commit();
    }

}

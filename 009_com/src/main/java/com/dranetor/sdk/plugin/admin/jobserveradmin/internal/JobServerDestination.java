package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.dranetor.celib.properties.ObURLPacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;
import com.dranetor.sdk.plugin.desktop.server.IServerDestination;

/**
 * This class defines a Job Server Destination. It wraps a server destination
 * and lets the destination be enabled or disabled.
 */
class JobServerDestination implements IJobServerDestination
{
    private static final String s_jobServerDestinationRecord = "JSDR";

    private static final String s_jobServerDestinationStatus = "JSDS";

    private static final String s_jobServerDestinationPropertyBag = "JSDPB";

    private IInfoStore m_infoStore;

    private String m_name;

    private IServiceAdmin m_admin;

    private IDestinationPlugin m_PluginObj;

    private IServerDestination m_serverDestination;
    
    JobServerDestination(IServerDestination serverDest, IServiceAdmin admin)
    {
        // wraps the server destination and the admin used to commit it
        m_serverDestination = serverDest; 
        m_admin = admin;
    }

    // Accepts destination records whose name does not end in "Ex"
    static boolean isSupported(PropertyBag bag)
    {
        // Only "JSDR" records qualify. Any other class name returns false without reading the
        // name.
        String className = bag.getString(ObURLPacker.CLASS_NAME);
        if (s_jobServerDestinationRecord.equals(className))
        {
            String dName = bag.getString(JobServerAdminConstants.MEMBER_NAME);
            // A JSDR record must carry a name, or this throws. For example, "DiskEx" is rejected
            // and "Disk" is accepted.
            return !dName.endsWith("Ex");
                
        }
        return false;
    }

    
    /**
     * @return the destination name
     * @exception             com.dranetor.sdk.exception.SDKException
     */
    public String getName() throws SDKException
    {
        return m_serverDestination.getName();
    }

    public Object getPluginInterface() throws SDKException
    {
        // Returns the actual global options configured on the wrapped server destination.
        return m_serverDestination.getConfigActualGlobalOptions();

    }
    
    /**
     * check if the destination is enabled
     * @return the destination enabled info
     * @exception             com.dranetor.sdk.exception.SDKException
     */
    public boolean isEnabled() throws SDKException
    {
        // see serverDestination.setRequestedStatus(boolean enabled) 
        return m_serverDestination.getRequestedStatus();
    }

    /**
     * enable or disable the destination
     * @param enable boolean flag to enable or disable the destination
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public void setEnabled(boolean enable) throws SDKException
    {
        // Changes the requested status, which isEnabled reads back.
        m_serverDestination.setRequestedStatus(enable);
    }

    /**
     * just calls commit on the top admin object
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public void commit() throws SDKException
    {
        // Commits the shared service admin as a whole, so any other changes pending on it are
        // committed too.
        m_admin.commit();
    }

}

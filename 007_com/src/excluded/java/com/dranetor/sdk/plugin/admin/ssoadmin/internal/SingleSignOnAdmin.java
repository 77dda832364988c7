package com.dranetor.sdk.plugin.admin.ssoadmin.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.ssoadmin.ISingleSignOnAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;

/** Implementation of security SSO Admin service */
class SingleSignOnAdmin extends AbstractServerAdmin implements IInternalAdminService, ISingleSignOnAdmin
{

    /**
     * Initializes this Admin object.
     *
     * @param xmlData name passed on to the base admin object.
     * @param sessionMgr Internal administration session manager.
     * @param serviceContext URI passed on to the base admin object.
     * @param initObj Admin object used to initialize ServiceAdmin; config properties are read when it is a server.
     * @param infoStore InfoStore used for querying.
     * @throws SDKException
     * @see IInternalAdminService#initialize
     */
    public void initialize(String xmlData,
                           Object sessionMgr,
                           String serviceContext,
                           IInfoObject initObj,
                           IInternalInfoStore infoStore)
            throws SDKException
    {
        // The base object is initialized first, so the service admin set up on the next line and
        // the config lookup below run against an initialized admin object.
        super.initialize(xmlData, sessionMgr, serviceContext, initObj, infoStore);
        // The service admin must exist before getServiceAdmin() is called below and by the getter
        // and setter.
        initServiceAdmin("SSOAdmin");

        // When initObj is not a server, m_configProps stays null, and the getter and setter pass
        // that null on.
        if (initObj instanceof IServer) {
            IServer srv = (IServer)initObj;
            IServiceAdmin sadmin = getServiceAdmin();
            m_configProps = sadmin.getConfigProperties(srv, "AU4X8Y8d9HVOgCcoxJVTGS4");           
        }
    }

    /**
     * Gets the System Provider Cache expiry time (in seconds) from the CMS.
     *
     * @return int  expiry time for provider token cache (in seconds).
     *
     * @throws SDKException
     *
     * @see ISingleSignOnAdmin#getProviderContextCacheExpiry()
     */
    public int getProviderContextCacheExpiry()
            throws SDKException
    {
        // Reads through the config properties cached at initialize time instead of looking them up
        // again on each call.
        return getIntSSOProp("SSPI", PROP_SSPI_CTXT_CACHE_EXPIRY,
                m_configProps);
    }

    /**
     * Sets the provider cache expiry time (in seconds) on the CMS.
     *
     * @param seconds expiry time in seconds
     *
     * @throws SDKException
     *
     * @see ISingleSignOnAdmin#setProviderContextCacheExpiry(int seconds)
     */
    public void setProviderContextCacheExpiry(int seconds)
            throws SDKException
    {
        IServiceAdmin sadmin = getServiceAdmin();
        // With no service admin the new value is dropped silently and no exception is raised.
        if (sadmin != null) {
            sadmin.setSSOServerProperty("SSPI", PROP_SSPI_CTXT_CACHE_EXPIRY,
                    new Integer(seconds), m_configProps);
        }
    }

    /**
     * Write all changes made to this service administration service.
     *
     * @throws SDKException if ths service can not be committed
     */
    @LoggingContextAspect.InCurrentLoggingContext
    public void commit()
            throws SDKException
    {
        // Unlike the setter, there is no null check on the service admin here.
        getServiceAdmin().commit();
    }

    /**
     * Member data cache, since it seems pretty wasteful to keep always looking this up for getters/setters
     */
    private IConfigProperties m_configProps = null;

    /**
     * Property names for Properties
     */
    private static final String PROP_SSPI_CTXT_CACHE_EXPIRY = "SSPI_CTXT_CACHE_EXPIRY";
    
}

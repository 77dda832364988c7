package com.dranetor.sdk.plugin.admin.ssoadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.ssoadmin.ISingleSignOnAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class SingleSignOnAdmin extends AbstractServerAdmin implements IInternalAdminService, ISingleSignOnAdmin 
{
    /**
     * Set only when initialize receives an IServer. Both cache-expiry accessors read it.
     */
    private IServiceConfigProperties m_configProps = null;

    // Constants for the properties we know about
    private static final String PROP_SSPI_CTXT_CACHE_EXPIRY = "SSPI_CTXT_CACHE_EXPIRY";
   
  
    /**
     * Initialize this implementation component.
     * 
     * @param userName the name of this admin component
     * @param factory the underlying admin object
     * @param cuid    the URI of this component
     * @param admin the server InfoObject being administered
     * @param infostoreImpl the InfoStore
     * @throws SDKException
     */   
    public void initialize(final String userName, final Object factory, final String cuid, final IInfoObject admin, final IInternalInfoStore infostoreImpl)
    throws SDKException
    {
        super.initialize(userName, factory, cuid,  admin, infostoreImpl);

        // Must run before the getServiceAdmin call below.
        initServiceAdmin("SSOAdmin");
        
        if (admin instanceof IServer) {
            // Config properties of the service with the literal CUID on this server.
            m_configProps = 
                getServiceAdmin().getServiceConfigProperties((IServer)admin, "AU4X8Y8d9HVOgCcoxJVTGS4");
        }
    }
    
	public int getProviderContextCacheExpiry() throws SDKException
	{
		// Read from the service config properties rather than from a metric.
		return getIntProp(PROP_SSPI_CTXT_CACHE_EXPIRY, m_configProps);
	}
	
	public void setProviderContextCacheExpiry(int seconds) throws SDKException
	{
		// No range check is made; any int, including zero or a negative value, is passed on.
		getServiceAdmin().setServerProperty(PROP_SSPI_CTXT_CACHE_EXPIRY, new Integer(seconds), m_configProps);	
	}
	    
    public void commit() throws SDKException
    {
        // This admin keeps no pending state of its own, so a single service admin commit is all it
        // needs.
        getServiceAdmin().commit();
    }
    
}

/*
 * Holds a remote administrator handle and builds the service-admin wrappers used to read one
 * service's properties and metrics. initialize stores the handle, the name and the info store.
 * initServiceAdmin then asks the handle for a named service admin and wraps it in a ServiceAdmin,
 * which the typed readers go through. getServerGeneralAdmin separately fetches and caches a
 * ServerGeneralMetrics for a fixed service name. Remote calls convert oca_abuse and CORBA
 * SystemException into SDKException through SDKException.map.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

/**
 * Wraps an OCA administrator and its service admin.
 */
class AdministratorImpl implements IAdministrator, IInternalAdminService
{

        private static final ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.enadmin.internal.Administrator");


        public AdministratorImpl()
        {

        }

        public String getName()
        {
               return m_name;

        }

        /**
         * The first argument is stored as the name, and the repository for the service admin. The
         * service name and info object are not used here, and the service admin is set up separately
         * through initServiceAdmin.
         */
        public void initialize(String reserved, Object ocaAdmin, String serviceName, IInfoObject o, IInternalInfoStore infoStore) throws SDKException
        {

            // Checks that no administrator was stored earlier, which means each instance is meant
            // to be initialized once. What a failed check does is left to the logger.
            logger.assertTrue(m_ocaAdministrator==null, "Assertion failed");

            m_ocaAdministrator = (OCAAdministrator) ocaAdmin;

            // A null handle throws before the name and info store are saved, so after this failure
            // getName still returns null.
            if (m_ocaAdministrator ==null)
                throw new SDKException.Unexpected();

            m_name = reserved;
            // Stored only so it can be handed to the ServiceAdmin that initServiceAdmin builds.
            // For that reason initServiceAdmin has to run after initialize.
            m_infoStore = infoStore;

        }

    public String getVersion() throws SDKException
    {
        // -- Local Variables --
        String     version = null;
        // -- Operation Body --


            try
            {
                // The version is not cached; every call makes a remote request.
                version = ((OCAAdministratorOperations)m_ocaAdministrator).getVersion();
            }
            catch(oca_abuse causingException)
            {
                throw SDKException.map(causingException);
            }
            catch (SystemException e)
            {
                throw SDKException.map (e);
            }


        return version;
    }



    public String[] getServiceAdminNames() throws SDKException
    {
        // -- Local Variables --
        String[]    serviceNames = null;

        // -- Operation Body --

            try
            {
                serviceNames = ((OCAAdministratorOperations)m_ocaAdministrator).getServices();
            }
            catch(oca_abuse causingException)
            {
                throw SDKException.map(causingException);
            }
            catch(SystemException e)
            {
                throw SDKException.map(e);
            }


        return serviceNames;
    }


    public IServiceAdmin getServiceAdmin() throws SDKException
    {
        return this.m_serviceAdmin;
    }

    void initServiceAdmin(String serviceName) throws SDKException
    {
        try
        {
            // Each call replaces the raw handle. When the server returns null, getOCAServiceAdmin
            // returns null, but m_serviceAdmin keeps any wrapper built by an earlier call.
            m_ocaServiceAdmin = ((OCAAdministratorOperations)m_ocaAdministrator).getServiceAdmin(serviceName);

            // Wrap the OCA service admin when the server provides one.
            if (null != m_ocaServiceAdmin)
            {
                m_serviceAdmin = new ServiceAdmin(m_ocaServiceAdmin);
                m_serviceAdmin.setInfoStore(m_infoStore);
            }

        }
        catch(oca_abuse causingException)
        {
            throw SDKException.map(causingException);
        }
        catch(SystemException e)
        {
            throw SDKException.map (e);
        }


    }

    public IServerGeneralMetrics getServerGeneralAdmin() throws SDKException
    {
        // Only a non-null result is cached. When the server has no such service admin, null is
        // returned and the next call asks the server again.
        if (m_serverGeneralMetrics != null)
        {
            return m_serverGeneralMetrics;
        }
        try
        {
            // Uses the fixed name ISGeneralAdmin, independent of the service chosen in
            // initServiceAdmin, and does not touch m_serviceAdmin.
            OCAServiceAdmin ocaAdmin = ((OCAAdministratorOperations)m_ocaAdministrator).getServiceAdmin("ISGeneralAdmin");
            if (ocaAdmin != null)
            {
                m_serverGeneralMetrics = new ServerGeneralMetrics(ocaAdmin);
            }
        }
        catch(oca_abuse causingException)
        {
            throw SDKException.map(causingException);
        }
        catch(SystemException e)
        {
            throw SDKException.map(e);
        }
        return m_serverGeneralMetrics;
    }

    Object getOCAServiceAdmin()
    {
        return m_ocaServiceAdmin;
    }

    /**
     * Casts the raw property, so a value that is not a String throws ClassCastException. Like
     * every typed reader below, it throws NullPointerException if initServiceAdmin has not yet
     * built m_serviceAdmin.
     */
    String getStringProp(Integer propID) throws SDKException
    {
        return (String)m_serviceAdmin.getServerProperty(propID);
    }

    String getStringMetric(String metricName) throws SDKException
    {
        return (String)m_serviceAdmin.getMetric(metricName);

    }




    int getIntProp(Integer propID) throws SDKException
    {
        return m_serviceAdmin.getIntServerProperty(propID);
    }

    int getIntMetric(String metricName) throws SDKException
    {
        return m_serviceAdmin.getIntMetric(metricName);
    }

    long getLongProp(Integer propID) throws SDKException
    {
        return m_serviceAdmin.getLongServerProperty(propID);
    }

    long getLongMetric(String metricName) throws SDKException
    {
        return m_serviceAdmin.getLongMetric(metricName);
    }

    boolean getBoolProp(Integer propID) throws SDKException
    {
        return m_serviceAdmin.getBooleanServerProperty(propID);
    }

    boolean getBoolMetric(String metricName) throws SDKException
    {
        return m_serviceAdmin.getBooleanMetric(metricName);
    }

    double getDoubleProp(Integer propID) throws SDKException
    {
        return m_serviceAdmin.getDoubleServerProperty(propID);
    }

    double getDoubleMetric(String metricName) throws SDKException
    {
        return m_serviceAdmin.getDoubleMetric(metricName);
    }


    private OCAAdministrator m_ocaAdministrator = null; // reference to the interface pointer

    private String           m_name = null;

    private ServiceAdmin     m_serviceAdmin=null;

    private OCAServiceAdmin  m_ocaServiceAdmin;

    private IInternalInfoStore m_infoStore;

    private ServerGeneralMetrics m_serverGeneralMetrics;


}

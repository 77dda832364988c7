package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.trace.TraceManager;
import com.dranetor.celib.trace.Tracer;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

/**
 * Package-private implementation, reached from outside only through AbstractServerAdmin. Holds one
 * server administrator, at most one service admin and a lazily built general metrics admin.
 */
class ServerAdministrator implements IAdministrator, IInternalAdminService
{
    /**
     * Holds the tracer object.
     */
    private static final Tracer logger = TraceManager
        .getLogger("com.dranetor.sdk.occa.enadmin.internal.Administrator");

    /**
     * OCAAdministrator - underlying administrator object
     */
    private OCAAdministrator ocaAdministrator = null;

    /**
     * Name of administrator object
     */
    private String adminName = null;

    /**
     * Service admin object.
     */
    private ServiceAdminImpl serviceAdmin = null;

    /**
     * Cache for getServerGeneralAdmin; it stays null while the server has no "ISGeneralAdmin"
     * service, so the lookup repeats on each call.
     */
    private ServerGeneralMetricsAdmin generalAdmin = null;

    /**
     * Child service admin object - holds the service's underlying OCAServiceAdmin type object
     */
    private OCAServiceAdmin ocaServiceAdmin;

    /**
     * Instantiates the object.
     */
    public ServerAdministrator()
    {
    }

    /**
     * Retrieves the name of the "Adminsitrator" object. This value is used to uniquely identify a particular
     * "Adminsitrator" object.
     * 
     * @return String - The name of the "Adminsitrator" object.
     */
    public String getName()
    {
        // Null until initialize has run.
        return adminName;
    }

    /**
     * Initialize method. This method should be called from the child's class
     * 
     * @param name -
     *            Name of that administrator object
     * @param admin -
     *            underlying OCAAdministrator
     * @param ocaServiceName -
     *            name of the service which this Admin should deal with
     * @param servInfo -
     *            serviceinfo the holds the metadata for the service
     * @throws SDKException
     */
    public void initialize(String name, Object admin, String ocaServiceName, IInfoObject servInfo)
        throws SDKException
    {
        // Reports through the tracer if this object was already initialised; the check runs before
        // the field is overwritten.
        logger.assertLog(ocaAdministrator == null, "Assertion failed");

        // Set the underlying antadministrator.
        this.ocaAdministrator = (OCAAdministrator) admin;
        // A non-OCAAdministrator already threw ClassCastException in the cast above; a null admin
        // throws here and leaves adminName unset.
        if (this.ocaAdministrator == null)
        {
            throw new SDKException.Unexpected();
        }
        // The name is set only after the admin has passed the null check.
        adminName = name;
    }

    /**
     * Retrieves the version of the server.
     * 
     * @return the version of the server.
     * @throws SDKException
     */
    public String getVersion() throws SDKException
    {
        // Both exception types end as SDKException: SystemException is mapped inside its catch,
        // and oca_abuse after the try block.
        oca_abuse ex = null;
        try
        {
            return ocaAdministrator.getVersion();
        }
        catch (oca_abuse e)
        {
            ex = e;
        }
        catch (SystemException ex1)
        {

            throw SDKException.map(ex1);
        }

        // Reached only after oca_abuse was caught, so ex is non-null here.
        throw SDKException.map(ex);
    }

    /**
     * Retrieves the names of all of the services running on the server.
     * 
     * @return String[] - list of all of the services.
     * @throws SDKException
     */
    public String[] getServiceAdminNames() throws SDKException
    {
        oca_abuse ex = null;
        try
        {
            // Asks the server on every call; the list is not cached.
            return ocaAdministrator.getServices();
        }
        catch (oca_abuse e)
        {
            ex = e;
        }
        catch (SystemException ex1)
        {

            throw SDKException.map(ex1);
        }

        throw SDKException.map(ex);
    }

    /**
     * Retrieves the child service object.
     * 
     * @return IServiceAdmin - Service Object.
     * @throws SDKException
     */
    public IServiceAdmin getServiceAdmin() throws SDKException
    {
        // Null until initServiceAdmin has found the service.
        return (IServiceAdmin) this.serviceAdmin;
    }

    public IServerGeneralMetrics getServerGeneralAdmin() throws SDKException
    {
        oca_abuse ex = null;
        // Returns the cached instance without contacting the server.
        if (null != generalAdmin)
        {
            return generalAdmin;
        }
        try
        {
            OCAServiceAdmin tempServiceAdmin;

            tempServiceAdmin = ocaAdministrator.getServiceAdmin("ISGeneralAdmin");

            // A missing service leaves the cache null, so null is returned and the next call asks
            // the server again.
            if (tempServiceAdmin != null)
            {
                generalAdmin = new ServerGeneralMetricsAdmin(tempServiceAdmin);
            }
            return (IServerGeneralMetrics) generalAdmin;
        }
        catch (oca_abuse e)
        {
            ex = e;
        }
        catch (SystemException ex1)
        {

            throw SDKException.map(ex1);
        }

        throw SDKException.map(ex);
    }

    /**
     * Child service is initialized in here.
     * 
     * @param ocaservicename -
     *            name of the service.
     */
    void initServiceAdmin(String ocaservicename) throws SDKException
    {
        oca_abuse ex = null;
        try
        {
            // This field is overwritten even when the lookup returns null, while serviceAdmin
            // keeps any earlier value in that case.
            ocaServiceAdmin = ocaAdministrator.getServiceAdmin(ocaservicename);

            if (ocaServiceAdmin != null)
            {
                serviceAdmin = new ServiceAdminImpl(ocaServiceAdmin);
            }
            // The return sits inside try, so the throw below runs only after oca_abuse was caught.
            return;
        }
        catch (oca_abuse e)
        {
            ex = e;
        }
        catch (SystemException ex1)
        {

            throw SDKException.map(ex1);
        }

        throw SDKException.map(ex);
    }

    /**
     * Gets the underlying OCA service administartor object.
     */
    Object getOCAServiceAdmin()
    {
        return ocaServiceAdmin;
    }

    /**
     * Gets a string type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    String getStringProp(String propName) throws SDKException
    {
        // Throws ClassCastException if the property is not a String, and a null value passes
        // through. Like every typed getter here, it throws NullPointerException before
        // initServiceAdmin has created serviceAdmin.
        String propValue = (String) this.serviceAdmin.getServerProperty(propName);
        return propValue;
    }

    /**
     * Gets a string type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    String getStringMetric(String metricName) throws SDKException
    {
        // Same cast rule as getStringProp: a non-String metric throws ClassCastException.
        String metricValue = (String) this.serviceAdmin.getMetric(metricName);
        return metricValue;

    }

    /**
     * Gets a int type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    int getIntProp(String propName) throws SDKException
    {
        // Conversion to int is done by ServiceAdminImpl, not here.
        int propValue = this.serviceAdmin.getServerInt(propName);
        return propValue;
    }

    /**
     * Gets a int type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    int getIntMetric(String metricName) throws SDKException
    {
        int metricValue = this.serviceAdmin.getMetricInt(metricName);
        return metricValue;
    }

    /**
     * Gets a long type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    long getLongProp(String propName) throws SDKException
    {
        long propValue = this.serviceAdmin.getServerLong(propName);
        return propValue;
    }

    /**
     * Gets a long type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    long getLongMetric(String metricName) throws SDKException
    {
        long metricValue = this.serviceAdmin.getMetricLong(metricName);
        return metricValue;
    }

    /**
     * Gets a boolean type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    boolean getBoolProp(String propName) throws SDKException
    {
        boolean propValue = this.serviceAdmin.getServerBoolean(propName);

        return propValue;
    }

    /**
     * Gets a boolean type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    boolean getBoolMetric(String metricName) throws SDKException
    {
        boolean metricValue = this.serviceAdmin.getMetricBoolean(metricName);
        return metricValue;
    }

    /**
     * Gets a double type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    double getDoubleProp(String propName) throws SDKException
    {

        double propValue = this.serviceAdmin.getServerDouble(propName);
        return propValue;
    }

    /**
     * Gets a double type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    double getDoubleMetric(String metricName) throws SDKException
    {
        double metricValue = this.serviceAdmin.getMetricDouble(metricName);
        return metricValue;
    }

}

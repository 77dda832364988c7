package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * ServerAdministrator and its helpers are package-private, so code outside this package reaches
 * them only through this public base. Each method here forwards unchanged to the superclass while
 * widening its access to protected or public for subclasses.
 */
public abstract class AbstractServerAdmin extends ServerAdministrator
{
    /**
     * Initialize method. This method should be called from the child's class
     * 
     * @param adminName -
     *            Name of that administrator object
     * @param admin -
     *            underlying OCAAdministrator
     * @param serviceName -
     *            name of the service which this Admin should deal with
     * @param servInfo -
     *            serviceinfo the holds the metadata for the service
     * @throws SDKException
     */
    public void initialize(String adminName, Object admin, String serviceName, IInfoObject servInfo) throws SDKException
    {
        // Must run before the other methods. admin must be an OCAAdministrator; a null admin
        // throws SDKException.Unexpected. This does not look up the service; call initServiceAdmin
        // afterwards.
        super.initialize(adminName, admin, serviceName, servInfo);

    }

    /**
     * Retrieves the child service object.
     */
    public IServiceAdmin getServiceAdmin() throws SDKException
    {
        // Null until initServiceAdmin has found the named service.
        return super.getServiceAdmin();
    }

    /**
     * Child service is initialized in here.
     * 
     * @param ocaservicename -
     *            name of the service.
     */
    protected void initServiceAdmin(String ocaservicename) throws SDKException
    {
        // If the lookup returns null, no new service admin is created and getServiceAdmin keeps
        // any earlier value.
        super.initServiceAdmin(ocaservicename);
    }

    /**
     * Gets the underlying OCA service administartor object.
     */
    protected Object getOCAServiceAdmin()
    {
        // Can be null after a failed lookup even when getServiceAdmin is not.
        return super.getOCAServiceAdmin();
    }

    /**
     * Gets a string type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    protected String getStringProp(String propName) throws SDKException
    {
        // The typed getters read through the service admin, so they throw NullPointerException
        // until initServiceAdmin has created it.
        return super.getStringProp(propName);
    }

    /**
     * Gets a string type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    protected String getStringMetric(String metricName) throws SDKException
    {
        return super.getStringMetric(metricName);
    }

    /**
     * Gets a int type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    protected int getIntProp(String propName) throws SDKException
    {
        return super.getIntProp(propName);
    }

    /**
     * Gets a int type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    protected int getIntMetric(String metricName) throws SDKException
    {
        return super.getIntMetric(metricName);
    }

    /**
     * Gets a long type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    protected long getLongProp(String propName) throws SDKException
    {
        return super.getLongProp(propName);
    }

    /**
     * Gets a long type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    protected long getLongMetric(String metricName) throws SDKException
    {
        return super.getLongMetric(metricName);
    }

    /**
     * Gets a boolean type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    protected boolean getBoolProp(String propName) throws SDKException
    {
        return super.getBoolProp(propName);
    }

    /**
     * Gets a boolean type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    protected boolean getBoolMetric(String metricName) throws SDKException
    {
        return super.getBoolMetric(metricName);

    }

    /**
     * Gets a double type property from the service administrator object.
     * 
     * @param propName -
     *            property name.
     */
    protected double getDoubleProp(String propName) throws SDKException
    {
        return super.getDoubleProp(propName);
    }

    /**
     * Gets a double type metric from the service administrator object.
     * 
     * @param metricName -
     *            metric name.
     */
    protected double getDoubleMetric(String metricName) throws SDKException
    {
        return super.getDoubleMetric(metricName);
    }

    /**
     * Gets the Name of the administrator object.
     */
    public String getName()
    {
        return super.getName();
    }

    public String getVersion() throws SDKException
    {
        // Asks the server on every call; nothing is cached.
        return super.getVersion();
    }

    public String[] getServiceAdminNames() throws SDKException
    {
        return super.getServiceAdminNames();
    }

    public IServerGeneralMetrics getServerGeneralAdmin() throws SDKException
    {
        // Cached after the first successful lookup; returns null while the server has no
        // "ISGeneralAdmin" service.
        return super.getServerGeneralAdmin();
    }

}

package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Base for typed service admins. Every call forwards to the ServiceAdminImpl passed to initialize,
 * so subclasses only add named accessors on top.
 */
public abstract class AbstractServiceAdmin implements IServiceAdmin, IInternalServiceAdmin
{

    // Delegate implementation
    private ServiceAdminImpl delegate;

    // Protected constructor
    protected AbstractServiceAdmin()
    {
    }

    /**
     * obj must be a ServiceAdminImpl, otherwise ClassCastException. Until this runs every other
     * method throws NullPointerException; calling it again replaces the delegate.
     */
    public void initialize(Object obj)
    {
        this.delegate = (ServiceAdminImpl) obj;
    }

    /**
     * Retrives metric from the service administrator object.
     * 
     * @return -
     *            Object
     */
    public Object getMetric(String paramString) throws SDKException
    {
        return this.delegate.getMetric(paramString);
    }

    /**
     * Retrives the names of all the metrics supported by the service.
     * 
     * @return String[] - list of metric names.
     * @throws SDKException
     */
    public String[] getMetricNames() throws SDKException
    {
        return this.delegate.getMetricNames();
    }

    /**
     * Retrives the values of the list of metrics provided as arguments or if argument is null then all metrics of the
     * service.
     * 
     * @param metricsNames -
     *            list of metrics to be retrived
     * @return Object[] - list of values of metric.
     * @throws SDKException
     */
    public Object[] getMetrics(String[] paramArray) throws SDKException
    {
        return this.delegate.getMetrics(paramArray);
    }

    /**
     * Retrives the friend name of the service.
     * 
     * @return String - friendname of the service.
     * @throws SDKException
     */
    public String getName() throws SDKException
    {
        return this.delegate.getName();
    }

    /**
     * Retrives a blob from adminblobs of an administrator object.
     * 
     * @return Object - blob object.
     * @throws SDKException
     */
    public Object getServerAdminBlob(String name) throws SDKException
    {
        return this.delegate.getServerAdminBlob(name);
    }

    /**
     * Retrieves names of all the admin blobs supported by the service.
     * 
     * @return String[] - list of blob names.
     * @throws SDKException
     */
    public String[] getServerAdminBlobNames() throws SDKException
    {
        return this.delegate.getServerAdminBlobNames();
    }

    /**
     * Retrieves values of list of properties provided as argument.
     * 
     * @param propNames -
     *            list of properties whose values need to be retrived.
     * @return Object[] - list of values
     * @throws SDKException
     */
    public Object[] getServerProperties(String[] propNames) throws SDKException
    {
        return this.delegate.getServerProperties(propNames);
    }

    /**
     * Retrieves a value of the property provided as argument.
     * 
     * @param propName -
     *            property whose value need to be retrived.
     * @return Object - value
     * @throws SDKException
     */
    public Object getServerProperty(String propName) throws SDKException
    {
        return this.delegate.getServerProperty(propName);
    }

    /**
     * Retrieves names of all the properties supported by the service.
     * 
     * @return String[] - list of property names
     * @throws SDKException
     */
    public String[] getServerPropertyNames() throws SDKException
    {
        return this.delegate.getServerPropertyNames();
    }

    /**
     * Sets the property with list of values, but does not save the changes. Changes needs to be saved by Commit method.
     * 
     * @param names -
     *            array of property names.
     * @param values -
     *            array of values inthe same order as names
     * @see commit()
     * @throws SDKException
     */
    public void setServerProperites(String[] names, Object[] values) throws SDKException
    {
        // Names and values are paired by index; any length checking is left to the delegate.
        // Nothing is sent before commit().
        this.delegate.setServerProperites(names, values);
    }

    /**
     * Sets the property with a value, but does not save the changes. Changes needs to be saved by Commit method.
     * 
     * @param name -
     *            property name
     * @param values -
     *            value
     * @throws SDKException
     */
    public void setServerProperty(String name, Object value) throws SDKException
    {
        // Staged only; the change reaches the server when commit() runs.
        this.delegate.setServerProperty(name, value);
    }

    /**
     * Sets the Boolean property with a value, but does not save the changes. Changes needs to be saved by Commit method.
     * This is explicit method for boolean type property, so that it is easy for developer to pass the values.
     * 
     * @param property
     *            name
     * @param value
     * @throws SDKException
     */
    public void setServerProperty(String name, boolean value) throws SDKException
    {
        // Java picks this overload for a primitive boolean argument; a boxed Boolean goes to the
        // Object overload instead.
        this.delegate.setServerProperty(name, value);
    }

    /**
     * Saves all the changes done using setServerProperty(), setServerProperites(), setServerPropertyBoolean() method.
     * All the changes done for this service administrator object is committed.
     * 
     * @throws SDKException
     */
    public void commit() throws SDKException
    {
        // No value set through the setters takes effect before this call.
        this.delegate.commit();
    }

    /**
     * The typed getters use the delegate's typed calls instead of casting getMetric results, so
     * conversion rules stay inside ServiceAdminImpl.
     */
    protected boolean getBoolMetric(String metricName) throws SDKException
    {
        return this.delegate.getMetricBoolean(metricName);
    }

    protected boolean getBoolProp(String propName) throws SDKException
    {
        return this.delegate.getServerBoolean(propName);
    }

    protected double getDoubleMetric(String metricName) throws SDKException
    {
        return this.delegate.getMetricDouble(metricName);
    }

    protected double getDoubleProp(String propName) throws SDKException
    {
        return this.delegate.getServerDouble(propName);
    }

    protected int getIntMetric(String metricName) throws SDKException
    {
        return this.delegate.getMetricInt(metricName);
    }

    protected int getIntProp(String propName) throws SDKException
    {
        return this.delegate.getServerInt(propName);
    }

    protected long getLongMetric(String metricName) throws SDKException
    {
        return this.delegate.getMetricLong(metricName);
    }

    protected long getLongProp(String propName) throws SDKException
    {
        return this.delegate.getServerLong(propName);
    }
}

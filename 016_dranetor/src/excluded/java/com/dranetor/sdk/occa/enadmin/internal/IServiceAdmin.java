package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Contract for one service on a server. Property setters only stage changes; nothing reaches the
 * server until commit(). A primitive boolean argument selects the boolean setServerProperty
 * overload, and a boxed Boolean selects the Object one. getMetrics(null) returns every metric of
 * the service. Array arguments and results are matched by index: the value at position i belongs
 * to the name at position i. In AbstractServiceAdmin every method throws NullPointerException
 * until a delegate is supplied through initialize. Errors from the server reach callers as
 * SDKException.
 */
public interface IServiceAdmin
{
    /**
     * Retrieves the friend name of the service.
     * 
     * @return String - friend name of the service.
     * @throws SDKException
     */
    public String getName() throws SDKException;

    /**
     * Retrieves names of all the metrics supported by the service.
     * 
     * @return String[] - list of metric names.
     * @throws SDKException
     */
    public String[] getMetricNames() throws SDKException;

    /**
     * Retrives metric from the service administrator object.
     * 
     * @return Object -
     * @throws SDKException
     */
    public Object getMetric(String metricName) throws SDKException;

    /**
     * Retrives the values of the list of metrics provided as arguments or if argument is null then all metrics of the
     * service.
     * 
     * @param metricsNames -
     *            list of metrics to be retrived
     * @return Object[] - list of values of metric.
     * @throws SDKException
     */
    public Object[] getMetrics(String[] metricsNames) throws SDKException;

    /**
     * Retrieves names of all the properties supported by the service.
     * 
     * @return String[] - list of property names.
     * @throws SDKException
     */
    public String[] getServerPropertyNames() throws SDKException;

    /**
     * Retrieves a value of the property provided as argument.
     * 
     * @param propName -
     *            property whose value need to be retrived.
     * @return Object - value.
     * @throws SDKException
     */
    public Object getServerProperty(String propName) throws SDKException;

    /**
     * Retrieves values of list of properties provided as argument.
     * 
     * @param propNames -
     *            list of properties whose values need to be retrived.
     * @return Object[] - list of values.
     * @throws SDKException
     */
    public Object[] getServerProperties(String[] propNames) throws SDKException;

    /**
     * Sets the property with a value, but does not save the changes. Changes needs to be saved by Commit method.
     * 
     * @param name -
     *            property name.
     * @param value -
     *            values.
     * @throws SDKException
     */
    public void setServerProperty(String name, Object value) throws SDKException;

    /**
     * Sets the Boolean property with a value, but does not save the changes. Changes needs to be saved by Commit method.
     * This is explicit method for boolean type property, so that it is easy for developer to pass the values.
     * 
     * @param name -
     *            property name.
     * @param value
     * @throws SDKException
     */
    public void setServerProperty(String name, boolean value) throws SDKException;

    /**
     * Sets the property with list of values, but does not save the changes. Changes needs to be saved by Commit method.
     * 
     * @param propNames -
     *            array of property names.
     * @param propValues -
     *            array of values inthe same order as names.
     * @see commit()
     * @throws SDKException
     */
    public void setServerProperites(String[] propNames, Object[] propValues) throws SDKException;

    /**
     * Retrieves names of all the admin blobs supported by the service.
     * 
     * @return String[] - list of blob names.
     * @throws SDKException
     */
    public String[] getServerAdminBlobNames() throws SDKException;

    /**
     * Retrives a blob from adminblobs of an administrator object.
     * 
     * @return Object - blob object.
     * @throws SDKException
     */
    public Object getServerAdminBlob(String blobName) throws SDKException;

    /**
     * Saves all the changes done using setServerProperty(), setServerProperites(), setServerPropertyBoolean() method.
     * All the changes done for this service administrator object is committed.
     * 
     * @throws SDKException
     */
    public void commit() throws SDKException;

}

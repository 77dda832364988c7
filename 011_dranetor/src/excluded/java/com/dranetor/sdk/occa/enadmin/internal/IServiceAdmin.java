/*
 * Declares the operations on one server service. Metrics are read by name. Server properties are
 * read and written by Integer id, either singly or in arrays. Admin blobs are listed and fetched
 * by name, and there is a commit call. AbstractServiceAdmin implements every method by forwarding
 * it to a wrapped ServiceAdmin.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Access to the metrics, properties and admin blobs of a server service.
 */

public interface IServiceAdmin
{
    public String getName() throws SDKException;

    public String[] getMetricNames() throws SDKException;

    public Object getMetric(String metricName) throws SDKException;

    public Object[] getMetrics(String[] metricNames) throws SDKException;

    public String[] getServerPropertyNames() throws SDKException;

    /**
     * Properties are keyed by Integer id, while metrics and blobs use String names.
     */
    public Object getServerProperty(Integer id) throws SDKException;

    public Object[] getServerProperties(Integer[] id) throws SDKException;

    public void setServerProperty(Integer id, Object newProperty) throws SDKException;

    public void setServerProperty(Integer id, boolean newProperty) throws SDKException;

    public void setServerProperites(Integer[] propID, Object[] newProperties) throws SDKException;

    public String[] getServerAdminBlobNames() throws SDKException;

    public Object getServerAdminBlob(String blobName) throws SDKException;

    public void commit() throws SDKException;
}

/*
 * Declares the operations on one service of a server: reading metrics, reading server properties
 * by integer ID or by name with config properties, writing those properties, reading admin blobs,
 * committing, and obtaining service objects and service config properties. AbstractServiceAdmin
 * forwards each method to a ServiceAdmin, and Administrator hands out the ServiceAdmin it built
 * from getServiceAdmin.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

// Service server-specific admin functionality. Encapsulates additional
// methods needed for admin tasks on the server in question.
//
public interface IServiceAdmin
{
    String getName()
        throws SDKException;

    String[] getMetricNames()
        throws SDKException;

    Object getMetric(String name)
        throws SDKException;

    Object[] getMetrics(String[] propNames)
        throws SDKException;

    String[] getServerPropertyNames()
        throws SDKException;

    Object getServerProperty(Integer propID)
        throws SDKException;
    
    /**
     * The name-keyed form pairs a property name with config properties where the other overload
     * takes an integer ID.
     */
    Object getServerProperty(String property, IConfigProperties props)
        throws SDKException;

    Object[] getServerProperties(Integer[] propIDs)
        throws SDKException;

    void setServerProperty(Integer propID, Object val)
        throws SDKException;
    
    void setServerProperty(String property, Object val, IConfigProperties props)
        throws SDKException;

    /**
     * A primitive boolean overload of the ID-keyed setter, chosen by Java for plain boolean
     * arguments.
     */
    void setServerProperty(Integer propID, boolean val)
        throws SDKException;

    void setServerProperites(Integer[] propIDs, Object[] vals)
        throws SDKException;

    String[] getServerAdminBlobNames()
        throws SDKException;

    Object getServerAdminBlob(String name)
        throws SDKException;

    void commit()
        throws SDKException;

    /**
     * These three accessors declare no SDKException, unlike the other methods.
     */
    void setServerObject(IServer serverObj);
    IServer getServerObject();
    void setInfoStore(IInternalInfoStore infoStore);

    IService getServiceObject(String serviceClassId)
        throws SDKException;

    /**
     * Takes the server explicitly rather than relying on setServerObject.
     */
    IServiceConfigProperties getServiceConfigProperties(IServer serverObj, String serviceClassId)
    throws SDKException;
}

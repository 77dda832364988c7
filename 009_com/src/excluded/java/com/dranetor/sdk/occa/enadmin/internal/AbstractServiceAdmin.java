/*
 * Forwards every IServiceAdmin method, plus protected typed metric and property getters, to one
 * ServiceAdmin handed in through initialize. That wrapped instance is the class's only state, so
 * initialize must run before anything else; until then each forwarding call throws
 * NullPointerException. Subclasses add their own behaviour on top and use the typed getters, which
 * forward to the ServiceAdmin's matching typed methods rather than converting the Object results
 * of getMetric or getServerProperty here.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

// Base abstract class for plugin implementations of the ServiceAdmin
// interface; delegates to a wrapped ServiceAdmin.
public abstract class AbstractServiceAdmin implements IServiceAdmin,
                                                      IInternalServiceAdmin
{
    /**
     * The single delegate for every method below; it is null until initialize runs and is replaced
     * on each later call.
     */
    private ServiceAdmin m_serviceAdmin;

    protected AbstractServiceAdmin()
    {
    }

    /**
     * Takes Object and casts it, so an argument that is not a ServiceAdmin throws
     * ClassCastException here rather than on first use.
     */
    public void initialize(Object serviceAdmin)
    {
        m_serviceAdmin = (ServiceAdmin)serviceAdmin;
    }

    public void setServerObject(IServer serverObj)
    {
        m_serviceAdmin.setServerObject(serverObj);
    }

    public IServer getServerObject()
    {
        return m_serviceAdmin.getServerObject();
    }

    public void setInfoStore(IInternalInfoStore infoStore)
    {
        m_serviceAdmin.setInfoStore(infoStore);
    }

    public IService getServiceObject(String serviceCUID)
            throws SDKException
    {
        return m_serviceAdmin.getServiceObject(serviceCUID);
    }

    public Object getMetric(String metricName)
            throws SDKException
    {
        return m_serviceAdmin.getMetric(metricName);
    }

    public String[] getMetricNames()
            throws SDKException
    {
        return m_serviceAdmin.getMetricNames();
    }

    public Object[] getMetrics(String[] metricNames)
            throws SDKException
    {
        return m_serviceAdmin.getMetrics(metricNames);
    }

    public String getName()
            throws SDKException
    {
        return m_serviceAdmin.getName();
    }

    public Object getServerAdminBlob(String name)
            throws SDKException
    {
        return m_serviceAdmin.getServerAdminBlob(name);
    }

    public String[] getServerAdminBlobNames()
            throws SDKException
    {
        return m_serviceAdmin.getServerAdminBlobNames();
    }

    public Object[] getServerProperties(Integer[] propIDs)
            throws SDKException
    {
        return m_serviceAdmin.getServerProperties(propIDs);
    }

    public Object getServerProperty(Integer propID)
            throws SDKException
    {
        return m_serviceAdmin.getServerProperty(propID);
    }

    /**
     * Name-keyed overload: the property is named by a string together with the given config
     * properties instead of an integer ID.
     */
    public Object getServerProperty(String property, IConfigProperties props)
        throws SDKException {
        return m_serviceAdmin.getServerProperty(property, props);
    }

    public String[] getServerPropertyNames()
            throws SDKException
    {
        return m_serviceAdmin.getServerPropertyNames();
    }

    /**
     * The IDs and values are passed to the wrapped ServiceAdmin exactly as given; no length check
     * or pairing happens in this class.
     */
    public void setServerProperites(Integer[] propIDs, Object[] propVals)
            throws SDKException
    {
        m_serviceAdmin.setServerProperites(propIDs, propVals);
    }

    public void setServerProperty(Integer propID, Object propVal)
            throws SDKException
    {
        m_serviceAdmin.setServerProperty(propID, propVal);
    }

    /**
     * Name-keyed counterpart of the ID setter, taking the same config properties as the name-keyed
     * getter.
     */
    public void setServerProperty(String property, Object propVal,
        IConfigProperties props) throws SDKException {
        m_serviceAdmin.setServerProperty(property, propVal, props);
    }
    
    /**
     * Primitive boolean overload; Java picks it over the Object version when the argument is a
     * plain boolean, and it is forwarded unboxed.
     */
    public void setServerProperty(Integer propID, boolean propVal)
            throws SDKException
    {
        m_serviceAdmin.setServerProperty(propID, propVal);
    }

    public void commit()
            throws SDKException
    {
        m_serviceAdmin.commit();
    }

    /**
     * The server is passed explicitly here, so the server set through setServerObject is not used
     * by this call in this class.
     */
    public IServiceConfigProperties getServiceConfigProperties(IServer serverObj, String serviceClassID)
        throws SDKException
    {
        return m_serviceAdmin.getServiceConfigProperties(serverObj, serviceClassID);
    }
    
    //
    // Typed metric and property accessors
    //
    protected boolean getBoolMetric(String metric)
            throws SDKException
    {
        // Typed getters are protected so only subclasses reach them; each returns a primitive and
        // any conversion or SDKException comes from the wrapped ServiceAdmin.
        return m_serviceAdmin.getBoolMetric(metric);
    }

    protected boolean getBoolProp(Integer propID)
            throws SDKException
    {
        return m_serviceAdmin.getBoolProp(propID);
    }

    protected double getDoubleMetric(String metric)
            throws SDKException
    {
        return m_serviceAdmin.getDoubleMetric(metric);
    }

    protected double getDoubleProp(Integer propID)
            throws SDKException
    {
        return m_serviceAdmin.getDoubleProp(propID);
    }

    protected int getIntMetric(String metric)
            throws SDKException
    {
        return m_serviceAdmin.getIntMetric(metric);
    }

    protected int getIntProp(Integer propID)
            throws SDKException
    {
        return m_serviceAdmin.getIntProp(propID);
    }

    protected long getLongMetric(String metric)
            throws SDKException
    {
        return m_serviceAdmin.getLongMetric(metric);
    }

    protected long getLongProp(Integer propID)
            throws SDKException
    {
        return m_serviceAdmin.getLongProp(propID);
    }
}

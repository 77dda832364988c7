/*
 * Forwards every IServiceAdmin and IInternalServiceAdmin call to one ServiceAdmin that is handed
 * in through initialize, and adds protected typed readers for subclasses. The class keeps no state
 * of its own besides that reference. The server object, the info store and the properties all live
 * in the wrapped ServiceAdmin. initialize has to run before any other method, because each one
 * dereferences the wrapped admin.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

/**
 * Base class for service admin objects; delegates every call to the
 * wrapped <strong>ServiceAdmin</strong>.
 */
public abstract class AbstractServiceAdmin implements IServiceAdmin, IInternalServiceAdmin
{
    /**
     * Null until initialize runs. No method checks it, so an earlier call fails with
     * NullPointerException.
     */
    private ServiceAdmin m_serviceAdmin;

    protected AbstractServiceAdmin()
    {
    }

    /**
     * The cast throws ClassCastException for any other type. Null is accepted but leaves the
     * wrapper unusable. A second call swaps the wrapped admin for all later calls.
     */
    public void initialize(Object object)
    {
        m_serviceAdmin = (ServiceAdmin) object;
    }

    public Object getMetric(String s) throws SDKException
    {
        return m_serviceAdmin.getMetric(s);
    }

    public String[] getMetricNames() throws SDKException
    {
        return m_serviceAdmin.getMetricNames();
    }

    public Object[] getMetrics(String[] as) throws SDKException
    {
        return m_serviceAdmin.getMetrics(as);
    }

    public String getName() throws SDKException
    {
        return m_serviceAdmin.getName();
    }

    public Object getServerAdminBlob(String s) throws SDKException
    {
        return m_serviceAdmin.getServerAdminBlob(s);
    }

    public String[] getServerAdminBlobNames() throws SDKException
    {
        return m_serviceAdmin.getServerAdminBlobNames();
    }

    public Object[] getServerProperties(Integer[] as) throws SDKException
    {
        return m_serviceAdmin.getServerProperties(as);
    }

    public Object getServerProperty(Integer p1) throws SDKException
    {
        return m_serviceAdmin.getServerProperty(p1);
    }

    public String[] getServerPropertyNames() throws SDKException
    {
        return m_serviceAdmin.getServerPropertyNames();
    }

    public void setServerProperites(Integer[] as, Object[] aobj) throws SDKException
    {
        m_serviceAdmin.setServerProperites(as, aobj);
    }

    public void setServerProperty(Integer p1, Object p2) throws SDKException
    {
        m_serviceAdmin.setServerProperty(p1, p2);
    }

    public void setServerProperty(Integer p1, boolean p2) throws SDKException
    {
        m_serviceAdmin.setServerProperty(p1, p2);
    }

    public void commit() throws SDKException
    {
        m_serviceAdmin.commit();
    }

    /**
     * The server object is stored in the wrapped ServiceAdmin. getServerObject therefore returns
     * whatever was last set there, whether by this wrapper or by any other holder of the same
     * ServiceAdmin.
     */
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

    public IService getServiceObject(String serviceCUID) throws SDKException
    {
        return m_serviceAdmin.getServiceObject(serviceCUID);
    }

    /**
     * This overload names the property by a String and takes the config properties to read from,
     * unlike the Integer-id form of IServiceAdmin.
     */
    public Object getServerProperty(String property, IConfigProperties props) throws SDKException
    {
        return m_serviceAdmin.getServerProperty(property, props);
    }

    public void setServerProperty(String property, Object propVal, IConfigProperties props) throws SDKException
    {
        m_serviceAdmin.setServerProperty(property, propVal, props);
    }

    public IServiceConfigProperties getServiceConfigProperties(IServer serverObj, String serviceClassID) throws SDKException
    {
        return m_serviceAdmin.getServiceConfigProperties(serverObj, serviceClassID);
    }

    /**
     * The protected readers rename the calls they forward: Bool maps to getBooleanMetric or
     * getBooleanServerProperty, and each Prop reader maps to the matching ServerProperty getter.
     * Unlike AbstractServerAdmin, there are no string readers or parsing helpers here.
     */
    protected boolean getBoolMetric(String s) throws SDKException
    {
        return m_serviceAdmin.getBooleanMetric(s);
    }

    protected boolean getBoolProp(Integer p1) throws SDKException
    {
        return m_serviceAdmin.getBooleanServerProperty(p1);
    }

    protected double getDoubleMetric(String s) throws SDKException
    {
        return m_serviceAdmin.getDoubleMetric(s);
    }

    protected double getDoubleProp(Integer p1) throws SDKException
    {
        return m_serviceAdmin.getDoubleServerProperty(p1);
    }

    protected int getIntMetric(String s) throws SDKException
    {
        return m_serviceAdmin.getIntMetric(s);
    }

    protected int getIntProp(Integer p1) throws SDKException
    {
        return m_serviceAdmin.getIntServerProperty(p1);
    }

    protected long getLongMetric(String s) throws SDKException
    {
        return m_serviceAdmin.getLongMetric(s);
    }

    protected long getLongProp(Integer p1) throws SDKException
    {
        return m_serviceAdmin.getLongServerProperty(p1);
    }
}

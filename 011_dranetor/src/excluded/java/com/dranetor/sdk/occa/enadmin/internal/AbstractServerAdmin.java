/*
 * Reopens the package-private property and metric readers of AdministratorImpl as protected, and a
 * few members as public, so that subclasses in other packages can call them; each such override
 * only calls super. Four helpers read a value as text through getStringProp or getStringMetric and
 * parse it as an int or a double. Every property and metric reader goes through the service admin
 * that initServiceAdmin creates, so that call has to come first.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Base class for server admin objects; exposes the administrator's
 * property and metric accessors to subclasses.
 */
public abstract class AbstractServerAdmin extends AdministratorImpl
{
    public void initialize(String name, Object o, String type, IInfoObject iinfo) throws SDKException
    {
        super.initialize(name, o, type, iinfo);
    }

    public IServiceAdmin getServiceAdmin() throws SDKException
    {
        return super.getServiceAdmin();
    }

    protected void initServiceAdmin(String serviceName) throws SDKException
    {
        super.initServiceAdmin(serviceName);
    }

    protected Object getOCAServiceAdmin()
    {
        return super.getOCAServiceAdmin();
    }

    protected String getStringProp(Integer i) throws SDKException
    {
        return super.getStringProp(i);
    }

    protected String getStringMetric(String s) throws SDKException
    {
        return super.getStringMetric(s);
    }

    protected int getIntProp(Integer i) throws SDKException
    {
        return super.getIntProp(i);
    }


    /**
     * Parses the text property, so "42" gives 42. Text that is not a plain integer, or a null
     * value, makes Integer.parseInt throw NumberFormatException, which is not wrapped in
     * SDKException.
     */
    protected int getIntPropFromString(Integer i) throws SDKException
    {
        String s = this.getStringProp(i);
        return Integer.parseInt(s);
    }


    protected int getIntMetric(String s) throws SDKException
    {
        return super.getIntMetric(s);
    }

    /**
     * Metric counterpart of getIntPropFromString: it is keyed by metric name instead of property
     * id and parses the same way.
     */
    protected int getIntMetricAsString(String s) throws SDKException
    {
        String s1 = this.getStringMetric(s);
        return Integer.parseInt(s1);
    }


    protected long getLongProp(Integer i) throws SDKException
    {
        return super.getLongProp(i);
    }

    protected long getLongMetric(String s) throws SDKException
    {
        return super.getLongMetric(s);
    }

    protected boolean getBoolProp(Integer i) throws SDKException
    {
        return super.getBoolProp(i);
    }

    protected boolean getBoolMetric(String s) throws SDKException
    {
        return super.getBoolMetric(s);
    }

    protected double getDoubleProp(Integer i) throws SDKException
    {
        return super.getDoubleProp(i);
    }

    /**
     * Works like the int helper but uses Double.parseDouble, so "2.5" gives 2.5. A null value
     * throws NullPointerException here, not NumberFormatException.
     */
    protected double getDoublePropFromString(Integer i) throws SDKException
    {
        String s = this.getStringProp(i);
        return Double.parseDouble(s);
    }

    protected double getDoubleMetric(String s) throws SDKException
    {
        return super.getDoubleMetric(s);
    }

    protected double getDoubleMetricAsString(String s) throws SDKException
    {
        String s1 = this.getStringMetric(s);
        return Double.parseDouble(s1);
    }

    public String getName()
    {
        return super.getName();
    }

    public String getVersion() throws SDKException
    {
        return super.getVersion();
    }

    public String[] getServiceAdminNames() throws SDKException
    {
        return super.getServiceAdminNames();
    }
}

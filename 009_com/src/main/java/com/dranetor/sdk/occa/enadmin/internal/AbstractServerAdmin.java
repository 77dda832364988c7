package com.dranetor.sdk.occa.enadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

/**
 * Base abstract class for plugin implementations of the server admin.
 * Delegates the required methods to Administrator.
 */
public abstract class AbstractServerAdmin extends Administrator
{
    /**
     * Initialize this object.
     * 
     * @param name the name of the ServerAdmin instance we represent.
     * @param admin the OCA interface for the ServerAdmin.
     * @param serviceName the fully qualified service name.
     * @param serverObj the server object this admin is under.
     * @param infoStore the InfoStore to route middleware requests through.
     * 
     */
    public void initialize(String name, Object admin, String serviceName, 
                           IInfoObject serverObj,
                           IInternalInfoStore infoStore)
                                                 throws SDKException
    {
        // Administrator.initialize throws SDKException.Unexpected when admin and infoStore are
        // both null, so at least one of them must be supplied.
        super.initialize(name, admin, serviceName, serverObj, infoStore);
    }

    /**
     * This is null until initServiceAdmin has run, because only that method creates the
     * ServiceAdmin.
     */
    public IServiceAdmin getServiceAdmin()
            throws SDKException
    {
        return super.getServiceAdmin();
    }

    protected void initServiceAdmin(String serviceName)
            throws SDKException
    {
        // This needs the server object and InfoStore from initialize. It also replaces the cached
        // service names with those found in the server's SI_METRICS.
        super.initServiceAdmin(serviceName);
    }

    protected Object getOCAServiceAdmin()
    {
        return super.getOCAServiceAdmin();
    }

    //
    // String methods
    //
    protected String getStringProp(Integer propID)
            throws SDKException
    {
        return super.getStringProp(propID);
    }

    protected String getStringProp(String property, IServiceConfigProperties props)
        throws SDKException {
        return super.getStringProp(property, props);
    }

    protected String getStringMetric(String metric)
            throws SDKException
    {
        return super.getStringMetric(metric);
    }

    //
    // Int methods
    //
    protected int getIntProp(Integer propID)
            throws SDKException
    {
        return super.getIntProp(propID);
    }

    protected int getIntProp(String property, IConfigProperties props)
        throws SDKException {
        return super.getIntProp(property, props);
    }

    /**
     * Gets the int property value as a String and then converts it to int.
     * @param propID
     * @return property as int
     * @throws SDKException
     */   
    protected int getIntPropFromString(Integer propID)
        throws SDKException {
        // Placeholders are substituted before parsing. A non-numeric result throws
        // NumberFormatException, which is unchecked and not an SDKException. For example, "42"
        // gives 42, but " 42" or "4.2" throws.
        String sResult = getStringProp(propID);
        return Integer.parseInt(sResult);
    }

    /**
     * Gets the int property value as a String and then converts it to int.
     * @param property
     * @param props
     * @return property as int
     * @throws SDKException
     */   
    protected int getIntPropFromString(String property, IServiceConfigProperties props)
        throws SDKException {
        // This follows the same rule as the Integer overload. The text must be a plain decimal int
        // after placeholder substitution.
        String sResult = getStringProp(property, props);
        return Integer.parseInt(sResult);
    }

    protected int getIntMetric(String metric)
            throws SDKException
    {
        return super.getIntMetric(metric);
    }

    /**
     * Gets the Integer metric value as a String and then converts it to int.
     * @param metric
     * @return metric as int
     * @throws SDKException
     */
    protected int getIntMetricAsString(String metric)
            throws SDKException
    {
        // This parses the metric's toString(). A metric whose text is "12" gives 12, while "1.5"
        // throws NumberFormatException.
        String sVal = getStringMetric(metric);
        return Integer.parseInt(sVal);
    }

    //
    // Long methods
    //
    protected long getLongProp(Integer propID)
            throws SDKException
    {
        return super.getLongProp(propID);
    }

    protected long getLongMetric(String metric)
            throws SDKException
    {
        return super.getLongMetric(metric);
    }

    //
    // Boolean methods
    //
    protected boolean getBoolProp(Integer propID)
            throws SDKException
    {
        return super.getBoolProp(propID);
    }

    protected boolean getBoolProp(String property, 
        IServiceConfigProperties props) throws SDKException {
        return super.getBoolProp(property, props);
    }

    protected boolean getBoolMetric(String metric)
            throws SDKException
    {
        return super.getBoolMetric(metric);
    }

    //
    // Double methods
    //
    protected double getDoubleProp(Integer propID)
            throws SDKException
    {
        return super.getDoubleProp(propID);
    }

    /**
     * Gets the double property value as a String and then converts it to
     * double.
     * @param propID
     * @return property as double
     * @throws SDKException
     */
    protected double getDoublePropFromString(Integer propID)
        throws SDKException {
        String sResult = getStringProp(propID);
        // Double.parseDouble accepts forms such as "1.5", "1e3" and surrounding whitespace. Other
        // text throws NumberFormatException.
        return Double.parseDouble(sResult);
    }
    
    protected double getDoubleMetric(String metric)
            throws SDKException
    {
        return super.getDoubleMetric(metric);
    }

    /**
     * Gets the double metric value as a String and then converts it to
     * double.
     * @param metric
     * @return metric as double
     * @throws SDKException
     */
    protected double getDoubleMetricAsString(String metric)
            throws SDKException
    {
        // This parses the metric's toString(), so "0.75" gives 0.75.
        String sVal = getStringMetric(metric);
        return Double.parseDouble(sVal);
    }

    public String getName()
    {
        return super.getName();
    }

    public String getVersion()
            throws SDKException
    {
        // Each call goes to the server. oca_abuse is mapped through SDKException.map, and a CORBA
        // SystemException becomes ServerAdminError.
        return super.getVersion();
    }

    public String[] getServiceAdminNames()
            throws SDKException
    {
        // The names are cached after the first successful fetch, and initServiceAdmin overwrites
        // them.
        return super.getServiceAdminNames();
    }
}

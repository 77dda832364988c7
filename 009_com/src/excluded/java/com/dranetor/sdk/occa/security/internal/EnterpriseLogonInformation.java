package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * Passed to the APS while logging in to send the client address
 * information across to the APS so that it can be logged.
 *
 */
class EnterpriseLogonInformation implements IEnterpriseLogonInformation {

    /**
     * Holds only the address properties set through the setters. getURL packs this bag whole, so a
     * field that was never set is absent from the packed string rather than empty.
     */
    SDKPropertyBag m_bag = new SDKPropertyBag();

    /**
     * True only for info built by LogonService.getCurrentLogonIPInfo. getLogonInfoURL sends such
     * info unchanged and does not fill in empty defaults.
     */
    boolean m_isSDKSet;

    /**
     * Creates logon information that was not set by the SDK.
     */
    public EnterpriseLogonInformation() {
        m_isSDKSet = false;
    }
    
    /**
     * @param isSDKSet whether the information was set by the SDK
     */
    public EnterpriseLogonInformation(boolean isSDKSet) {
        m_isSDKSet = isSDKSet;
    }

    /**
     * The IP info reported by the client through GetHostName.
     * This method should be called by logon implementations on
     * the client side if their underlying protocol is capable of reporting
     * the IP address of the client machine.
     * 
     * Otherwise default behavior of LogonService.getCurrentLogonIPInfo
     * should be used.
     * 
     * @param ip The ip address, usually in the x.x.x.x format
     */    
    public void setReportedIP(String ip) {
        m_bag.add(PropertyIDs.SI_FIRST_IP,ip,0);
    }
    
    /**
     * The hostname reported by the client through GetHostName.
     * This method should be called by logon implementations on the 
     * client side if their underlying protocol is capable of reporting the
     * host name of the client machine.
     * 
     * Otherwise default behavior of LogonService.getCurrentLogonIPInfo
     * should be used.
     * 
     * @param hostname The hostname of the client machine.
     */    
    public void setReportedHostname(String hostname) {
        m_bag.add(PropertyIDs.SI_FIRST_HOSTNAME,hostname,0);
    }
    
    /**
     * The resolved IP address of the client.
     * @param ip
     */    
    public void setResolvedIP(String ip) {
        m_bag.add(PropertyIDs.SI_SECOND_IP,ip,0);
    }
    
    /**
     * The resolved hostname of the client.
     * @param hostname
     */    
    public void setResolvedHostname(String hostname) {
        m_bag.add(PropertyIDs.SI_SECOND_HOSTNAME,hostname,0);
    }
    
    public String getReportedIP() throws SDKException {
        // The getters throw PropertyNotFound instead of returning null for a field that was never
        // set. getLogonInfoURL relies on this exception to detect unset fields.
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_FIRST_IP);
        if (prop != null) {
            return (String)prop.getValue();
        } else {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_FIRST_IP);
        }
    }
    
    public String getReportedHostname() throws SDKException {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_FIRST_HOSTNAME);
        if (prop != null) {
            return (String)prop.getValue();
        } else {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_FIRST_HOSTNAME);
        }
    }
    
    public String getResolvedIP() throws SDKException {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_SECOND_IP);
        if (prop != null) {
            return (String)prop.getValue();
        } else {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SECOND_IP);
        }
    }
    
    public String getResolvedHostname() throws SDKException {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_SECOND_HOSTNAME);
        if (prop != null) {
            return (String)prop.getValue();
        } else {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SECOND_HOSTNAME);
        }
    }
    
    /**
     * Returns the url representation of this object.
     */
    public String getURL() {
        // The packed string is what LogonService passes as the logon information argument to
        // UserLogonEx4, ContinueLogonEx4 and LogonWithTokenEx4.
        IBagPacker packer = new WireOb3Packer();
        String result = (String)packer.pack(m_bag,-1,0,
            false,0,0);
        return result;
    }

    /**
     * @return whether the information was set by the SDK
     */
    boolean isSDKSet() {
        return m_isSDKSet;
    }

}

/*
 * Holds details sent with a logon: the reported and resolved client address and host name, the
 * client type and the SAML options live in an SDKPropertyBag. Whether the SDK set the object,
 * whether the server is older and whether this is an alias logon are plain fields outside the bag.
 * Setters write properties and getters read them back. getURL packs the bag into a string, so only
 * bag properties appear in it.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class EnterpriseLogonInformation implements IEnterpriseLogonInformation {
    /**
     * Every value that getURL returns comes from here; the boolean fields are not packed.
     */
    SDKPropertyBag m_bag;

    /**
     * Fixed at construction; the no-argument constructor leaves it false.
     */
    boolean m_isSDKSet;

    boolean isOlder = false;

    boolean m_isAliasLogon = false;

    public EnterpriseLogonInformation() {
        m_bag = new SDKPropertyBag();
        m_isSDKSet = false;
    }

    public EnterpriseLogonInformation(boolean isSDKSet) {
        m_bag = new SDKPropertyBag();
        m_isSDKSet = isSDKSet;
    }

    public void setReportedIP(java.lang.String reportedIP) {
        // Uses add with a flag of 0, unlike the client type and SAML setters, which use
        // setProperty.
        m_bag.add(PropertyIDs.SI_FIRST_IP, reportedIP, 0);
    }

    public void setReportedHostname(java.lang.String reportedHostname) {
        m_bag.add(PropertyIDs.SI_FIRST_HOSTNAME, reportedHostname, 0);
    }

    public void setResolvedIP(java.lang.String resolvedIP) {
        m_bag.add(PropertyIDs.SI_SECOND_IP, resolvedIP, 0);
    }

    public void setResolvedHostname(java.lang.String resolvedHostname) {
        m_bag.add(PropertyIDs.SI_SECOND_HOSTNAME, resolvedHostname, 0);
    }

    public java.lang.String getReportedIP() throws SDKException {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_FIRST_IP);

        if (prop != null) {
            return (String) prop.getValue();
        }
        // The four address getters and getClientType throw PropertyNotFound for a property that
        // was never set, while getClientTypeNoEx and getAuthType return null instead.
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_FIRST_IP);
    }

    public java.lang.String getReportedHostname() throws SDKException {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_FIRST_HOSTNAME);

        if (prop != null) {
            return (String) prop.getValue();
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_FIRST_HOSTNAME);
    }

    public java.lang.String getResolvedIP() throws SDKException {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_SECOND_IP);

        if (prop != null) {
            return (String) prop.getValue();
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_SECOND_IP);
    }

    public java.lang.String getResolvedHostname() throws SDKException {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_SECOND_HOSTNAME);

        if (prop != null) {
            return (String) prop.getValue();
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_SECOND_HOSTNAME);
    }

    public String getClientType() throws SDKException {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_LOGON_CLIENT_TYPE);

        if (prop != null) {
            return (String) prop.getValue();
        }

        throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOGON_CLIENT_TYPE);

    }

    public String getClientTypeNoEx() {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_LOGON_CLIENT_TYPE);

        if (prop != null) {
            return (String) prop.getValue();
        }

        return null;

    }

    public void setClientType(String type) {
        m_bag.setProperty(PropertyIDs.SI_LOGON_CLIENT_TYPE, type);
    }

    public String getURL() {
        IBagPacker packer = new WireOb3Packer();
        // Packs the whole bag in one call; properties set afterwards are not in the returned
        // string.
        String result = (String) packer.pack(m_bag, -1, 0, false, 0, 0);

        return result;
    }

    boolean isSDKSet() {
        return m_isSDKSet;
    }

    /**
     * Declares SDKException but only returns the flag, which is false unless setIsServerOlder was
     * called.
     */
    public boolean isServerOlder() throws SDKException {
        return isOlder;
    }

    public void setIsServerOlder(boolean isOld) {
        isOlder = isOld;
    }

    public void setIsAliasLogon(boolean isAliasLogon) {
        m_isAliasLogon = isAliasLogon;
    }

    public boolean getIsAliasLogon() {
        return m_isAliasLogon;
    }

    public void setIsUseEmailAddress(boolean isUseEmailAddress) {
        if (isUseEmailAddress) {
            m_bag.setProperty(PropertyIDs.SI_SAML_USE_EMAIL_ADDRESS, "true");
        } else {
            m_bag.setProperty(PropertyIDs.SI_SAML_USE_EMAIL_ADDRESS, "false");
        }

        // Any call marks the logon as an alias logon, even one passing false.
        m_isAliasLogon = true;
    }

    public void setAuthType(String authType) {
        m_bag.setProperty(PropertyIDs.SI_SAML_AUTH_TYPE, authType);
    }

    public boolean getIsUseEmailAddress() {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_SAML_USE_EMAIL_ADDRESS);
        if (prop != null) {
            // Only the exact string "true" gives true; a missing property or any other value gives
            // false.
            if (prop.getValue().equals("true")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getAuthType() {
        IProperty prop = m_bag.getProperty(PropertyIDs.SI_SAML_AUTH_TYPE);
        if (prop != null) {
            return (String) prop.getValue();
        } else {
            return null;
        }
    }

}

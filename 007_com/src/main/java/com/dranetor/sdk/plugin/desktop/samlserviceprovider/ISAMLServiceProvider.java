/*
 * Declares an info object that holds a SAML service provider's connection settings (its
 * identifier, connection type, secure flag, host, port, instance number, tenant database, ACS and
 * SLO URLs, and site URL) together with the identity provider's identifier and base64 signing
 * certificate. Connection settings come in getter and setter pairs, while the certificate has no
 * setter here.
 */
package com.dranetor.sdk.plugin.desktop.samlserviceprovider;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A SAML service provider that trusts this system as its identity provider: the provider's
 * connection settings and the identity provider's signing certificate.
 */
public interface ISAMLServiceProvider extends IInfoObject
{
    /**
     * These identity provider accessors and hasIdPCertificate declare no SDKException, unlike the
     * other members.
     */
    String getIdPID();
    void setIdPID(String newId);
    String getSpID() throws SDKException;
    void setSpID(String spID) throws SDKException;
    String getSpConnType() throws SDKException;
    void setSpConnType(String connType) throws SDKException;
    boolean getSecureConn() throws SDKException;
    void setSecureConn(boolean secureConn) throws SDKException;
    String getSpHost() throws SDKException;
    void setSpHost(String host) throws SDKException;
    int getSpPort() throws SDKException;
    void setSpPort(int port) throws SDKException;
    /**
     * The port is also exposed as a string, alongside the int accessors above.
     */
    String getSpPortEx() throws SDKException;
    void setSpPortEx(String port) throws SDKException;
    String getSpInstanceNumber() throws SDKException;
    void setSpInstanceNumber(String instanceNumber) throws SDKException;
    String getSpTenantDatabase() throws SDKException;
    void setSpTenantDatabase(String tenantDatabase) throws SDKException;
    String getSpAcsUrl() throws SDKException;
    void setSpAcsUrl(String spAcsUrl) throws SDKException;
    String getSpSloUrl() throws SDKException;
    void setSpSloUrl(String spSloUrl) throws SDKException;
    /**
     * Reports whether a certificate exists, before calling the certificate getters below.
     */
    boolean hasIdPCertificate();
    String getIdPBase64Certificate() throws SDKException;
    String getFormattedIdPBase64Certificate() throws SDKException;
    String generateIdPBase64Certificate() throws SDKException;
    String getSiteUrl() throws SDKException;
    void setSiteUrl(String siteUrl) throws SDKException;
}

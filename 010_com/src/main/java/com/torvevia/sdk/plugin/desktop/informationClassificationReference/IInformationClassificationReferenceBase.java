package com.torvevia.sdk.plugin.desktop.informationClassificationReference;

import com.dranetor.sdk.exception.SDKException;

/**
 * A common interface for Information Classification Reference objects.
 */

public interface IInformationClassificationReferenceBase
{
    /**
     * Program ID. The factory builds its PluginNotFound message from this same text plus "." and
     * the requested type, so renaming it means changing both.
     */
    public static final String PROGID = "CrystalEnterprise.InformationClassificationReference";
    /**
     * Kind name of these objects. PROGID is this value with "CrystalEnterprise." in front of it.
     */
    public static final String KIND = "InformationClassificationReference";
    /**
     * CUID of the folder every new object is placed under.
     * InformationClassificationReference.initialize writes this same literal as SI_PARENT_CUID
     * instead of reading this constant, so a change here must be repeated there.
     */
    public static final String ROOT_FOLDER_CUID = "ATSRqUFIaBdHrgZSAOVgF_0";

    /**
     * Get the description property on the infoobject.
     */
    String getDescription();

    /**
     * Set the description property on the infoobject.
     */
    void setDescription(String description);

    /**
     * Get the IsCertAuth property on the infoobject.
     */
    Boolean getIsCertAuth();

    /**
     * Set the IsCertAuth property on the infoobject.
     */
    void setIsCertAuth(Boolean isopenid) throws SDKException;

    /**
     * Get the AuthorizationEndPoint property on the infoobject.
     */
    String getAuthorizationEndpoint();

    /**
     * Set the AuthorizationEndPoint property on the infoobject.
     */
    void setAuthorizationEndpoint(String authorizationendpoint)
            throws SDKException;

    /**
     * Get the Redirect URI property on the infoobject.
     */
    String getRedirectUri();

    /**
     * Set the Redirect URI property on the infoobject.
     */
    void setRedirectUri(String redirecturi) throws SDKException;

    /**
     * Get the AuthorizationScope property on the infoobject.
     */
    String getAuthorizationScope();

    /**
     * Set the AuthorizationScope property on the infoobject.
     */
    void setAuthorizationScope(String authorizationscope) throws SDKException;

    /**
     * Get the AccessType property on the infoobject.
     */
    String getAccessType();

    /**
     * Set the AccessType property on the infoobject.
     */
    void setAccessType(String accesstype) throws SDKException;

    /**
     * Get the ThumbPrint property on the infoobject.
     */
    String getThumbPrint();

    /**
     * Set the ThumbPrint property on the infoobject.
     */
    void setThumbPrint(String thumbprint) throws SDKException;

    /**
     * Get the ClientID property on the infoobject.
     */
    String getClientID();

    /**
     * Set the ClientID property on the infoobject.
     */
    void setClientID(String clientid) throws SDKException;

    /**
     * Get the ClientSecret property on the infoobject.
     */
    String getClientSecret();

    /**
     * Set the ClientSecret property on the infoobject.
     */
    void setClientSecret(String clientsecret) throws SDKException;

    /**
     * Get the InformationClassificationEnabled property on the infoobject.
     */
    Boolean getInformationClassificationEnabled();

    /**
     * Set the InformationClassificationEnabled property on the infoobject.
     */
    void setInformationClassificationEnabled(Boolean value)
            throws SDKException;

    /**
     * Get the Tenant ID property on the infoobject.
     */
    String getProviderTenantID();

    /**
     * Set the Tenant ID property on the infoobject.
     */
    void setProviderTenantID(String tenantID) throws SDKException;
}

/*
 * Declares the accessors for an OAuth-style authorization reference: endpoints, client
 * credentials, scope, grant type, resource type, OpenID settings and a test-mode flag. The list
 * getters report which values the matching setters accept, and those setters throw SDKException
 * when a value is rejected. In AuthorizationReference, the OpenID and resource-type setters read
 * the current grant type, so the grant type is set first.
 */
package com.torvevia.sdk.plugin.desktop.authorizationreference;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;

import java.util.List;

public abstract interface IAuthorizationReferenceBase
{
  public static final String PROGID = "CrystalEnterprise.AuthorizationReference";
  public static final String KIND = "AuthorizationReference";
  /**
   * AuthorizationReference writes this same literal as SI_PARENT_CUID when it initializes a new
   * object.
   */
  public static final String ROOT_FOLDER_CUID = "AV6sydfOYIpLvVGg4Tdz9o0";
  
  /**
   * In AuthorizationReference these are the exact, case-sensitive strings that setTypeOfResource
   * accepts.
   */
  public abstract List<String> getSupportedResourcesTypes();
  
  public abstract List<String> getSupportedSigningAlgorithms();
  
  /**
   * Subset of resource types for which AuthorizationReference allows at most one stored
   * configuration.
   */
  public abstract List<String> getUniqueResourcesTypes();
  
  /**
   * Returns display values such as "Client Credentials", not enum constant names.
   */
  public abstract List<String> getGrantTypes();
  
  public abstract String getReferenceName();
  
  public abstract void setReferenceName(String referenceName)
    throws SDKException;
  
  public abstract String getDescription();
  
  public abstract void setDescription(String description);
  
  public abstract Boolean getIsOpenId();
  
  public abstract void setIsOpenId(Boolean isOpenId)
    throws SDKException;
  
  public abstract String getTypeOfResource();
  
  public abstract void setTypeOfResource(String typeOfResource)
    throws SDKException;
  
  /**
   * In AuthorizationReference, this overload also queries the info store so that a unique resource
   * type is not configured twice.
   */
  public abstract void setTypeOfResource(String typeOfResource, IInfoStore infoStore)
    throws SDKException;
  
  public abstract String getAuthorizationEndpoint();
  
  public abstract void setAuthorizationEndpoint(String authorizationEndpoint)
    throws SDKException;
  
  public abstract String getTokenEndpoint();
  
  public abstract void setTokenEndpoint(String tokenEndpoint)
    throws SDKException;
  
  public abstract String getRedirectUri();
  
  public abstract void setRedirectUri(String redirectUri)
    throws SDKException;
  
  public abstract String getAuthorizationScope();
  
  public abstract void setAuthorizationScope(String authorizationScope)
    throws SDKException;
  
  public abstract String getRevocationEndpoint();
  
  public abstract void setRevocationEndpoint(String revocationEndpoint)
    throws SDKException;
  
  public abstract String getAccessType();
  
  public abstract void setAccessType(String accessType)
    throws SDKException;
  
  public abstract String getClientID();
  
  public abstract void setClientID(String clientId)
    throws SDKException;
  
  public abstract String getClientSecret();
  
  public abstract void setClientSecret(String clientSecret)
    throws SDKException;
  
  public abstract IProperties getCustomParameters();
  
  public abstract String getIssuerUri();
  
  public abstract void setIssuerUri(String issuerUri)
    throws SDKException;
  
  public abstract String getJWKSUri();
  
  public abstract void setJWKSUri(String jwksUri)
    throws SDKException;
  
  public abstract String getIdTokenSigningAlgorithm();
  
  public abstract void setIdTokenSigningAlgorithm(String signingAlgorithm)
    throws SDKException;
  
  public abstract String getGrantType();
  
  public abstract void setGrantType(String grantType)
    throws SDKException;
  
  public abstract Boolean getIsTestMode();
  
  public abstract void setIsTestMode(Boolean isTestMode)
    throws SDKException;
}

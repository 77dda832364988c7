/*
 * Declares the token and single-sign-on services a session can request. These cover assertion
 * tickets, SAML single-sign-on responses and logout request bodies, connection tests, signatures
 * and SNC settings, along with creating, looking up and revoking OAuth refresh and access tokens.
 * Many operations have overloads that add an int, a ServiceProvider or a PropertyBag to the basic
 * String argument. Every method declares SDKException. Most results are strings, while
 * FrontChannelInfo, SNCConfiguration and OAuthTokenInfo carry multi-part results.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.sdk.security.oauth.AuthorizationServerInfo;
import com.torvevia.sdk.security.oauth.OAuthTokenInfo;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;

import java.util.List;

public abstract interface ISecurityTokenService
{
  public abstract String getSAPAssertionTicket(String paramString)
    throws SDKException;
  
  public abstract String getSAPAssertionTicketEx(String paramString1, String paramString2)
    throws SDKException;
  
  public abstract String getSAPAssertionTicket(int paramInt, String paramString)
    throws SDKException;
  
  public abstract String getSAPAssertionTicketEx(int paramInt, String paramString1, String paramString2)
    throws SDKException;
  
  public abstract String getSAMLSSOResponseByHostAndPort(String paramString, int paramInt)
    throws SDKException;
  
  public abstract String getSAMLSSOResponseByHostAndTenant(String paramString1, int paramInt, String paramString2)
    throws SDKException;
  
  /**
   * The connection tests return nothing, so a failing test can report only through SDKException;
   * the tenant form takes one more string than the host-and-port form.
   */
  public abstract void testSAMLSSOConnectionByHostAndPort(String paramString1, int paramInt, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
    throws SDKException;
  
  public abstract void testSAMLSSOConnectionByHostAndTenant(String paramString1, int paramInt, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8)
    throws SDKException;
  
  public abstract String getSAMLSSOResponse(String paramString)
    throws SDKException;
  
  public abstract String getSAMLSSOResponse(String paramString, ServiceProvider paramServiceProvider, PropertyBag paramPropertyBag)
    throws SDKException;
  
  /**
   * Unlike getSAMLSSOResponse, this returns a FrontChannelInfo so that the session index and the
   * HTTP body arrive together.
   */
  public abstract FrontChannelInfo getSAMLSSOResponseHttpBody(String paramString1, String paramString2)
    throws SDKException;
  
  public abstract String getSAMLSLORequestHttpBody(String paramString1, String paramString2)
    throws SDKException;
  
  public abstract String getHSA1Signature(String paramString, int paramInt)
    throws SDKException;
  
  public abstract String getHSA1Signature(String paramString, int paramInt, ServiceProvider paramServiceProvider, PropertyBag paramPropertyBag)
    throws SDKException;
  
  public abstract SNCConfiguration getSNCConfiguration(String paramString, String paramString2)
    throws SDKException;
  
  public abstract void generateOAuthRefreshToken(String paramString1, String paramString2)
    throws SDKException;
  
  public abstract String getOAuthAccessToken(String paramString)
    throws SDKException;
  
  public abstract String getOAuthAuthorizationURI(String paramString1, String paramString2)
    throws SDKException;
  
  public abstract boolean isOAuthEnabled(String paramString)
    throws SDKException;
  
  public abstract void revokeOAuthRefreshToken(String paramString)
    throws SDKException;
  
  public abstract OAuthTokenInfo getOAuthRefreshTokenInfo(String paramString)
    throws SDKException;
  
  public abstract List<OAuthTokenInfo> getOAuthRefreshTokenInfoList()
    throws SDKException;
  
  public abstract List<AuthorizationServerInfo> getAuthServerInfoList(String paramString)
    throws SDKException;
  
  /**
   * Plain mutable holder with public fields and no constructor; both fields stay null until the
   * producer assigns them.
   */
  public static class FrontChannelInfo
  {
    public String sessionIndex;
    public String httpBody;
  }
  
  /**
   * Names the target for the overloads that take a ServiceProvider; neither constant carries any
   * data.
   */
  public static enum ServiceProvider
  {
    Streamwork,  Jam;
  }
}

/*
 * Declares a service that produces sign-on artifacts for a target: assertion tickets, SAML single
 * sign-on responses and logout request bodies, signatures and SNC configuration, any of which may
 * fail with SDKException. Several calls come in pairs where the second adds an int id, an extra
 * string, or a ServiceProvider with a PropertyBag.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;

public interface ISecurityTokenService
{
  String getSAPAssertionTicket(String target) throws SDKException;
  String getSAPAssertionTicketEx(String target, String extra) throws SDKException;
  String getSAPAssertionTicket(int id, String target) throws SDKException;
  String getSAPAssertionTicketEx(int id, String target, String extra) throws SDKException;
  
  String getSAMLSSOResponseByHostAndPort(String host, int port) throws SDKException;
  String getSAMLSSOResponseByHostAndTenant(String host, int port, String tenant)throws SDKException;
  void testSAMLSSOConnectionByHostAndPort(String host, int port, String value1, String value2, String value3, String value4, String value5, String value6) throws SDKException;
  void testSAMLSSOConnectionByHostAndTenant(String host, int port, String tenant, String value1, String value2, String value3, String value4, String value5, String value6) throws SDKException;
  String getSAMLSSOResponse(String target) throws SDKException;
  
  String getSAMLSSOResponse(String target, ServiceProvider serviceProvider,PropertyBag propBag) throws SDKException;
  
  /**
   * Returns two values in one FrontChannelInfo, where the other SAML response calls return a
   * single String.
   */
  FrontChannelInfo getSAMLSSOResponseHttpBody(String target, String extra) throws SDKException;
  
  String getSAMLSLORequestHttpBody(String target, String extra) throws SDKException;
  
  String getHSA1Signature(String target, int id)throws SDKException;
  
  String getHSA1Signature(String target, int id, ServiceProvider serviceProvider,PropertyBag propBag) throws SDKException;

  SNCConfiguration getSNCConfiguration(String target, String extra)throws SDKException;
  
  /**
   * Selects the provider-specific overloads of getSAMLSSOResponse and getHSA1Signature.
   */
  public enum ServiceProvider
  {
    Streamwork,  Jam;
  }
  
  
  /**
   * Mutable holder with public fields and no constructor logic, so both fields stay null until a
   * caller sets them.
   */
  public static class FrontChannelInfo
  {
    public String httpBody;
    public String sessionIndex;
  }
}

/*
 * Implements the authorization reference info object, whose settings live as properties of the
 * underlying info object and are read through properties() and written through setProperty. The
 * setters for grant type, resource type, OpenID flag and signing algorithm check values against
 * the nested enums. The resource-type and OpenID setters read the current grant type, so the grant
 * type should be set first. Client ID and secret are written with the encrypted flag and unpacked
 * on read by getSensitiveValue. Initialization marks the object as a system object under the root
 * folder and runs inside a trace scope when no logging context is active.
 */
package com.torvevia.sdk.plugin.desktop.authorizationreference.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.authorizationreference.IAuthorizationReference;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class AuthorizationReference
  extends AbstractInfoObject
  implements IAuthorizationReference
{
  private static ILogger LOG;
  /**
   * Static description of initialize, passed to the trace advice to supply the class and method
   * names.
   */
  private static JoinPoint.StaticPart initializeJoinPoint;
  /**
   * Shared handler that unpacks client ID and secret values stored with the encrypted flag.
   */
  private static final StringHandler s_encryptor = StringHandlerFactory.getDefaultStringHandler();
  
  /**
   * initJoinPoints runs here so initializeJoinPoint is set before any initialize call reaches the
   * advice.
   */
  static
  {
    initJoinPoints();
    LOG = LoggerManager.getLogger(AuthorizationReference.class);
  }
  
  /**
   * Package-private: instances are made by AuthorizationReferenceFactory in this package.
   */
  AuthorizationReference() {}
  
  /**
   * Returns null when the property is absent. When flag 0x800000 (8388608) is set, the stored
   * string is unpacked with the default string handler before it is returned.
   */
  private String getSensitiveValue(Integer propertyID)
  {
    String s = null;
    IProperty property = properties().getProperty(propertyID);
    if (property != null)
    {
      // The value is cast to String, so the property must hold a string.
      s = (String)property.getValue();
      int iFlags = property.getFlags();
      // encrypted values are stored packed and must be unpacked before use
      if ((iFlags & 0x800000) != 0) {
        s = s_encryptor.unpack(s);
      }
    }
    return s;
  }
  
  /**
   * Chooses between the trace-wrapped path and a direct call to initializeBody, based on the
   * aspect's control-flow counter.
   */
  public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
    throws SDKException
  {
    // outside a logging context the call is wrapped in a trace scope
    if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
    {
      initializeAdvice(this, session, collection, id, type, LoggingContextAspect.aspectOf(), null, initializeJoinPoint);
      return;
    }
    // Already inside a logging context, so the body runs directly without pushing another trace
    // scope.
    initializeBody(session, collection, id, type);
  }
  
  /**
   * Constant names double as stored strings; getSupportedResourcesTypes turns them into the
   * accepted set, e.g. "OData".
   */
  public static enum Resources
  {
    Agnostic,  GoogleDrive,  MicrosoftDrive,  OData;
    
    private Resources() {}
  }
  
  /**
   * Resource types limited to one configuration each when set through the info-store overload of
   * setTypeOfResource. Agnostic is left out, so it may repeat.
   */
  public static enum uniqueTypeOfResources
  {
    GoogleDrive,  MicrosoftDrive,  OData;
    
    private uniqueTypeOfResources() {}
  }
  
  /**
   * Each constant carries a display value with a space, and that value, not the constant name, is
   * what gets stored and compared.
   */
  public static enum GrantTypes
  {
    Authorization_Code("Authorization Code"),  Client_Credentials("Client Credentials");
    
    private final String value;
    
    private GrantTypes(String value)
    {
      this.value = value;
    }
    
    public String getValue()
    {
      return value;
    }
    
    /**
     * Compares against display values with case-sensitive equals, so "Client Credentials" returns
     * true while "Client_Credentials" and "client credentials" return false.
     */
    public static boolean contains(String testValue)
    {
      GrantTypes[] types;
      int j = (types = values()).length;
      for (int i = 0; i < j; i++)
      {
        GrantTypes s = types[i];
        if (s.getValue().equals(testValue)) {
          return true;
        }
      }
      return false;
    }
  }
  
  public static enum SigningAlgorithms
  {
    RS256;
    
    private SigningAlgorithms() {}
  }
  
  /**
   * Builds a new list on each call, so callers may change it freely; today it holds only "RS256".
   */
  public List<String> getSupportedSigningAlgorithms()
  {
    List<String> supportedSigningAlgorithms = new ArrayList();
    SigningAlgorithms[] algorithms = SigningAlgorithms.values();
    int i = algorithms.length;
    for (int j = 0; j < i; j++)
    {
      SigningAlgorithms s = algorithms[j];
      supportedSigningAlgorithms.add(s.toString());
    }
    return supportedSigningAlgorithms;
  }
  
  public List<String> getSupportedResourcesTypes()
  {
    List<String> supportedResouceTypes = new ArrayList();
    Resources[] resources = Resources.values();
    int i = resources.length;
    for (int j = 0; j < i; j++)
    {
      Resources s = resources[j];
      supportedResouceTypes.add(s.toString());
    }
    return supportedResouceTypes;
  }
  
  public List<String> getUniqueResourcesTypes()
  {
    List<String> uniqueResouceTypes = new ArrayList();
    uniqueTypeOfResources[] uniqueResources = uniqueTypeOfResources.values();
    int i = uniqueResources.length;
    for (int j = 0; j < i; j++)
    {
      uniqueTypeOfResources s = uniqueResources[j];
      uniqueResouceTypes.add(s.toString());
    }
    return uniqueResouceTypes;
  }
  
  /**
   * Returns display values, e.g. ["Authorization Code", "Client Credentials"], which setGrantType
   * matches exactly.
   */
  public List<String> getGrantTypes()
  {
    List<String> grantTypes = new ArrayList();
    GrantTypes[] types = GrantTypes.values();
    int i = types.length;
    for (int j = 0; j < i; j++)
    {
      GrantTypes s = types[j];
      grantTypes.add(s.getValue());
    }
    return grantTypes;
  }
  
  public String getReferenceName()
  {
    return properties().getString(PropertyIDs.SI_NAME);
  }
  
  public void setReferenceName(String referencename)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_NAME, referencename);
  }
  
  public String getDescription()
  {
    // Raising the counter marks this call as inside a logging context; the finally block lowers it
    // again even when the body throws.
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return properties().getString(PropertyIDs.SI_DESCRIPTION);
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public void setDescription(String description)
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      setProperty(PropertyIDs.SI_DESCRIPTION, description);
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public Boolean getIsOpenId()
  {
    return properties().getBoolean(PropertyIDs.SI_ISOPENID);
  }
  
  /**
   * getGrantType never returns null, so the comparison is safe. Under "Client Credentials" the
   * flag is forced to false whatever the argument, e.g. true is stored as false.
   */
  public void setIsOpenId(Boolean isopenid)
    throws SDKException
  {
    if (getGrantType().equalsIgnoreCase(GrantTypes.Client_Credentials.getValue())) {
      setProperty(PropertyIDs.SI_ISOPENID, Boolean.valueOf(false));
    } else {
      setProperty(PropertyIDs.SI_ISOPENID, isopenid);
    }
  }
  
  public String getTypeOfResource()
  {
    return properties().getString(PropertyIDs.SI_TYPEOFRESOURCES);
  }
  
  /**
   * Accepts only exact names from Resources. Under the client credentials grant, GoogleDrive and
   * MicrosoftDrive are refused as well. For example, with "Client Credentials" the value "OData"
   * is stored and "GoogleDrive" throws InvalidArg, and "odata" always throws because contains is
   * case-sensitive.
   */
  public void setTypeOfResource(String typeofresource)
    throws SDKException
  {
    List<String> resourceTypes = getSupportedResourcesTypes();
    String grantType = getGrantType();
    boolean isCloudDrive = false;
    // typeofresource is dereferenced only when the grant type is Client Credentials; otherwise a
    // null fails the contains check below and throws InvalidArg.
    if ((grantType.equalsIgnoreCase(GrantTypes.Client_Credentials.getValue())) && ((typeofresource.equalsIgnoreCase(Resources.GoogleDrive.toString())) || (typeofresource.equalsIgnoreCase(Resources.MicrosoftDrive.toString()))))
    {
      isCloudDrive = true;
    }
    if ((resourceTypes.contains(typeofresource)) && (isCloudDrive == false)) {
      setProperty(PropertyIDs.SI_TYPEOFRESOURCES, typeofresource);
    } else {
      throw new SDKException.InvalidArg(typeofresource);
    }
  }
  
  /**
   * Returns true when the store query finds at least one system object with this resource type. A
   * failing query is logged and treated as no match, so the caller goes on to store the value.
   */
  protected boolean isConfigurationAlreadyPresent(IInfoStore infoStore, String typeofresource)
  {
    try
    {
      String authorizationReferenceQuery = "SELECT SI_NAME,SI_KIND,SI_TYPEOFRESOURCES FROM CI_SYSTEMOBJECTS WHERE SI_TYPEOFRESOURCES = '" + typeofresource + "'";
      IInfoObjects infoObjects = infoStore.query(authorizationReferenceQuery);
      if ((infoObjects != null) && (infoObjects.size() > 0)) {
        return true;
      }
    }
    catch (SDKException ex)
    {
      LOG.error("Authorization reference of resoucetype GoogleDrive, MicrosoftDrive and OData doesn't exist in CMS. ");
    }
    return false;
  }
  
  /**
   * Same validity rules as the one-argument overload, but a rejected value throws
   * InvalidResourceType. Unique types are first checked against the store: setting "OData" while
   * another OData reference exists throws ResourceTypeAlreadyExistsError, while "Agnostic" is
   * never checked.
   */
  public void setTypeOfResource(String typeofresource, IInfoStore infoStore)
    throws SDKException
  {
    List<String> resourceTypes = getSupportedResourcesTypes();
    List<String> uniqueResourceTypes = getUniqueResourcesTypes();
    String grantType = getGrantType();
    boolean isCloudDrive = false;
    if ((grantType.equalsIgnoreCase(GrantTypes.Client_Credentials.getValue())) && ((typeofresource.equalsIgnoreCase(Resources.GoogleDrive.toString())) || (typeofresource.equalsIgnoreCase(Resources.MicrosoftDrive.toString()))))
    {
      isCloudDrive = true;
    }
    if ((resourceTypes.contains(typeofresource)) && (isCloudDrive == false))
    {
      if (uniqueResourceTypes.contains(typeofresource))
      {
        if (isConfigurationAlreadyPresent(infoStore, typeofresource))
        {
          LOG.error("A Configuration of same resource type " + typeofresource + " already exists in the system, you cannot create the multiple configurations of same resource type.");
          throw new SDKException.ResourceTypeAlreadyExistsError(typeofresource);
        }
        setProperty(PropertyIDs.SI_TYPEOFRESOURCES, typeofresource);
      }
      else
      {
        setProperty(PropertyIDs.SI_TYPEOFRESOURCES, typeofresource);
      }
    }
    else
    {
      LOG.error(typeofresource + "is not a valid Resource Type.");
      throw new SDKException.InvalidResourceType(typeofresource);
    }
  }
  
  public String getAuthorizationEndpoint()
  {
    return properties().getString(PropertyIDs.SI_AUTHORIZATION_ENDPOINT);
  }
  
  public void setAuthorizationEndpoint(String authorizationendpoint)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_AUTHORIZATION_ENDPOINT, authorizationendpoint);
  }
  
  public String getTokenEndpoint()
  {
    return properties().getString(PropertyIDs.SI_TOKEN_ENDPOINT);
  }
  
  public void setTokenEndpoint(String tokenendpoint)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_TOKEN_ENDPOINT, tokenendpoint);
  }
  
  public String getRedirectUri()
  {
    return properties().getString(PropertyIDs.SI_REDIRECT_URI);
  }
  
  public void setRedirectUri(String redirectUri)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_REDIRECT_URI, redirectUri);
  }
  
  public String getAuthorizationScope()
  {
    return properties().getString(PropertyIDs.SI_AUTHORIZATION_SCOPE);
  }
  
  public void setAuthorizationScope(String authorizationScope)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_AUTHORIZATION_SCOPE, authorizationScope);
  }
  
  public String getRevocationEndpoint()
  {
    return properties().getString(PropertyIDs.SI_REVOCATION_ENDPOINT);
  }
  
  public void setRevocationEndpoint(String revocationendpoint)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_REVOCATION_ENDPOINT, revocationendpoint);
  }
  
  public String getAccessType()
  {
    return properties().getString(PropertyIDs.SI_ACCESS_TYPE);
  }
  
  public void setAccessType(String accesstype)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_ACCESS_TYPE, accesstype);
  }
  
  public String getClientID()
  {
    return getSensitiveValue(PropertyIDs.SI_CLIENT_ID);
  }
  
  public void setClientID(String clientid)
    throws SDKException
  {
    // Stored with the encrypted flag; getClientID passes the value through getSensitiveValue,
    // which unpacks it when the flag bit is present.
    properties().add(PropertyIDs.SI_CLIENT_ID, clientid, Property.ENCRYPTED);
  }
  
  public String getClientSecret()
  {
    return getSensitiveValue(PropertyIDs.SI_CLIENT_SECRET);
  }
  
  public void setClientSecret(String clientsecret)
    throws SDKException
  {
    // Same encrypted storage as the client ID, read back through getSensitiveValue.
    properties().add(PropertyIDs.SI_CLIENT_SECRET, clientsecret, Property.ENCRYPTED);
  }
  
  public IProperties getCustomParameters()
  {
    // The property ID is looked up by name on each call, and the result is the nested property bag
    // for custom parameters.
    return properties().getProperties(PropertyIDs.nameToID("SI_CUSTOM_PARAMETERS"), true);
  }
  
  public String getIssuerUri()
  {
    return properties().getString(PropertyIDs.SI_ISSUER_URI);
  }
  
  public void setIssuerUri(String issueruri)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_ISSUER_URI, issueruri);
  }
  
  public String getJWKSUri()
  {
    return properties().getString(PropertyIDs.SI_JWKS_URI);
  }
  
  public void setJWKSUri(String jwksuri)
    throws SDKException
  {
    setProperty(PropertyIDs.SI_JWKS_URI, jwksuri);
  }
  
  public String getIdTokenSigningAlgorithm()
  {
    return properties().getString(PropertyIDs.SI_ID_TOKEN_SIGNING_ALGORITHM);
  }
  
  /**
   * Null and empty strings pass through and are stored as given. Any other value must be listed in
   * SigningAlgorithms, so "RS256" is stored and "HS256" throws InvalidArg.
   */
  public void setIdTokenSigningAlgorithm(String signingalgorithm)
    throws SDKException
  {
    List<String> signingAlgorithms = getSupportedSigningAlgorithms();
    if ((!signingAlgorithms.contains(signingalgorithm)) && (signingalgorithm != null) && (!signingalgorithm.equals(""))) {
      throw new SDKException.InvalidArg(signingalgorithm);
    }
    setProperty(PropertyIDs.SI_ID_TOKEN_SIGNING_ALGORITHM, signingalgorithm);
  }
  
  /**
   * Missing or blank values fall back to the Authorization Code display value, so callers never
   * receive null; e.g. "  " yields "Authorization Code".
   */
  public String getGrantType()
  {
    String grantType = properties().getString(PropertyIDs.SI_GRANTTYPE);
    if ((grantType == null) || (grantType.trim().equals(""))) {
      return GrantTypes.Authorization_Code.getValue();
    }
    return grantType;
  }
  
  /**
   * Null or blank stores the Authorization Code default. Other values must match a display value
   * exactly, so "Client Credentials" is stored and "client credentials" throws InvalidArg.
   * Changing the grant type does not re-check a resource type or OpenID flag already set.
   */
  public void setGrantType(String granttype)
    throws SDKException
  {
    if ((granttype == null) || (granttype.trim().equals("")))
    {
      setProperty(PropertyIDs.SI_GRANTTYPE, GrantTypes.Authorization_Code.getValue());
    }
    else if (getGrantTypes().contains(granttype))
    {
      setProperty(PropertyIDs.SI_GRANTTYPE, granttype);
    }
    else
    {
      throw new SDKException.InvalidArg(granttype);
    }
  }
  
  /**
   * An absent property reads as false, never null.
   */
  public Boolean getIsTestMode()
  {
    Boolean testMode = properties().getBoolean(PropertyIDs.SI_TESTMODE);
    if (testMode == null) {
      return Boolean.valueOf(false);
    }
    return testMode;
  }
  
  /**
   * A null argument is stored as false, matching what getIsTestMode reports for an absent value.
   */
  public void setIsTestMode(Boolean istestmode)
    throws SDKException
  {
    if (istestmode == null) {
      setProperty(PropertyIDs.SI_TESTMODE, Boolean.valueOf(false));
    } else {
      setProperty(PropertyIDs.SI_TESTMODE, istestmode);
    }
  }
  
  /**
   * super.initialize runs first so the property set exists before the system-object flag and the
   * parent CUID (the same literal as ROOT_FOLDER_CUID) are written.
   */
  private final void initializeBody(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
    throws SDKException
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      super.initialize(session, collection, id, type);
      
      setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.valueOf(true));
      setProperty(PropertyIDs.SI_PARENT_CUID, "AV6sydfOYIpLvVGg4Tdz9o0");
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  /**
   * Takes the simple class name from the join point signature, e.g. "a.b.AuthorizationReference"
   * becomes "AuthorizationReference", pushes a trace scope named with it and "initialize", and
   * runs initializeBody. The finally block pops the scope even when initialization throws.
   */
  private static final Object initializeAdvice(AuthorizationReference target, ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart)
    throws SDKException
  {
    String className = staticPart.getSignature().getDeclaringTypeName();
    int loc = className.lastIndexOf('.');
    if (loc != -1) {
      className = className.substring(loc + 1);
    }
    String methodName = staticPart.getSignature().getName();
    
    BooleanHolder setBySDK = new BooleanHolder();
    Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
    try
    {
      AroundClosure closure = aroundClosure;target.initializeBody(session, collection, id, type);return null;
    }
    finally
    {
      TraceHelper.pop(scoper, setBySDK);
    }
  }
  
  /**
   * Describes initialize as a public method execution with its parameter types, names, thrown
   * exception and void return, for use by initializeAdvice.
   */
  private static void initJoinPoints()
  {
    Factory factory = new Factory("AuthorizationReference.java", AuthorizationReference.class);
    
    initializeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "initialize", "com.torvevia.sdk.plugin.desktop.authorizationreference.internal.AuthorizationReference", "com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short", "session:collection:id:type", "com.dranetor.sdk.exception.SDKException", "void"), 92);
  }
}

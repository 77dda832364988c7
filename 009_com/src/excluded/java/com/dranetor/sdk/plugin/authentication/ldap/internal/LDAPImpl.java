/*
 * Authenticates a user name and password against one or more LDAP servers through JNDI. LogonUser
 * builds a base environment, GetDirContext opens a first connection by trying each configured host
 * in turn, and GetUserDNandLogonEnvironment searches for the user entry, following referrals up to
 * a hop limit, to get its full DN. LogonUser then binds again with that DN and the password, and
 * on success returns the DN. With an empty password and SSO enabled, no server is contacted and an
 * SSO-marked encrypted form of the user name is returned instead. One Hashtable is passed through
 * these steps and changed in place, so its provider URL and credential entries depend on that call
 * order.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.encryption.SIEncryption;
import com.dranetor.celib.properties.URLDecoder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;

import java.security.Provider;
import java.security.Security;
import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ReferralException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPImpl
{
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPImpl");
  private static final String InitalContextFactory = new String("com.sun.jndi.ldap.LdapCtxFactory");
  private static final String LDAP_URL_Prefix = new String("ldap://");
  private static final String URL_BASE_SEP = new String("/");
  private static final String URL_COMP_SEP = new String("?");
  private static final String HOST_SEP = new String(" ");
  private static final String DN_SEP = new String(",");
  private static final String DN_SEP_SPACE = new String(", ");
  private static final String PORT_SEP = new String(":");
  private static final String NV_SEP = new String("=");
  private static final String LEFT_BRACKET = new String("(");
  private static final String RIGHT_BRACKET = new String(")");
  private static final String AND = new String("&");
  private static final String OR = new String("|");
  private static final String SIMPLE_AUTH = new String("simple");
  private static final String LDAP_PORT = new String("389");
  private static final String LDAP_VERSION = new String("3");
  /**
   * Prefix placed in front of the encrypted user name in the SSO result of LogonUser.
   */
  private static final String SSO_MARKER = new String("*SSOINFO*");
  /**
   * Connection, schema, credential and referral settings given at construction and read by nearly
   * every method; LogonUser rejects a null or uninitialized value before any of them is used.
   */
  private LDAPParameters m_param;
  
  // Registers the SSL security provider named by the system property (or the default one)
  static
  {
    String provider = System.getProperty("crystal.enterprise.SSLProvider", "com.sun.net.ssl.internal.ssl.Provider");
    try
    {
      Class cls = ClassLoaderHelper.loadClass(provider);
      Security.addProvider((Provider)cls.newInstance());
    }
    catch (Throwable e)
    {
      // Throwable is caught so that a missing or unloadable provider class cannot make class
      // initialization fail; it is only logged and the class still loads.
      LOG.warn("Can't load security provider:" + provider, e);
    }
  }
  
  public LDAPImpl(LDAPParameters param)
  {
    m_param = param;
  }
  
  /**
   * Returns the authenticated user's DN, or the SSO-marked string when no password is given and
   * SSO is on. The checks run in a fixed order: parameters, then user name, then availability,
   * then password.
   */
  public String LogonUser(String userName, String password)
    throws SDKException
  {
    if (LOG.isDebugEnabled()) {
      LOG.debug("LogonUser(): enter");
    }
    if ((m_param == null) || (false == m_param.IsInitialized()))
    {
      LOG.error("LogonUser(): parameters not initialized");
      String[] msgParas = null;
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, msgParas, null);
    }
    if ((userName == null) || (userName.equals("")))
    {
      LOG.error("LogonUser(): input username initialized");
      String[] msgParas = null;
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_SSO_NOT_SUPPORTED, msgParas, null);
    }
    // An availability count of zero or less means the plugin is treated as unavailable.
    if (m_param.m_AVAIL <= 0)
    {
      LOG.error("LogonUser(): secldap not available");
      String[] msgParas = { "secLDAP" };
      LDAPError.ThrowException(LDAPError.IDS_ERR_S_DLL_UNAVAILABLE, msgParas, null);
    }
    String userDN = null;
    // A null or empty password only succeeds with SSO enabled; then no directory lookup happens
    // and the result is SSO_MARKER followed by SIEncryption's output for the user name.
    if ((password == null) || (password.equals(""))) {
      if (m_param.m_SSO_ENBALED)
      {
        SIEncryption encrypt = new SIEncryption();
        userDN = encrypt.encrypt(userName);
        userDN = SSO_MARKER + userDN;
      }
      else
      {
        LOG.error("LogonUser(): input password is empty");
        String[] msgParas = null;
        LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_NO_PASSWORD, msgParas, null);
      }
    } else {
      DirContext ictx = null;
      try
      {
        // The environment is created here and handed to both helpers, which leave in it the
        // provider URL of the server or referral servers used and clear the lookup credentials, so
        // the bind below goes to those servers.
        Hashtable inOutEnv = GetBaseEnvironment();
        ictx = GetDirContext(inOutEnv);
        LOG.assertNotNull(ictx, "ictx is null.");
        userDN = GetUserDNandLogonEnvironment(ictx, inOutEnv, userName);
        LOG.assertNotNull(userDN, "userDN");
        inOutEnv.put("java.naming.security.principal", userDN);
        inOutEnv.put("java.naming.security.credentials", password);
        // Creating the context performs the simple bind with the found DN and the password; a
        // wrong password surfaces as a NamingException and becomes an authentication failure
        // naming the base DN. The context is needed only for the bind and is closed in the finally
        // block.
        ictx = new InitialDirContext(inOutEnv);
      }
      catch (NamingException ne)
      {
        String[] msgParas = { m_param.m_BASE_DN };
        LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_AUTHENTICATION_FAILURE, msgParas, ne);
      }
      catch (SDKException sdke)
      {
        throw sdke;
      }
      catch (Exception e)
      {
        LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, e);
      }
      finally
      {
        // Close errors are ignored so they cannot replace the returned DN or the exception already
        // being thrown.
        if (ictx != null) {
          try
          {
            ictx.close();
            ictx = null;
          }
          catch (NamingException ne) {}
        }
      }
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("LogonUser(): exit");
    }
    return userDN;
  }
  
  /**
   * Returns the string unchanged only if it both starts with "(" and ends with ")"; otherwise
   * wraps it, so "cn=bob" becomes "(cn=bob)" and an empty string becomes "()".
   */
  private String AddBrackets(String inString)
  {
    boolean bHasLeftBracket = 0 == inString.indexOf(LEFT_BRACKET, 0);
    boolean bHasRightBracket = inString.length() - 1 == inString.indexOf(RIGHT_BRACKET, inString.length() - 1);
    if ((bHasLeftBracket) && (bHasRightBracket)) {
      return inString;
    }
    StringBuffer buff = new StringBuffer();
    buff.append(LEFT_BRACKET);
    buff.append(inString);
    buff.append(RIGHT_BRACKET);
    return buff.toString();
  }
  
  /**
   * Joins the array with "=" through AuthUtil.ConcatString and optionally brackets the result, so
   * {"cn", "bob"} with brackets gives "(cn=bob)".
   */
  private String ConstructBasicFilter(String[] arr, boolean bAddBrackets)
  {
    StringBuffer buff = new StringBuffer();
    if (bAddBrackets) {
      buff.append(LEFT_BRACKET);
    }
    buff.append(AuthUtil.ConcatString(arr, NV_SEP));
    if (bAddBrackets) {
      buff.append(RIGHT_BRACKET);
    }
    return buff.toString();
  }
  
  /**
   * Builds a prefix-notation filter: "(" then the operator then each element in order then ")", so
   * {"(a=1)", "(b=2)"} with AND gives "(&(a=1)(b=2))".
   */
  private String ConstructLogicFilter(String[] elements, String logicArg)
  {
    StringBuffer buff = new StringBuffer(LEFT_BRACKET);
    buff.append(logicArg);
    for (int i = 0; i < elements.length; i++) {
      buff.append(elements[i]);
    }
    buff.append(RIGHT_BRACKET);
    return buff.toString();
  }
  
  // Escapes characters that have a special meaning in an LDAP search filter value
  private String EscapeFilterValue(String value)
  {
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
      // Each special character becomes a backslash and its two hex digits; the backslash itself
      // must be escaped too, so that a literal "\2a" in the input is not read as an escaped star.
      // Example: "a*b" becomes "a\2ab".
      case '\\':
        buff.append("\\5c");
        break;
      case '*':
        buff.append("\\2a");
        break;
      case '(':
        buff.append("\\28");
        break;
      case ')':
        buff.append("\\29");
        break;
      case '\0':
        buff.append("\\00");
        break;
      default:
        buff.append(c);
      }
    }
    return buff.toString();
  }
  
  /**
   * Splits the space-separated host list and gives each entry without a port the default one, so
   * "h1 h2:636" becomes {"h1:389", "h2:636"}. An empty list is reported as an internal error.
   */
  private String[] ParseHosts(String hostsAndPorts)
    throws SDKException
  {
    String[] hosts = AuthUtil.ParseString(hostsAndPorts, HOST_SEP);
    if (0 == hosts.length) {
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
    }
    for (int i = 0; i < hosts.length; i++) {
      hosts[i] = AddDefaultPortIfRequired(hosts[i]);
    }
    return hosts;
  }
  
  private String AddDefaultPortIfRequired(String host)
  {
    // Any colon in the entry counts as a port already being present.
    if (-1 != host.indexOf(PORT_SEP, 0)) {
      return host;
    }
    String[] temp = { host, LDAP_PORT };
    return AuthUtil.ConcatString(temp, PORT_SEP);
  }
  
  private String[] FormatProviderURLs(String[] hostAndPorts)
    throws SDKException
  {
    if (0 == hostAndPorts.length) {
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
    }
    String[] out = new String[hostAndPorts.length];
    for (int i = 0; i < out.length; i++) {
      out[i] = FormatProviderURL(hostAndPorts[i]);
    }
    return out;
  }
  
  private String FormatProviderURL(String hostAndPort)
  {
    String[] temp = { LDAP_URL_Prefix, hostAndPort };
    return AuthUtil.ConcatString(temp, null);
  }
  
  private String[] ExtractProviderURLandBaseDN(String providerURLandBase)
    throws SDKException
  {
    String[] arr = null;
    if ((providerURLandBase == null) || (providerURLandBase.equals(""))) {
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
    }
    try
    {
      int start = 0;
      int end = 0;
      int sepCount = 0;
      // Counts the separators; afterwards start is the index of the last one
      while (end != -1)
      {
        end = providerURLandBase.indexOf(URL_BASE_SEP, start);
        if (end == -1) {
          start--;
        } else {
          sepCount++;
          start = end + 1;
        }
      }
      // After the loop, start holds the index of the last "/", because the final failed search
      // steps it back by one from just past that slash.
      if ((2 == sepCount) || ((3 == sepCount) && (0 < start)))
      {
        arr = new String[2];
        if (2 == sepCount)
        {
          arr[0] = new String(providerURLandBase);
          arr[1] = null; return arr;
        }
        arr[0] = new String(providerURLandBase.substring(0, start));
        
        start++;
        end = providerURLandBase.indexOf(URL_COMP_SEP, start);
        if (start < end) {
          arr[1] = new String(providerURLandBase.substring(start, end));
        } else {
          arr[1] = new String(providerURLandBase.substring(start));
        }
        return arr;
      }
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
    }
    catch (SDKException sdke)
    {
      throw sdke;
    }
    catch (Exception e)
    {
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, e); return null;
    }
    return null;
  }
  
  private String FormatURL_Where(String providerURL, String baseDN)
  {
    String[] temp = { providerURL, baseDN };
    return AuthUtil.ConcatString(temp, URL_BASE_SEP);
  }
  
  /**
   * Turns the login name into {search filter, search base}. A name containing "=" is taken as a
   * DN: its first RDN becomes the filter and the rest the base, so "cn=bob, ou=x,dc=y" gives
   * {"(cn=bob)", "ou=x,dc=y"}, while a single RDN such as "cn=bob" is used as both filter and
   * base. Any other name gives "(<first user RDN>=<escaped name>)" under the configured base DN;
   * only this branch escapes the name.
   */
  private String[] FormatFilterAndBaseDN(String name)
    throws SDKException
  {
    String[] arr = new String[2];
    if (-1 != name.indexOf(NV_SEP, 0))
    {
      int start = 0;
      int end = 0;
      end = name.indexOf(DN_SEP, start);
      if (-1 != end)
      {
        String temp = name.substring(start, end);
        temp = temp.trim();
        arr[0] = AddBrackets(temp);
        arr[1] = name.substring(end + 1);
        arr[1] = arr[1].trim();
      }
      else
      {
        name = name.trim();
        arr[0] = AddBrackets(name);
        arr[1] = name;
      }
    }
    else
    {
      String[] temp = { m_param.m_Schema.m_FirstUserRDN, EscapeFilterValue(name) };
      arr[0] = ConstructBasicFilter(temp, true);
      arr[1] = m_param.m_BASE_DN;
    }
    // Only the plain-name branch can leave a null here, when no base DN is configured; that is
    // reported as an internal error.
    if ((arr[0] == null) || (arr[1] == null)) {
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
    }
    return arr;
  }
  
  /**
   * Referrals are set to throw so they arrive as ReferralException, which
   * GetUserDNandLogonEnvironment handles with its own hop counting and credentials.
   */
  private Hashtable GetBaseEnvironment()
  {
    Hashtable env = new Hashtable();
    env.put("java.naming.factory.initial", InitalContextFactory);
    env.put("java.naming.security.authentication", SIMPLE_AUTH);
    env.put("java.naming.ldap.version", LDAP_VERSION);
    env.put("java.naming.referral", "throw");
    return env;
  }
  
  /**
   * Tries each host URL in order until a context opens, leaving that host's URL and the bind
   * credentials used in env for the caller. Credentials are the admin account if configured;
   * otherwise the referral account for hosts after the first; otherwise none. SSL settings are
   * reapplied to env for every host.
   */
  private DirContext GetDirContext(Hashtable env)
    throws SDKException
  {
    DirContext ictx = null;
    try
    {
      boolean bHaveRefCred = m_param.HaveReferralCredentials();
      boolean bHaveAdminCred = m_param.HaveAdminCredentials();
      
      String[] arr = ParseHosts(m_param.m_HOST_AND_PORT);
      String[] providerURLs = FormatProviderURLs(arr);
      for (int providerIndex = 0; (ictx == null) && (providerIndex < providerURLs.length); providerIndex++)
      {
        env.put("java.naming.provider.url", providerURLs[providerIndex]);
        if (bHaveAdminCred)
        {
          env.put("java.naming.security.principal", m_param.m_APS_ADMIN_DN);
          env.put("java.naming.security.credentials", m_param.m_APS_ADMIN_PWD);
        }
        else if ((0 < providerIndex) && (bHaveRefCred))
        {
          env.put("java.naming.security.principal", m_param.m_REFERRAL_DN);
          env.put("java.naming.security.credentials", m_param.m_REFERRAL_PWD);
        }
        else
        {
          env.remove("java.naming.security.principal");
          env.remove("java.naming.security.credentials");
        }
        m_param.m_SSLParams.configureSSL(m_param.m_AUTH_TYPE, env);
        try
        {
          ictx = new InitialDirContext(env);
        }
        catch (NamingException ne1)
        {
          LOG.error("GetDirContext(): Failed to obtain InitialDirContext", ne1);
          // The first host gets no retry. For a later host, the same host is tried again with
          // weaker credentials: admin falls back to the referral account if configured, otherwise
          // to none, and referral credentials fall back to none. The inner loop makes at most two
          // attempts, dropping to no credentials after a first failure when a referral account
          // exists.
          if (0 < providerIndex)
          {
            if (bHaveAdminCred)
            {
              if (bHaveRefCred)
              {
                env.put("java.naming.security.principal", m_param.m_REFERRAL_DN);
                env.put("java.naming.security.credentials", m_param.m_REFERRAL_PWD);
              }
              else
              {
                env.remove("java.naming.security.principal");
                env.remove("java.naming.security.credentials");
              }
            }
            else if (bHaveRefCred)
            {
              env.remove("java.naming.security.principal");
              env.remove("java.naming.security.credentials");
            }
            for (int count = 0; (ictx == null) && (count < 2); count++) {
              try
              {
                ictx = new InitialDirContext(env);
              }
              catch (NamingException ne2)
              {
                LOG.error("GetDirContext(): Failed to obtain InitialDirContext " + count, ne2);
                if ((bHaveRefCred) && (count == 0))
                {
                  env.remove("java.naming.security.principal");
                  env.remove("java.naming.security.credentials");
                }
                else
                {
                  break;
                }
              }
            }
          }
        }
      }
    }
    catch (SDKException sdke)
    {
      throw sdke;
    }
    catch (Exception e)
    {
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, e);
    }
    // No host gave a context, so the configured hosts are reported as unverifiable.
    if (ictx == null) {
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_FAILED_VERIFY_HOSTS, null, null);
    }
    return ictx;
  }
  
  /**
   * Subtree scope (2), no count or time limit, only the object-class attribute returned, no
   * objects returned and no alias dereferencing.
   */
  private SearchControls GetSearchControls()
  {
    String[] attrArr = new String[1];
    attrArr[0] = new String(m_param.m_Schema.m_ObjectClass);
    
    return new SearchControls(2, 0L, 0, attrArr, false, false);
  }
  
  /**
   * Node in the tree of search targets built from referrals: m_parent is the node whose search was
   * referred, m_next the next referral target at the same level, and m_URL the name searched.
   * Failed searches use these links to backtrack.
   */
  private static class CSimpleTreeNode
  {
    public CSimpleTreeNode m_parent;
    public CSimpleTreeNode m_next;
    public String m_URL;
  }
  
  /**
   * Finds the user's entry starting from the connection GetDirContext opened and returns its full
   * DN. Referrals replace the connection with one to the referred servers, and any search failure
   * moves to another node of the referral tree. This method closes whichever context it ends up
   * holding, including the one it was given.
   */
  private String GetUserDNandLogonEnvironment(DirContext ictx, Hashtable env, String userName)
    throws SDKException
  {
    LOG.assertNotNull(ictx, "ictx is null.");
    NamingEnumeration nenum1 = null;
    String userDN = null;
    CSimpleTreeNode curNode = new CSimpleTreeNode();
    try
    {
      boolean bHaveRefCred = m_param.HaveReferralCredentials();
      long maxReferralHops = m_param.m_MAX_REFERRAL_HOPS;
      long refHopsCounter = 0L;
      
      String providerURL = (String)env.get("java.naming.provider.url");
      
      String[] RDNarr = FormatFilterAndBaseDN(userName);
      String userFilter = RDNarr[0];
      String baseDN = RDNarr[1];
      curNode.m_URL = FormatURL_Where(providerURL, baseDN);
      
      SearchControls control = GetSearchControls();
      // The loop ends when a search completes, when the hop limit is passed, or when the context
      // is gone; each referral adds a hop and each backtrack removes one.
      while ((ictx != null) && (refHopsCounter <= maxReferralHops)) {
        try
        {
          nenum1 = ictx.search(curNode.m_URL, userFilter, control);
          if (nenum1 != null)
          {
            if (nenum1.hasMore())
            {
              SearchResult someObject = (SearchResult)nenum1.next();
              Attributes attrs = someObject.getAttributes();
              Attribute attr = attrs.get(m_param.m_Schema.m_ObjectClass);
              boolean bIsValidObjClass = false;
              // The entry counts as a user only if one of its object-class values equals the
              // schema's user class, ignoring case; otherwise userDN stays null and the final
              // check reports an authentication failure.
              for (int i = 0; i < attr.size(); i++) {
                if (0 == m_param.m_Schema.m_User.compareToIgnoreCase((String)attr.get(i)))
                {
                  bIsValidObjClass = true;
                  break;
                }
              }
              if (bIsValidObjClass) {
                // The search result's name is relative to the search base, so the base DN is
                // appended: "cn=bob" under "ou=x,dc=y" gives "cn=bob, ou=x,dc=y".
                if ((baseDN == null) || (baseDN.equals("")))
                {
                  userDN = someObject.getName();
                }
                else
                {
                  String[] arr = { someObject.getName(), baseDN };
                  userDN = AuthUtil.ConcatString(arr, DN_SEP_SPACE);
                }
              }
            }
            nenum1.close();
            nenum1 = null;
          }
          // Any completed search ends the loop, even one that found no entry.
          break;
        }
        catch (ReferralException re)
        {
          // Past the hop limit the loop stops with no DN, which ends in an authentication failure.
          refHopsCounter += 1L;
          if (refHopsCounter > maxReferralHops) {
            break;
          }
          env.remove("java.naming.provider.url");
          
          // Every referral target searches with the original base DN; the base DN carried in the
          // referral itself is not used.
          curNode.m_URL = baseDN;
          
          // Collects every referred server into a space separated provider URL list
          String URL_list = "";
          CSimpleTreeNode cur = new CSimpleTreeNode();
          CSimpleTreeNode first = cur;
          do
          {
            cur.m_parent = curNode;
            if (cur.m_URL != null)
            {
              cur.m_next = new CSimpleTreeNode();
              cur = cur.m_next;
              cur.m_parent = curNode;
            }
            String[] providerURLAndBaseDN = null;
            String URL = (String)re.getReferralInfo();
            if (LOG.isDebugEnabled()) {
              LOG.debug("GetUserDNandLogonEnvironment(): Referral info = " + URL);
            }
            URL = URLDecoder.decode(URL);
            if (LOG.isDebugEnabled()) {
              LOG.debug("GetUserDNandLogonEnvironment(): Decoded referral info = " + URL);
            }
            providerURLAndBaseDN = ExtractProviderURLandBaseDN(URL);
            LOG.assertNotNull(providerURLAndBaseDN, "providerURLAndBaseDN");
            LOG.assertTrue(2 == providerURLAndBaseDN.length, "Assertion failed");
            
            cur.m_URL = (providerURLAndBaseDN[0] + '/' + baseDN);
            
            URL_list += ' ' + cur.m_URL;
          } while (re.skipReferral());
          URL_list = URL_list.trim();
          // The search resumes at the first new node; its m_next and m_parent links are what the
          // NamingException handler below walks.
          curNode = first;
          
          // JNDI's LDAP provider accepts a space-separated URL list and tries the servers in
          // order.
          env.put("java.naming.provider.url", URL_list);
          if (bHaveRefCred)
          {
            env.put("java.naming.security.principal", m_param.m_REFERRAL_DN);
            env.put("java.naming.security.credentials", m_param.m_REFERRAL_PWD);
          }
          else
          {
            env.remove("java.naming.security.principal");
            env.remove("java.naming.security.credentials");
          }
          
          // The old context is closed and a new one opened to the referral servers, using the
          // referral account if configured and retrying once without credentials; a failure with
          // no retry left is reported as unverifiable hosts.
          ictx.close();
          ictx = null;
          for (int count = 0; (ictx == null) && (count < 2); count++) {
            try
            {
              ictx = new InitialDirContext(env);
              break;
            }
            catch (NamingException ne2)
            {
              if ((bHaveRefCred) && (count == 0))
              {
                env.remove("java.naming.security.principal");
                env.remove("java.naming.security.credentials");
              }
              else
              {
                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_FAILED_VERIFY_HOSTS, null, ne2);
              }
            }
          }
        }
        catch (NamingException ne)
        {
          String[] arr = { m_param.m_BASE_DN };
          // On a non-referral failure, the next sibling node is tried; without one, the code
          // climbs parents, undoing one hop per level, until a node with a sibling is found.
          // Climbing past the root ends in an authentication failure naming the configured base
          // DN.
          if (curNode.m_next != null)
          {
            curNode = curNode.m_next;
          }
          else {
            do
            {
              refHopsCounter -= 1L;
              curNode = curNode.m_parent;
              if (curNode == null) {
                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_AUTHENTICATION_FAILURE, arr, ne);
              }
            } while (curNode.m_next == null);
            curNode = curNode.m_next;
          }
        }
      }
    }
    catch (SDKException sdke)
    {
      throw sdke;
    }
    catch (Exception e)
    {
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, e);
    }
    finally
    {
      // Runs whatever the outcome, so the enumeration and the context held at that point are
      // always closed before returning or throwing.
      if (nenum1 != null) {
        try
        {
          nenum1.close();
          nenum1 = null;
        }
        catch (NamingException ne) {}
      }
      if (ictx != null) {
        try
        {
          ictx.close();
          ictx = null;
        }
        catch (NamingException ne) {}
      }
    }
    // A user not found, an entry that is not of the user class, and a passed hop limit all end
    // here.
    if (userDN == null)
    {
      String[] arr = { m_param.m_BASE_DN };
      LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_AUTHENTICATION_FAILURE, arr, null);
    }
    // The lookup credentials are removed so that LogonUser can put in the user's DN and password;
    // the provider URL stays, so that bind goes to the server or servers that answered.
    env.remove("java.naming.security.principal");
    env.remove("java.naming.security.credentials");
    
    return userDN;
  }
}

package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;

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

public class LdapLogon {
   private static final Logger2 log = LoggerFactory.a("com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPImpl");
   private static final String initialContextFactory = new String("com.sun.jndi.ldap.LdapCtxFactory");
   private static final String ldapScheme = new String("ldap://");
   private static final String pathSeparator = new String("/");
   private static final String queryMarker = new String("?");
   private static final String space = new String(" ");
   private static final String comma = new String(",");
   private static final String commaSpace = new String(", ");
   private static final String colon = new String(":");
   private static final String equals = new String("=");
   private static final String openParen = new String("(");
   private static final String closeParen = new String(")");
   private static final String ampersand = new String("&");
   private static final String pipe = new String("|");
   private static final String authSimple = new String("simple");
   private static final String defaultPort = new String("389");
   private static final String ldapVersion = new String("3");
   private LdapConfiguration settings;

   public LdapLogon(LdapConfiguration ldapConfig) {
      this.settings = ldapConfig;
   }

   public String logonUser(String userName, String password) throws SDKException {

      if (log.isDebugEnabled()) {
         log.debug("LogonUser(): enter");
      }

      DirContext ictx = null;
      if (this.settings == null || !this.settings.isValid()) {
         log.warn("LogonUser(): parameters not initialized");
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, (Throwable)null);
      }

      if (password == null || password.equals("")) {
         log.warn("LogonUser(): input password is empty");
         LdapErrors.throwSecurityError(LdapErrors.EMPTY_PASSWORD, (String[])null, (Throwable)null);
      }

      if (userName == null || userName.equals("")) {
         log.warn("LogonUser(): input username initialized");
         LdapErrors.throwSecurityError(LdapErrors.EMPTY_USERNAME, (String[])null, (Throwable)null);
      }

      if (this.settings.authMode <= 0) {
         log.warn("LogonUser(): secldap not available");
         LdapErrors.throwSecurityError(LdapErrors.PLUGIN_NOT_AVAILABLE, new String[]{"secLDAP"}, (Throwable)null);
      }

      String cacheInitialDN = null;

      try {
         Hashtable env = this.createEnv();
         ictx = this.getDirContext(env);
         log.checkNotNull(ictx, "ictx");
         cacheInitialDN = this.findUserDn(ictx, env, userName);
         log.checkNotNull((Object)cacheInitialDN, "userDN");
         // binding as the found user verifies the password
         env.put("java.naming.security.principal", cacheInitialDN);
         env.put("java.naming.security.credentials", password);
         ictx = new InitialDirContext(env);
      } catch (NamingException e) {
         LdapErrors.throwSecurityError(LdapErrors.LOGON_FAILED, new String[]{this.settings.baseDN}, e);
      } catch (SDKException e) {
         throw e;
      } catch (Exception e) {
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, e);
      } finally {
         try {
            if (ictx != null) {
               ictx.close();
               ictx = null;
            }
         } catch (NamingException closeError) {
            // close failures are ignored
         }

      }

      if (log.isDebugEnabled()) {
         log.debug("LogonUser(): exit");
      }

      return cacheInitialDN;
   }

   private String parenthesize(String srcString) {
      boolean hasOpenParen = 0 == srcString.indexOf(openParen, 0);
      boolean hasCloseParen = srcString.length() - 1 == srcString.indexOf(closeParen, srcString.length() - 1);
      if (hasOpenParen && hasCloseParen) {
         return srcString;
      } else {
         StringBuffer filterBox = new StringBuffer();
         filterBox.append(openParen);
         filterBox.append(srcString);
         filterBox.append(closeParen);
         return filterBox.toString();
      }
   }

   private String buildFilter(String[] parts, boolean enclose) {
      StringBuffer filterBox = new StringBuffer();
      if (enclose) {
         filterBox.append(openParen);
      }

      filterBox.append(StringUtil.join(parts, equals));
      if (enclose) {
         filterBox.append(closeParen);
      }

      return filterBox.toString();
   }

   // escapes the characters that have a special meaning in an LDAP search filter
   private String escapeFilterValue(String value) {
      StringBuffer escaped = new StringBuffer();
      for (int i = 0; i < value.length(); ++i) {
         char ch = value.charAt(i);
         switch (ch) {
            case '\\':
               escaped.append("\\5c");
               break;
            case '*':
               escaped.append("\\2a");
               break;
            case '(':
               escaped.append("\\28");
               break;
            case ')':
               escaped.append("\\29");
               break;
            case '\u0000':
               escaped.append("\\00");
               break;
            default:
               escaped.append(ch);
         }
      }
      return escaped.toString();
   }

   // builds an equality filter from an "attribute=value" clause, escaping both sides
   private String buildClauseFilter(String clause) {
      if (clause.length() >= 2 && clause.startsWith(openParen) && clause.endsWith(closeParen)) {
         clause = clause.substring(1, clause.length() - 1).trim();
      }

      int separator = clause.indexOf(equals, 0);
      if (-1 == separator) {
         return openParen + this.escapeFilterValue(clause) + closeParen;
      }

      String attribute = clause.substring(0, separator).trim();
      String value = clause.substring(separator + 1).trim();
      return this.buildFilter(new String[]{this.escapeFilterValue(attribute), this.escapeFilterValue(value)}, true);
   }

   private String joinFilter(String[] filterList, String combinator) {
      StringBuffer filterBuffer = new StringBuffer(openParen);
      filterBuffer.append(combinator);

      for(int i = 0; i < filterList.length; ++i) {
         filterBuffer.append(filterList[i]);
      }

      filterBuffer.append(closeParen);
      return filterBuffer.toString();
   }

   private String[] parseServerList(String hosts) throws SDKException {
      String[] hostList = StringUtil.split(hosts, space);
      if (0 == hostList.length) {
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, (Throwable)null);
      }

      for(int i = 0; i < hostList.length; ++i) {
         hostList[i] = this.ensurePort(hostList[i]);
      }

      return hostList;
   }

   private String ensurePort(String host) {
      if (-1 == host.indexOf(colon, 0)) {
         return StringUtil.join(new String[]{host, defaultPort}, colon);
      } else {
         return host;
      }
   }

   private String[] toUrls(String[] host) throws SDKException {
      if (0 == host.length) {
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, (Throwable)null);
      }

      String[] urls = new String[host.length];

      for(int i = 0; i < urls.length; ++i) {
         urls[i] = this.toUrl(host[i]);
      }

      return urls;
   }

   private String toUrl(String host) {
      return StringUtil.join(new String[]{ldapScheme, host}, (String)null);
   }

   // splits "ldap://host[/baseDN[?...]]" into the provider URL and the base DN (null when absent)
   private String[] splitProviderUrl(String url) throws SDKException {
      String[] parts = null;
      if (url == null || url.equals("")) {
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, (Throwable)null);
      }

      try {
         int searchPtr = 0;
         int fslash = 0;

         int ider = 0;
         while (fslash != -1) {
            fslash = url.indexOf(pathSeparator, searchPtr);
            if (fslash != -1) {
               ++ider;
               searchPtr = fslash + 1;
            } else {
               --searchPtr;
            }
         }

         if (2 == ider || 3 == ider && 0 < searchPtr) {
            parts = new String[2];
            if (2 == ider) {
               parts[0] = new String(url);
               parts[1] = null;
            } else {
               parts[0] = new String(url.substring(0, searchPtr));
               ++searchPtr;
               ider = url.indexOf(queryMarker, searchPtr);
               if (searchPtr < ider) {
                  parts[1] = new String(url.substring(searchPtr, ider));
               } else {
                  parts[1] = new String(url.substring(searchPtr));
               }
            }
         } else {
            LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, (Throwable)null);
         }
      } catch (SDKException e) {
         throw e;
      } catch (Exception e) {
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, e);
      }

      return parts;
   }

   private String joinPath(String providerUrl, String suffix) {
      return StringUtil.join(new String[]{providerUrl, suffix}, pathSeparator);
   }

   // returns the search filter and the search base for the given user name
   private String[] parseUsername(String username) throws SDKException {
      String[] searchData = new String[2];
      if (-1 != username.indexOf(equals, 0)) {
         int offset = 0;
         int clause = 0;
         int separator = 0;
         separator = username.indexOf(comma, 0);
         if (-1 != separator) {
            String filterClause = username.substring(offset, separator);
            filterClause = filterClause.trim();
            searchData[0] = this.buildClauseFilter(filterClause);
            searchData[1] = username.substring(separator + 1);
            searchData[1] = searchData[1].trim();
         } else {
            username = username.trim();
            searchData[0] = this.buildClauseFilter(username);
            searchData[1] = this.settings.baseDN;
         }
      } else {
         searchData[0] = this.buildFilter(new String[]{this.settings.sslSettings.loginAttribute, this.escapeFilterValue(username)}, true);
         searchData[1] = this.settings.baseDN;
      }

      if (searchData[0] == null || searchData[1] == null) {
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, (Throwable)null);
      }

      return searchData;
   }

   private Hashtable createEnv() {
      Hashtable env = new Hashtable();
      env.put("java.naming.factory.initial", initialContextFactory);
      env.put("java.naming.security.authentication", authSimple);
      env.put("java.naming.ldap.version", ldapVersion);
      env.put("java.naming.referral", "throw");
      return env;
   }

   // tries each configured server in turn until a connection succeeds
   private DirContext getDirContext(Hashtable env) throws SDKException {
      DirContext ldapConn = null;

      try {
         boolean managed = this.settings.hasAdminDN();
         boolean mapped = this.settings.hasServerAdminPassword();
         String[] urls = this.toUrls(this.parseServerList(this.settings.hostAndPort));

         for(int url = 0; ldapConn == null && url < urls.length; ++url) {
            env.put("java.naming.provider.url", urls[url]);
            if (mapped) {
               env.put("java.naming.security.principal", this.settings.serverAdminPassword);
               env.put("java.naming.security.credentials", this.settings.referralAdminPassword);
            } else if (0 < url && managed) {
               env.put("java.naming.security.principal", this.settings.adminDN);
               env.put("java.naming.security.credentials", this.settings.keyDBPath);
            } else {
               env.remove("java.naming.security.principal");
               env.remove("java.naming.security.credentials");
            }

            this.settings.referralSettings.configureEnvironment(this.settings.referralHops, env);

            try {
               ldapConn = new InitialDirContext(env);
            } catch (NamingException e) {
               log.warn("GetDirContext(): Failed to obtain InitialDirContext", e);
               if (0 < url) {
                  if (mapped) {
                     if (managed) {
                        env.put("java.naming.security.principal", this.settings.adminDN);
                        env.put("java.naming.security.credentials", this.settings.keyDBPath);
                     } else {
                        env.remove("java.naming.security.principal");
                        env.remove("java.naming.security.credentials");
                     }
                  } else if (managed) {
                     env.remove("java.naming.security.principal");
                     env.remove("java.naming.security.credentials");
                  }

                  for(int passExec = 0; ldapConn == null && passExec < 2; ++passExec) {
                     try {
                        ldapConn = new InitialDirContext(env);
                        break;
                     } catch (NamingException retryError) {
                        log.warn("GetDirContext(): Failed to obtain InitialDirContext " + passExec, retryError);
                        if (managed && 0 == passExec) {
                           env.remove("java.naming.security.principal");
                           env.remove("java.naming.security.credentials");
                        } else {
                           ldapConn = null;
                           break;
                        }
                     }
                  }
               }
            }
         }
      } catch (SDKException e) {
         throw e;
      } catch (Exception e) {
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, e);
      }

      if (ldapConn == null) {
         LdapErrors.throwSecurityError(LdapErrors.CONNECTION_FAILED, (String[])null, (Throwable)null);
      }

      return ldapConn;
   }

   private SearchControls createSearchControls() {
      String[] filterAttrs = new String[]{new String(this.settings.sslSettings.matchAttribute)};
      boolean returnObj = false;
      boolean deref = false;
      SearchControls output = new SearchControls(2, 0L, 0, filterAttrs, returnObj, deref);
      return output;
   }

   // searches the user entry, following referrals up to the configured number of times
   private String findUserDn(DirContext ictx, Hashtable env, String userName) throws SDKException {
      log.checkNotNull(ictx, "ictx");
      String cacheInitialDN = null;

      try {
         boolean managed = this.settings.hasAdminDN();
         long maxPasses = this.settings.availability;
         long currentPass = 0L;
         String currentServer = (String)env.get("java.naming.provider.url");
         String[] searchData = this.parseUsername(userName);
         String filter = searchData[0];
         String suffix = searchData[1];
         String basePath = this.joinPath(currentServer, suffix);
         SearchControls srchCtrl = this.createSearchControls();

         while(null != ictx && currentPass <= maxPasses) {
            try {
               NamingEnumeration matchedEntries = ictx.search(basePath, filter, srchCtrl);
               if (null != matchedEntries) {
                  if (matchedEntries.hasMore()) {
                     SearchResult person = (SearchResult)matchedEntries.next();
                     Attributes personAttributes = person.getAttributes();
                     Attribute uniqueAttr = personAttributes.get(this.settings.sslSettings.matchAttribute);
                     boolean hasMatch = false;

                     for(int i = 0; i < uniqueAttr.size(); ++i) {
                        String checkUserCN = (String)uniqueAttr.get(i);
                        if (0 == this.settings.sslSettings.matchValue.compareToIgnoreCase(checkUserCN)) {
                           hasMatch = true;
                           break;
                        }
                     }

                     if (hasMatch) {
                        if (null != suffix && !suffix.equals("")) {
                           cacheInitialDN = StringUtil.join(new String[]{person.getName(), suffix}, commaSpace);
                        } else {
                           cacheInitialDN = person.getName();
                        }
                     }
                  }

                  matchedEntries.close();
                  matchedEntries = null;
               }
               break;
            } catch (ReferralException referral) {
               ++currentPass;
               if (currentPass <= maxPasses) {
                  env.remove("java.naming.provider.url");
                  basePath = (String)referral.getReferralInfo();
                  String[] providerURLAndBaseDN = this.splitProviderUrl(basePath);
                  log.checkNotNull(providerURLAndBaseDN, "providerURLAndBaseDN");
                  log.checkTrue(2 == providerURLAndBaseDN.length, "Assertion failed");
                  env.put("java.naming.provider.url", providerURLAndBaseDN[0]);
                  suffix = providerURLAndBaseDN[1];
                  if (managed) {
                     env.put("java.naming.security.principal", this.settings.adminDN);
                     env.put("java.naming.security.credentials", this.settings.keyDBPath);
                  } else {
                     env.remove("java.naming.security.principal");
                     env.remove("java.naming.security.credentials");
                  }

                  ictx.close();
                  ictx = null;

                  for(int passExec = 0; ictx == null && passExec < 2; ++passExec) {
                     try {
                        ictx = new InitialDirContext(env);
                        break;
                     } catch (NamingException connectError) {
                        if (managed && 0 == passExec) {
                           env.remove("java.naming.security.principal");
                           env.remove("java.naming.security.credentials");
                        } else {
                           ictx = null;
                           LdapErrors.throwSecurityError(LdapErrors.CONNECTION_FAILED, (String[])null, connectError);
                        }
                     }
                  }
               }
            } catch (NamingException e) {
               LdapErrors.throwSecurityError(LdapErrors.LOGON_FAILED, new String[]{this.settings.baseDN}, e);
            }
         }
      } catch (SDKException e) {
         throw e;
      } catch (Exception e) {
         LdapErrors.throwSecurityError(LdapErrors.INVALID_PARAMETERS, (String[])null, e);
      } finally {
         try {
            if (null != ictx) {
               ictx.close();
               ictx = null;
            }
         } catch (NamingException closeError) {
            // close failures are ignored
         }

      }

      if (cacheInitialDN == null) {
         LdapErrors.throwSecurityError(LdapErrors.LOGON_FAILED, new String[]{this.settings.baseDN}, (Throwable)null);
      }

      env.remove("java.naming.security.principal");
      env.remove("java.naming.security.credentials");
      return cacheInitialDN;
   }

   static {
      String raw = System.getProperty("crystal.enterprise.SSLProvider", "com.sun.net.ssl.internal.ssl.Provider");

      try {
         Class cls = ClassLoaderHelper.loadClass(raw);
         Provider provider = (Provider)cls.newInstance();
         Security.addProvider(provider);
      } catch (Throwable e) {
         log.error("Can't load security provider:" + raw, e);
      }

   }
}

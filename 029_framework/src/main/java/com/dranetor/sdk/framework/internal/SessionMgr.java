/*
 * Creates and restores enterprise sessions and principals for SDK callers, and publishes platform
 * and installation paths when an instance is constructed. The constructor starts the service
 * manager and then merges bundled property files into the global Parameters. Every logon variant
 * later hands credentials, a token, a principal or a serialized string to one security manager and
 * wraps the resulting security session through the CE factory. Each public entry point checks a
 * shared call-flow counter: outside a counted flow it goes through a trace method that pushes and
 * pops a trace scope around the body, and inside one it calls the body directly. Every body raises
 * the counter while it runs, so nested logons are not traced twice. The list of installed
 * authentication plugins is built lazily from classpath resources and an optional static resolver,
 * and the trusted-principal checks reuse it.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.commandline.Parameters;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.collections.SystemPrioritizedProperties;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.io.PropertiesReader;
import com.dranetor.celib.misc.PlatformHelper;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ILanguageMgr;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.framework.ITrustedPrincipal;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.occa.security.internal.CMSVersionCacheHelper;
import com.dranetor.sdk.occa.security.internal.ISecurityMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Instances come from the package-private constructor. Each instance holds its own SOCKS URI,
 * security manager and plugin map, while the resolver, the session-logging flag and the join point
 * parts are static state shared by all instances.
 */
public class SessionMgr implements ISessionMgr, IInternalSessionMgr {

   /**
    * Passed as the SOCKS URI argument to every security manager logon. It starts empty and changes
    * only through setSOCKSURI, so a new value affects logons made after that call.
    */
   private String m_socksURI;

   /**
    * Created by the field initializer before the constructor body runs. Every logon, token,
    * session and logon-info call of this instance goes through it.
    */
   private ISecurityMgr m_securityMgr = SecurityFactory.getFactory()
         .makeSecurityMgr();
   /**
    * Maps plugin ID to display name. It stays null until getInstalledAuthIDs or nameFromProgID
    * first needs it, and its insertion order is the order of the IDs those methods see.
    */
   private Map m_installedAuths;
   /**
    * Key prefixes for the numbered entries of plugin property files: entry n is read from
    * PluginID<n> and PluginName<n>, counting up from 0.
    */
   private static final String PROGID_BASE = "PluginID";
   private static final String NAME_BASE = "PluginName";
   /**
    * Base list of authentication plugins, looked up as a single classpath resource.
    */
   private static final String AUTH_PLUGINS = "com/dranetor/sdk/plugin/authPlugins.properties";
   /**
    * Extension lists; every copy of this resource on the classpath is read, so each jar can add
    * plugins.
    */
   private static final String AUTH_PLUGIN_EXTS = "META-INF/authPluginExts.properties";
   /**
    * Exclusion lists; every copy on the classpath is read, and its IDs are removed after all other
    * sources have been loaded.
    */
   private static final String AUTH_PLUGIN_EXCLUDES = "META-INF/authPluginExcludes.properties";
   /**
    * Folder that holds one <progID>.properties descriptor per plugin; its factory entry names the
    * class that isPluginFactoryPresent checks.
    */
   private static final String PLUGIN_RES_PATH = "META-INF/CrystalEnterprise.Plugins/";
   /**
    * Upper bound for validMinutes in authenticate; accepted values run from 1 to 1440 inclusive.
    */
   private static final int MAXIMUM_TIKCKET_VALID_TIMES = 1440;

   /**
    * Fallback resource name of the configuration file, used when it is not
    * found under CONF_FILE_URL_PACKAGE.
    */
   private static final String CONF_FILE_URL = "businessobjects_enterprise.properties";

   /**
    * class path of the folder for the configuration file. The real
    * filename is businessobjects_enterprise.properties
    */
   public static final String CONF_FILE_URL_PACKAGE = "/com/torvevia/resource/";

   /**
    * Second configuration resource, loaded into the same property set after the enterprise file.
    */
   private static final String PLATFORM_CONFIG_FILE = "com/dranetor/sdk/framework/internal/platform_config.properties";
   
   private static final ILogger LOG = LoggerManager
         .getLogger("com.dranetor.sdk.framework.internal.SessionMgr");
   /**
    * Set once at class load when the SESSION_LOGGING environment variable is 1 after trimming.
    * When true, getSession logs the whole serialized session string at error level.
    */
   private static boolean s_sessLogging = false;
   
   /**
    * Singleton instance of security plugin resolver
    */
   private static ISecurityPluginResolver s_SecurityPluginResolver = null;

   static {
      // getenv can throw, for example a SecurityException under a security manager. Any failure
      // leaves the flag false and is logged only at debug level.
      try {
         String sessLogging = System.getenv("SESSION_LOGGING");
         if (sessLogging != null && sessLogging.trim().equals("1")) {
            s_sessLogging = true;
         }
      } catch (Throwable t) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("System.getenv(\"SESSION_LOGGING\") failed", t);
         }
      }
   }
   
   /**
    * m_securityMgr already exists when this body runs, and m_socksURI starts as an empty string,
    * so logons pass an empty SOCKS URI until setSOCKSURI is called.
    */
   SessionMgr() throws SDKException {
      m_socksURI = "";

      // start the servicemgr(s); before we try to log on
      // anything
      ServiceMgrFactory.getServiceMgr();
      //read & initialize system properties from configure file
      initializeSystemProperties();

   }

   /**
    * Builds the installation settings in three stages. It loads the enterprise properties and the
    * platform config into one property set. It then derives the platform, enterprise home, root
    * and OS-specific paths from that set. Finally it publishes them into the global Parameters and
    * activates them. An IOException while reading either file is logged at debug level, and the
    * derivation continues with whatever was loaded.
    */
   private void initializeSystemProperties() {
      InputStream is = null;
      InputStream is_resource = null;

      //we will use high priority system property instead of the system properties
      //when retrieve the information.
      SystemPrioritizedProperties props = new SystemPrioritizedProperties();
      
      //read properties from the configure file: businessobjects_enterprise.properties
      	is_resource = ClassLoaderHelper.getResourceAsStream(CONF_FILE_URL_PACKAGE + CONF_FILE_URL);
      	// The packaged copy under CONF_FILE_URL_PACKAGE wins. The bare name is looked up only when
      	// that copy is absent, and when neither exists the enterprise file is skipped.
      	if (null == is_resource)
      	{
      		is = ClassLoaderHelper.getResourceAsStream(CONF_FILE_URL);
      	}
      	else
      	{
      		is =is_resource;
      	}
      	
      	if (null != is)
      {
	   	 try 
	   	 {
			// Every key read from the file is copied into the prioritized set, so the
			// getResolvedValue lookups below can see it.
			Map map = PropertiesReader.readProperties(is);
			props.putAll(map);
		}
		catch (IOException e) 
		{
			if (LOG.isDebugEnabled()) 
			{
				LOG.debug("SessionMgr.initializeSystemProperties(): Failed to read the config file "+CONF_FILE_URL, e);
			}
		}
		finally
		{
			// Closing in finally releases the stream whether or not reading failed; a close error
			// is ignored.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
      }
      
	 //read properties from the configure file: platform_config.properties
	 is = ClassLoaderHelper.getResourceAsStream(PLATFORM_CONFIG_FILE);
 	 try 
 	 {
		props.load(is);
	 }
 	 catch (IOException e) 
	 {
 		if (LOG.isDebugEnabled()) 
 		{
 			LOG.debug("SessionMgr.initializeSystemProperties(): Failed to load the config file"+PLATFORM_CONFIG_FILE, e);
 		}
	}
	finally
	{
		try 
		{
			is.close();
		} 
		catch (IOException e) 
		{
		}
	}

	//init the global constants: platform, enterprise home, bobj root, languages dir, unix shell
	String ucePlatform = props.getProperty("crystal.enterprise.platform", "unknown");
	// The platform name comes from PlatformHelper, given the configured
	// crystal.enterprise.platform value or unknown when that key is unset. The result is stored
	// under the key platform in the property set.
	String platform = PlatformHelper.getPlatform(true, ucePlatform);
	props.setProperty("platform", platform);
	// Any platform string that contains the lowercase text win selects the Windows keys below.
	// Every other value, including unknown, takes the Unix branch.
	boolean isWindows = platform.indexOf("win") != -1;

	String defaultEnterpriseHome = null; 
	
	if (isWindows)
	{
		defaultEnterpriseHome = props.getResolvedValue("bobj.default.enterprise.windows.home");
	}
	else
	{
		defaultEnterpriseHome = props.getResolvedValue("bobj.default.enterprise.unix.home");
	}	
	
	//BOBJ_ENTERPRISE_HOME=> bobj.enterprise.home; CRYSTAL_ENTERPRISE_HOME=>crystal.enterprise.home
	String entHome = props.getResolvedValue("bobj.enterprise.home", props.getResolvedValue("crystal.enterprise.home"));
	//an unresolved %BOBJE_HOME% placeholder falls back to crystal.enterprise.home
	if ("%BOBJE_HOME%".equals(entHome))
	{
		// Only the exact text %BOBJE_HOME% is replaced; a value that merely contains it is kept.
		entHome = props.getResolvedValue("crystal.enterprise.home");  
	}

	// Third fallback: when neither home key is set, the OS-specific default read above is used,
	// and that default may itself be null.
	if (entHome == null)
	{
		entHome = defaultEnterpriseHome;
	}
	
	// Normalized before it is stored; for example, " /opt/app/ " becomes "/opt/app", and a null
	// home stays null here.
	entHome = standalizedFolderPath(entHome);
	props.setProperty("bobj.enterprise.home", entHome);

	//CRYSTAL_ROOT_INTERNAL=>bobj.root.internal; CRYSTAL_UNIX_ROOT_INTERNAL=>bobj.unix.home; CRYSTAL_WINDOWS_ROOT_INTERNAL=>bobj.windows.home
	String bobjRoot = props.getResolvedValue("bobj.root.internal");
	// bobj.root.internal takes precedence; the OS-specific home key is read only when it is unset.
	if (bobjRoot == null)
	{
		if (isWindows)
		{
			bobjRoot = props.getResolvedValue("bobj.windows.home");
		}
		else
		{
			bobjRoot = props.getResolvedValue("bobj.unix.home");
		}
	}
	// Gets the same trim and separator normalization as the enterprise home.
	bobjRoot = standalizedFolderPath(bobjRoot);

	//now init BOBJE_REPORTADDIN_PROG_PATH, BOBJE_REPORTADDIN_PROG_NAME, SERVICEMGR_PATH
	String BOBJE_REPORTADDIN_PROG_NAME = null;
	String BOBJE_REPORTADDIN_PROG_PATH = null;
	String SERVICEMGR_PATH = null;
	String BOBJE_LANGUAGES_PATH = null;
	
	
	// The report add-in name and path, the service manager path and the languages path all come
	// from OS-specific keys. On the Unix branch the service manager path is always null.
	if (isWindows)
	{
		BOBJE_REPORTADDIN_PROG_NAME = props.getResolvedValue("bobj.reportadd.windows.name");
		BOBJE_REPORTADDIN_PROG_PATH = props.getResolvedValue("bobj.reportadd.windows.path");
		SERVICEMGR_PATH = props.getResolvedValue("bobj.servicemgr.windows.path");
		BOBJE_LANGUAGES_PATH = props.getResolvedValue("bobj.enterprise.languages.windows.path");
	}
	else
	{
		BOBJE_REPORTADDIN_PROG_NAME = props.getResolvedValue("bobj.reportadd.unix.name");
		BOBJE_REPORTADDIN_PROG_PATH = props.getResolvedValue("bobj.reportadd.unix.path");
		SERVICEMGR_PATH = null;
		BOBJE_LANGUAGES_PATH = props.getResolvedValue("bobj.enterprise.languages.unix.path");
	}

	//if the system property is set for BOBJE_LANGUAGES_PATH, use it.
	String sysLangsPath=System.getProperty("bobj.product.languages.dir");
	// A JVM system property bobj.product.languages.dir overrides the OS-specific value, even when
	// that value was set.
	if (sysLangsPath != null)
	{
		BOBJE_LANGUAGES_PATH=sysLangsPath;
	}
	
	// Normalized only when some source supplied a value; otherwise null is published for the
	// languages directory.
	if (BOBJE_LANGUAGES_PATH != null)
	{
		BOBJE_LANGUAGES_PATH = standalizedFolderPath(BOBJE_LANGUAGES_PATH);
	}
	
	//Now set all these values into Parameters
	Parameters params = Parameters.getInstance();

	//bobj.platform
	params.setProperty("crystal.enterprise.javasdk.platform", platform);
	//bobj.reportadd.path
	params.setProperty("crystal.enterprise.javasdk.report.add", BOBJE_REPORTADDIN_PROG_PATH);
	//bobj.reportadd.name
	params.setProperty("crystal.enterprise.javasdk.report.add.name", BOBJE_REPORTADDIN_PROG_NAME);
	//bobj.servicemgr.path
	params.setProperty("crystal.enterprise.javasdk.servicemgr.path", SERVICEMGR_PATH);
	//bobj.root.internal
	params.setProperty("crystal.home.internal", bobjRoot);
	//bobj.enterprise.home
	params.setProperty("crystal.enterprise.home.internal", entHome);
	//bobj.root.internal,bobj.enterprise.home
	params.setProperty("bobj.home", bobjRoot);
	params.setProperty("bobj.root.internal", bobjRoot);
	params.setProperty("bobj.enterprise.home", entHome);
	params.setProperty("bobj.product.languages.dir", BOBJE_LANGUAGES_PATH);
	//bobj.trustedauth.home
	params.setProperty("bobj.trustedauth.home",  props.getResolvedValue("bobj.trustedauth.home"));
	//unix.bshell
	String shellExecutor = props.getProperty("unix.bshell", "sh").trim();
	// unix.bshell defaults to sh and is trimmed, so " bash " is published as "bash".
	params.setProperty("crystal.unix.bshell", shellExecutor);
	// Called once, after all the setProperty calls above, so every platform, path, languages and
	// shell value is set before activate runs.
	params.activate();
   }

   /**
    * Trims the given folder path, normalizes it through java.io.File and
    * removes a trailing separator.
    *
    * @param folderName path of the folder on the file system, may be null
    * @return the normalized folder path, or null
    */
   private String standalizedFolderPath(String folderName) {
		File f;
		String result = folderName;
		// Null passes through unchanged. Otherwise the path is trimmed and rebuilt by
		// java.io.File, which puts it into the platform's path form.
		if (result != null) {
			result = result.trim();
			
			f = new File(result);
			result = f.getPath();
			// Drops one trailing separator left after File normalization, so " /opt/app/ " comes
			// back as "/opt/app".
			if (result.endsWith(File.separator))
				result = result.substring(0, result.length() - 1);
		}
		
		return result;
	}
   
   /**
    * Sets the resolver that contributes additional security plugins to the
    * list of installed authentications.
    * @param resolver
    */
  public static void setSecurityPluginResolver(ISecurityPluginResolver resolver) {
    // Static, so it applies to every SessionMgr instance. Only plugin maps built after this call
    // use the resolver; a map that is already built is not reloaded.
    s_SecurityPluginResolver = resolver;
  }


   /**
    * Returns the installed plugin IDs in map order: base list first, then extensions, then
    * resolver additions, minus any excluded ID. The map is built on the first call on this
    * instance, shared with nameFromProgID, and reused afterwards.
    */
   public String[] getInstalledAuthIDs() {
      // Raises the call-flow counter while the method runs, so any counted entry point reached
      // from inside takes its direct path. The finally block lowers the counter again, even when
      // an exception is thrown.
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         if (m_installedAuths == null) {
            m_installedAuths = new LinkedHashMap<String,String>();
            loadSecurityPluginsInfo(AUTH_PLUGINS);
            loadSecurityPluginsInfoEx(AUTH_PLUGIN_EXTS);
            if (s_SecurityPluginResolver != null){
              s_SecurityPluginResolver.loadSecurityPluginsInfo(m_installedAuths);
            }
            // Exclusions run last, so they also drop IDs that extensions or the resolver added.
            removeSecurityPluginsInfo(AUTH_PLUGIN_EXCLUDES);
         }

         // LinkedHashMap keeps first-insertion order. An ID loaded again by a later source keeps
         // its original position while its name is replaced; for example, ID X from the base list
         // and X again from an extension give one entry, in the base position, with the
         // extension's name.
         Set keys = m_installedAuths.keySet();
         String[] result = new String[keys.size()];
         result = (String[]) keys.toArray(result);
         return result;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Get handler for available languages for error messages.
    * 
    * @return handle of ILanguageMgr interface
    */
   public ILanguageMgr getLanguageMgr() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Delegates on every call; this instance keeps no reference to the language manager.
         return LanguageMgr.makeLanguageMgr();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Outside of a traced call flow the call goes through the tracing advice.
   public IEnterpriseSession logon(String user, String pwd, String aps,
         String auth) throws SDKException {
      // isValid is false when no counted call is in progress. Only then does the call go through
      // logonAdvice1; otherwise logonBody0 runs directly.
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterpriseSession) logonAdvice1(this, user, pwd, aps, auth,
               LoggingContextAspect.aspectOf(), null, LOGON_JP);
      }
      return logonBody0(this, user, pwd, aps, auth);
   }

   /**
    * Ends up in the five-argument GSS overload with null logon information. That inner call is
    * counted, so only this outer call is traced.
    */
   public IEnterpriseSession logon(GSSCredential userCreds, GSSManager manager,
         String aps, String auth) throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterpriseSession) logonAdvice3(this, userCreds, manager, aps,
               auth, LoggingContextAspect.aspectOf(), null, LOGON_GSS_JP);
      }
      return logonBody2(this, userCreds, manager, aps, auth);
   }

   /**
    * A null LogonInfo selects the security manager overload that takes no logon information.
    */
   public IEnterpriseSession logon(GSSCredential userCreds, GSSManager manager,
         String aps, String auth, IEnterpriseLogonInformation LogonInfo)
         throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterpriseSession) logonAdvice5(this, userCreds, manager, aps,
               auth, LogonInfo, LoggingContextAspect.aspectOf(), null,
               LOGON_GSS_INFO_JP);
      }
      return logonBody4(this, userCreds, manager, aps, auth, LogonInfo);
   }

   /**
    * The token is passed with the instance's SOCKS URI, and a session is made from the result.
    */
   public IEnterpriseSession logonWithToken(String token) throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterpriseSession) logonWithTokenAdvice7(this, token,
               LoggingContextAspect.aspectOf(), null, LOGON_WITH_TOKEN_JP);
      }
      return logonWithTokenBody6(this, token);
   }

   /**
    * The trusted CMS is passed ahead of the token to the security manager.
    */
   public IEnterpriseSession logonWithToken(String trustedCMS, String token)
         throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterpriseSession) logonWithTokenAdvice9(this, trustedCMS,
               token, LoggingContextAspect.aspectOf(), null,
               LOGON_WITH_TOKEN_CMS_JP);
      }
      return logonWithTokenBody8(this, trustedCMS, token);
   }

   /**
    * The logon information is handed to the security manager unchanged, even when it is null.
    */
   public IEnterpriseSession logonWithTokenEx(String token,
         IEnterpriseLogonInformation LogonInfo) throws SDKException 
   {
	   if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
		   return (IEnterpriseSession) logonWithTokenExAdvice11(this, token, LogonInfo,
				   LoggingContextAspect.aspectOf(), null, LOGON_WITH_TOKEN_EX_JP);
	   }
	   return logonWithTokenExBody10(this, token, LogonInfo);
   }

   /**
    * Same as the single-token form, with the trusted CMS passed ahead of the token.
    */
   public IEnterpriseSession logonWithTokenEx(String trustedCMS, String token,
         IEnterpriseLogonInformation LogonInfo) throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterpriseSession) logonWithTokenExAdvice13(this, trustedCMS,
               token, LogonInfo, LoggingContextAspect.aspectOf(), null,
               LOGON_WITH_TOKEN_EX_CMS_JP);
      }
      return logonWithTokenExBody12(this, trustedCMS, token, LogonInfo);
   }

   public IEnterpriseSession logonWithSAPLogonToken(String SAPLogonToken,
         IEnterpriseLogonInformation LogonInfo) throws SDKException {
      // Appends a fixed suffix to the token and passes it to the single-token logonWithTokenEx.
      // Whether it is traced then depends on that method's own counter check.
      return logonWithTokenEx(SAPLogonToken + "FAILVR", LogonInfo);
   }
   
   /**
    * Returns null for an ID that is not in the map. When this call builds the map first, it runs
    * the same loads as getInstalledAuthIDs, including the excludes step.
    */
   public String nameFromProgID(String ProgId) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Same lazy build as getInstalledAuthIDs; whichever of the two is called first builds the
         // map for both.
         if (m_installedAuths == null) {
            m_installedAuths = new LinkedHashMap<String,String>();
            loadSecurityPluginsInfo(AUTH_PLUGINS);
            loadSecurityPluginsInfoEx(AUTH_PLUGIN_EXTS);
            if (s_SecurityPluginResolver != null){
              s_SecurityPluginResolver.loadSecurityPluginsInfo(m_installedAuths);
            }
            removeSecurityPluginsInfo(AUTH_PLUGIN_EXCLUDES);
         }
         return (String) m_installedAuths.get(ProgId);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public void setSOCKSURI(String SocksURI) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Stored without checks; only logons started after this call use the new value, and a
         // null argument is passed on as null.
         m_socksURI = SocksURI;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }
   
   /**
    * Reads one plugin list and adds each entry whose factory can be loaded. A null stream is
    * ignored, and an IOException while reading becomes SDKRuntimeException.Unexpected. The stream
    * is always closed here, so callers must not reuse it.
    */
   private void loadSecurityPluginsInfoHelper(InputStream is) {
      if (is == null) return;
      try {
         Properties props = new Properties();
         props.load(is);
         int i = 0;
         String progIDBase = PROGID_BASE + i;
         String nameBase = NAME_BASE + i;
         String progID = props.getProperty(progIDBase);
         String name = props.getProperty(nameBase);

         // Numbering must be contiguous, because the loop stops at the first index that lacks
         // either key. With PluginID0, PluginName0, PluginID1, PluginID2 and PluginName2, only
         // entry 0 is read, since PluginName1 is absent.
         while ((progID != null) && (name != null)) {
            // An entry without a usable factory is skipped, but counting goes on, so later entries
            // are still read.
            if (isPluginFactoryPresent(progID)) {
               m_installedAuths.put(progID, name);
            }
            i += 1;
            progIDBase = PROGID_BASE + i;
            nameBase = NAME_BASE + i;
            progID = props.getProperty(progIDBase);
            name = props.getProperty(nameBase);
         }
      } catch (IOException ie) {
         throw new SDKRuntimeException.Unexpected(ie);
      } finally {
         try {
            is.close();
         } catch (IOException ie) {} // no-op
      }
   }
   /**
    * Same numbered scan as the load helper, but only PluginID<n> is needed. Each listed ID is
    * removed if present, and absent IDs are ignored.
    */
   private void removeSecurityPluginsInfoHelper(InputStream is) {
      if (is == null) return;
      try {
         Properties props = new Properties();
         props.load(is);
         int i = 0;
         String progIDBase = PROGID_BASE + i;
         String progID = props.getProperty(progIDBase);

         // Stops at the first missing PluginID<n>, so a gap in the numbering hides every later
         // exclusion.
         while ((progID != null)) {
			m_installedAuths.remove(progID);
            i += 1;
            progIDBase = PROGID_BASE + i;
            progID = props.getProperty(progIDBase);
         }
      } catch (IOException ie) {
         throw new SDKRuntimeException.Unexpected(ie);
      } finally {
         try {
            is.close();
         } catch (IOException ie) {} // no-op
      }
   }
   
   private void loadSecurityPluginsInfo(String authPlugins) {
      // A missing resource yields a null stream, which the helper ignores, leaving the map
      // unchanged.
      InputStream is = ClassLoaderHelper.getResourceAsStream(authPlugins);
      loadSecurityPluginsInfoHelper(is);
   }
   /**
    * Reads every classpath copy of the extension resource in enumeration order. A failure to list
    * the resources is logged and ends this step without adding anything. A failure to open one
    * copy is logged, and only that copy is skipped.
    */
   private void loadSecurityPluginsInfoEx(String authPluginExts) {
      Enumeration urls=null;
      try {
         urls = ClassLoaderHelper.getResources(authPluginExts);
      }
      catch (IOException e) {
         LOG.error( "SessionMgr.loadSecurityPluginsInfoEx: can't load " + authPluginExts
                  + " message=" + e.getMessage(), e);
         return;
      }
      if (urls==null) return;
      while (urls.hasMoreElements()) {
         URL url = (URL) urls.nextElement();
         InputStream is = null;
         try {
            is = url.openStream();
         }
         catch (IOException e) {
            LOG.error( "SessionMgr.loadSecurityPluginsInfoEx: can't open "
                     + url.toString() 
                     + " message=" + e.getMessage(), e);
         }
         // is stays null when openStream failed, and the helper then returns at once.
         loadSecurityPluginsInfoHelper(is);
      }      
   }
   /**
    * Mirrors loadSecurityPluginsInfoEx, but each copy found removes IDs instead of adding them.
    */
   private void removeSecurityPluginsInfo(String authPluginExcludes) {
      Enumeration urls=null;
      try {
         urls = ClassLoaderHelper.getResources(authPluginExcludes);
      }
      catch (IOException e) {
         LOG.error( "SessionMgr.removeSecurityPluginsInfo: can't load " + authPluginExcludes
                  + " message=" + e.getMessage(), e);
         return;
      }
      if (urls==null) return;
      while (urls.hasMoreElements()) {
         URL url = (URL) urls.nextElement();
         InputStream is = null;
         try {
            is = url.openStream();
         }
         catch (IOException e) {
            LOG.error( "SessionMgr.removeSecurityPluginsInfo: can't open "
                     + url.toString() 
                     + " message=" + e.getMessage(), e);
         }
         removeSecurityPluginsInfoHelper(is);
      }      
   }  
   
   /**
    * Checks that a plugin's descriptor exists and names a class that loads and implements
    * IPluginFactory. Returns false when the descriptor is missing or the class is not found. An
    * IOException while reading the descriptor is thrown as SDKRuntimeException.Unexpected after
    * the stream is closed.
    */
   private boolean isPluginFactoryPresent (String progID) {
     // For example, the progID secExternal is looked up as
     // META-INF/CrystalEnterprise.Plugins/secExternal.properties.
     String propsPath = PLUGIN_RES_PATH + progID + ".properties";
     boolean result = true;
     
     InputStream is = ClassLoaderHelper.getResourceAsStream(propsPath);
     if (is != null) {
        try {
           try {
              Properties props = new Properties();
              props.load(is);
              String factoryClass = props.getProperty ("factory");
              Class loadedClass = ClassLoaderHelper.loadClass(factoryClass);
              // The class must be both loadable and assignable to IPluginFactory; a class that
              // loads but implements something else gives false.
              result = loadedClass != null && IPluginFactory.class.isAssignableFrom(loadedClass);
           }
           catch (IOException ie) {
              throw new SDKRuntimeException.Unexpected(ie);
           }
           catch (ClassNotFoundException ce)
           {
        	   // do not rethrow classNotFound...just return false
      	       result = false;		             	   
        	   if (LOG.isDebugEnabled()) 
        	   {
        	      LOG.debug("SessionMgr.isPluginFactoryPresent(): failed to load the factory class", ce);
        	   }		             	   
           }	                     
           
        }
        finally {
           try {
              is.close();
           }
           catch (IOException ie) {} // no-op
        }
     }
     else {
       // With no descriptor on the classpath, the plugin is treated as not installed, and its list
       // entry is skipped.
       result = false;
     }
     return result;
   }
	
	/**
	 * Restores a session from its serialized form through the same counted-or-traced dispatch as
	 * the logon methods.
	 */
	public IEnterpriseSession getSession(String serializedSessionString)
			throws SDKException {
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
			return (IEnterpriseSession) getSessionAdvice15(this, serializedSessionString,
					LoggingContextAspect.aspectOf(), null, GET_SESSION_JP);
		}
		return getSessionBody14(this, serializedSessionString);
	}

   /**
    * Dispatches like the logon methods; authenticateBody16 checks validMinutes before any logon.
    */
   public IEnterprisePrincipal authenticate(String userName, String password,
         String cmsName, String authentication, int validMinutes)
         throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterprisePrincipal) authenticateAdvice17(this, userName,
               password, cmsName, authentication, validMinutes,
               LoggingContextAspect.aspectOf(), null, AUTHENTICATE_JP);
      }
      return authenticateBody16(this, userName, password, cmsName,
            authentication, validMinutes);
   }

   /**
    * Builds the principal locally without contacting a server. A later logon(Principal) sends a
    * plain TrustedPrincipal through the secEnterprise name-and-password path.
    */
   public ITrustedPrincipal createTrustedPrincipal(String userName,
         String cmsName) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return new TrustedPrincipal(userName, cmsName);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public ITrustedPrincipal createTrustedPrincipal(String userName,
         String cmsName, String sharedSecret) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return new TrustedPrincipal(userName, cmsName, sharedSecret);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }
	
   /**
    * Uses secExternal, which validateTrustedPrincipalExAuth accepts even when no plugin with that
    * ID is installed.
    */
   public ITrustedPrincipal createTrustedPrincipalEx(String userName, String cmsName) throws SDKException 
   {
	   return createTrustedPrincipalEx(userName, cmsName, "secExternal");
   }

   /**
    * The stored name carries the authentication type as a prefix: authType secExternal and
    * userName user1 give secExternal:user1, with authType kept in the caller's case. This method
    * does not raise the call-flow counter itself.
    */
   public ITrustedPrincipal createTrustedPrincipalEx(String userName,
		   String cmsName, String authType)
		   throws SDKException {
	   if (!validateTrustedPrincipalExAuth(authType)) {
		   throw new SDKException.InvalidArg("authType");
	   }
	   return new TrustedPrincipalEx(authType + ":" + userName, cmsName);
   }

   /**
    * Same validation and name prefix as the three-argument form, with the shared secret handed to
    * TrustedPrincipalEx.
    */
   public ITrustedPrincipal createTrustedPrincipalEx(String userName,
		   String cmsName, String authType, String sharedSecret) throws SDKException 
   {
	   if (!validateTrustedPrincipalExAuth(authType)) {
		   throw new SDKException.InvalidArg("authType");
	   }
	   return new TrustedPrincipalEx(authType + ":" + userName, cmsName, sharedSecret);
   }
   
   /**
    * Accepts a type that matches secExternal or any installed plugin ID, ignoring case. A null or
    * blank type is rejected before the plugin list is loaded.
    */
   private boolean validateTrustedPrincipalExAuth(String authType) throws SDKException
   {
	   if (authType == null || (authType.trim().length() == 0))
	   {
		   return false;
	   }
	   String[] authIDs = getInstalledAuthIDs();
	   HashSet<String> set= new HashSet<String>(authIDs.length + 1); 
	   set.add("secExternal".toLowerCase(Locale.ENGLISH));
	   for (String auth : authIDs)
	   {
		   set.add(auth.toLowerCase(Locale.ENGLISH));
	   }
	   // For example, with installed ID AbcAuth, both abcauth and SECEXTERNAL are accepted, and
	   // any other type is rejected.
	   return set.contains(authType.toLowerCase(Locale.ENGLISH));
   }

   /**
    * Releases the token of an EnterprisePrincipal; any other principal type is ignored without
    * error.
    */
   public void release(Principal principal) throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         releaseAdvice19(this, principal, LoggingContextAspect.aspectOf(),
               null, RELEASE_JP);
         return;
      }
      releaseBody18(this, principal);
   }

   /**
    * Ends up in the two-argument form with null logon information; that inner call is counted, so
    * it is not traced a second time.
    */
   public IEnterpriseSession logon(Principal principal) throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterpriseSession) logonAdvice21(this, principal,
               LoggingContextAspect.aspectOf(), null, LOGON_PRINCIPAL_JP);
      }
      return logonBody20(this, principal);

   }

   /**
    * Handles EnterprisePrincipal, TrustedPrincipal and TrustedPrincipalEx; logonBody22 holds the
    * branch rules.
    */
   public IEnterpriseSession logon(Principal principal,
         IEnterpriseLogonInformation LogonInfo) throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IEnterpriseSession) logonAdvice23(this, principal, LogonInfo,
               LoggingContextAspect.aspectOf(), null, LOGON_PRINCIPAL_INFO_JP);
      }
      return logonBody22(this, principal, LogonInfo);
   }

   
	@Override
	public IEnterpriseLogonInformation createLogonInfo() {
	   // Counted like the other helpers but not traced; the logon information comes straight from
	   // the security manager.
	   LoggingContextAspect.ajc$cflowCounter$0.inc();
	   try {
		   return this.m_securityMgr.createLogonInfo();
	   } finally {
		   LoggingContextAspect.ajc$cflowCounter$0.dec();
	   }
	}

	@Override
	public IEnterpriseSession logonEx(String UserName, String Password,
			String CMSName, String Authentication,
			IEnterpriseLogonInformation LogonInfo) throws SDKException {
		// Unlike logon with a principal, this path always passes the logon information to the
		// security manager, even when it is null.
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
			return (IEnterpriseSession) logonExAdvice25(this, UserName, Password,
					CMSName, Authentication, LogonInfo,
					LoggingContextAspect.aspectOf(), null, LOGON_EX_JP);
		}
		return logonExBody24(this, UserName, Password, CMSName, Authentication,
				LogonInfo);
	}
   
   /**
    * Called only from logonBody22, for TrustedPrincipalEx principals. The name already carries the
    * authType prefix added by createTrustedPrincipalEx. The CMS name is passed twice, once in each
    * CMS position of trustedLogon.
    */
   private IEnterpriseSession trustedLogon(ITrustedPrincipal principal,
		   IEnterpriseLogonInformation logonInfo) throws SDKException
   {
	   if (LOG.isInfoEnabled()) 
	   {
		   LOG.info("logon(): user=" + principal.getName() + ",cms=" + principal.getCMSName());
	   }
	   // A null or empty CMS name fails here, before any call to the security manager; whitespace
	   // is not trimmed for this check.
	   if (principal.getCMSName() == null || (principal.getCMSName().length() == 0)) 
	   {
		   throw new SDKException.InvalidCMSSyntax(principal.getCMSName());
	   }
	   // Only a TrustedPrincipal exposes the getPassword value passed to the security manager
	   // below.
	   if (!(principal instanceof TrustedPrincipal)) 
	   {
		   throw new SDKException.InvalidArg("principal");
	   }
	   TrustedPrincipal realCred = (TrustedPrincipal) principal;
	   ISecuritySession logonSesion = m_securityMgr.trustedLogon(realCred.getName(), 
			   realCred.getPassword(), realCred.getCMSName(), 
			   m_socksURI, realCred.getCMSName(), logonInfo);
	   IEnterpriseSession session = CEFactory.getFactory().makeSession(logonSesion);
	   LOG.debug("logon(): exit");
	   return session;
   }

   @Override
   public int getCMSMajorVersion(String cms) throws SDKException {
      // The cached version string is split on literal dots and the first part is parsed, so 14.2.3
      // gives 14. A first part that is not a number makes Integer.parseInt throw
      // NumberFormatException.
      final String version = CMSVersionCacheHelper.getInstance().getCMSVersion(
            cms);
      final String[] versionArray = version.split("\\.");
      // String.split drops trailing empty strings, so an input made only of dots, such as "..",
      // gives length 0 and -1. An empty string gives one empty part, and parsing that throws.
      if (versionArray.length == 0) {
         return -1;
      } else {
         final String majorVersion = versionArray[0];
         return Integer.parseInt(majorVersion);
      }
   }
   
   /**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonAdvice1(SessionMgr target, String user, String pwd, String aps, String auth, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		// Only the simple class name is traced. For example,
		// "com.dranetor.sdk.framework.internal.SessionMgr" becomes "SessionMgr".
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		// The method name comes from the static join point, so every overload of logon is traced
		// under the same name.
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		// setBySDK records what push did, so the matching pop in finally acts on the same state.
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return logonBody0(target, user, pwd, aps, auth);
		} finally {
			// Popping in finally keeps trace scopes balanced even when the logon throws.
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonAdvice3(SessionMgr target, GSSCredential userCreds, GSSManager manager, String aps, String auth, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			// Same trace wrapper as logonAdvice1. The body it calls raises the counter, so the
			// five-argument overload it reaches is not wrapped again.
			return logonBody2(target, userCreds, manager, aps, auth);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonAdvice5(SessionMgr target, GSSCredential userCreds, GSSManager manager, String aps, String auth, IEnterpriseLogonInformation LogonInfo, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return logonBody4(target, userCreds, manager, aps, auth, LogonInfo);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonWithTokenAdvice7(SessionMgr target, String token, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			// Only the simple class name and the method name enter the trace scope; the token is
			// not part of it.
			return logonWithTokenBody6(target, token);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonWithTokenAdvice9(SessionMgr target, String trustedCMS, String token, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return logonWithTokenBody8(target, trustedCMS, token);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonWithTokenExAdvice11(SessionMgr target, String token, IEnterpriseLogonInformation LogonInfo, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return logonWithTokenExBody10(target, token, LogonInfo);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonWithTokenExAdvice13(SessionMgr target, String trustedCMS, String token, IEnterpriseLogonInformation LogonInfo, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return logonWithTokenExBody12(target, trustedCMS, token, LogonInfo);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object getSessionAdvice15(SessionMgr target, String serializedSessionString, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return getSessionBody14(target, serializedSessionString);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object authenticateAdvice17(SessionMgr target, String userName, String password, String cmsName, String authentication, int validMinutes, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			// The wrapper also covers the range check, so an out-of-range validMinutes still opens
			// and closes a trace scope.
			return authenticateBody16(target, userName, password, cmsName, authentication, validMinutes);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object releaseAdvice19(SessionMgr target, Principal principal, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			// release returns nothing, so null fills the Object return type, and the public
			// release discards it.
			releaseBody18(target, principal); return null;
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonAdvice21(SessionMgr target, Principal principal, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return logonBody20(target, principal);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonAdvice23(SessionMgr target, Principal principal, IEnterpriseLogonInformation LogonInfo, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return logonBody22(target, principal, LogonInfo);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}
	
	/**
	 * AspectJ method: joinPoint execution
	 */
	private static Object logonExAdvice25(SessionMgr target, String UserName, String Password, String CMSName, String Authentication, IEnterpriseLogonInformation LogonInfo, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
		String declaringType = joinPoint.getSignature().getDeclaringTypeName();
		int index = declaringType.lastIndexOf('.');
		if (index != -1) {
			declaringType = declaringType.substring(index + 1);
		}
		String methodName = joinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		com.sap.tracelog.Scope.Scoper scoper = TraceHelper.push(declaringType, methodName, setBySDK);
		try {
			return logonExBody24(target, UserName, Password, CMSName, Authentication, LogonInfo);
		} finally {
			TraceHelper.pop(scoper, setBySDK);
		}
	}

	/*---------------------------------------- AspectJ methods ----------------------------------------*/
	
	private static final IEnterpriseSession logonBody0(SessionMgr target, String user, String pwd, String aps, String auth) throws SDKException {
		// Each body raises the call-flow counter first and lowers it in finally; this is what
		// sends nested entry-point calls down their direct path.
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			if (LOG.isInfoEnabled()) {
				LOG.info("logon(): user=" + user + ",aps=" + aps + ",auth=" + auth);
			}
			// A null or blank CMS name is rejected before the security manager is contacted; for
			// example, "  " throws InvalidCMSSyntax.
			if ((aps == null) || (aps.trim().length() == 0)) {
				throw new SDKException.InvalidCMSSyntax(aps);
			}
			// aps is passed in both CMS positions of userLogon, together with the instance's SOCKS
			// URI.
			ISecuritySession logon = target.m_securityMgr.userLogon(user, pwd, aps, target.m_socksURI, aps, auth);
			IEnterpriseSession session = CEFactory.getFactory().makeSession(logon);
			LOG.debug("logon(): exit");
			return session;
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession logonBody2(SessionMgr target, GSSCredential userCreds, GSSManager manager, String aps, String auth) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			// Calls the public overload while counted, so logonBody4 runs directly with null logon
			// information.
			return target.logon(userCreds, manager, aps, auth, null);
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession logonBody4(SessionMgr target, GSSCredential userCreds, GSSManager manager, String aps, String auth, IEnterpriseLogonInformation LogonInfo) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			if (LOG.isInfoEnabled()) {
				LOG.info("aps=" + aps + ",auth=" + auth);
			}
			if ((aps == null) || (aps.trim().length() == 0)) {
				throw new SDKException.InvalidCMSSyntax(aps);
			}
			ISecuritySession logon;
			// Null logon information picks the six-argument userLogon; any other value is passed
			// along as the extra argument.
			if (LogonInfo == null) {
				logon = target.m_securityMgr.userLogon(userCreds, manager, aps, target.m_socksURI, aps, auth);
			} else {
				logon = target.m_securityMgr.userLogon(userCreds, manager, aps, target.m_socksURI, aps, auth, LogonInfo);
			}
			IEnterpriseSession session = CEFactory.getFactory().makeSession(logon);
			LOG.debug("logon(): exit");
			return session;
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession logonWithTokenBody6(SessionMgr target, String token) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			// The token is not checked here, only passed on with the SOCKS URI.
			ISecuritySession logon = target.m_securityMgr.logonWithToken(token, target.m_socksURI);
			return CEFactory.getFactory().makeSession(logon);
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession logonWithTokenBody8(SessionMgr target, String trustedCMS, String token) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			ISecuritySession logon = target.m_securityMgr.logonWithToken(trustedCMS, token, target.m_socksURI);
			return CEFactory.getFactory().makeSession(logon);
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession logonWithTokenExBody10(SessionMgr target, String token, IEnterpriseLogonInformation LogonInfo) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			ISecuritySession logon = target.m_securityMgr.logonWithToken(token, target.m_socksURI, LogonInfo);
			return CEFactory.getFactory().makeSession(logon);
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession logonWithTokenExBody12(SessionMgr target, String trustedCMS, String token, IEnterpriseLogonInformation LogonInfo) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			ISecuritySession logon = target.m_securityMgr.logonWithToken(trustedCMS, token, target.m_socksURI, LogonInfo);
			return CEFactory.getFactory().makeSession(logon);
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession getSessionBody14(SessionMgr target, String serializedSessionString) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			if (LOG.isInfoEnabled()) {
				LOG.info("getSession(): restoring serialized session");
			}
			// Logged only when SESSION_LOGGING was 1 at class load; the info message above never
			// includes the string.
			if (s_sessLogging) {
				LOG.error("getSession(): serialized=" + serializedSessionString);
			}
			ISecuritySession logon = target.m_securityMgr.getSession(serializedSessionString);
			return CEFactory.getFactory().makeSession(logon);
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterprisePrincipal authenticateBody16(SessionMgr target, String userName, String password, String cmsName, String authentication, int validMinutes) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			// The range check comes first, so zero, negative values and anything above 1440 throw
			// OutOfRange before any logon; 1440 passes and 1441 fails.
			if ((validMinutes <= 0) || (validMinutes > MAXIMUM_TIKCKET_VALID_TIMES)) {
				throw new SDKException.OutOfRange(validMinutes, 1, MAXIMUM_TIKCKET_VALID_TIMES);
			}
			ISecuritySession session = target.m_securityMgr.userLogon(userName, password, cmsName, target.m_socksURI, cmsName, authentication);
			// The token and the user name are read before logoff, while the session is still open.
			String token = session.getLogonTokenMgr().createLogonToken("", validMinutes, -1);
			String userName1 = session.getUserInfo().getUserName();
			session.logoff();
			// The principal carries the token, the user name reported by the session and the
			// cluster name.
			return new EnterprisePrincipal(token, userName1, session.getClusterName());
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final void releaseBody18(SessionMgr target, Principal principal) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			// Any other principal type, including trusted ones, falls through, and nothing
			// happens.
			if (principal instanceof EnterprisePrincipal) {
				EnterprisePrincipal principal1 = (EnterprisePrincipal) principal;
				String token = principal1.getToken();
				ISecuritySession session = principal1.getSession();
				// Without a cached session, one is opened by logging on with the principal itself.
				// That logon stores the new session on the principal, and the session is then read
				// back through IEnterpriseSessionSecurity.
				if (session == null) {
					IEnterpriseSession es = target.logon(principal);
					IEnterpriseSessionSecurity sec = (IEnterpriseSessionSecurity) es;
					session = sec.getSecuritySession();
				}
				// Releases the token, then clears the cached session before logging it off, so the
				// principal no longer refers to the session being closed.
				session.getLogonTokenMgr().releaseToken(token);
				principal1.setSession(null);
				session.logoff();
			}
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession logonBody20(SessionMgr target, Principal principal) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			return target.logon(principal, null);
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final IEnterpriseSession logonBody22(SessionMgr target, Principal principal, IEnterpriseLogonInformation LogonInfo) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		IEnterpriseSession session;
		try {
			// An EnterprisePrincipal reuses its cached security session, so every logon with the
			// same principal object after the first shares it.
			if (principal instanceof EnterprisePrincipal) {

				EnterprisePrincipal principal1 = (EnterprisePrincipal) principal;
				ISecuritySession securitySession = null;

				// Only the first logon opens a security session from the token, picking the
				// overload with logon information when one is given. The session is stored on the
				// principal for later logons and for release.
				if ((securitySession = principal1.getSession()) == null) {
					String token = principal1.getToken();

					if (LogonInfo == null) {
						securitySession = target.m_securityMgr.logonWithToken(
								token, target.m_socksURI);
					} else {
						securitySession = target.m_securityMgr.logonWithToken(
								token, target.m_socksURI, LogonInfo);
					}

					// keep for later use
					principal1.setSession(securitySession);
				}

				// makeSession is called on each logon, also when the security session was reused.
				session = CEFactory.getFactory().makeSession(securitySession);
			} else if (principal instanceof TrustedPrincipal) {

				TrustedPrincipal principal1 = (TrustedPrincipal) principal;

				if (LOG.isInfoEnabled()) {
					LOG.info("logon(): trusted user=" + principal1.getName()
							+ ",cms=" + principal1.getCMSName());
				}

				if (!(principal instanceof TrustedPrincipal)) {
					throw new SDKException.InvalidArg("principal");
				}

				// A TrustedPrincipalEx reaches this point only as a TrustedPrincipal and is sent
				// to trustedLogon. Plain trusted principals log on with their name and password
				// against secEnterprise.
				if (principal instanceof TrustedPrincipalEx)
				{
					session = target.trustedLogon(principal1, LogonInfo);
				}
				else if (LogonInfo == null) {
					// Calls the public logon while counted, so logonBody0 runs directly and its
					// CMS check applies.
					session = target.logon(principal1.getName(),
							principal1.getPassword(), principal1.getCMSName(),
							"secEnterprise");
				} else {
					// With logon information, the counted logonEx path is used, and it applies its
					// own CMS check.
					session = target.logonEx(principal1.getName(),
							principal1.getPassword(), principal1.getCMSName(),
							"secEnterprise", LogonInfo);
				}

			} else {
				// Null and any principal type not handled above are rejected.
				throw new SDKException.InvalidArg();
			}
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
		// Every branch that does not throw assigns session before the counter is lowered in
		// finally.
		return session;
	}
	
	private static final IEnterpriseSession logonExBody24(SessionMgr target, String UserName, String Password, String CMSName, String Authentication, IEnterpriseLogonInformation LogonInfo) throws SDKException {
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
			if (LOG.isInfoEnabled()) {
				LOG.info("logon(): user=" + UserName + ",aps=" + CMSName + ",auth=" + Authentication);
			}
			// Same blank-CMS rejection as logonBody0, applied to CMSName.
			if ((CMSName == null) || (CMSName.trim().length() == 0)) {
				throw new SDKException.InvalidCMSSyntax(CMSName);
			}
			// LogonInfo is passed even when null, unlike logonBody4, which switches overloads on
			// null.
			ISecuritySession logon = target.m_securityMgr.userLogon(UserName, Password, CMSName, target.m_socksURI, CMSName, Authentication, LogonInfo);
			IEnterpriseSession session = CEFactory.getFactory().makeSession(logon);
			LOG.debug("logon(): exit");
			return session;
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/*---------------------------------------- JoinPoints ----------------------------------------*/

	private static final JoinPoint.StaticPart LOGON_JP;
	private static final JoinPoint.StaticPart LOGON_GSS_JP;
	private static final JoinPoint.StaticPart LOGON_GSS_INFO_JP;
	private static final JoinPoint.StaticPart LOGON_WITH_TOKEN_JP;
	private static final JoinPoint.StaticPart LOGON_WITH_TOKEN_CMS_JP;
	private static final JoinPoint.StaticPart LOGON_WITH_TOKEN_EX_JP;
	private static final JoinPoint.StaticPart LOGON_WITH_TOKEN_EX_CMS_JP;
	private static final JoinPoint.StaticPart GET_SESSION_JP;
	private static final JoinPoint.StaticPart AUTHENTICATE_JP;
	private static final JoinPoint.StaticPart RELEASE_JP;
	private static final JoinPoint.StaticPart LOGON_PRINCIPAL_JP;
	private static final JoinPoint.StaticPart LOGON_PRINCIPAL_INFO_JP;
	private static final JoinPoint.StaticPart LOGON_EX_JP;
	static {
		// Built once at class initialization from method signature strings. Each static part
		// supplies the declaring type and the method name that the trace methods push.
		try {
			Factory factory = new Factory("SessionMgr.java", Class.forName("com.dranetor.sdk.framework.internal.SessionMgr"));
			// The signature text gives the name that appears in the trace and must match the
			// public method it describes; LOGON_JP, for example, names logon with four String
			// parameters.
			LOGON_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logon-com.dranetor.sdk.framework.internal.SessionMgr-java.lang.String:java.lang.String:java.lang.String:java.lang.String:-user:pwd:aps:auth:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 448);
			LOGON_GSS_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logon-com.dranetor.sdk.framework.internal.SessionMgr-org.ietf.jgss.GSSCredential:org.ietf.jgss.GSSManager:java.lang.String:java.lang.String:-userCreds:manager:aps:auth:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 478);
			LOGON_PRINCIPAL_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logon-com.dranetor.sdk.framework.internal.SessionMgr-java.security.Principal:-principal:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 821);
			LOGON_PRINCIPAL_INFO_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logon-com.dranetor.sdk.framework.internal.SessionMgr-java.security.Principal:com.dranetor.sdk.occa.security.IEnterpriseLogonInformation:-principal:LogonInfo:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 825);
			LOGON_EX_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logonEx-com.dranetor.sdk.framework.internal.SessionMgr-java.lang.String:java.lang.String:java.lang.String:java.lang.String:com.dranetor.sdk.occa.security.IEnterpriseLogonInformation:-UserName:Password:CMSName:Authentication:LogonInfo:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 867);
			LOGON_GSS_INFO_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logon-com.dranetor.sdk.framework.internal.SessionMgr-org.ietf.jgss.GSSCredential:org.ietf.jgss.GSSManager:java.lang.String:java.lang.String:com.dranetor.sdk.occa.security.IEnterpriseLogonInformation:-userCreds:manager:aps:auth:LogonInfo:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 483);
			LOGON_WITH_TOKEN_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logonWithToken-com.dranetor.sdk.framework.internal.SessionMgr-java.lang.String:-token:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 513);
			LOGON_WITH_TOKEN_CMS_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logonWithToken-com.dranetor.sdk.framework.internal.SessionMgr-java.lang.String:java.lang.String:-trustedCMS:token:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 520);
			LOGON_WITH_TOKEN_EX_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logonWithTokenEx-com.dranetor.sdk.framework.internal.SessionMgr-java.lang.String:com.dranetor.sdk.occa.security.IEnterpriseLogonInformation:-token:LogonInfo:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 527);
			LOGON_WITH_TOKEN_EX_CMS_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-logonWithTokenEx-com.dranetor.sdk.framework.internal.SessionMgr-java.lang.String:java.lang.String:com.dranetor.sdk.occa.security.IEnterpriseLogonInformation:-trustedCMS:token:LogonInfo:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 534);
			GET_SESSION_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-getSession-com.dranetor.sdk.framework.internal.SessionMgr-java.lang.String:-serializedSessionString:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterpriseSession-"), 739);
			AUTHENTICATE_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-authenticate-com.dranetor.sdk.framework.internal.SessionMgr-java.lang.String:java.lang.String:java.lang.String:java.lang.String:int:-userName:password:cmsName:authentication:validMinutes:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.IEnterprisePrincipal-"), 756);
			RELEASE_JP = factory.makeSJP("method-execution", factory.makeMethodSig("1-release-com.dranetor.sdk.framework.internal.SessionMgr-java.security.Principal:-principal:-com.dranetor.sdk.exception.SDKException:-void-"), 803);
		} catch (ClassNotFoundException ex) {
			// Rethrowing as ExceptionInInitializerError fails class initialization, so SessionMgr
			// cannot be used at all if this block fails.
			throw new ExceptionInInitializerError(ex);
		}
	}

}

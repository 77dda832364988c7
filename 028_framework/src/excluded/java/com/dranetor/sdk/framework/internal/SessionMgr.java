/*
 * Opens enterprise sessions by logging on through a security manager, then wraps each returned
 * security session with CEFactory.makeSession. Building the object also works out where the local
 * installation lives. loadEnvironment merges a properties resource with the system properties,
 * picks a platform, derives the home, Java SDK, reports and common folders from whichever are
 * given, and writes the resulting paths into a settings object. Authentication plugins are read
 * lazily from two properties resources on the first call to getInstalledAuthIDs or nameFromProgID.
 * Only plugins whose descriptor names an IPluginFactory class are kept. The SOCKS URI set by
 * setSOCKSURI is passed to logon and logonWithToken.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.f;
import com.dranetor.celib.trace.h;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.security.internal.ISecurityMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SessionMgr implements ISessionMgr {

   private static final f trace = h.a("com.dranetor.sdk.framework.internal.SessionMgr");
   /**
    * Starts empty in the constructor and is passed unchanged to the security manager on each
    * logon.
    */
   private String socksURI;
   private ISecurityMgr securityMgr;
   /**
    * Maps plugin ID to plugin name; it stays null until the first lookup loads both resources.
    */
   private Map installedAuthPlugins;
   private static final String PLUGIN_ID_KEY = "PluginID";
   private static final String PLUGIN_NAME_KEY = "PluginName";
   private static final String AUTH_PLUGINS_RESOURCE = "com/dranetor/sdk/plugin/authPlugins.properties";
   private static final String AUTH_PLUGIN_EXTS_RESOURCE = "META-INF/authPluginExts.properties";
   private static final String PLUGIN_DESCRIPTOR_PATH = "META-INF/CrystalEnterprise.Plugins/";
   private static final String WINDOWS_HOME_DEFAULT = "C:\\Program Files\\Business Objects\\";
   private static final String WINDOWS_COMMON_DEFAULT = "C:\\Program Files\\Common Files\\Business Objects\\";
   private static final String USER_HOME = System.getProperty("user.home");
   /**
    * DEFAULT_HOME and JNI_DIR are assigned in the static block at the end of the class.
    */
   private static final String DEFAULT_HOME;
   private static final String JNI_DIR;
   private static final String SDK_VERSION = "3.0";
   private static final String ENTERPRISE_PROPERTIES_RESOURCE = "businessobjects_enterprise.properties";
   private static final String ENTERPRISE_11_FOLDER = "BusinessObjects Enterprise 11";
   /**
    * Holds the IPluginFactory class once isFactoryPlugin first loads it, then is reused.
    */
   static Class pluginFactoryInterface;


   /**
    * Package-private; CEFactory.makeSessionMgr builds it. The service manager's return value is
    * discarded, and loadEnvironment runs last.
    */
   SessionMgr() throws SDKException {
      this.securityMgr = SecurityFactory.getFactory().makeSecurityMgr();
      this.socksURI = "";
      ServiceMgrFactory.getServiceMgr();
      this.loadEnvironment();
   }

   /**
    * Writes the derived settings once, when the object is built; nothing in the class reads them
    * back.
    */
   private void loadEnvironment() {
      InputStream stream = ClassLoaderHelper.getResourceAsStream("businessobjects_enterprise.properties");
      Properties properties = new Properties();
      if(stream != null) {
         try {
            properties.putAll(com.dranetor.celib.io.a.a(stream));
         } catch (IOException e) {
            // an unreadable properties resource is ignored
         } finally {
            try {
               stream.close();
            } catch (IOException e) {
               ;
            }

         }
      }

      // System properties are added after the resource, so a system property replaces a key of the
      // same name from the file.
      properties.putAll(System.getProperties());
      String osName = System.getProperty("os.name");
      String platform;
      String reportAddName;
      // Windows has to start os.name, while the other names may appear anywhere in it. Any other
      // OS takes crystal.enterprise.platform, or "unknown".
      if(osName.indexOf("Windows") == 0) {
         platform = "win32_x86";
         reportAddName = "ReportAdd.exe";
      } else if(osName.indexOf("SunOS") != -1) {
         platform = "solaris_sparc";
         reportAddName = "ReportAdd";
      } else if(osName.indexOf("AIX") != -1) {
         platform = "aix_rs6000";
         reportAddName = "ReportAdd";
      } else if(osName.indexOf("Linux") != -1) {
         platform = "linux_x86";
         reportAddName = "ReportAdd";
      } else if(osName.indexOf("HP-UX") != -1) {
         platform = "hpux_pa-risc";
         reportAddName = "ReportAdd";
      } else {
         platform = properties.getProperty("crystal.enterprise.platform", "unknown");
         reportAddName = "ReportAdd";
      }

      String defaultHome = null;
      if(platform.equals("win32_x86")) {
         defaultHome = "C:\\Program Files\\Business Objects\\";
      } else {
         // Every platform but win32_x86 uses the per-user default home built from user.home.
         defaultHome = DEFAULT_HOME;
      }

      String crystalHomeProperty = properties.getProperty("crystal.home");
      // bobj.enterprise.home wins over crystal.enterprise.home. If it still holds the literal
      // %BOBJE_HOME% placeholder, the older key is used instead.
      String enterpriseHomeProperty = properties.getProperty("bobj.enterprise.home", properties.getProperty("crystal.enterprise.home"));
      if("%BOBJE_HOME%".equals(enterpriseHomeProperty)) {
         enterpriseHomeProperty = properties.getProperty("crystal.enterprise.home");
      }

      String javaSdkHomeProperty = properties.getProperty("crystal.enterprise.javasdk.home");
      String reportsFolderProperty = properties.getProperty("crystal.enterprise.reports");
      String commonFolderProperty = properties.getProperty("bobj.common", properties.getProperty("crystal.common"));
      // Each given folder gets a trailing separator. Properties that are not set stay null, and
      // these nulls decide which branch below derives the rest.
      String crystalHome = withSeparator(crystalHomeProperty);
      String enterpriseHome = withSeparator(enterpriseHomeProperty);
      String javaSdkHome = withSeparator(javaSdkHomeProperty);
      String reportsFolder = withSeparator(reportsFolderProperty);
      String commonFolder = withSeparator(commonFolderProperty);
      // Without crystal.home, the other folders are derived from the enterprise home, else the
      // Java SDK home, else the reports folder, else the defaults.
      if(crystalHome == null) {
         if(enterpriseHome != null) {
            File enterpriseDir = new File(enterpriseHome);
            // The crystal home is the enterprise home's parent, so /opt/x/enterprise/ gives
            // /opt/x/. An enterprise home at a filesystem root falls back to defaultHome.
            if(enterpriseDir.getParent() != null) {
               enterpriseDir = enterpriseDir.getParentFile();
               crystalHome = withSeparator(enterpriseDir.getPath());
            } else {
               crystalHome = withSeparator(defaultHome);
            }

            if(javaSdkHome == null) {
               javaSdkHome = javaSdkFor(enterpriseHome);
            }

            if(reportsFolder == null) {
               reportsFolder = reportsFolderFor(enterpriseHome, platform);
            }
         } else if(javaSdkHome == null) {
            if(reportsFolder == null) {
               // Nothing is set, so everything follows from defaultHome. On linux_x86 the
               // enterprise home becomes defaultHome + enterprise/, and the Java SDK home adds
               // JavaSDK/ to that.
               crystalHome = defaultHome;
               enterpriseHome = enterpriseHomeFor(crystalHome, platform);
               javaSdkHome = javaSdkFor(enterpriseHome);
               reportsFolder = reportsFolderFor(enterpriseHome, platform);
            } else {
               // The enterprise home lies four levels above the reports folder
               File folder = new File(reportsFolder);
               boolean reachedRoot = false;

               // Climbs four parents, one for each folder that reportsFolderFor appends after the
               // enterprise home; /a/e/p/x/y/z/ climbs to /a/e.
               for(int level = 0; level < 4 && !reachedRoot; ++level) {
                  if(folder.getParentFile() != null) {
                     folder = folder.getParentFile();
                  } else {
                     reachedRoot = true;
                  }
               }

               // Reaching the root first means the reports folder is too shallow, so the homes
               // come from defaults while the given reports folder is kept.
               if(reachedRoot) {
                  crystalHome = defaultHome;
                  enterpriseHome = enterpriseHomeFor(crystalHome, platform);
                  javaSdkHome = javaSdkFor(enterpriseHome);
               } else {
                  enterpriseHome = folder.getPath();
                  enterpriseHome = withSeparator(enterpriseHome);
                  String parent = folder.getParent();
                  if(parent != null) {
                     crystalHome = withSeparator(parent);
                  } else {
                     crystalHome = defaultHome;
                  }

                  javaSdkHome = javaSdkFor(enterpriseHome);
               }
            }
         } else {
            // The Java SDK home's parent is taken as the enterprise home, and that folder's parent
            // as the crystal home.
            String parent = (new File(javaSdkHome)).getParent();
            if(parent == null) {
               crystalHome = defaultHome;
               enterpriseHome = enterpriseHomeFor(crystalHome, platform);
            } else {
               enterpriseHome = withSeparator(parent);
               File enterpriseDir = new File(enterpriseHome);
               if(enterpriseDir.getParent() != null) {
                  crystalHome = withSeparator(enterpriseDir.getParent());
               } else {
                  crystalHome = withSeparator(defaultHome);
               }
            }

            if(reportsFolder == null) {
               reportsFolder = reportsFolderFor(enterpriseHome, platform);
            }
         }
      } else {
         // With crystal.home set, each missing folder is derived from it downward: enterprise
         // home, then Java SDK home and reports folder from the enterprise home.
         if(enterpriseHome == null) {
            enterpriseHome = enterpriseHomeFor(crystalHome, platform);
         }

         if(javaSdkHome == null) {
            javaSdkHome = javaSdkFor(enterpriseHome);
         }

         if(reportsFolder == null) {
            reportsFolder = reportsFolderFor(enterpriseHome, platform);
         }
      }

      trace.a(crystalHome, "crystalHome");
      trace.a(javaSdkHome, "javaSDKHome");
      trace.a(enterpriseHome, "enterpriseHome");
      trace.a(reportsFolder, "reportsFolder");
      // Every branch above ends with a trailing separator on reportsFolder, so the program name is
      // appended directly.
      String reportAddPath = reportsFolder + reportAddName;
      if(commonFolder == null) {
         // Without bobj.common or crystal.common, the Windows common-files default is used on
         // every platform.
         commonFolder = "C:\\Program Files\\Common Files\\Business Objects\\";
      }

      // With platform linux_x86, this gives commonFolder +
      // 3.0/java/jni/linux_x86/ServiceManagerJNI.dll; the .dll suffix is added on every platform.
      String serviceMgrPath = commonFolder + "3.0" + File.separator + JNI_DIR + platform + File.separator + "ServiceManagerJNI" + ".dll";
      com.dranetor.celib.h.a settings = com.dranetor.celib.h.a.a();
      settings.do_("crystal.enterprise.javasdk.platform", platform);
      settings.do_("crystal.enterprise.javasdk.report.add", reportAddPath);
      settings.do_("crystal.enterprise.javasdk.report.add.name", reportAddName);
      settings.do_("crystal.enterprise.javasdk.servicemgr.path", serviceMgrPath);
      settings.do_("crystal.home.internal", crystalHome);
      // unix.bshell defaults to sh and is trimmed before it is stored.
      settings.do_("crystal.unix.bshell", properties.getProperty("unix.bshell", "sh").trim());
      settings.if_();
   }

   /**
    * enterpriseHome is expected to end with a separator, since the folder name is appended without
    * adding one.
    */
   private String javaSdkFor(String enterpriseHome) {
      return enterpriseHome + "JavaSDK" + File.separator;
   }

   /**
    * Windows installs nest the enterprise folder under a versioned folder name; other platforms
    * use "enterprise".
    */
   private String enterpriseHomeFor(String crystalHome, String platform) {
      String enterpriseHome = null;
      if(platform.equals("win32_x86")) {
         enterpriseHome = crystalHome + "BusinessObjects Enterprise 11" + File.separator;
      } else {
         enterpriseHome = crystalHome + "enterprise" + File.separator;
      }

      return enterpriseHome;
   }

   private String reportsFolderFor(String enterpriseHome, String platform) {
      String reportsFolder = enterpriseHome + platform + File.separator + "plugins" + File.separator + "desktop" + File.separator + "CrystalEnterprise.Report" + File.separator;
      return reportsFolder;
   }

   /**
    * Trims the path and adds the platform separator only when it is missing; null comes back as
    * null.
    */
   private String withSeparator(String path) {
      if(path != null) {
         path = path.trim();
         if(!path.endsWith(File.separator)) {
            path = path + File.separator;
         }
      }

      return path;
   }

   /**
    * The bundled list is loaded first and the extension list second, so an ID found in both keeps
    * the extension's name.
    */
   public String[] getInstalledAuthIDs() {
      if(this.installedAuthPlugins == null) {
         this.installedAuthPlugins = new HashMap();
         loadAuthPlugins("com/dranetor/sdk/plugin/authPlugins.properties");
         loadAuthPlugins("META-INF/authPluginExts.properties");
      }

      Set ids = this.installedAuthPlugins.keySet();
      return (String[])ids.toArray(new String[ids.size()]);
   }

   public IEnterpriseSession logon(String userName, String password, String cmsName, String authType) throws SDKException {
      if(trace.for_()) {
         trace.int_("logon(): user=" + userName + ",aps=" + cmsName + ",auth=" + authType);
      }

      // A null or blank CMS name is rejected before any logon attempt; cmsName is passed to
      // userLogon in two argument positions.
      if(cmsName != null && cmsName.trim().length() != 0) {
         ISecuritySession securitySession = this.securityMgr.userLogon(userName, password, cmsName, this.socksURI, cmsName, authType);
         IEnterpriseSession session = CEFactory.getFactory().makeSession(securitySession);
         trace.a("logon(): exit");
         return session;
      } else {
         throw new SDKException.InvalidCMSSyntax(cmsName);
      }
   }

   public IEnterpriseSession logonWithToken(String token) throws SDKException {
      // Same wrapping as logon, but the credentials come from the token and no CMS name is
      // checked.
      ISecuritySession securitySession = this.securityMgr.logonWithToken(token, this.socksURI);
      IEnterpriseSession session = CEFactory.getFactory().makeSession(securitySession);
      return session;
   }

   public String nameFromProgID(String progID) {
      if(this.installedAuthPlugins == null) {
         this.installedAuthPlugins = new HashMap();
         loadAuthPlugins("com/dranetor/sdk/plugin/authPlugins.properties");
         loadAuthPlugins("META-INF/authPluginExts.properties");
      }

      // Returns null for an ID that was not loaded, including IDs whose plugin is not a factory
      // plugin.
      return (String)this.installedAuthPlugins.get(progID);
   }

   public void setSOCKSURI(String socksURI) {
      this.socksURI = socksURI;
   }

   /**
    * Reads numbered pairs PluginID0/PluginName0, PluginID1/PluginName1 and so on, and stops at the
    * first index where either key is missing, so a gap ends the list. A missing resource adds
    * nothing, and a read error becomes an unchecked Unexpected.
    */
   private void loadAuthPlugins(String resource) {
      InputStream stream = ClassLoaderHelper.getResourceAsStream(resource);
      int index;
      String idKey;
      if(stream != null) {
         try {
            Properties properties = new Properties();
            properties.load(stream);
            index = 0;
            idKey = "PluginID" + index;
            String nameKey = "PluginName" + index;
            String pluginId = properties.getProperty(idKey);

            // The loop header reads the name at the nameKey the body has just advanced, which
            // keeps pluginId and pluginName on the same index.
            for(String pluginName = properties.getProperty(nameKey); pluginId != null && pluginName != null; pluginName = properties.getProperty(nameKey)) {
               if(isFactoryPlugin(pluginId)) {
                  this.installedAuthPlugins.put(pluginId, pluginName);
               }

               ++index;
               idKey = "PluginID" + index;
               nameKey = "PluginName" + index;
               pluginId = properties.getProperty(idKey);
            }
         } catch (IOException e) {
            throw new SDKRuntimeException.Unexpected(e);
         } finally {
            try {
               stream.close();
            } catch (IOException e) {
               ;
            }

         }
      }

   }

   /**
    * Returns true only when the descriptor resource exists, its factory class loads, and that
    * class implements IPluginFactory. A missing descriptor or class gives false; a read error
    * throws.
    */
   private static boolean isFactoryPlugin(String pluginId) {
      String descriptor = "META-INF/CrystalEnterprise.Plugins/" + pluginId + ".properties";
      InputStream stream = ClassLoaderHelper.getResourceAsStream(descriptor);
      Class factoryClass = null;
      boolean isFactory = false;
      if(stream != null) {
         label139: {
            try {
               Properties properties = new Properties();
               properties.load(stream);
               String factoryName = properties.getProperty("factory");
               factoryClass = ClassLoaderHelper.loadClass(factoryName);
            } catch (IOException e) {
               throw new SDKRuntimeException.Unexpected(e);
            } catch (ClassNotFoundException e) {
               // A class that cannot be found leaves the labelled block, skipping the interface
               // check, so false is returned; the finally block still closes the stream.
               break label139;
            } finally {
               try {
                  stream.close();
               } catch (IOException e) {
                  ;
               }

            }

            if(factoryClass != null) {
               if(pluginFactoryInterface == null) {
                  pluginFactoryInterface = classForName("com.dranetor.sdk.occa.pluginmgr.IPluginFactory");
               }

               isFactory = pluginFactoryInterface.isAssignableFrom(factoryClass);
            }
         }
      }

      return isFactory;
   }

   public IEnterpriseSession getSession(String serializedSession) throws SDKException {
      if(trace.for_()) {
         trace.int_("getSession(): enter");
      }

      // Asks the security manager for the session that matches the given string, then wraps it the
      // same way a logon does.
      ISecuritySession securitySession = this.securityMgr.getSession(serializedSession);
      IEnterpriseSession session = CEFactory.getFactory().makeSession(securitySession);
      return session;
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers have nothing
    * to catch.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // Static initializers run in textual order, so USER_HOME is already set when DEFAULT_HOME is
      // built from it here.
      JNI_DIR = "java" + File.separator + "jni" + File.separator;
      DEFAULT_HOME = USER_HOME + File.separator + "bobje" + File.separator;
   }
}

package com.dranetor.sdk.framework.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.store.PropertyStore;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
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

public class SessionMgr implements ISessionMgr
{
    /** logger used for logging and tracing. */
    private static final Logger2 log;

    /**
     * The security manager used by this session manager. Initialised in the
     * constructor.
     */
    private ISecurityMgr securityMgr;

    /** Map from plugin progID to plugin name, loaded on first use. */
    private Map progIdToName;

    /** key usedto retrieve the ProgID from a plugin list file. */
    private static final String pluginIdKey = "PluginID";

    /** key used to retrieve the Name from a plugin list file. */
    private static final String pluginNameKey = "PluginName";

    /**
     * Name of the authPlugins.properties resource.
     */
    private static final String authPluginsPath = "com/dranetor/sdk/plugin/authPlugins.properties";

    /**
     * Name of the authPluginExts.properties file found through class loader.
     */
    private static final String authPluginExtsPath = "META-INF/authPluginExts.properties";

    /**
     * Path to the directory of *.properties files for each plugin installed on
     * the machine.
     */
    private static final String pluginsDirPrefix = "META-INF/CrystalEnterprise.Plugins/";

    private static final String defaultCrystalHome = "C:\\Program Files\\Crystal Decisions\\";

    /**
     * Default common files directory, used when crystal.common is not set.
     */
    private static final String defaultCommonFilesHome;

    private static final String userHome;

    private static final String userCrystalDir;

    /** Path to the dir where the jni libraries live (relative to the versioned common files dir). */
    private static final String jniDir = ("java" + File.separator + "jni" + File.separator);

    private static final String sdkVersion = "2.5";

    /** The name of the crystal_enterprise.properties file. */
    private static final String configFileName = "crystal_enterprise.properties";

    private static final String enterprise10Dir = "Enterprise 10";

    /**
     * Cache for the IPluginFactory class, filled on first use in isPluginFactory.
     */
    static Class iPluginFactoryClass;

    static {
        log = LoggerFactory.getLogger("com.dranetor.sdk.framework.internal.SessionMgr");
        defaultCommonFilesHome = "C:\\Program Files\\Common Files\\Crystal Decisions\\";
        userHome = System.getProperty("user.home");
        userCrystalDir = (SessionMgr.userHome + File.separator + "crystal" + File.separator);
    }

    private String socksUri;

    /**
     * Creates a new session manager, obtains the service manager and
     * initialises the installation paths.
     * 
     * @throws SDKException
     *             if the service manager cannot be obtained.
     */
    SessionMgr() throws SDKException
    {
        this.securityMgr = SecurityFactory.getFactory().makeSecurityMgr();
        // Starts as an empty string rather than null, because it is passed to every logon call.
        this.socksUri = "";

        // The returned manager is not kept. The call is made so that failing to obtain it throws
        // SDKException before any paths are stored.
        ServiceMgrFactory.getServiceMgr();
        this.initPaths();
    }

    /**
     * Works out the installation paths from crystal_enterprise.properties (or
     * the system properties) and stores them.
     */
    private void initPaths()
    {
        // Without a crystal_enterprise.properties resource, the system properties supply the same
        // keys. A read failure is ignored and leaves whatever was loaded, and any missing keys
        // then take the defaults.
        final InputStream is = ClassLoaderHelper.getResourceAsStream("crystal_enterprise.properties");
        Properties config;
        if (is != null) {
            config = new Properties();
            try {
                config.load(is);
            }
            catch (IOException ex) {
            }
            finally {
                try {
                    is.close();
                }
                catch (IOException ex2) {}
            }
        }
        else {
            config = System.getProperties();
        }
        String platform = null;
        String reportAddName = null;
        final String osName = System.getProperty("os.name");
        // Only Windows must match at the start of os.name; the others match anywhere. Checks run
        // in order, so the loose "hp" test is reached only after the named systems fail.
        if (osName.indexOf("Windows") == 0) {
            platform = "win32_x86";
            reportAddName = "ReportAdd.exe";
        }
        else if (osName.indexOf("SunOS") != -1) {
            platform = "solaris_sparc";
            reportAddName = "ReportAdd";
        }
        else if (osName.indexOf("AIX") != -1) {
            platform = "aix_rs6000";
            reportAddName = "ReportAdd";
        }
        else if (osName.indexOf("Linux") != -1) {
            platform = "linux_x86";
            reportAddName = "ReportAdd";
        }
        else if (osName.toLowerCase().indexOf("hp") != -1) {
            platform = "hpux_pa-risc";
            reportAddName = "ReportAdd";
        }
        else {
            // An unrecognised OS takes its platform from crystal.enterprise.platform, or
            // "unknown".
            platform = config.getProperty("crystal.enterprise.platform", "unknown");
            reportAddName = "ReportAdd";
        }
        final String defRoot = platform.equals("win32_x86") ? "C:\\Program Files\\Crystal Decisions\\" : SessionMgr.userCrystalDir;
        String crystalHome = config.getProperty("crystal.home");
        String entHome = config.getProperty("crystal.enterprise.home");
        String javaSDKHome = config.getProperty("crystal.enterprise.javasdk.home");
        String reportFolder = config.getProperty("crystal.enterprise.reports");
        final String commFiles = config.getProperty("crystal.common");
        // Every path is forced to end with a separator so that plain concatenation in javaSdkDir,
        // reportsDir and reportAdd yields valid paths. A null value stays null, so the null checks
        // below still mean "not configured".
        crystalHome = this.withTrailingSeparator(crystalHome);
        entHome = this.withTrailingSeparator(entHome);
        javaSDKHome = this.withTrailingSeparator(javaSDKHome);
        reportFolder = this.withTrailingSeparator(reportFolder);
        final String commonFilesHome = this.withTrailingSeparator(commFiles);
        // An explicit crystal.home wins. Otherwise the home is derived from whichever of
        // enterprise home, Java SDK dir or reports folder is set, checked in that order. With none
        // set, the platform defaults are used.
        if (crystalHome == null) {
            if (entHome != null) {
                final File entHomeFile = new File(entHome);
                // getParent is null when entHome is a filesystem root; defRoot is used then.
                final String root = ((entHomeFile.getParent() != null) ? entHomeFile.getParent() : defRoot);
                crystalHome = this.withTrailingSeparator(root);
                if (javaSDKHome == null) {
                    javaSDKHome = this.javaSdkDir(entHome);
                }
                if (reportFolder == null) {
                    reportFolder = this.reportsDir(entHome, platform);
                }
            }
            else if (javaSDKHome == null) {
                if (reportFolder == null) {
                    crystalHome = defRoot;
                    entHome = this.defaultEnterpriseHome(crystalHome, platform);
                    javaSDKHome = this.javaSdkDir(entHome);
                    reportFolder = this.reportsDir(entHome, platform);
                }
                else {
                    // the enterprise home is four levels above the reports folder
                    File entHomeFile = new File(reportFolder);
                    boolean defaulting = false;
                    for (int i = 0; i < 4 && !defaulting; ++i) {
                        if (entHomeFile.getParentFile() != null) {
                            entHomeFile = entHomeFile.getParentFile();
                        }
                        else {
                            defaulting = true;
                        }
                    }
                    if (defaulting) {
                        crystalHome = defRoot;
                        entHome = this.defaultEnterpriseHome(crystalHome, platform);
                        javaSDKHome = this.javaSdkDir(entHome);
                    }
                    else {
                        entHome = this.withTrailingSeparator(entHomeFile.getPath());
                        crystalHome = ((entHomeFile.getParent() != null) ? entHomeFile.getParent() : defRoot);
                        javaSDKHome = this.javaSdkDir(entHome);
                    }
                }
            }
            else {
                // File drops the trailing separator, so the parent of
                // "/opt/crystal/enterprise/JavaSDK/" is "/opt/crystal/enterprise", which is taken
                // as the enterprise home.
                final String entParent = new File(javaSDKHome).getParent();
                if (entParent == null) {
                    crystalHome = defRoot;
                    entHome = this.defaultEnterpriseHome(crystalHome, platform);
                }
                else {
                    entHome = this.withTrailingSeparator(entParent);
                    final File entParentFile = new File(entHome);
                    final String root2 = ((entParentFile.getParent() != null) ? entParentFile.getParent() : defRoot);
                    crystalHome = this.withTrailingSeparator(root2);
                }
                if (reportFolder == null) {
                    reportFolder = this.reportsDir(entHome, platform);
                }
            }
        }
        else {
            if (entHome == null) {
                entHome = this.defaultEnterpriseHome(crystalHome, platform);
            }
            if (javaSDKHome == null) {
                javaSDKHome = this.javaSdkDir(entHome);
            }
            if (reportFolder == null) {
                reportFolder = this.reportsDir(entHome, platform);
            }
        }
        SessionMgr.log.traceValue((Object) crystalHome, "crystalHome");
        SessionMgr.log.traceValue((Object) javaSDKHome, "javaSDKHome");
        SessionMgr.log.traceValue((Object) entHome, "enterpriseHome");
        SessionMgr.log.traceValue((Object) reportFolder, "reportsFolder");
        final String reportAdd = reportFolder + reportAddName;
        final String commonHome = (commonFilesHome == null) ? "C:\\Program Files\\Common Files\\Crystal Decisions\\" : commonFilesHome;
        // For example, a commonHome of "/opt/cf/" on Linux gives
        // "/opt/cf/2.5/java/jni/linux_x86/ServiceManagerJNI.dll". The ".dll" suffix is applied on
        // every platform.
        final String jniForVersion = commonHome + "2.5" + File.separator + SessionMgr.jniDir + platform + File.separator + "ServiceManagerJNI" + ".dll";
        final PropertyStore storeObj = PropertyStore.getInstance();
        storeObj.put("crystal.enterprise.javasdk.platform", platform);
        storeObj.put("crystal.enterprise.javasdk.report.add", reportAdd);
        storeObj.put("crystal.enterprise.javasdk.report.add.name", reportAddName);
        storeObj.put("crystal.enterprise.javasdk.servicemgr.path", jniForVersion);
        storeObj.put("crystal.home.internal", crystalHome);
        // Trimmed so that stray whitespace in the property does not reach the stored shell name;
        // defaults to "sh".
        final String bsh = System.getProperty("unix.bshell", "sh").trim();
        storeObj.put("crystal.unix.bshell", bsh);
        // The derived values only become visible through the store once saved.
        storeObj.save();
    }

    /**
     * Builds a path to the Java SDK subdirectory relative to the given
     * enterprise home.
     * 
     * @param entHome
     *            the enterprise home. Must end with a path separator.
     * @return the java SDK that is under the enterprise home.
     */
    private String javaSdkDir(final String entHome) {
        return entHome + "JavaSDK" + File.separator;
    }

    /**
     * Constructs the default enterprise home given the root and platform.
     * 
     * @param root
     *            the root dir. Must end with a path separator.
     * @param platform
     *            eg win32_x86; aix_rs6000
     * @return dir under the crystal home which contains the java sdk and the
     *         reports dir.
     */
    private String defaultEnterpriseHome(final String root, final String platform) {
        // Windows installs use "Enterprise 10"; every other platform uses "enterprise".
        return platform.equals("win32_x86") ? (root + "Enterprise 10" + File.separator) : (root + "enterprise" + File.separator);
    }

    /**
     * Adds exactly four directories to entHome. The walk-up in initPaths depends on that count, so
     * adding or removing a level here breaks the reverse lookup.
     */
    private String reportsDir(final String entHome, final String platform) {
        return entHome + platform + File.separator + "plugins" + File.separator + "desktop" + File.separator + "CrystalEnterprise.Report" + File.separator;
    }

    /**
     * Takes the given input string and trims leading/trailing white space. If
     * the last character of the given input is not the File.separator, it is
     * appended.
     * 
     * @param unnormalizedPath
     *            path to ensure ends with a path separator. If null, null is
     *            returned.
     * @return the given path normalized with a trailing path separator.
     */
    private String withTrailingSeparator(String unnormalizedPath) {
        // Null passes through unchanged, so callers can still tell an unset value from an empty
        // one.
        if (unnormalizedPath != null) {
            unnormalizedPath = unnormalizedPath.trim();
            if (!unnormalizedPath.endsWith(File.separator)) {
                unnormalizedPath += File.separator;
            }
        }
        return unnormalizedPath;
    }

    public String[] getInstalledAuthIDs() {
        // The map is built on the first call to this method or nameFromProgID. The built-in list
        // loads before the extension list, so an extension entry with the same progID replaces the
        // built-in name.
        if (this.progIdToName == null) {
            this.progIdToName = new HashMap();
            this.loadPlugins("com/dranetor/sdk/plugin/authPlugins.properties");
            this.loadPlugins("META-INF/authPluginExts.properties");
        }
        final Set IDs = this.progIdToName.keySet();
        // The order of the IDs is unspecified because they come from a HashMap key set.
        return (String[]) IDs.toArray(new String[IDs.size()]);
    }

    public IEnterpriseSession logon(final String user, final String password, final String aps, final String auth) throws SDKException {
        if (SessionMgr.log.isDebugEnabled()) {
            SessionMgr.log.debug("logon(): user=" + user + ",aps=" + aps + ",auth=" + auth);
        }
        // A null or blank server name is rejected before the security manager is contacted.
        if (aps == null || aps.trim().length() == 0) {
            throw new SDKException.InvalidCMSSyntax(aps);
        }
        final ISecuritySession ocaSession = this.securityMgr.userLogon(user, password, aps, this.socksUri, aps, auth);
        final IEnterpriseSession session = CEFactory.getFactory().makeSession(ocaSession);
        SessionMgr.log.trace("logon(): exit");
        return session;
    }

    public IEnterpriseSession logonWithToken(final String token) throws SDKException {
        final ISecuritySession sess = this.securityMgr.logonWithToken(token, this.socksUri);
        return CEFactory.getFactory().makeSession(sess);
    }

    public String nameFromProgID(final String progID) {
        if (this.progIdToName == null) {
            this.progIdToName = new HashMap();
            this.loadPlugins("com/dranetor/sdk/plugin/authPlugins.properties");
            this.loadPlugins("META-INF/authPluginExts.properties");
        }
        // Returns null for a progID that is unknown or whose factory was rejected by
        // isPluginFactory.
        return (String) this.progIdToName.get(progID);
    }

    public void setSOCKSURI(final String socksURI) {
        this.socksUri = socksURI;
    }

    /**
     * Loads all the plugin configuration files refered to by the given
     * resourcePath. The files are loaded using the class loader. A file has
     * this format:
     * 
     * <pre>
     * PluginID0=CrystalEnterprise.Authentication
     * PluginName0=Enterprise
     * PluginID1=Crystal Enterprise.LDAP.1
     * PluginName1=LDAP
     * </pre>
     * 
     * @param resourcePath
     *            path to the properties file to load. If the path isn't found,
     *            nothing happens.
     */
    private void loadPlugins(final String resourcePath) {
        final InputStream is = ClassLoaderHelper.getResourceAsStream(resourcePath);
        if (is != null) {
            try {
                final Properties props = new Properties();
                props.load(is);
                int pluginNum = 0;
                String pluginIdKey = "PluginID" + pluginNum;
                String pluginNameKey = "PluginName" + pluginNum;
                String progID = props.getProperty(pluginIdKey);
                String name = props.getProperty(pluginNameKey);
                // Numbering starts at 0 and stops at the first index where either key is missing.
                // With PluginID0 and PluginID2 present, only entry 0 is read.
                while (progID != null && name != null) {
                    // Entries whose factory class does not implement IPluginFactory are left out
                    // of the map.
                    if (this.isPluginFactory(progID)) {
                        this.progIdToName.put(progID, name);
                    }
                    pluginNum++;
                    pluginIdKey = "PluginID" + pluginNum;
                    pluginNameKey = "PluginName" + pluginNum;
                    progID = props.getProperty(pluginIdKey);
                    name = props.getProperty(pluginNameKey);
                }
            }
            catch (IOException e) {
                // A read failure on an existing resource becomes an unchecked exception, while a
                // missing resource is silently skipped.
                throw new SDKRuntimeException.Unexpected(e);
            }
            finally {
                try {
                    is.close();
                }
                catch (IOException ex) {}
            }
        }
    }

    /**
     * For a given progID, this function checks the properties file associated
     * with that progID in the CrystalEnterprise.Plugins directory. If the
     * factory refered to by the file implements the IPluginFactory interface,
     * true is returned; false otherwise.
     * 
     * @param progID
     *            progID of the plugin whose properties file is checked.
     * @return true if the given progID refers to a plugin factory; false
     *         otherwise.
     */
    private boolean isPluginFactory(final String progID) {
        // For example, "CrystalEnterprise.Authentication" is looked up as
        // "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.Authentication.properties".
        // Without that resource the result is false.
        final InputStream is = ClassLoaderHelper.getResourceAsStream(SessionMgr.pluginsDirPrefix + progID + ".properties");
        boolean pluginFactory = false;
        if (is != null) {
            try {
                try {
                    final Properties props = new Properties();
                    props.load(is);
                    final String classname = props.getProperty("factory");
                    final Class factoryClass = ClassLoaderHelper.loadClass(classname);
                    if (factoryClass != null) {
                        // The IPluginFactory class is resolved once and cached in the static field
                        // for later checks.
                        pluginFactory = ((SessionMgr.iPluginFactoryClass == null) ? (SessionMgr.iPluginFactoryClass = classForName("com.dranetor.sdk.occa.pluginmgr.IPluginFactory")) : SessionMgr.iPluginFactoryClass).isAssignableFrom(factoryClass);
                    }
                }
                catch (IOException e) {
                    throw new SDKRuntimeException.Unexpected(e);
                }
                catch (ClassNotFoundException ex) {}
            }
            finally {
                try {
                    is.close();
                }
                catch (IOException ex2) {}
            }
        }
        return pluginFactory;
    }

    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class here is a broken installation rather than a recoverable condition,
            // so the checked exception becomes an Error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

/*
 * Wraps a stored server entry: typed getters read its info-object properties, and management
 * methods start, stop or restart the server and hand out administration plugins bound to it.
 * manageServer validates its arguments and the caller's right, then picks a path from the
 * service-name property. A colon-separated pair of commands is run through RemoteCommand on the
 * host; any other name goes through the Windows service driver. Either way, flushServer is then
 * called for this server. getServerAdmin and getAuditAdmin both resolve the server's
 * OCAAdministrator, load a plugin through the plugin manager and initialize it with that
 * administrator and the session's user URI; only the server admin plugin is kept on the instance.
 */
package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.celib.remote.RemoteCommand;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.enadmin.internal.IAdministrator;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.IOException;

class DesktopServer extends AbstractInfoObject
    implements IServer
{

    /**
     * Shared by all instances; debug and info calls are guarded by their is*Enabled checks, so
     * those message strings are built only when that level is on.
     */
    private static final Logger2 tracer = LoggerFactory.getLogger("com.dranetor.sdk.plugin.desktop.server.internal.EnServer");
    /**
     * Holds the plugin returned by getServerAdmin. It stays null until a lookup yields a non-null
     * plugin, so an empty lookup is retried on the next call, while a found plugin is reused for
     * the life of this object.
     */
    private Object cachedServerAdmin = null;
    /**
     * Default timeout in seconds; manageServer substitutes the same value, 20, when the caller
     * passes 0.
     */
    private static final int DEFAULT_TIMEOUT = 20;

    /**
     * Returns null both when the property is absent and when its value is null; a non-null value
     * is cast to String, so the property must hold a string.
     */
    protected String getStringProperty(Integer p)
        throws SDKException
    {
        IProperty prop = super.getProperty(p);
        if(prop != null)
        {
            String value = (String)prop.getValue();
            if(value != null)
                return value;
        }
        return null;
    }

    /**
     * A missing property or null value yields 0, so callers cannot tell an unset integer from a
     * stored zero.
     */
    protected int getIntProperty(Integer p)
        throws SDKException
    {
        IProperty prop = super.getProperty(p);
        if(prop != null)
        {
            Integer value = (Integer)prop.getValue();
            if(value != null)
                return value.intValue();
        }
        return 0;
    }

    /**
     * A missing property or null value yields false.
     */
    protected boolean getBooleanProperty(Integer p)
        throws SDKException
    {
        IProperty prop = super.getProperty(p);
        if(prop != null)
        {
            Boolean value = (Boolean)prop.getValue();
            if(value != null)
                return value.booleanValue();
        }
        return false;
    }

    /**
     * Each string getter returns null when its property is absent; the server name may carry a
     * colon suffix, which manageServer strips before using it as a host.
     */
    public String getServerName()
        throws SDKException
    {
        return getStringProperty(PropertyIDs.SI_SERVER_NAME);
    }

    public String getServerDescriptor()
        throws SDKException
    {
        return getStringProperty(PropertyIDs.SI_SERVER_DESCRIPTOR);
    }

    public String getServerID()
        throws SDKException
    {
        return getStringProperty(PropertyIDs.SI_SERVER_ID);
    }

    public String getServerKind()
        throws SDKException
    {
        return getStringProperty(PropertyIDs.SI_SERVER_KIND);
    }

    public String getServerIOR()
        throws SDKException
    {
        return getStringProperty(PropertyIDs.SI_SERVER_IOR);
    }

    public String getFriendlyName()
        throws SDKException
    {
        return getStringProperty(PropertyIDs.SI_FRIENDLY_NAME);
    }

    public String getName()
        throws SDKException
    {
        return getStringProperty(PropertyIDs.SI_NAME);
    }

    public boolean isDisabled()
        throws SDKException
    {
        return getBooleanProperty(PropertyIDs.SI_DISABLED);
    }

    /**
     * Stores one of the boxed Boolean constants, which getBooleanProperty later casts back.
     */
    public void setDisabled(boolean disable)
        throws SDKException
    {
        super.setProperty(PropertyIDs.SI_DISABLED, disable ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * An absent or null alive property reads as 0 here and so reports the server as not alive; any
     * positive value counts as alive.
     */
    public boolean isAlive()
        throws SDKException
    {
        return getIntProperty(PropertyIDs.SI_SERVER_IS_ALIVE) > 0;
    }

    // operation: 1 = start, 2 = stop, 3 = restart; timeout is in seconds (0 means the default)
    public boolean manageServer(int operation, int timeout, String username, String pwd)
        throws SDKException
    {
        // The password is left out of the trace message; only the operation, timeout and user name
        // are logged.
        if(tracer.isDebugEnabled())
            tracer.debug("managedServer(): operation=" + operation + ", timeout=" + timeout + ",username=" + username);
        // Values outside 1..3 are rejected before the rights check or any remote work.
        if(operation != 1 && operation != 2 && operation != 3)
        {
            tracer.warn("manageServer(): invalid operation " + operation);
            throw new IllegalArgumentException();
        }
        if(timeout < 0)
        {
            tracer.warn("manageServer(): invalid timeout " + timeout);
            throw new IllegalArgumentException();
        }
        // The caller's session must hold the checked right on this object; otherwise an
        // access-denied exception naming this object's ID and title is raised.
        if(!getSecurityInfo().checkRight(6))
        {
            tracer.warn("manageServer(): no right");
            throw new com.dranetor.sdk.occa.infostore.internal.InfoStoreException.AccessDeniedException(6, getID(), getTitle());
        }
        String osName = System.getProperty("os.name");
        // Only an os.name that begins with "Windows" counts as Windows.
        boolean isWindows = osName != null && osName.indexOf("Windows") == 0;
        String serviceName = (String)getProperty(PropertyIDs.SI_NTSERVICE_NAME).getValue();
        // a service name of the form "startCommand:stopCommand" describes a Unix server
        boolean isUnixService = serviceName.indexOf(':') != -1;
        // The remote-command path does not depend on the local OS, so a colon-form name is
        // accepted anywhere. Such a name also takes that path on Windows, since isUnixService is
        // tested first below.
        if(!isWindows && !isUnixService)
        {
            tracer.warn("manageServer(): Unsupported platform combination");
            throw new SDKException.InvalidOperation();
        }
        // Only the part before the first colon is used as the host, e.g. "srv01:6400" becomes
        // "srv01".
        String hostName = getServerName();
        int pos = hostName.indexOf(":");
        if(pos != -1)
            hostName = hostName.substring(0, pos);
        // Example for a restart with timeout 0: 0 becomes 20, is halved to 10 because stop and
        // start each receive it, then times 1000 gives 10000. Integer division drops odd halves: a
        // restart with 5 gives 2, then 2000.
        if(timeout == 0)
            timeout = 20;
        if(operation == 3)
            timeout /= 2;
        timeout *= 1000;
        boolean ret;
        if(isUnixService)
        {
            // Remote commands need both credentials; without either, the method returns false at
            // once and the flushServer call below is skipped.
            if(username == null || pwd == null)
                return false;
            pos = serviceName.indexOf(':');
            tracer.assertTrue(pos != -1, "We should always have a colon");
            // For a service name "start.sh : stop.sh", the text before the first colon is the
            // start command and the rest is the stop command, each trimmed; any further colons
            // stay in the stop command.
            String startCmd = serviceName.substring(0, pos).trim();
            String stopCmd = serviceName.substring(pos + 1).trim();
            if(tracer.isDebugEnabled())
                tracer.debug("manageServer(): start command=" + startCmd + ",stop command=" + stopCmd);
            ret = manageUnixServer(operation, timeout, hostName, username, pwd, startCmd, stopCmd);
        } else
        {
            String accountName = null;
            String domain = null;
            // A null or empty username leaves both account and domain null, which makes
            // manageWindowsServer skip the logon step. "CORP\svcuser" splits at the first
            // backslash into domain "CORP" and account "svcuser"; a bare "svcuser" gets domain
            // ".".
            if(username != null && username.length() > 0)
            {
                pos = username.indexOf('\\');
                if(pos != -1)
                {
                    domain = username.substring(0, pos);
                    accountName = username.substring(pos + 1);
                } else
                {
                    accountName = username;
                    domain = ".";
                }
            }
            if(tracer.isDebugEnabled())
                tracer.debug("manageServer(): hostName:" + hostName + ", username:" + accountName + ",domain name:" + domain + ",service name:" + serviceName);
            ret = manageWindowsServer(operation, timeout, hostName, accountName, domain, pwd, serviceName);
        }
        // Reached only when the chosen platform method returned normally, whether it reported true
        // or false; an exception from either path skips the flush.
        ServiceMgrFactory.getServiceMgr().flushServer(new ServerSpec(getName(), (String)getProperty(PropertyIDs.SI_SERVER_KIND).getValue(), getSession().getAPSName(), getSession().getClusterName()));
        if(tracer.isInfoEnabled())
            tracer.info("manageServer(): result=" + ret);
        return ret;
    }

    public Object getServerAdmin()
        throws SDKException
    {
        if(tracer.isDebugEnabled())
            tracer.debug("enter: getServerAdmin()");
        // A cached plugin short-circuits everything, including the server-kind check and the
        // administrator lookup.
        if(cachedServerAdmin != null)
        {
            if(tracer.isInfoEnabled())
                tracer.info("Returing cached service admin");
            return cachedServerAdmin;
        }
        // The kind is read here and read again inside getOCAAdministrator, which throws the same
        // PropertyNotFound when it is absent.
        IProperty propServerKind = getProperty(PropertyIDs.SI_SERVER_KIND);
        if(propServerKind == null)
        {
            tracer.warn("Property SI_SERVER_KIND not found");
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SERVER_KIND);
        }
        String cachedServerAdminType = (String)propServerKind.getValue();
        ISecuritySession session = getSession();
        Object adminCorbaObj = getOCAAdministrator();
        OCAAdministrator admin = (OCAAdministrator)adminCorbaObj;
        String svcAdminName = null;
        try
        {
            if(admin != null)
            {
                // This kind is matched case-insensitively and uses a fixed admin service name
                // instead of the service list.
                if(cachedServerAdminType.equalsIgnoreCase("rptappserver"))
                {
                    svcAdminName = "ReportAppServerAdmin";
                } else
                {
                    String services[] = admin.getServices();
                    if(services == null)
                    {
                        tracer.warn("Service failure");
                        throw new com.dranetor.sdk.exception.SDKException.ServiceFailure("OCAAdministrator", getName());
                    }
                    // the first service whose name starts with the server kind is the admin service
                    for(int i = 0; i < services.length; i++)
                    {
                        String thisSvc = services[i];
                        // The length test keeps substring within short names. Matching is a
                        // case-insensitive prefix test, so kind "abc" with services {"xyz",
                        // "ABCAdmin"} selects "ABCAdmin".
                        if(thisSvc.length() < cachedServerAdminType.length() || !thisSvc.substring(0, cachedServerAdminType.length()).equalsIgnoreCase(cachedServerAdminType))
                            continue;
                        svcAdminName = services[i];
                        if(tracer.isDebugEnabled())
                            tracer.debug("Service admin name:" + svcAdminName);
                        break;
                    }

                }
                tracer.assertNotNull(svcAdminName, "svcAdmName");
            }
        }
        catch(oca_abuse abuse)
        {
            tracer.error("OCA abused", abuse);
            // oca_abuse and CORBA system failures are converted through SDKException.map, so
            // callers only see SDKException.
            throw com.dranetor.sdk.exception.SDKException.map(abuse);
        }
        catch(SystemException sysex)
        {
            tracer.error("SystemException", sysex);
            throw com.dranetor.sdk.exception.SDKException.map(sysex);
        }
        // The plugin's program ID is a fixed prefix plus the chosen service name, e.g. the fixed
        // prefix followed by "ReportAppServerAdmin" for the report application server kind.
        String progId = "CrystalEnterprise." + svcAdminName;
        if(tracer.isInfoEnabled())
            tracer.info("progID:" + progId);
        // A plugin manager is made for each lookup, with an empty name and this object's session.
        IPluginMgr pmgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", session);
        if(pmgr != null)
        {
            // The plugin goes into the cache as soon as it is returned; initialize then binds it
            // to the chosen service name, the administrator object, the user URI and this server.
            cachedServerAdmin = pmgr.getPluginInterface(progId, "admin");
            if(cachedServerAdmin != null)
            {
                IInternalAdminService serverAdmin = (IInternalAdminService)cachedServerAdmin;
                if(serverAdmin != null)
                    serverAdmin.initialize(svcAdminName, admin, session.getUserURI(), this);
            }
        }
        if(tracer.isDebugEnabled())
            tracer.debug("exit: getServerAdmin()");
        return cachedServerAdmin;
    }

    public Object getAuditAdmin()
        throws SDKException
    {
        if(tracer.isDebugEnabled())
            tracer.debug("getAuditAdmin(): enter");
        // Nothing here is cached. Each call builds a new plugin manager, loads the audit admin
        // plugin and initializes it; the method returns null when no administrator object is found
        // for the server.
        OCAAdministrator admin = (OCAAdministrator)getOCAAdministrator();
        if(admin != null)
        {
            IPluginMgr pmgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", getSession());
            IInternalAdminService auditAdmin = (IInternalAdminService)pmgr.getPluginInterface("CrystalEnterprise.AuditAdmin", "admin");
            auditAdmin.initialize("AuditAdmin", admin, getSession().getUserURI(), this);
            return auditAdmin;
        } else
        {
            return null;
        }
    }

    public IServerGeneralMetrics getServerGeneralAdmin()
        throws SDKException
    {
        if(tracer.isDebugEnabled())
            tracer.debug("enter: getServerGeneralAdmin()");
        // Goes through getServerAdmin, so the cached plugin is reused when present; that plugin
        // must implement IAdministrator.
        IAdministrator serverAdmin = (IAdministrator)getServerAdmin();
        if(serverAdmin != null)
        {
            IServerGeneralMetrics generalAdmin = serverAdmin.getServerGeneralAdmin();
            if(generalAdmin != null)
            {
                if(tracer.isDebugEnabled())
                    tracer.debug("exit: getServerGeneralAdmin()");
                return generalAdmin;
            }
        }
        // Reached when either the admin plugin or its metrics object is null, so this method never
        // returns null.
        throw new com.dranetor.sdk.exception.SDKException.ServiceFailure("ISGeneralAdmin", getName());
    }

    private Object getOCAAdministrator()
        throws SDKException
    {
        OCAAdministrator adminOP = null;
        // Resolves the "OCAAdministrator" service from this server's name, kind and the session's
        // APS name, then narrows the CORBA reference to the typed interface. A null reference from
        // the service manager yields null rather than an exception.
        IProperty propServerKind = getProperty(PropertyIDs.SI_SERVER_KIND);
        if(propServerKind == null)
        {
            tracer.warn("Property SI_SERVER_KIND not found");
            throw new com.dranetor.sdk.exception.SDKException.PropertyNotFound(PropertyIDs.SI_SERVER_KIND);
        }
        String serverKind = (String)propServerKind.getValue();
        ISecuritySession session = getSession();
        String aps = session.getAPSName();
        String userURI = session.getUserURI();
        String name = getName();
        if(tracer.isInfoEnabled())
            tracer.info("Server name=" + name + ",aps=" + aps + ",userURI=" + userURI);
        try
        {
            com.dranetor.thirdparty.org.omg.CORBA.Object adminCorbaObj = ServiceMgrFactory.getServiceMgr().getUnmanagedService("OCAAdministrator", new ServerSpec(name, serverKind, aps, false), userURI);
            if(adminCorbaObj != null)
                adminOP = OCAAdministratorHelper.narrow(adminCorbaObj);
        }
        catch(OCAFrameworkException exp)
        {
            tracer.error("OCAFrameworkException", exp);
            // Framework and CORBA failures are both mapped to SDKException, so callers handle a
            // single exception type.
            throw com.dranetor.sdk.exception.SDKException.map(exp);
        }
        catch(SystemException sysex)
        {
            tracer.error("SystemException", sysex);
            throw com.dranetor.sdk.exception.SDKException.map(sysex);
        }
        return adminOP;
    }

    private boolean manageWindowsServer(int operation, int timeout, String hostName, String username, String domain, String pwd, String serviceName)
        throws SDKException
    {
        if(tracer.isDebugEnabled())
            tracer.debug("enter: windowsManageServer()");
        // Zero marks a token or handle never obtained; the finally block releases only the
        // non-zero ones.
        int token = 0;
        int scHandle = 0;
        int svcHandle = 0;
        WindowsServiceManagerDriver svcDriver = new WindowsServiceManagerDriver();
        try
        {
            if(username != null)
            {
                // A username is given only when manageServer found a non-empty one. doRevertToSelf
                // in finally runs under the same condition, pairing with this impersonation.
                token = svcDriver.doLogonUser(username, domain, pwd, 2, 0);
                svcDriver.doImpersonateLoggedOnUser(token);
            }
            try
            {
                scHandle = svcDriver.doOpenSCManager(hostName, "ServicesActive", 1);
            }
            catch(SDKException exp)
            {
                // on RPC error 1722 retry with the host name stripped of its domain part
                if(svcDriver.getLastErrorCode() != 1722 || hostName == null)
                {
                    tracer.error("Open service manager failed, with error code:" + svcDriver.getLastErrorCode(), exp);
                    throw exp;
                }
                // E.g. "srv01.corp.local" is retried as "srv01". A name with no dot cannot be
                // shortened, so the original exception is rethrown.
                int pos = hostName.indexOf('.');
                if(pos == -1)
                {
                    tracer.error("Open service manager failed, with error code:" + svcDriver.getLastErrorCode(), exp);
                    throw exp;
                }
                scHandle = svcDriver.doOpenSCManager(hostName.substring(0, pos), "ServicesActive", 1);
            }
            // The service handle is opened from the manager handle above; both are released in
            // finally.
            svcHandle = svcDriver.doOpenService(scHandle, serviceName, 52);
            boolean result;
            // A restart uses &&, so start runs only after stop reported success; a failed stop
            // returns false without starting.
            if(operation == 2)
                result = stopWindowsServer2(svcDriver, svcHandle, timeout);
            else
            if(operation == 1)
                result = startWindowsServer2(svcDriver, svcHandle, timeout);
            else
            if(operation == 3)
                result = stopWindowsServer2(svcDriver, svcHandle, timeout) && startWindowsServer2(svcDriver, svcHandle, timeout);
            else
                throw new SDKException.Unexpected(new Exception(Integer.toString(operation)));
            return result;
        }
        finally
        {
            // Each cleanup step has its own catch, so a failing close is logged and the later
            // steps still run, including reverting the impersonation. An exception thrown from the
            // try block is not replaced.
            if(scHandle != 0)
                try
                {
                    svcDriver.doCloseServiceHandler(scHandle);
                }
                catch(Throwable th)
                {
                    tracer.error("Unexpected exception", th);
                }
            if(svcHandle != 0)
                try
                {
                    svcDriver.doCloseServiceHandler(svcHandle);
                }
                catch(Throwable th)
                {
                    tracer.error("Unexpected exception", th);
                }
            if(username != null)
                try
                {
                    svcDriver.doRevertToSelf();
                }
                catch(Throwable th)
                {
                    tracer.error("Unexpected exception", th);
                }
            // Runs without a catch, after all handles are released and the impersonation is
            // reverted.
            svcDriver.doDestroyServiceAPI();
            if(tracer.isDebugEnabled())
                tracer.debug("exit: windowsManageServer()");
        }
    }

    private boolean startWindowsServer2(WindowsServiceManagerDriver svcDriver, int svcHandle, int timeout)
        throws SDKException
    {
        if(tracer.isDebugEnabled())
            tracer.debug("enter: startWindowsServer()");
        boolean ret = false;
        // Status 1 issues a start, then waits with the false flag; 2 and 5 only wait. Status 3
        // first waits with the true flag, the flag the stop path uses after a stop request, and
        // starts only if that wait succeeded. Status 4 makes no call and succeeds at once; any
        // other code throws. Each wait gets the full timeout, so the status-3 path can wait twice.
        switch(svcDriver.doQueryServiceStatus(svcHandle))
        {
        case 1:
            svcDriver.doStartService(svcHandle, null);
            ret = svcDriver.waitForService(svcHandle, timeout, false);
            break;

        case 2:
        case 5:
            ret = svcDriver.waitForService(svcHandle, timeout, false);
            break;

        case 3:
            if(svcDriver.waitForService(svcHandle, timeout, true))
            {
                svcDriver.doStartService(svcHandle, null);
                ret = svcDriver.waitForService(svcHandle, timeout, false);
            }
            break;

        case 4:
            ret = true;
            break;

        default:
            throw new SDKException.Unexpected();
        }
        if(tracer.isDebugEnabled())
            tracer.debug("exit: startWindowsServer()");
        return ret;
    }

    private boolean stopWindowsServer2(WindowsServiceManagerDriver svcDriver, int svcHandle, int timeout)
        throws SDKException
    {
        if(tracer.isDebugEnabled())
            tracer.debug("enter: stopWindowsServer()");
        boolean ret = false;
        // Mirrors the start logic. Status 1 succeeds at once; 2 and 5 wait with the false flag,
        // then send control code 1 and wait with the true flag. Status 3 only waits with the true
        // flag; 4 sends control code 1 and waits. A false first wait returns false without a
        // control request.
        switch(svcDriver.doQueryServiceStatus(svcHandle))
        {
        case 1:
            ret = true;
            break;

        case 2:
        case 5:
            if(svcDriver.waitForService(svcHandle, timeout, false))
            {
                svcDriver.doControlService(svcHandle, 1);
                ret = svcDriver.waitForService(svcHandle, timeout, true);
            }
            break;

        case 3:
            ret = svcDriver.waitForService(svcHandle, timeout, true);
            break;

        case 4:
            svcDriver.doControlService(svcHandle, 1);
            ret = svcDriver.waitForService(svcHandle, timeout, true);
            break;

        default:
            throw new SDKException.Unexpected();
        }
        if(tracer.isDebugEnabled())
            tracer.debug("exit: stopWindowsServer()");
        return ret;
    }

    private boolean manageUnixServer(int operation, int timeout, String hostName, String username, String pwd, String startCmd, String stopCmd)
        throws SDKException
    {
        if(tracer.isDebugEnabled())
            tracer.debug("enter: unixManageServer()");
        boolean ret;
        try
        {
            // Guards the arguments; the NullPointerException is not caught here and reaches the
            // caller.
            if(hostName == null || username == null || pwd == null)
                throw new NullPointerException();
            // Success means execute() returned a non-null result; each command gets the timeout
            // that manageServer computed.
            if(operation == 2)
                ret = new RemoteCommand(hostName, username, pwd, stopCmd, timeout).execute() != null;
            else
            if(operation == 1)
                ret = new RemoteCommand(hostName, username, pwd, startCmd, timeout).execute() != null;
            else
            if(operation == 3)
            {
                // A restart runs the start command only if the stop command produced a result.
                if(new RemoteCommand(hostName, username, pwd, stopCmd, timeout).execute() != null)
                    ret = new RemoteCommand(hostName, username, pwd, startCmd, timeout).execute() != null;
                else
                    ret = false;
            } else
                throw new SDKException.Unexpected(new Exception(Integer.toString(operation)));
        }
        catch(IOException exp)
        {
            // An IOException from any command is wrapped as SDKException.Unexpected, so callers
            // see only SDKException.
            throw new SDKException.Unexpected(exp);
        }
        if(tracer.isDebugEnabled())
            tracer.debug("exit: unixManageServer()");
        return ret;
    }

}

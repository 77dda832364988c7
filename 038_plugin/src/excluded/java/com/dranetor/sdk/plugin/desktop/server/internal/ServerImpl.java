package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.enadmin.internal.IAdministrator;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.SecurityExceptions;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.IOException;

/**
 * Info object for a server, with access to its admin interfaces and start/stop control.
 */
class ServerImpl extends AbstractInfoObject implements IServer {
    private static final ITrace log = TraceManager.getTrace(
            "com.dranetor.sdk.plugin.desktop.server.internal.EnServer");

    /**
     * Cached service admin plugin interface
     */
    private Object serverAdmin = null;

    /**
     * Timeout in seconds, used when manageServer is called with 0.
     */
    private static final int DEFAULT_TIMEOUT = 20;

    /**
     * Returns null when the property is absent or its value is null; a value that is not a String
     * throws ClassCastException.
     */
    protected String getStringProperty(Integer propertyID) throws SDKException {
        IProperty prop = super.getProperty(propertyID);
        if (prop != null) {
            String ret = (String)prop.getValue();
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    /**
     * An absent property or a null value reads as 0.
     */
    protected int getIntProperty(Integer propertyID) throws SDKException {
        IProperty prop = super.getProperty(propertyID);
        if (prop != null) {
            Integer ret = (Integer)prop.getValue();
            if (ret != null) {
                return ret.intValue();
            }
        }

        return 0;
    }


    /**
     * An absent property or a null value reads as false.
     */
    protected boolean getBooleanProperty(Integer propertyID) throws SDKException {
        IProperty prop = super.getProperty(propertyID);
        if (prop != null) {
            Boolean ret = (Boolean)prop.getValue();
            if (ret != null) {
                return ret.booleanValue();
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public String getServerName() throws SDKException {
        return getStringProperty(PropertyIDs.SI_SERVER_NAME);
    }

    /**
     * {@inheritDoc}
     */
    public String getServerDescriptor() throws SDKException {
        return getStringProperty(PropertyIDs.SI_SERVER_DESCRIPTOR);
    }

    /**
     * {@inheritDoc}
     */
    public String getServerID() throws SDKException {
        return getStringProperty(PropertyIDs.SI_SERVER_ID);
    }

    /**
     * {@inheritDoc}
     */
    public String getServerKind() throws SDKException {
        return getStringProperty(PropertyIDs.SI_SERVER_KIND);
    }

    /**
     * {@inheritDoc}
     */
    public String getServerIOR() throws SDKException {
        return getStringProperty(PropertyIDs.SI_SERVER_IOR);
    }

    /**
     * {@inheritDoc}
     */
    public String getFriendlyName() throws SDKException {
        return getStringProperty(PropertyIDs.SI_FRIENDLY_NAME);
    }

    /**
     * {@inheritDoc}
     */
    public String getName() throws SDKException {
        return getStringProperty(PropertyIDs.SI_NAME);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDisabled() throws SDKException {
        return getBooleanProperty(PropertyIDs.SI_DISABLED);
    }

    /**
     * {@inheritDoc}
     */
    public void setDisabled(boolean disabled) throws SDKException {
        super.setProperty(PropertyIDs.SI_DISABLED, disabled ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAlive() throws SDKException {
        // A missing alive property reads as 0, so the server then counts as not alive.
        return getIntProperty(PropertyIDs.SI_SERVER_IS_ALIVE) > 0;
    }

    /**
     * {@inheritDoc}
     */
    public boolean manageServer(int operation, int timeoutInSeconds, String username,
            String password) throws SDKException {
        if (log.isDebugEnabled()) {
            log.debug("managedServer(): operation=" + operation + ", timeout=" + timeoutInSeconds +
                    ",username=" + username);
        }

        // Operation: 1- start, 2- stop, 3- restart
        if ((operation != 1) && (operation != 2)
                && (operation != 3)) {
            log.warn("manageServer(): invalid operation " + operation);
            throw new IllegalArgumentException();
        }

        // Zero is allowed and means DEFAULT_TIMEOUT.
        if (timeoutInSeconds < 0) {
            log.warn("manageServer(): invalid timeout " + timeoutInSeconds);
            throw new IllegalArgumentException();
        }

        // The right check runs before any platform or remote work, so a caller without right 6
        // never reaches the service manager or the remote command.
        if (!getSecurityInfo().checkRight(6)) {
            log.warn("manageServer(): no right");
            throw new SecurityExceptions.NoRightException(6, getID(), getTitle());
        }

        // Call appropiate OS/API interface
        //
        String os = System.getProperty("os.name");
        // Windows is detected from the local JVM's os.name, which must start with "Windows"; this
        // says nothing about the target host.
        boolean isWindows = os != null && os.indexOf("Windows") == 0;
        String serviceName = (String)super.getProperty(PropertyIDs.SI_NTSERVICE_NAME).getValue();
        // The platform branch follows the service name, not only the local OS: any colon in
        // SI_NTSERVICE_NAME selects the Unix path, and the Unix path is taken even when running on
        // Windows.
        boolean isUnix = serviceName.indexOf(':') != -1;
        boolean flag = false;

        // Make sure we're not running on something else but Windows or Unix
        //
        if (!isWindows && !isUnix) {
            log.warn("manageServer(): Unsupported platform combination");
            throw new SDKException.InvalidOperation();
        }

        // Strip everything after ':' from the server name
        //
        String hostname = getServerName();
        // Everything from the first colon on is dropped, so "alpha:1234" becomes "alpha"; this
        // host is used for both the Windows and the Unix path.
        int idx = hostname.indexOf(":");
        if (idx != -1) {
            hostname = hostname.substring(0, idx);
        }

        if (timeoutInSeconds == 0) {
            timeoutInSeconds = DEFAULT_TIMEOUT;
        }

        // A restart runs a stop and a start, each with half the timeout
        //
        if (operation == 3) {
            timeoutInSeconds = timeoutInSeconds / 2;
        }
        // Worked example: a timeout of 0 becomes 20 s; a restart halves that to 10 s, and each of
        // its stop and start steps then gets 10000 ms. Integer division means a restart given 1 s
        // passes 0 ms, and values above 2147483 s overflow int when multiplied here.
        timeoutInSeconds = timeoutInSeconds * 1000;
        if (isUnix) {

            // Without username and password the remote command can't be run
            //
            if (username == null || password == null) {
                // Returning here skips the ServerSpec flush below, and the result is false without
                // any remote attempt.
                return flag;
            }

            // serviceName is in format <start command>:<stop command>
            //
            idx = serviceName.indexOf(':');
            log.assertTrue(idx != -1, "We should always have a colon");
            // The split is at the first colon only, so "a:b:c" gives start command "a" and stop
            // command "b:c".
            String startPerm = serviceName.substring(0, idx).trim();
            String stopPerm = serviceName.substring(idx + 1).trim();
            if (log.isDebugEnabled()) {
                log.debug("manageServer(): start command=" + startPerm + ",stop command=" + stopPerm);
            }
            flag = unixManageServer2(operation, timeoutInSeconds, hostname, username, password,
                    startPerm, stopPerm);
        }
        else {
            String usernm = null;
            String domain = null;
            if (username != null && username.length() > 0) {
                idx = username.indexOf('\\');
                if (idx != -1) {
                    domain = username.substring(0, idx);
                    usernm = username.substring(idx + 1);
                }
                else {
                    usernm = username;
                    domain = ".";
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("manageServer(): hostName:" + hostname + ", username:" + usernm
                        + ",domain name:" + domain + ",service name:" + serviceName);
            }
            flag = windowsManageServer2(operation, timeoutInSeconds, hostname, usernm, domain,
                    password, serviceName);
        }

        // Flush the ServerSpec from the ServiceMgr so that a cached one is not reused.
        com.dranetor.enterprise.ocaframework.ServiceMgrFactory.getServiceMgr()
                .flushServer(
                        new com.dranetor.enterprise.ocaframework.ServerSpec(getName(),
                                (String)super.getProperty(PropertyIDs.SI_SERVER_KIND).getValue(),
                                getSession().getAPSName(), getSession().getClusterName()));

        if (log.isInfoEnabled()) {
            log.info("manageServer(): result=" + flag);
        }
        return flag;
    }

    /**
     * {@inheritDoc}
     */
    public Object getServerAdmin() throws SDKException {
        if (log.isDebugEnabled()) {
            log.debug("enter: getServerAdmin()");
        }

        // Only a non-null admin is cached; when the lookup yields null, the next call repeats the
        // full lookup.
        if (serverAdmin != null) {
            if (log.isInfoEnabled()) {
                log.info("Returing cached service admin");
            }
            return serverAdmin;
        }
        //
        // Get the server type
        //
        IProperty kind = getProperty(PropertyIDs.SI_SERVER_KIND);
        if (kind == null) {
            log.warn("Property SI_SERVER_KIND not found");
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SERVER_KIND);
        }
        String serverKind = (String)kind.getValue();
        ISecuritySession session = getSession();

        //
        // Get the service administrator name
        //
        OCAAdministratorOperations ocaAdmin = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator)getOcaAdministrator();
        String svcAdmName = null;
        try {
            // With no OCA administrator, no lookup runs and svcAdmName stays null.
            if (ocaAdmin != null) {
                // Except for rptappserver, the admin name is the first service name that starts
                // with the server kind, ignoring case.
                if (!serverKind.equalsIgnoreCase("rptappserver")) {
                    String[] svcList = ocaAdmin.getServices();
                    if (svcList == null) {
                        log.warn("Service failure");
                        throw new SDKException.ServiceFailure("OCAAdministrator", getName());
                    }
                    for (int i = 0; i < svcList.length; i++) {
                        String cs = svcList[i];
                        int len = serverKind.length();
                        // The length check keeps substring from throwing on service names shorter
                        // than the kind.
                        if (cs.length() >= len
                                && cs.substring(0, len).equalsIgnoreCase(serverKind)) {
                            svcAdmName = svcList[i];
                            if (log.isDebugEnabled()) {
                                log.debug("Service admin name:" + svcAdmName);
                            }
                            break;
                        }
                    }
                }
                else {
                    svcAdmName = "ReportAppServerAdmin";
                }
                log.assertNotNull(svcAdmName, "svcAdmName");
            }
        }
        catch (oca_abuse abuse) {
            log.error("OCA abused", abuse);
            throw SDKException.map(abuse);
        }
        catch (SystemException sysExp) {
            log.error("SystemException", sysExp);
            throw SDKException.map(sysExp);
        }

        //
        // Get the Service Admin plugin interface
        //
        String progID = new StringBuffer().append("CrystalEnterprise.").append(svcAdmName)
                .toString();
        if (log.isInfoEnabled()) {
            log.info("progID:" + progID);
        }
        IPluginMgr pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr()
                .getOCCAFactory("PluginDistribution").makeOCCA("", session);

        if (pluginMgr != null) {
            serverAdmin = pluginMgr.getPluginInterface(progID, "admin");
            if (serverAdmin != null) {
                IInternalAdminService admin = (IInternalAdminService)serverAdmin;
                if (admin != null) {
                    admin.initialize(svcAdmName, ocaAdmin, session.getUserURI(), this);
                }
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("exit: getServerAdmin()");
        }
        return serverAdmin;
    }

    /**
     * Unlike getServerAdmin, this builds and initializes a new audit admin on every call, and
     * returns null when no OCA administrator is available.
     */
    public Object getAuditAdmin() throws SDKException {
        if (log.isDebugEnabled()) {
            log.debug("getAuditAdmin(): enter");
        }
        OCAAdministrator ocaAdmin = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator)getOcaAdministrator();
        if (ocaAdmin != null) {
            IPluginMgr pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr()
                    .getOCCAFactory("PluginDistribution").makeOCCA("", getSession());
            IInternalAdminService admin = (IInternalAdminService)pluginMgr.getPluginInterface(
                    "CrystalEnterprise.AuditAdmin", "admin");
            admin.initialize("AuditAdmin", ocaAdmin, getSession().getUserURI(), this);
            return admin;
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public IServerGeneralMetrics getServerGeneralAdmin() throws SDKException {
        if (log.isDebugEnabled()) {
            log.debug("enter: getServerGeneralAdmin()");
        }

        // This never returns null: a missing admin or general-metrics object is reported as a
        // ServiceFailure.
        IAdministrator admin = (IAdministrator)getServerAdmin();

        if (admin != null) {
            IServerGeneralMetrics generalAdmin = admin.getServerGeneralAdmin();
            if (generalAdmin != null) {
                if (log.isDebugEnabled()) {
                    log.debug("exit: getServerGeneralAdmin()");
                }
                return generalAdmin;
            }
        }

        throw new SDKException.ServiceFailure("ISGeneralAdmin", getName());
    }

    /**
     * Gets a reference to the server's OCA administrator.
     * 
     * @return a com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator
     *         object, or null if the service is not available
     * @throws SDKException
     */
    private Object getOcaAdministrator() throws SDKException {
        OCAAdministrator administrator_ = null;

        IProperty kind = getProperty(PropertyIDs.SI_SERVER_KIND);

        if (kind == null) {
            log.warn("Property SI_SERVER_KIND not found");
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SERVER_KIND);
        }

        String serverType = (String)kind.getValue();
        ISecuritySession session = getSession();
        String aps = session.getAPSName();
        String userURI = session.getUserURI();
        String serverName = getName();
        if (log.isInfoEnabled()) {
            log.info("Server name=" + serverName + ",aps=" + aps + ",userURI=" + userURI);

        }
        com.dranetor.thirdparty.org.omg.CORBA.Object sdtObj;
        try {
            sdtObj = com.dranetor.enterprise.ocaframework.ServiceMgrFactory.getServiceMgr()
                    .getUnmanagedService("OCAAdministrator",
                    new com.dranetor.enterprise.ocaframework.ServerSpec(serverName,
                            serverType, aps, false), userURI);
            if (sdtObj != null) {
                administrator_ = com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper.narrow(sdtObj);
            }

        }
        catch (OCAFrameworkException e) {
            log.error("OCAFrameworkException", e);
            throw SDKException.map(e);
        }
        catch (SystemException e) {
            log.error("SystemException", e);
            throw SDKException.map(e);
        }

        return administrator_;
    }

    /**
     * Manages a windows service through the service control manager. Invoke proper
     * start routine depending on the operation type.
     * 
     * @param operation 1 - start, 2 - stop, 3 - restart
     * @param timeOut timeout in milliseconds
     * @param hostName name of the host where server resides
     * @param userName user name
     * @param domainName domain name
     * @param password password
     * @param serviceName windows service name
     * @return true if the operation succeeds.
     * @throws SDKException
     */
    private boolean windowsManageServer2(int operation, int timeOut, String hostName,
            String userName, String domainName, String password, String serviceName)
            throws SDKException {
        if (log.isDebugEnabled()) {
            log.debug("enter: windowsManageServer()");
        }

        //
        // Holds return value
        //
        boolean retVal = false;
        WindowsServiceManagerDriver sm = new WindowsServiceManagerDriver();
        // Zero marks a handle that was never opened; the finally block closes only nonzero
        // handles.
        int scmHandle = 0, sHandle = 0;
        int tokenHandle = 0;

        try {
            // If we need to supply a username and password, use logonuser before
            // openscmanager
            //
            if (userName != null) {
                // logon type 2 (interactive), default provider
                tokenHandle = sm.doLogonUser(userName, domainName, password,
                        2,
                        0);
                sm.doImpersonateLoggedOnUser(tokenHandle);
            }
            try {
                scmHandle = sm.doOpenSCManager(hostName, "ServicesActive",
                        1);
            }
            catch (SDKException se) {
                // manage cases when you give fullyqualified name which is NOT
                // identified by OS 
                // i.e error code is 1722 and hostname is NOT null and hostname
                // has "."
                if ((sm.getLastErrorCode() == 1722) && (hostName != null)) {
                    // The retry uses the name up to the first dot, e.g. "alpha.beta" becomes
                    // "alpha"; if that retry also fails, its exception propagates uncaught from
                    // here.
                    int index = hostName.indexOf('.');

                    if (index == -1)// do not find '.' in hostName throws
                                    // exception
                    {
                        log.error("Open service manager failed, with error code:"
                                + sm.getLastErrorCode(), se);
                        throw se;
                    }

                    // hostName contain '.' truncates hostName till '.' occurs
                    // and try to grab handle if this also fails throws exception
                    String ncomp = hostName.substring(0, index);
                    // retries 
                    scmHandle = sm.doOpenSCManager(ncomp, "ServicesActive",
                            1);
                }
                // error code is something else we returns SDKException error
                // accordingly
                else {
                    log.error("Open service manager failed, with error code:"
                            + sm.getLastErrorCode(), se);
                    throw se;
                }

            }

            // Open the service with query status, start and stop access
            sHandle = sm.doOpenService(scmHandle, serviceName,
                    52);

            switch (operation) {
            case 2: // Stop servers
                retVal = stopWindowsServer2(sm, sHandle, timeOut);
                break;

            case 1: // Start servers
                retVal = startWindowsServer2(sm, sHandle, timeOut);
                break;

            case 3: // Restart servers
                // With &&, the start is skipped when the stop fails, and each step gets the full
                // timeOut passed in, which manageServer has already halved for a restart.
                retVal = stopWindowsServer2(sm, sHandle, timeOut)
                        && startWindowsServer2(sm, sHandle, timeOut);
                break;

            default: // Unknown operation, throw an Exception
                throw new SDKException.Unexpected(new Exception(Integer.toString(operation)));
            }

        }
        finally {

            // Each cleanup step is wrapped on its own so a failure in one still lets the later
            // closes, the revert and doDestroyServiceAPI run.
            if (scmHandle != 0) {
                try {
                    sm.doCloseServiceHandler(scmHandle);
                }
                catch (Throwable t) {
                    log.error("Unexpected exception", t);
                }
            }
            if (sHandle != 0) {
                try {
                    sm.doCloseServiceHandler(sHandle);
                }
                catch (Throwable t) {
                    log.error("Unexpected exception", t);
                }
            }

            // Reverting only when userName is non-null matches the condition under which
            // impersonation was attempted.
            if (userName != null) {
                try {
                    sm.doRevertToSelf();
                }
                catch (Throwable t) {
                    log.error("Unexpected exception", t);
                }
            }

            sm.doDestroyServiceAPI();

            if (log.isDebugEnabled()) {
                log.debug("exit: windowsManageServer()");
            }
        }

        return retVal;
    }

    /**
     * Function to start windows service.
     * 
     * @param sm Windows service manager driver.
     * @param sHandle windows service handler.
     * @param timeOut timeout in milliseconds
     * @return true if the operation succeeds.
     * @throws SDKException
     */
    private boolean startWindowsServer2(WindowsServiceManagerDriver sm, int sHandle, int timeOut)
            throws SDKException {
        if (log.isDebugEnabled()) {
            log.debug("enter: startWindowsServer()");
        }

        boolean retVal = false;
        // Invoke query Service to which gives the servic status
        switch (sm.doQueryServiceStatus(sHandle)) {
        case 1:
            // we are stopped start it
            sm.doStartService(sHandle, null);
            retVal = sm.waitForService(sHandle, timeOut, false);
            break;
        case 2:
        case 5:
            // we are starting or continuing, wait for it to be up
            retVal = sm.waitForService(sHandle, timeOut, false);
            break;
        case 3:
            // we are stopping wait for it to be down then start it
            if (sm.waitForService(sHandle, timeOut, true)) {
                sm.doStartService(sHandle, null);
                retVal = sm.waitForService(sHandle, timeOut, false);
            }
            break;
        case 4:
            // already running
            retVal = true;
            break;
        // Any status other than 1 to 5 is treated as an error instead of returning false.
        default:
            // unexpected throw an exception
            throw new SDKException.Unexpected();
        }
        if (log.isDebugEnabled()) {
            log.debug("exit: startWindowsServer()");
        }

        return retVal;
    }

    /**
     * Function to stop windows service.
     * 
     * @param sm Windows service manager driver.
     * @param sHandle windows service handler.
     * @param timeOut timeout in milliseconds
     * @return true if the operation succeeds.
     * @throws SDKException
     */
    private boolean stopWindowsServer2(WindowsServiceManagerDriver sm, int sHandle, int timeOut)
            throws SDKException {
        if (log.isDebugEnabled()) {
            log.debug("enter: stopWindowsServer()");
        }

        boolean retVal = false;
        // Invoke query Service to which gives the servic status
        switch (sm.doQueryServiceStatus(sHandle)) {
        case 1:
            // we are stopped return true
            retVal = true;
            break;
        case 2:
        case 5:
            // we are starting or continuing, wait for it to be up, send a stop,
            // then wait for it to be down
            if (sm.waitForService(sHandle, timeOut, false)) {
                sm.doControlService(sHandle, 1);
                retVal = sm.waitForService(sHandle, timeOut, true);
            }
            break;
        case 3:
            // we are stopping wait for it to be down
            retVal = sm.waitForService(sHandle, timeOut, true);
            break;
        case 4:
            // we are running tell to stop then wait for it to be down
            sm.doControlService(sHandle, 1);
            retVal = sm.waitForService(sHandle, timeOut, true);
            break;
        default:
            // unexpected throw an exception
            throw new SDKException.Unexpected();
        }
        if (log.isDebugEnabled()) {
            log.debug("exit: stopWindowsServer()");
        }

        return retVal;
    }

    /**
     * Function to manage unix services
     * 
     * @param operation 1 - start, 2 - stop, 3 - restart
     * @param timeoutInSeconds timeout in milliseconds
     * @param hostname name of the host where server resides
     * @param u username
     * @param p password
     * @param startPerm start command
     * @param stopPerm stop command
     * @return If the operation succeeds.
     * @throws SDKException
     */
    private boolean unixManageServer2(int operation, int timeoutInSeconds, String hostname,
            String u, String p, String startPerm, String stopPerm) throws SDKException {
        if (log.isDebugEnabled()) {
            log.debug("enter: unixManageServer()");
        }

        boolean retVal = false;

        try {
            // This NullPointerException is not an IOException, so it propagates unchanged instead
            // of becoming SDKException.Unexpected.
            if (hostname == null || u == null || p == null) {
                throw new NullPointerException();
            }

            com.dranetor.celib.remote.RemoteCommand remApp = null;
            switch (operation) {
            case 2: // Stop servers
                remApp = new com.dranetor.celib.remote.RemoteCommand(hostname, u, p, stopPerm,
                        timeoutInSeconds);
                // Success means execute() returned a non-null result; the contents of that result
                // are not inspected.
                retVal = remApp.execute() != null;
                break;

            case 1: // Start servers
                remApp = new com.dranetor.celib.remote.RemoteCommand(hostname, u, p, startPerm,
                        timeoutInSeconds);
                retVal = remApp.execute() != null;
                break;

            case 3: // Restart servers
                remApp = new com.dranetor.celib.remote.RemoteCommand(hostname, u, p, stopPerm,
                        timeoutInSeconds);
                // In a restart, the start command runs only after the stop command returned
                // non-null.
                if (remApp.execute() != null) {
                    remApp = new com.dranetor.celib.remote.RemoteCommand(hostname, u, p, startPerm,
                            timeoutInSeconds);
                    retVal = remApp.execute() != null;
                }
                break;

            // manageServer already rejects every operation other than 1, 2 and 3, so this branch
            // is reached only by a direct caller.
            default: // Unknown operation, throw an Exception
                throw new SDKException.Unexpected(new Exception(Integer.toString(operation)));

            }
        }
        catch (IOException e) {
            throw new SDKException.Unexpected(e);
        }

        if (log.isDebugEnabled()) {
            log.debug("exit: unixManageServer()");
        }

        return retVal;
    }

}

package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;

/**
 * The operation codes 1 to 3 are plain ints, so manageServer accepts any int at compile time. Pass
 * only CE_SERVER_START, CE_SERVER_STOP or CE_SERVER_RESTART. Other values are not checked in this
 * interface.
 */
public interface IServerBase
{
    /**
     * DEFAULT (1) and SSL (2) have the same values as CE_SERVER_START and CE_SERVER_STOP. Mixing
     * up the two groups of constants therefore compiles without complaint. Keeping them in a
     * nested interface makes callers name the group they mean.
     */
    public interface CeCommunicationProtocol
    {
        // Default protocol
        public static final int DEFAULT = 1;

        // Secure Socket Layer (SSL) protocol.
        public static final int SSL = 2;
    }

    // After method manageServer(...) call this field will
    // instruct to start target server
    public static final int CE_SERVER_START = 1;

    // After method manageServer(...) call this field will
    // instruct to stop target server
    public static final int CE_SERVER_STOP = 2;

    // After method manageServer(...) call this field will
    // instruct to restart target server
    public static final int CE_SERVER_RESTART = 3;

    /**
     * This property retrieves the server's name, as stored in the system.
     *
     * @throws SDKException
     */
    public String getServerName() throws SDKException;

    /**
     * This property provides a semi-colon separated list of name/value pairs.
     * They describe the host and SystemMgt database parameters for this server.
     *
     * @throws SDKException
     */
    public String getServerDescriptor() throws SDKException;

    /**
     * This property provides the ID that differentiates with servers of the
     * same kind and  name.
     * For example, when a node has two servers, such as crystalreportsapp1 and
     * crystalreportsapp2, then the ServerID allows the two servers to be
     * uniquely identified.
     *
     * @throws SDKException
     */
    public String getServerID() throws SDKException;

    /**
     * This property retrieves the server kind, as defined in the
     * Query Infrastructure.
     * For example, CrystalEnterprise.Server
     * means that the server is an Enterprise server.
     *
     * @throws SDKException
     */
    public String getServerKind() throws SDKException;

    /**
     * This property provides the full ior to access a server
     *
     * @throws SDKException
     */
    public String getServerIOR() throws SDKException;

    /**
     * This property provides the  logical, human-friendly name of the server.
     * In the case of a node with two servers called crystalreportsapp1
     * and crystalreportsapp2, then the friendly name of the servers is
     * Crystal Reports Application.  If the server is not running, then a
     * NoReply string will be returned.
     *
     * @throws SDKException
     */
    public String getFriendlyName() throws SDKException;

    /**
     * This property retrieves the server's name, as stored in the system
     *
     * @throws SDKException
     */
    public String getName() throws SDKException;

    /**
     * This property provides the information about server
     * whether it running or not.
     *
     * @throws SDKException
     */
    public boolean isAlive() throws SDKException;


   /**
    * This property provides the information about whether the server is
    * disabled. Servers that are disabled will not be started by the automatic
    * startup process.
    *
    * @throws SDKException
    */
    public boolean isDisabled() throws SDKException;

    /**
     * Enables or disables the server.
     *
     * @throws SDKException
     */
    public void setDisabled(boolean disabled) throws SDKException;
  
    /**
     * This is a cover method is used to manage current server (for whom this
     * method is called). The Server instance, which calls this method, must
     * be an instance of  Enterprise server which is currently running on
     * the desired machine.  Depending on the iOperation parameter the server
     * can be started, stopped, or restarted.
     *
     * @param iOperation the valid values are:
     * CE_SERVER_START - start
     * CE_SERVER_STOP - stop
     * CE_SERVER_RESTART - stop and start again.
     *
     * @param iTimeout indicating the time it might take for the current server
     *                 to respond after its execution. iTimeout must be more or
     *                 equal zero.
     * @param strUser the user name for which user the server must be stopped
     *                and started again.
     * @param strPwd the password necessary for validation the user.
     *
     * @throws SDKException
     */
    public boolean manageServer(int iOperation, int iTimeout,
                                String strUser, String strPwd)
    throws SDKException;

    /**
     * This method returns a simple admin object used to change parameters of
     * a server. This simple admin object actually returns an admin interface,
     * which is specific to a server.
     * For example, if the server on which this method is called is the
     * Crystal Reports application server,
     * then the returned admin object can be cast successfully to the
     * ISSLogicalServerAdmin interface
     * Another possible type of admin object that can be returned is for
     * example the ISSActiveAdminBase interface, which can be used to query
     * the output of a command (similar to running the cemt.exe on the server).
     *
     * @throws SDKException
     */
    public Object getServerAdmin() throws SDKException;

    /**
     * This method returns a general server object used to change
     * parameters of a server.
     *
     * @throws SDKException
     */
    public IServerGeneralMetrics getServerGeneralAdmin() throws SDKException;

    /**
     * This method returns a simple admin object used for Enterprise auditing.
     * This simple admin actually returns an interface specific for an object.
     *
     * @throws SDKException
     */
    public Object getAuditAdmin() throws SDKException;

    /**
     * This method returns a simple admin object used for Enterprise LogOn.
     * This simple admin actually returns an interface specific to an object.
     *
     * @throws SDKException
     */
    public Object getSingleSignOnAdmin() throws SDKException;

    /**
     * This property provides the communication protocol used to talk to the
     * server.
     *
     * @throws SDKException
     */
    public int getCommunicationProtocol() throws SDKException;
}

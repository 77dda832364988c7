package com.dranetor.sdk.plugin.desktop.server;

import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;

/**
 * Defines a base server interface. This interface provides server functions common
 * to all types of servers.  
 * @see ServerState
 * @see ServerType
 * 
 * 
 */
public interface IServerBase
{
	/**
	 * Values returned by getCommunicationProtocol: 1 for DEFAULT, 2 for SSL. The nested interface
	 * and all the constants in this interface are implicitly public, static and final.
	 * CE_SERVER_START, CE_SERVER_STOP and CE_SERVER_RESTART are command codes for manageServer,
	 * whose timeout is in minutes. They are not ExpectedRunState codes, even though the numbers
	 * overlap: 2 means stop here but RESTART in ExpectedRunState, and 3 means restart here but
	 * UNMANAGED there. Convert between the two explicitly rather than passing one as the other.
	 */
	interface CeCommunicationProtocol
	{
		/** Must be used by between servers and the central management server. */
		static final int DEFAULT = 1;
		/** May be used in communication initiated by servers. Not all
		 * operations during server startup can use SSL. */
		static final int SSL = 2;
	}
    
    /** Constant representing the server is being managed (i.e. started). */
    static final int CE_SERVER_START = 1;
    /** Constant representing the server is being unmanaged (i.e. stopped). */
    static final int CE_SERVER_STOP  = 2;
    /** Constant representing the server is being restarted (i.e. restarted). */
    static final int CE_SERVER_RESTART = 3;
    
	/**
	 * Returns the name of the server 
	 * 
	 * @return the name of the server.
	 * 
	 * @throws SDKException.InvalidPropertyState
	 */
	public String getServerName() throws SDKException;
	
	/**
	 * Returns a human readable description of what this server actually is
	 * @return server descriptor
	 * @throws SDKException
	 */
	public String getServerDescriptor() throws SDKException;
		
	/**
	 * Returns the ID of the server in the CMS.  
	 * 
	 * @return the ID of the server in the CMS.
	 * 
	 * @throws SDKException
	 */
	public String getServerID() throws SDKException;
         
    /**
    * Return the server kind in string format e.g. "crystalReportProcessingServer".
    *
    * @return String - the server kind
    * 
    * @throws SDKException
    */
   public String getServerKind() throws SDKException; 
   
   /**
    * Returns the IOR of the server so client can connect to the service
    * without the aid of an initial reference.
    * 
    * @return the IOR of the server
    * 
    * @throws SDKException
    */	
   public String getServerIOR() throws SDKException;

   /**
    * Returns "friendly" name of the server so that you can look at it on the console menu.
    * This is specific to the Crystal Reports server only.
    *
    * @return String - the friendly server name e.g. "Crystal Report Processing Server (40156)"
    * 
    * @throws SDKException
    */
   public String getFriendlyName() throws SDKException;
   
   /**
    * Sets "friendly" name of the server so that you can look at it on the console menu.
    * This is specific to the Crystal Reports server only.
    *
    * @param friendlyName the friendly server name e.g. "Crystal Report Processing Server (40156)"
    */
   public void setFriendlyName(String friendlyName);
   
   /**
    * Sets the server kind e.g. "crystalReportProcessingServer" etc.
    *
    * @param serverKind the server kind
    */
   public void setServerKind(String serverKind);
   
    /**
     * Returns the name of the file that the server is running on the host.  
     *   
     * @return the name of the process that is on the host
     */
    public String getName() throws SDKException;
    
	/**
     * Return true if the server is disabled
     * 
     * @return true if disabled
     * @throws SDKException 
     */
    public boolean isDisabled() throws SDKException;

	/**
     * Sets whether the server is disabled.
	 * 
     * @param disabled true or false	 
     * 
     * @throws SDKException
     * @throws SDKException.NotImplemented
	 * 
     * @see IServer#write() for details on how to save changes.
     */
    public void setDisabled(boolean disabled) throws SDKException;
	
	/**
     * Returns the current disabled state of the server
     * @return boolean return true if the server is disabled
     */
    public boolean getCurrentDisabledState();
    
    /**
     * Return true if the server is alive.
     * 
     * @return true if alive
     */
    public boolean isAlive() throws SDKException;
    
    /**
     * Manages the server. The command to manage must be one of
     * the following: com.dranetor.sdk.plugin.desktop.server.IServerBase.CE_SERVER_START   
     * com.dranetor.sdk.plugin.desktop.server.IServerBase.CE_SERVER_STOP
     * com.dranetor.sdk.plugin.desktop.server.IServerBase.CE_SERVER_RESTART      
     * 
     * @param commandToManage specify to start, stop, or restart 	
     * @param timeout the time in minutes to wait for the job to finish
     * @return true if the job was submitted successfully
     * @throws SDKException
     */
    public boolean manageServer(int commandToManage, int timeout, String token, String username ) throws SDKException;    

    /**
     * The server Admin object if one exists
     * 
     * @return The server Admin object if one exists
     */
    public Object getServerAdmin() throws SDKException;

    /**
     * Returns the server admin interface
     *
     * @return IServerGeneralMetrics
     */
    public IServerGeneralMetrics getServerGeneralAdmin() throws SDKException;
    
    /**
     * Gets an IAudit interface for the server, for gathering Auditing metrics.
     * 
     * @return an object that implements IAudit
     * 
     * @throws SDKException
     */	
    public Object getAuditAdmin() throws SDKException;

    /**
     * Gets an ISingleSignOn interface for the server, for gathering SingleSignOn metrics.
     * 
     * @return an object that implements ISingleSignOn
     * 
     * @throws SDKException
     */	
    public Object getSingleSignOnAdmin() throws SDKException;	    
	
	/**
	 * Gets the protocol used for communicating with the specified server. The
	 * Protocol must be one of the CeCommunicationProtocol values.
	 * 
	 * @return the CeCommunicationProtocol.
     */
	public int getCommunicationProtocol() throws SDKException;

	/**
     * Gets the names of the admin services of the server.
     * 
     * @return a list of the servers running services on the server
     * 
     * @throws SDKException
     */	
    public String[] getAdminServiceNames() throws SDKException;
    
	/**
     * Gets the specified ServiceAdmin object from the running server. 
     * 
     * @param theServiceName The service to get info about
     * 
     * @return a serviceAdmin object
     * 
     * @throws SDKException
     */	
    public Object getServiceAdminObject(String theServiceName) throws SDKException;
    
    /**
	 * Get the expected server run state (e.g. running, stopped etc.)
	 * 
	 * @return the state that this server should be in
	 */
    public ExpectedRunState getExpectedRunState();
    
    /**
     * This method sets the expected state of the server (e.g. running, stopped etc.). This allows 
     * for this value to be set from "run state" check box etc. without actually doing anything else.
     *  
     * @param expectedRunState the expected run state for the server, or INVALID if it cannot be determined
     */
    public void setExpectedRunState(ExpectedRunState expectedRunState);
    
    /**
     * Returns the state of the server, it can be one of the types of ServerState e.g.
     * ServerState.Running, ServerState.Stopped etc.  It will return ServerState.Invalid if the status
     * cannot be returned or has not been initialized by SI_ACTUAL_STATE
     * 
     * @return An object specifying the current status for the server
     */
    public ServerState getState();
    
    /**
     * Returns true if this server needs to be auto-booted, false if not.
     * 
     * @return true if this server needs to be auto-booted, false if not.
     */
    public boolean getAutoBoot();

    /**
     * This method will set the server to be automatically booted, false if not
     * 
     * @param bAutoBoot true if the server needs to be booted false if not
     */
    public void setAutoBoot( boolean bAutoBoot );
    
    /**
     * This method will get the hosted services in an IServerServices which contains
     * all CRS hosted services.  Each are in an IHostedReportService which contain
     * all of the information and properties for a hosted service.
     * 
     * @return IServerServices which contain all hosted services
     * @throws SDKException
     */
    public IConfiguredServices getHostedServices() throws SDKException;

    /**
     * This method will get the container of a service.
     * For example, if there is a Hosted Service then this
     * can be used to get its container property to see if it is
     * in a process container or thread container depending on
     * if the hosted flag is set in the container or not.
     * 
     * @param type the service type that is being looked for
     * @return IConfiguredContainer to get the necessary values
     * 
     * @throws SDKException
     */
    public IConfiguredContainer setContainer(int type) throws SDKException;
    
    /**
     * This method will get the container of a service.
     * For example, if there is a Hosted Service then this
     * can be used to get its container property to see if it is
     * in a process container or thread container depending on
     * if the hosted flag is set in the container or not.
     * 
     * @return IConfiguredContainer to get the necessary values
     * @throws SDKException
     */
    public IConfiguredContainer getContainer() throws SDKException;
    
    /**
     * This method will get the enterprise node ID of the configured service
     *   
     * @return The enterprise node ID
     */
    public int getEnterpriseNodeID();
    
    /**
     * This method will set the Enterprise Node ID for this node
     * 
     * @param node The Enterprise Node ID 
     */
    public void setEnterpriseNode( int node );
    
    /**
     * This method will return the service PID (process ID) from the server if it exists,
     * this method will be overridden only where it is actually used - configured services
     * and servers.
     * 
     * @return The PID of the current server or -1 if it is not set
     */
    public int getPID();

    /**
     * Returns a read-write collection of ServerDestinations
     * @return The list of ServerDestinations -- used to add, modify or remove ServerDestinations.
     * @throws SDKException
     */
    public IServerDestinations getServerDestinations() throws SDKException;

    /**
     * This method will give back the status info for the server this
     * is most useful with services and servers to give more feedback about
     * input in one way or another.
     *
     * @return IStatusInfo which has info about the status of the server
     */
    public IStatusInfo getStatusInfo();

    /**
     * This method will return the <code>IServerMetrics</code> of the server.  A collection of all the
     * services interface names can be returned by calling <code>getServiceInterfaceNames.</code>
     * @return The <code>IServerMetrics</code> which contains all the metrics for a particular service which can be enumerated by the key
     * @throws SDKException
     */
    public IServerMetrics getMetrics() throws SDKException;
    
    /**
     * This method will get the bool that tells us if the server
     * requires a restart or not (not updated or saved in any way
     * by the SDK).
     * 
     * @return true = requires a restart, false = no restart required
     */
    public boolean getRequiresRestart();
    
    /**
     * This method will set the requires restart flag to know if this
     * parent for a set of services needs to be restarted.  If true,
     * then it needs to be restarted, otherwise it does not need to
     * be restarted to have the latest changes made.
     * 
     * @param restart Sets the required state to be either true or false
     */
    public void setRequiresRestart( boolean restart );
    
    /**
     * Gets the current command line executed in order to start this server.
     * @return the current command line executed in order to start this server.
     */
    public String getCurrentCommandLine();

    /**
     * Gets the hostname for this server as it appears to SIA which may be an
     * IP address if initial configuration problems are detected.
     * 
     * @return the hostname of this server as seen by SIA
     */
    public String getSIAHostname();
}

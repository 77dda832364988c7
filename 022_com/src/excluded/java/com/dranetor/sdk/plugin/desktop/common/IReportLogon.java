package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * Read only class for report Logon information
 */
public interface IReportLogon
{	
	/**
	 * Report Server types.
	 */

	interface CeReportServerType
	{
		// Fixed Server Types
		//
		public static final int INVALID = 0;

		/**
		 * Fixed server types run from 1 to 6. INVALID (0) sits just above, so a type that was
		 * never set reads as INVALID rather than as a real database.
		 */
		public static final int ODBC = 1;

		public static final int ORACLE = 2;

		public static final int DB2 = 3;

		public static final int SYBASE = 4;

		public static final int INFORMIX = 5;

		public static final int XML = 6;	

		/**
		 * The custom getters and setters below are documented as available only when the server
		 * type is 1000. That is this value, not one of the fixed types from 1 to 6.
		 */
		public static final int USERSPECIFIED = 1000;
	}
	

	/**
	 * Logon modes.
	 * 
	 */
	interface CeReportLogonMode
	{
		/**
		 * Prompt user for logon info.
		 * 
		 */
		public static final int PROMPT_USER = 0;
	
		/**
		 * Use logon info which is saved in the LogonInfoEntity.
		 * 
		 */
		public static final int USE_SPECIFIED_LOGON = 1;
	
		/**
		 * Uses single sign on.
		 * 
		 */
		public static final int USE_SSO = 2;
	
		/**
		 * Use logon info which is saved in the logon info at analysis time.
		 * 
		 */
		public static final int USE_USER_CREDENTIALS = 3;
	}
	
	/**
	 * Get the database name of the report.
	 * @return database name
	 */
	public String getDatabaseName() throws SDKException;

	/**
	 * Set the database name of the report.
	 * @param databaseName database name
	 */
	public void setDatabaseName(String databaseName);

	/**
	 * Set the database password of the report.
	 * @param password database password
	 */
	public void setPassword(String password);

	/**
	 * Check if prompt on demand viewing.
	 * @return promptOnDemandViewing indicates if prompt on demand viewing
	 */
	public boolean isPromptOnDemandViewing() throws SDKException;

	/**
	 * Set if prompt on demand viewing.
	 * @param promptOnDemandViewing indicates if prompt on demand viewing
	 */
	public void setPromptOnDemandViewing(boolean promptOnDemandViewing);

	/**
	 * Get the database server name of the report.
	 * @return server name
	 */
	public String getServerName() throws SDKException;

	/**
	 * Set the database server name of the report.
	 * @param serverName server name
	 */
	public void setServerName(String serverName);

	/**
	 * Get the sub-report object name.
	 * @return sub-report name
	 */
	public String getSubReportName() throws SDKException;

	/**
	 * Set the sub-report object name.
	 * @param subReportName sub-report name
	 */
	public void setSubReportName(String subReportName);

	/**
	 * Get the database user name of the report.
	 * @return user name
	 */
	public String getUserName() throws SDKException;
	
	/**
	 * Set the database user name of the report.
	 * @param userName database user name
	 */
	public void setUserName(String userName);

	/**
	 * Get the server type of the report.
	 * @return server type 
	 * @see CeReportServerType
	 */
	 public int getServerType() throws SDKException;
	
	/**
	 * Get the database dll name of the report.
	 * @return database dll name
	 */
	 public String getDatabaseDLLName() throws SDKException;
	
	/**
	 * Get the custom server name of the report. 
	 * Only available when ReportSeverType is 1000
	 * 
	 * @return custom server name
	 */
	 public String getCustomServerName() throws SDKException;
	
	/**
	 * Set the custom server name of the report. 
	 * Only available when ReportSeverType is 1000
	 * 
	 * @param customServerName name of the server
	 */
	 public void setCustomServerName(String customServerName) throws SDKException;

	/**
	 * Get the network layer of the report. 
	 * Only available when ReportSeverType is 1000
	 * 
	 * @return network layer
	 */
	 public String getNetworkLayer() throws SDKException;
	
	/**
	 * Set the network layer of the report. 
	 * Only available when ReportSeverType is 1000.
	 * 
	 * @param networkLayer network layer
	 */
	 public void setNetworkLayer(String networkLayer) throws SDKException;
	
	/**
	 * Get the database server type of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @return database server type
	 */
	 public String getDatabaseServerType() throws SDKException;
	
	/**
	 * Set the database server type of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @param databaseServerType database server type
	 */
	 public void setDatabaseServerType(String databaseServerType) throws SDKException;
	
	/**
	 * Get the custom database name of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @return database name
	 */
	 public String getCustomDatabaseName() throws SDKException;
	
	/**
	 * Set the custom database name of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @param customDatabaseName name of the database
	 */
	 public void setCustomDatabaseName(String customDatabaseName) throws SDKException;
	
	/**
	 * Get the custom user name of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @return user name
	 */
	 public String getCustomUserName() throws SDKException;
	
	/**
	 * Set the custom user name of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @param userName user name
	 */
	 public void setCustomUserName(String userName) throws SDKException;
	
	/**
	 * Set the custom password of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @param password password
	 */
	 public void setCustomPassword(String password) throws SDKException;
	
	/**
	 * Get custom server type of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @return server type of the scheduled report
	 */
	 public int getCustomServerType() throws SDKException;
	
	/**
	 * Get the report <code>ConnectionInfo</code>.
	 * @return connection info of the report
	 */
	 public ConnectionInfo getConnectionInfo() throws SDKException;
	
	/**
	 * Set custom server type of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @param serverType server type of the scheduled report
	 */
	 public void setCustomServerType(int serverType) throws SDKException;
	
	/**
	 * Get the custom dll name of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @return dll name
	 */
	 public String getCustomDatabaseDLLName() throws SDKException;
	
	/**
	 * Set the custom dll name of the report. <p>
	 * Only available when ReportSeverType is 1000.
	 * @param dllName dll name
	 */
	 public void setCustomDatabaseDLLName(String dllName) throws SDKException;
	
	/**
	 * Returns true if the report use the original data source.
	 * @return true if the report use the original data source
	 */
	 public boolean isOriginalDataSource() throws SDKException;
	
	/**
	 * Set that this report uses the original data source
	 * @param originalDataSource true if use the original data source
	 */
	 public void setOriginalDataSource(boolean originalDataSource) throws SDKException;
	
	/**
	 * Check if the report uses an OLAP data source
	 * 
	 * @return true if the report uses an OLAP data source
	 */
	public boolean isOLAPDataSource() throws SDKException;

	/**
	 * Get the report Table Prefixes
	 * 
	 * @return report Table Prefixes
	 */
	public ISDKSet getReportTablePrefixes() throws SDKException;
	
	/**
	 * Specifies whether the Logoninfo is customizable or not
	 * @return boolean - true if customizable else false
	 */
	public boolean isCustomizable() throws SDKException;
	
	/**
	 * Check if the logon's password was set
	 * @return true if the logon's password was set
	 */
	public boolean isPasswordSet() throws SDKException;

	/**
	 * Check if the logon's password is not empty
	 * @return true if the logon's password is not empty
	 */
	public boolean isPasswordNotEmpty() throws SDKException;

	/**
	 * Check if the custom password was set
	 * @return true if the custom password was set
	 */
	public boolean isCustomPasswordSet() throws SDKException;

	/**
	 * Check if the custom password is not empty
	 * @return true if the custom password is not empty
	 */
	public boolean isCustomPasswordNotEmpty() throws SDKException;

	/**
	 * Check if the database supports Single Sign On
	 * @return true if the database supports Single Sign On
	 */
	public boolean isSSOEnabled() throws SDKException;

	/**
	 * Specifies whether the database supports Single Sign On
	 * @param SSOEnabled - true if the database supports Single Sign On
	 */
	public void setSSOEnabled(boolean SSOEnabled);

	/**
	 * Gets the encrypted string of the database password.
	 * 
	 * @return encryptedPassword 
	 */
	public String getEncryptedPassword() throws SDKException;

	/**
	 * Gets the encrypted string of the custom database password.
	 * 
	 * @return encryptedPassword 
	 */
	public String getEncryptedCustomPassword() throws SDKException;

	/**
	 * Gets the ReportLogonMode that the report should use to obtain the login
	 * info
	 * 
	 * @return reportLogonMode 
	 * @see CeReportLogonMode
	 */
	public int getReportLogonMode();

	/**
	 * Sets the ReportLogonMode that the report should use to obtain 
	 * the login info
	 * 
	 * @param logonMode 
	 * @see CeReportLogonMode
	 */
	public void setReportLogonMode(int logonMode) throws SDKException;

	/**
	 * Retrieves the CUID of the InfoObject that represents the specified
	 * datasource.
	 * 
	 * @return <code>String</code>
	 * 					A null value implies that
	 * 					this report does not refer to any dds object.
	 * 
	 */
	public String getReportDataSourceRefSel() throws SDKException;

	/**
	 * Sets the CUID of the InfoObject that represents the specified
	 * datasource.
	 * 
	 * @param dsref
	 * 					CUID of the dds object.
	 * 					A null value denotes that 
	 * 					this report does not refer to any dds object.
	 * 
	 */
	public void setReportDataSourceRefSel(String dsref) throws SDKException;

	/**
	 * Gets the CUID of the InfoObject that represents the specified
	 * Plug-in that handles the OAuth config values
	 * 
	 * @return <code>String</code>
	 * 			   CUID of ExternalPlugin that handles OAuth config values.
	 * 			   A null value denotes that no OAuth is connection is present.
	 * 
	 */
	public String getReportOAuthRefSel() throws SDKException;

	/**
	 * Sets the CUID of the InfoObject that represents the specified
	 * Plug-in that handles the OAuth config values
	 * 
	 * @param reportOAuthRefSel
	 * 			   CUID of ExternalPlugin that handles OAuth config values.
	 * 			   A null value denotes that no OAuth is connection is present.
	 * 
	 */
	public void setReportOAuthRefSel(String reportOAuthRefSel) throws SDKException;

	/**
	 * Interface methods are implicitly public and abstract. This one declares no SDKException, so
	 * no implementation may throw a checked exception from it.
	 */
	boolean shouldDisplayOriginalConfiguration();
}

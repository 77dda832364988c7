/*
 * Declares the database logon of a report or subreport: server, database and user names and a
 * password, plus a custom set of these with its own server type and database DLL name. It also
 * carries flags for the original and OLAP data sources, the report's table prefixes and a
 * ConnectionInfo view. Most getters may throw SDKException. The setters for the plain fields
 * declare no checked exception, while each custom setter does.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.properties.ISDKSet;

public interface IReportLogon {
   String getDatabaseName() throws SDKException;

   void setDatabaseName(String databaseName);

   /**
    * Passwords are write-only here: neither setPassword nor setCustomPassword has a getter.
    * Callers learn only whether a password is set and whether it is non-empty, through the
    * isPassword and isCustomPassword checks.
    */
   void setPassword(String password);

   boolean isPromptOnDemandViewing() throws SDKException;

   void setPromptOnDemandViewing(boolean prompt);

   String getServerName() throws SDKException;

   void setServerName(String serverName);

   String getSubReportName() throws SDKException;

   void setSubReportName(String subReportName);

   String getUserName() throws SDKException;

   void setUserName(String userName);

   int getServerType() throws SDKException;

   String getCustomServerName() throws SDKException;

   void setCustomServerName(String serverName) throws SDKException;

   String getCustomDatabaseName() throws SDKException;

   void setCustomDatabaseName(String databaseName) throws SDKException;

   String getCustomUserName() throws SDKException;

   void setCustomUserName(String userName) throws SDKException;

   void setCustomPassword(String password) throws SDKException;

   int getCustomServerType() throws SDKException;

   ConnectionInfo getConnectionInfo() throws SDKException;

   void setCustomServerType(int serverType) throws SDKException;

   String getCustomDatabaseDLLName() throws SDKException;

   void setCustomDatabaseDLLName(String dllName) throws SDKException;

   boolean isOriginalDataSource() throws SDKException;

   void setOriginalDataSource(boolean original) throws SDKException;

   boolean isOLAPDataSource() throws SDKException;

   ISDKSet getReportTablePrefixes() throws SDKException;

   boolean isCustomizable() throws SDKException;

   boolean isPasswordSet() throws SDKException;

   boolean isPasswordNotEmpty() throws SDKException;

   boolean isCustomPasswordSet() throws SDKException;

   boolean isCustomPasswordNotEmpty() throws SDKException;

   /**
    * @return whether the original database configuration of the report is displayed; true when
    *         the report does not say
    */
   boolean shouldDisplayOriginalConfiguration();

   /**
    * Codes run from 0 to 5, plus 1000 for a user-specified server.
    */
   public interface CeReportServerType {
      int INVALID = 0;
      int ODBC = 1;
      int ORACLE = 2;
      int DB2 = 3;
      int SYBASE = 4;
      int INFORMIX = 5;
      int USERSPECIFIED = 1000;
   }
}

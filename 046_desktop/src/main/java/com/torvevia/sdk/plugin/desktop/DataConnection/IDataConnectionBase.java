/*
 * Declares how data connection settings are read and written: the RDBMS name, the network layer,
 * the connection string, and overloads that set server logins, Oracle options with prefetch, array
 * and connection-pool sizes, or JDBC driver details. Every method can throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection;

import com.dranetor.sdk.exception.SDKException;

public interface IDataConnectionBase
{
	public String getUVRdmsName() throws SDKException;

	public void setUVRdmsName(String RdmsName) throws SDKException;

	public String getUVNetworkLayer() throws SDKException;

	public void setUVNetworkLayer(String NetworkLayer) throws SDKException;

	public String getUVConnectionString() throws SDKException;

	public void setUVConnectionInfo(String serverName, String userName, String password) throws SDKException;

	public void setUVConnectionInfo(String serverName, String userName, String password, String databaseName)
			throws SDKException;

	public void setUVOracleConnectionInfo(String serverName, String userName, String password, String databaseName,
			int PrefetchSize, int ArraySize, String RDBMSName, String netlayerName, int MinConn, int MaxConn)
			throws SDKException;

	public void setUVJDBCConnectionInfo(String driverName, String hostName, String portNumber, String databaseName,
			String userName, String password, String dataBaseType) throws SDKException;

	/**
	 * This JDBC overload takes Integer objects for pool and fetch sizes, while the Oracle method
	 * takes int, so these values can be passed as null here.
	 */
	public void setUVJDBCConnectionInfo(String driverName, String hostName, String portNumber, String databaseName,
			String userName, String password, String dataBaseType, Integer MinConn, Integer MaxConn,
			Integer PrefetchSize, Integer ArraySize) throws SDKException;
}

/*
 * Declares read-only accessors for one connection's user identity, server name, logon times,
 * failed-logon count and authentication method.
 */
package com.dranetor.sdk.plugin.desktop.connection;

public interface IConnection {
	public String getUserAlias();

	public String getUserID();

	public String getCMSName();

	public String getApsName();

	public java.util.Date getLastAccess();

	public java.util.Date getLastLogon();

	public int getFailedLogonCount();

	public String getAuthenticationMethod();
}

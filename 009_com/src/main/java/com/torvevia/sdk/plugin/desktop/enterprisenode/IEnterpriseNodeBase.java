/*
 * Read and write access to an enterprise node: its host and user names, its server set, a single
 * install ID and placeholder name-value pairs.
 */
package com.torvevia.sdk.plugin.desktop.enterprisenode;

import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

public interface IEnterpriseNodeBase
{
	String getHostName();
	
	Set getServers() throws SDKException;
	
	int getInstallID() throws SDKException;
	void setInstallID(int data) throws SDKException;
	
	INameValuePairs getPlaceholders();
	
	String getUserName();

}

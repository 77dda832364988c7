/*
 * Holds one entry of the processing-server list. The constructor reads the server name and
 * connection count from the property bag once, and the getters return those stored values without
 * rereading the bag.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcServerConnection;
import com.dranetor.celib.properties.PropertyBag;

class DocProcessingProcServerConnection implements IDocProcessingProcServerConnection
{
	private String m_serverName;
	private int m_nConnects;
	
	DocProcessingProcServerConnection(PropertyBag props)
	{
		m_serverName = props.getString("SvrName");
		m_nConnects = props.getInt("NumConn");
	}

	public String getServerName()
	{
		return m_serverName;
	}

	public int getConnections()
	{
		return m_nConnects;
	}
}

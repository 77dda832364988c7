/*
 * Exposes one connection's details as an info object whose getters each read a single named
 * property and convert it to a string, date or int. initialize runs the superclass setup first,
 * then marks the object as system info and sets its parent ID to a fixed value.
 */
package com.dranetor.sdk.plugin.desktop.connection.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.connection.IConnection;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ConnectionInfoObject
	extends AbstractInfoObject
	implements IConnection {

	public void initialize(ISecuritySession session,
			com.dranetor.sdk.occa.infostore.IInfoObjects owner,
			com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex myID,
			short kind) throws com.dranetor.sdk.exception.SDKException {
		super.initialize(session, owner, myID, kind);
		setProperty(PropertyIDs.SI_SYSTEM_INFO, Boolean.TRUE);
		setProperty(PropertyIDs.SI_PARENTID, SYSTEM_PARENT_ID);
	}

	public String getUserAlias() {
		// If getProperty returns null, the getString call throws NullPointerException; each getter
		// below reads its property the same way.
		Property pp = (Property) getProperty(PropertyIDs.LOGON_ALIAS);
		return pp.getString();
	}

	public String getUserID() {
		Property pp = (Property) getProperty(PropertyIDs.USERID);
		return pp.getString();
	}

	public String getCMSName() {
		// Reads SI_APSNAME; getApsName delegates here, so both methods return the same value.
		Property pp = (Property) getProperty(PropertyIDs.SI_APSNAME);
		return pp.getString();
	}

	public String getApsName() {
		return this.getCMSName();
	}

	public java.util.Date getLastAccess() {
		Property pp = (Property) getProperty(PropertyIDs.LAST_ACCESS);
		return pp.getDate();
	}

	public java.util.Date getLastLogon() {
		Property pp = (Property) getProperty(PropertyIDs.LASTLOGONTIME);
		return pp.getDate();
	}

	public int getFailedLogonCount() {
		Property pp = (Property) getProperty(PropertyIDs.FAILEDLOGONCOUNT);
		return pp.getInt();
	}

	public String getAuthenticationMethod() {
		Property pp = (Property) getProperty(PropertyIDs.SI_AUTHEN_METHOD);
		return pp.getString();
	}

	/**
	 * Parent ID assigned in initialize, stored as an Integer property value.
	 */
	private static final Integer SYSTEM_PARENT_ID = new Integer(41);
}

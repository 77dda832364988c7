/*
 * Holds an info object's connection attributes in the PropertyBag of a ConnectionInfo. unpack
 * loads them from XML stored under the metadata properties, and saveConnectionInfo writes them
 * back as XML when event 2 fires, through a SaveListener. Setters change the bag and raise a local
 * dirty flag, which isDirty reports alongside the base class's. initialize or unpack must run
 * first, since only they create the ConnectionInfo. setUVConnectionInfo reads NetworkLayer first,
 * so that attribute must already be loaded or set.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;
import com.dranetor.celib.trace.f;
import com.dranetor.celib.trace.h;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xml.sax.SAXException;

class DataConnectionImpl extends AbstractInfoObject implements IDataConnection {
	/**
	 * Used only to report XML load and save failures.
	 */
	private static final f logger = h
			.a("com.torvevia.sdk.plugin.desktop.publication.internal.DataConnection");
	/**
	 * Raised by every setter and cleared only after a successful saveConnectionInfo; it tracks bag
	 * changes that the base class's dirty state does not see.
	 */
	private boolean dirty = false;
	/**
	 * Stays null until initialize or unpack runs, so every accessor depends on one of them having
	 * been called.
	 */
	private ConnectionInfo connectionInfo;

	@Override
	public void initialize(ISecuritySession pSession, IInfoObjects pParent,
			ObjectID_Ex pObjectID, short pType) throws SDKException {
		super.initialize(pSession, pParent, pObjectID, pType);
		super.setProperty(PropertyIDs.SI_APPLICATION_OBJECT, Boolean.TRUE);
		// The null check keeps an existing ConnectionInfo, and the attributes already in it, if
		// one was made earlier.
		if (connectionInfo == null) {
			connectionInfo = new ConnectionInfo();
		}
	}

	@Override
	public void unpack(ISecuritySession pSession, IInfoObjects pParent,
			info_wire_ob3 pObject) {
		super.unpack(pSession, pParent, pObject);

		// Created before the early returns, so the accessors still have a bag when no XML is
		// stored.
		if (connectionInfo == null) {
			connectionInfo = new ConnectionInfo();
		}

		// A missing metadata container or a missing attributes entry leaves the bag as it was
		// rather than failing.
		IProperty property = getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
		if (property == null) {
			return;
		}

		IProperties properties = (IProperties) property.getValue();

		IProperty prop = properties.getProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES);
		if (prop == null) {
			return;
		}

		// The stored value is the XML text that saveConnectionInfo writes.
		String xmlString = (String) prop.getValue();
		XMLObjectSerializer serializer = new XMLObjectSerializer();
		StringReader stringReader = new StringReader(xmlString);

		// Parse errors are logged and swallowed, so unpack still completes and the bag keeps its
		// previous attributes.
		try {
			PropertyBag attributes = (PropertyBag) serializer
					.load(stringReader);
			connectionInfo.setAttributes(attributes);
		} catch (IOException exc) {
			logger
					.int_(new StringBuffer().append(
							"Catch IOException when deserialize the object:")
							.append(exc.getMessage()).toString(), exc);
		} catch (SAXException exc2) {
			logger
					.int_(new StringBuffer().append(
							"Catch SAXExcption when deserialize the object:")
							.append(exc2.getMessage()).toString(), exc2);
		}
	}

	/**
	 * Throws PropertyNotFound instead of returning null when the key is absent.
	 */
	public String getUVRdmsName() throws SDKException {
		PropertyBag attributes = connectionInfo.getAttributes();
		if (!attributes.containsKey("RdmsName")) {
			throw new SDKException.PropertyNotFound("RdmsName");
		}
		return attributes.getStringValue("RdmsName");
	}

	/**
	 * Changes only the in-memory bag; the stored XML is updated when saveConnectionInfo runs.
	 */
	public void setUVRdmsName(String value) throws SDKException {
		PropertyBag attributes = connectionInfo.getAttributes();
		attributes.putStringValue("RdmsName", value);
		dirty = true;
	}

	public String getUVNetworkLayer() throws SDKException {
		PropertyBag attributes = connectionInfo.getAttributes();
		if (!attributes.containsKey("NetworkLayer")) {
			throw new SDKException.PropertyNotFound("NetworkLayer");
		}
		return attributes.getStringValue("NetworkLayer");
	}

	public void setUVNetworkLayer(String value) throws SDKException {
		PropertyBag attributes = connectionInfo.getAttributes();
		attributes.putStringValue("NetworkLayer", value);
		dirty = true;
	}

	/**
	 * Reads the Connect entry that setUVConnectionInfo writes.
	 */
	public String getUVConnectionString() throws SDKException {
		PropertyBag attributes = connectionInfo.getAttributes();
		return attributes.getStringValue("Connect");
	}

	/**
	 * Passes an empty server, which only the two layers in buildConnectString's first test put
	 * into the string.
	 */
	public void setUVConnectionInfo(String user, String password, String dsn)
			throws SDKException {
		setUVConnectionInfo(user, password, dsn, "");
	}

	/**
	 * The string is built from the NetworkLayer value at call time; changing the layer later does
	 * not rebuild it.
	 */
	public void setUVConnectionInfo(String user, String password, String dsn,
			String server) throws SDKException {
		PropertyBag attributes = connectionInfo.getAttributes();
		String connectstring = buildConnectString(getUVNetworkLayer(), user,
				password, dsn, server);
		attributes.putStringValue("Connect", connectstring);
		dirty = true;
	}

	/**
	 * Appends entries in a fixed order and passes the result through d.if_. Every layer gets four
	 * common entries: the value 7, user, password and "Relational". Then comes dsn, preceded by
	 * SERVER for the two layers in the first test. Last come four extra entries for layers outside
	 * the second test's three. For example, the first test's layers get SERVER then dsn, the other
	 * layer named in the second test gets dsn alone, and any other layer gets dsn plus ODBC_USER,
	 * ODBC_PASSWORD, BO_DSN and mode "0".
	 */
	String buildConnectString(String networkLayer, String user,
			String password, String dsn, String server) throws SDKException {
		String newconnect = "";
		newconnect = new StringBuffer().append(newconnect).append(
				d.a(d.d, Integer.toString(7))).toString();
		newconnect = new StringBuffer().append(newconnect).append(
				d.a(d.int_, user)).toString();
		newconnect = new StringBuffer().append(newconnect).append(
				d.a(d.null_, password)).toString();
		newconnect = new StringBuffer().append(newconnect).append(
				d.a(d.g, "Relational")).toString();
		// The comparisons ignore case, so a network layer value written in lower case still
		// selects the same branch.
		if ((networkLayer.compareToIgnoreCase("Sybase CTL") == 0)
				|| (networkLayer.compareToIgnoreCase("OLE DB") == 0)) {
			newconnect = new StringBuffer().append(newconnect).append(
					d.a("SERVER", server)).toString();
			newconnect = new StringBuffer().append(newconnect).append(
					d.a(d.else_, dsn)).toString();
		} else {
			newconnect = new StringBuffer().append(newconnect).append(
					d.a(d.else_, dsn)).toString();
		}
		// Network layers other than Oracle OCI, Sybase CTL and OLE DB also get the ODBC keys
		if ((networkLayer.compareToIgnoreCase("Oracle OCI") != 0)
				&& (networkLayer.compareToIgnoreCase("Sybase CTL") != 0)
				&& (networkLayer.compareToIgnoreCase("OLE DB") != 0)) {
			newconnect = new StringBuffer().append(newconnect).append(
					d.a("ODBC_USER", user)).toString();
			newconnect = new StringBuffer().append(newconnect).append(
					d.a("ODBC_PASSWORD", password)).toString();
			newconnect = new StringBuffer().append(newconnect).append(
					d.a("BO_DSN", dsn)).toString();
			newconnect = new StringBuffer().append(newconnect).append(
					d.a("BO_DRV_CONNECT_MODE", Integer.toString(0)))
					.toString();
		}
		return d.if_(newconnect);
	}

	@Override
	public boolean isDirty() {
		// An attribute change alone is enough to make the object dirty, even when no base property
		// changed.
		return (super.isDirty() || (dirty));
	}

	/**
	 * Returns early when no setter has run since the last successful save.
	 */
	protected void saveConnectionInfo() throws SDKException {
		try {
			if (!dirty) {
				return;
			}

			// Creates the metadata container on first save if unpack found none.
			IProperty property = getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
			if (property == null) {
				property = addProperty(PropertyIDs.SI_METADATA_PROPERTIES, null, 134217728);
			}

			IProperties properties = (IProperties) property.getValue();
			PropertyBag attributes = connectionInfo.getAttributes();
			XMLObjectSerializer serializer = new XMLObjectSerializer();
			StringWriter stringWriter = new StringWriter();
			// Serializes the whole bag, not just the changed keys, so the stored XML always
			// replaces the previous value.
			serializer.save(attributes, stringWriter);

			String xmlString = stringWriter.getBuffer().toString();
			properties.setProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES, xmlString);
			// Cleared only after the property is set, so after an IOException the flag stays
			// raised and the failure reaches the caller as SerializationError.
			dirty = false;
		} catch (IOException exc) {
			logger
					.int_(new StringBuffer().append(
							"Failed to serialize the object:").append(
							exc.getMessage()).toString());
			throw new SDKException.SerializationError(exc);
		}
	}

	@Override
	public IInfoObjectEventListener getInfoObjectEventListener(int pEventName) {
		IInfoObjectEventListener superListener = super
				.getInfoObjectEventListener(pEventName);
		// Only event 2 is wrapped, with the base listener kept inside the SaveListener; other
		// events get the base listener unchanged.
		switch (pEventName) {
		case 2:
			return new SaveListener(this, superListener);
		}
		return superListener;
	}
}

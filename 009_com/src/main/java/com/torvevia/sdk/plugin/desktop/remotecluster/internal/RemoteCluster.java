/*
 * Holds a remote cluster's connection settings (URI, user name, credential, cluster name, auth
 * type) as properties of the object, plus cleanup options kept in a nested property bag that
 * CleanupOptions wraps. Call initialize first: it marks the object as a system object, sets its
 * parent and seeds default cleanup values. The getters read values back through getOption, which
 * yields null for any property never set.
 */
package com.torvevia.sdk.plugin.desktop.remotecluster.internal;

import com.torvevia.sdk.plugin.desktop.remotecluster.ICleanupOptions;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class RemoteCluster extends AbstractInfoObject implements IRemoteCluster
{
	/**
	 * Cached wrapper over the nested cleanup-options bag, so every caller of getCleanupOptions
	 * shares one instance backed by the same bag.
	 */
	private ICleanupOptions m_cleanupOptions;
	
	RemoteCluster()
	{
	}

	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
		throws SDKException
	{
		super.initialize(session, collection, id, type);
		setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
		setProperty(PropertyIDs.SI_PARENT_CUID, "AVwSekNrtFxGqJ6Jp2rLwrI");
		// Goes through getCleanupOptions so the nested bag is created if absent. The interval of
		// 24 is read as hours by Replication.refreshProcessingInfo.
		ICleanupOptions cleanupOptions = getCleanupOptions();
		cleanupOptions.setCleanupInterval(24);
		cleanupOptions.setMaxCUIDsReturned(-1);
		cleanupOptions.setNextStartCUID("");        
	}
	
	/**
	 * Returns null instead of throwing when the property is unset, so getClusterURI, getUserName,
	 * getCMS and getAuthType return null for missing values.
	 */
	private Object getOption(Integer propId) throws SDKException
	{
		IProperty prop = getProperty(propId);
		if(prop == null)
			return null;
		return prop.getValue();
	}
	
	public void setClusterURI(String uri)
	{
		setProperty(PropertyIDs.SI_CLUSTER_URI, uri);
	}

	public String getClusterURI() throws SDKException
	{
		return (String)getOption(PropertyIDs.SI_CLUSTER_URI);
	}

	public void setUserName(String userName)
	{
		setProperty(PropertyIDs.SI_USERNAME, userName);
	}

	public String getUserName() throws SDKException
	{
		return (String)getOption(PropertyIDs.SI_USERNAME);
	}

	public void setPassword(String password)
	{
		// stored with the encrypted credential flags
		addProperty(PropertyIDs.SI_CRED_KEY, password, 25165824);
	}
	
	public boolean isPasswordSet()
	{
		return getProperty(PropertyIDs.SI_CRED_KEY) != null;
	}
	
	/**
	 * Separates a stored but empty credential from a real one by decrypting the stored value with
	 * the bag's encrypter and comparing it to the empty string. Returns false when nothing is
	 * stored.
	 */
	public boolean isPasswordNotEmpty()
	{
		IProperty prop = getProperty(PropertyIDs.SI_CRED_KEY);
		Encryption encrypter = ((PropertyBag)properties()).getEncrypter();
		return prop != null && !"".equals(encrypter.decrypt((String)prop.getValue()));
	}
	
	public void setCMS(String cms)
	{
		setProperty(PropertyIDs.SI_CLUSTER_NAME, cms);
	}

	public String getCMS() throws SDKException
	{
		return (String)getOption(PropertyIDs.SI_CLUSTER_NAME);
	}

	public void setAuthType(String authType)
	{
		setProperty(PropertyIDs.SI_AUTH_TYPE, authType);
	}
	
	public String getAuthType() throws SDKException
	{
		return (String)getOption(PropertyIDs.SI_AUTH_TYPE);
	}
	
	/**
	 * On first call, finds the nested bag or attaches a new empty SDKPropertyBag to this object's
	 * properties. Values written through the wrapper are therefore saved with the object and can
	 * be read by Replication.refreshProcessingInfo.
	 */
	public ICleanupOptions getCleanupOptions() throws SDKException
	{
		if (m_cleanupOptions == null)
		{
			PropertyBag cleanupOptions = ((PropertyBag)properties()).getPropertyBag(PropertyIDs.SI_CLEANUP_OPTIONS);
			if (cleanupOptions == null)
			{
				cleanupOptions = new SDKPropertyBag();
				((PropertyBag)properties()).setProperty(PropertyIDs.SI_CLEANUP_OPTIONS,cleanupOptions);
			}
			m_cleanupOptions = new CleanupOptions(cleanupOptions);
		}
		return m_cleanupOptions;
	}
	
}

/*
 * Replication job whose replication settings live in the processing-info property bag of its
 * schedulable base. refreshProcessingInfo must run before the cleanup getters. It copies the
 * remote cluster's connection properties, decrypting encrypted values, and its cleanup-options
 * bag, then sets a cleanup flag by comparing the last cleanup time plus the interval with now.
 * Most getters fall back to a default when a property is absent, and the range-checked setters
 * reject values outside their constant groups. writeResult streams the first attached file.
 */
package com.torvevia.sdk.plugin.desktop.replication.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.remotecluster.ICleanupOptions;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Date;

public class Replication extends AbstractSchedulableObject implements IReplication
{
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.replication.internal.Replication");
	/**
	 * Index of the result file in getFiles(). getResultFile asserts that the list is non-empty
	 * before reading it.
	 */
	private static final int RESULT_FILE_INDEX = 0;
	/**
	 * Collection view over the refresh-application array, built on the first call to
	 * getRefreshApplicationObjects.
	 */
	private Collection m_refreshAppObjects;

	Replication()
	{
		// Set at construction, before initialize runs, and stored as a top-level property rather
		// than in the processing bag.
		setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
	}

	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
		throws SDKException
	{
		super.initialize(session, collection, id, type);
		// A new object starts with all three replicate flags set to true.
		setReplicateRemoteSchedules(true);
		setReplicateDocumentTemplates(true);
		setReplicateLocalInstances(true);
	}

	/**
	 * The replication settings below are read and written here, so they are saved with the
	 * processing info rather than as top-level properties.
	 */
	private PropertyBag getProcessingBag()
	{
		return ((PropertyBag)getProcessingInfo().properties());
	}

	public void setForceLocalOverwrite(boolean forceOverwrite)
	{
		getProcessingBag().setProperty(PropertyIDs.SI_FORCE_LOCAL_OVERWRITE, forceOverwrite);
	}

	public boolean isForceLocalOverwrite()
	{
		Property prop = getProcessingBag().getItem(PropertyIDs.SI_FORCE_LOCAL_OVERWRITE);
		if(prop == null)
			return false;

		return prop.getBoolean();
	}

	public void setConflictResolutionMode(int mode) throws SDKException
	{
		// Example: 3 throws InvalidArg and the stored mode stays unchanged.
		if(mode < CeConflictResolutionMode.OFF || mode > CeConflictResolutionMode.SLAVE_WINS)
			throw new SDKException.InvalidArg(mode);
		getProcessingBag().setProperty(PropertyIDs.SI_CONFLICT_RESOLUTION_MODE, mode);
	}

	public int getConflictResolutionMode()
	{
		Property prop = getProcessingBag().getItem(PropertyIDs.SI_CONFLICT_RESOLUTION_MODE);
		if (prop == null)
		{
			return CeConflictResolutionMode.OFF;
		}
		return prop.getInt();
	}

	public void setPushEnabled(boolean enable)
	{
		getProcessingBag().setProperty(PropertyIDs.SI_PUSH_ENABLED, enable);
	}

	public boolean isPushEnabled()
	{
		Property prop = getProcessingBag().getItem(PropertyIDs.SI_PUSH_ENABLED);
		if (prop != null)
			return prop.getBoolean();

		return false;
	}

	public void setRemoteManifest(String cuid)
	{
		getProcessingBag().setProperty(PropertyIDs.SI_REMOTE_MANIFEST, cuid);
	}

	public String getRemoteManifest()
	{
		return getProcessingBag().getString(PropertyIDs.SI_REMOTE_MANIFEST);
	}

	public void setTransmissionMethod(int tmethod)
	{
		getProcessingBag().setProperty(PropertyIDs.SI_TRANSMISSION_METHOD, tmethod);
	}

	public int getTransmissionMethod()
	{
		Property prop = getProcessingBag().getItem(PropertyIDs.SI_TRANSMISSION_METHOD);
		// defaults to MTOM when the property is absent from the processing bag
		if (prop == null)
		{
			return CeTransmissionMethod.MTOM;
		}
		return prop.getInt();
	}

	/**
	 * Reads the cluster's raw property bag rather than its getters, so each required property must
	 * be present on the cluster.
	 */
	public void refreshProcessingInfo(IRemoteCluster rc) throws SDKException
	{
		PropertyBag inputProps = (PropertyBag)rc.properties();
		// Each copy throws PropertyNotFound when the cluster lacks that property. Copies that ran
		// before the failure stay in the processing bag.
		copyProperty(inputProps, PropertyIDs.SI_CLUSTER_URI);
		copyProperty(inputProps, PropertyIDs.SI_USERNAME);
		copyProperty(inputProps, PropertyIDs.SI_CRED_KEY);
		copyProperty(inputProps, PropertyIDs.SI_CLUSTER_NAME);
		copyProperty(inputProps, PropertyIDs.SI_AUTH_TYPE);

		// Stores the cluster's cleanup-options value in the processing bag under the same ID.
		// getOptionProperty later reads its entries from there.
		Property optionsProp = (Property)inputProps.get(PropertyIDs.SI_CLEANUP_OPTIONS);
		getProcessingBag().setProperty(PropertyIDs.SI_CLEANUP_OPTIONS, optionsProp.getValue());

		ICleanupOptions options = rc.getCleanupOptions();
		Date lastCleanupDate = options.getLastCleanupTime();
		// When no cleanup has been recorded, cleanup is turned off for this run.
		if (lastCleanupDate == null)
			enableCleanup(false);
		else
		{
			// cleanup interval is in hours
			Date nextCleanupTime =
				new Date(lastCleanupDate.getTime() + options.getCleanupInterval() * 60L * 60 * 1000);
			// Date.before is strict, so cleanup is enabled only when the due time is already in
			// the past.
			if (nextCleanupTime.before(new Date()))
				enableCleanup(true);
			else
				enableCleanup(false);
		}
	}

	/**
	 * Copies one property into the processing bag under the same ID and with the source's flags,
	 * ENCRYPTED included. An encrypted value is first decrypted with the processing bag's
	 * encrypter, and the result is passed to addItem.
	 */
	private void copyProperty(PropertyBag srcBag, Integer propId) throws SDKException
	{
		Property prop = srcBag.getItem(propId);
		if(prop == null)
			throw new SDKException.PropertyNotFound(propId);
		PropertyBag processBag = getProcessingBag();
		Object value = prop.getValue();
		// encrypted values are decrypted before being copied
		if((prop.getFlags() & Property.ENCRYPTED) > 0)
		{
			value = processBag.getEncrypter().decrypt(value.toString());
		}
		processBag.addItem(propId, value, prop.getFlags());
	}

	public boolean isCleanupEnabled() throws SDKException
	{
		// Reads the SI_ENABLED flag that refreshProcessingInfo sets through enableCleanup. When
		// absent, it reads as false.
		Property prop = getProcessingBag().getItem(PropertyIDs.SI_ENABLED);
		if(prop == null)
			return false;

		return prop.getBoolean();
	}

	public void enableCleanup(boolean enabled)
	{
		getProcessingBag().setProperty(PropertyIDs.SI_ENABLED, enabled);
	}

	public int getMaxCUIDsReturned() throws SDKException
	{
		return getOptionProperty(PropertyIDs.SI_MAX_CUIDS_RETURNED).getInt();
	}

	public String getNextStartCUID() throws SDKException
	{
		return getOptionProperty(PropertyIDs.SI_NEXT_START_CUID).getString();
	}

	/**
	 * Never returns null. It throws PropertyNotFound naming the cleanup-options bag if that bag is
	 * missing, or naming the entry if the entry is missing.
	 */
	private Property getOptionProperty(int propID) throws SDKException
	{
		PropertyBag options = getProcessingBag().getPropertyBag(PropertyIDs.SI_CLEANUP_OPTIONS);
		if(options == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_CLEANUP_OPTIONS);
		Property prop = options.getItem(new Integer(propID));
		if(prop == null)
			throw new SDKException.PropertyNotFound(new Integer(propID));
		return prop;
	}

	public void setApplicationRefreshMode(int mode) throws SDKException
	{
		// Accepts only 0 through 2, OFF through REFRESH_TO_MASTER.
		if(mode < CeApplicationRefreshMode.OFF || mode > CeApplicationRefreshMode.REFRESH_TO_MASTER)
			throw new SDKException.InvalidArg(mode);
		getProcessingBag().setProperty(PropertyIDs.SI_APP_REFRESH_MODE, mode);
	}

	public int getApplicationRefreshMode() throws SDKException
	{
		Property prop = getProcessingBag().getItem(PropertyIDs.SI_APP_REFRESH_MODE);
		if (prop == null)
		{
			return CeApplicationRefreshMode.OFF;
		}
		return prop.getInt();
	}

	/**
	 * On first call, finds the refresh-objects array in the processing bag or adds an empty one.
	 * It then wraps the array with PropertyArrayHelper, passing SI_TOTAL, so items added later
	 * land in the bag.
	 */
	public Collection getRefreshApplicationObjects() throws SDKException
	{
		if(m_refreshAppObjects == null)
		{
			PropertyBag processBag = getProcessingBag();
			PropertyBag refreshObjs = processBag.getPropertyBag(PropertyIDs.SI_REFRESH_APP_OBJECTS);
			if(refreshObjs == null)
			{
				refreshObjs = processBag.addArray(PropertyIDs.SI_REFRESH_APP_OBJECTS).getPropertyBag();
			}
			// accepts only strings and ignores duplicates
			m_refreshAppObjects = new PropertyArrayHelper(refreshObjs, PropertyIDs.SI_TOTAL)
			{
				public boolean add(Object o)
				{
					if(!(o instanceof String))
					{
						throw new UnsupportedOperationException();
					}
					// A duplicate returns false, as Collection.add does for an unchanged
					// collection, and adds no second entry.
					if(contains(o))
					{
						return false;
					}
					return super.add(o);
				}
			};
		}
		return m_refreshAppObjects;
	}

	public void setPushFilter(int filter) throws SDKException
	{
		// Accepts only 0 through 3, OFF through LOCAL_INSTANCE_ONLY.
		if(filter < CePushFilter.OFF || filter > CePushFilter.LOCAL_INSTANCE_ONLY)
			throw new SDKException.InvalidArg(filter);
		getProcessingBag().setProperty(PropertyIDs.SI_PUSH_FILTER, filter);
	}

	public int getPushFilter() throws SDKException
	{
		Property prop = getProcessingBag().getItem(PropertyIDs.SI_PUSH_FILTER);
		if (prop == null)
		{
			return CePushFilter.OFF;
		}
		return prop.getInt();
	}

	public void setReplicateRemoteSchedules(boolean include)
	{
		getProcessingBag().setProperty(PropertyIDs.SI_REPLICATE_REMOTESCHEDULES, include);

	}

	public boolean getReplicateRemoteSchedules()
	{
		// Unlike the getters above, this reads with getBoolean and has no branch for an absent
		// property. initialize sets all three flags on new objects.
		return getProcessingBag().getBoolean(PropertyIDs.SI_REPLICATE_REMOTESCHEDULES);
	}

	public void setReplicateDocumentTemplates(boolean include)
	{
		getProcessingBag().setProperty(PropertyIDs.SI_REPLICATE_DOCUMENTTEMPLATES, include);
	}

	public boolean getReplicateDocumentTemplates()
	{
		return getProcessingBag().getBoolean(PropertyIDs.SI_REPLICATE_DOCUMENTTEMPLATES);
	}

	public void setReplicateLocalInstances(boolean include)
	{
		getProcessingBag().setProperty(PropertyIDs.SI_REPLICATE_LOCALINSTANCES, include);
	}

	public boolean getReplicateLocalInstances()
	{
		return getProcessingBag().getBoolean(PropertyIDs.SI_REPLICATE_LOCALINSTANCES);
	}

	public String getResultMIMEType()
	{
		return "text/plain";
	}

	/**
	 * Commits the remote file only when download reports success. The stream is not closed here.
	 */
	public void writeResult(OutputStream out) throws SDKException
	{
		IRemoteFile remoteFile = getResultFile();
		if(remoteFile.download(out))
		{
			remoteFile.commit();
		}
	}

	/**
	 * Logger assertions check that at least one file is attached and that the file at
	 * RESULT_FILE_INDEX is a remote file before the cast.
	 */
	private IRemoteFile getResultFile() throws SDKException
	{
		IFiles files = getFiles();
		LOG.assertTrue(files.size() > 0, "getResultByteStream(): File's size must be greated than 0");
		IFile file = (IFile)files.get(RESULT_FILE_INDEX);
		LOG.assertTrue(
			file instanceof IRemoteFile,
			"getResultByteStream(): must be a remote file");
		return (IRemoteFile)file;
	}
}

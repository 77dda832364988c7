/*
 * Contract for replication settings that an implementation keeps in its processing info.
 * refreshProcessingInfo pulls connection and cleanup data from a remote cluster, and the cleanup
 * getters depend on that data. The nested interfaces list the integer values accepted by the mode,
 * filter and method setters. The result is exposed as a MIME type plus a stream write.
 */
package com.torvevia.sdk.plugin.desktop.replication;

import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import com.dranetor.sdk.exception.SDKException;

import java.io.OutputStream;
import java.util.Collection;

public interface IReplicationBase
{
	/**
	 * Must be called before getMaxCUIDsReturned and getNextStartCUID, which read the cleanup
	 * options this call copies in.
	 */
	void refreshProcessingInfo(IRemoteCluster rc) throws SDKException;

	void setForceLocalOverwrite(boolean forceOverwrite);

	boolean isForceLocalOverwrite();

	void setConflictResolutionMode(int mode) throws SDKException;

	int getConflictResolutionMode();

	void setRemoteManifest(String cuid);

	String getRemoteManifest();

	void setPushEnabled(boolean enable);

	boolean isPushEnabled();

	void setTransmissionMethod(int tmethod);

	int getTransmissionMethod();

	boolean isCleanupEnabled() throws SDKException;

	void enableCleanup(boolean enabled);

	int getMaxCUIDsReturned() throws SDKException;

	String getNextStartCUID() throws SDKException;

	Collection getRefreshApplicationObjects() throws SDKException;

	int getApplicationRefreshMode() throws SDKException;

	void setApplicationRefreshMode(int mode) throws SDKException;

	void setPushFilter(int filter) throws SDKException;

	int getPushFilter() throws SDKException;

	void setReplicateRemoteSchedules(boolean include);

	boolean getReplicateRemoteSchedules();

	void setReplicateDocumentTemplates(boolean include);

	boolean getReplicateDocumentTemplates();

	void setReplicateLocalInstances(boolean include);

	boolean getReplicateLocalInstances();

	/**
	 * return MIME type of result file
	 * 
	 * @return MIME type
	 */
	String getResultMIMEType();

	/**
	 * Write the result file to outputStream
	 * @param outputStream
	 * @throws SDKException
	 */
	void writeResult(OutputStream outputStream) throws SDKException;

	// push filter
	public interface CePushFilter
	{
		/**
		 * Replication.setPushFilter accepts only 0 through 3. When unset, getPushFilter reads as
		 * OFF.
		 */
		final public static int OFF = 0;
		final public static int REMOTE_SCHEDULE_ONLY = 1;
		final public static int DOCUMENTS_ONLY = 2;
		final public static int LOCAL_INSTANCE_ONLY = 3;
	}

	// application refresh mode
	public interface CeApplicationRefreshMode
	{
		/**
		 * Replication.setApplicationRefreshMode accepts only 0 through 2. When unset, the mode
		 * reads as OFF.
		 */
		final public static int OFF = 0;
		final public static int REFRESH_FROM_MASTER = 1;
		final public static int REFRESH_TO_MASTER = 2;
	}

	// transmission method
	public interface CeTransmissionMethod
	{
		/**
		 * When no method has been stored, Replication.getTransmissionMethod returns MTOM.
		 */
		final public static int CHUNKING = 0;
		final public static int MTOM = 1;
	}

	//conflict resolution mode
	public interface CeConflictResolutionMode
	{
		/**
		 * Replication.setConflictResolutionMode accepts only 0 through 2 and throws InvalidArg
		 * otherwise. When unset, the mode reads as OFF.
		 */
		final public static int OFF = 0;
		final public static int MASTER_WINS = 1;
		final public static int SLAVE_WINS = 2;
	}

}

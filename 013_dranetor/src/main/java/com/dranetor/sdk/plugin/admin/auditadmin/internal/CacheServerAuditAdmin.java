package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.ICacheServerAuditAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Used to access the audit settings for the cacheserver.
 */
class CacheServerAuditAdmin extends AbstractServiceAdmin implements ICacheServerAuditAdmin
{

	/** Number of cache server audited events */
	private static final int CACHE_STATUS_COUNT = 3;

	/**
	 * Ids are this base plus a fixed offset. Changing either changes the key the server sees.
	 */
	private static final int CACHE_BASE_ID = 0x30000;

	private static final int CACHE_VIEW_SUCCEEDED_ID = CACHE_BASE_ID + 1;
	private static final int CACHE_VIEW_FAILED_ID = CACHE_BASE_ID + 2;

	/**
	 * Keys are registered under the decimal form of the ids: 0x30000 + 1 = 196609 gives "196609" for view
	 * succeeded, and 196610 gives "196610" for view failed.
	 */
	private static final Integer CACHE_VIEW_SUCCEEDED_PROP = PropertyIDs.define(Integer.toString(CACHE_VIEW_SUCCEEDED_ID));
	private static final Integer CACHE_VIEW_FAILED_PROP = PropertyIDs.define(Integer.toString(CACHE_VIEW_FAILED_ID));

	/**
	 * Retrieve auditing of report view failed events
	 * @return 		true if auditing is enabled of report view failed events;
	 * 					false otherwise
	 */
	public boolean isViewFailed() throws SDKException
	{
		return getBoolProp(CACHE_VIEW_FAILED_PROP);
	}

	/**
	 * Retrieve auditing of report view succeeded events
	 * @return 		true if auditing is enabled of report view succeeded events;
	 * 					false otherwise
	 */
	public boolean isViewSucceeded() throws SDKException
	{
		return getBoolProp(CACHE_VIEW_SUCCEEDED_PROP);
	}

	/**
	 * Set auditing of report view failed events
	 * @param failed  boolean to specify auditing
	 */
	public void setViewFailed(boolean failed) throws SDKException
	{
		setServerProperty(CACHE_VIEW_FAILED_PROP, failed);
	}

	/**
	 * Set auditing of report view succeeded events
	 * @param succeeded  boolean to specify auditing
	 */
	public void setViewSucceeded(boolean succeeded) throws SDKException
	{
		setServerProperty(CACHE_VIEW_SUCCEEDED_PROP, succeeded);
	}

}

package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.IJobServerAuditAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Job audit flags, each stored as a server property keyed by a decimal event id.
 */
public class JobServerAuditAdmin extends AbstractServiceAdmin implements IJobServerAuditAdmin
{

	/** Number of job audited events */
	private static final int JOB_STATUS_COUNT = 5;

	/**
	 * Ids are this base plus a fixed offset. Changing the base or an offset changes every key sent
	 * to the server.
	 */
	private static final int JOB_BASE_ID = 0x50000;
	private static final int JOB_SUCCEEDED_ID = JOB_BASE_ID + 1;
	private static final int JOB_FAILED_ID = JOB_BASE_ID + 2;
	private static final int JOB_RETRIED_ID = JOB_BASE_ID + 3;

	/**
	 * Keys are registered under the decimal form of the ids: 0x50000 + 1 = 327681, so JOB_SUCCEEDED_PROP is
	 * "327681". JOB_FAILED_PROP is "327682" and JOB_RETRIED_PROP is "327683".
	 */
	private static final Integer JOB_SUCCEEDED_PROP = PropertyIDs.define(Integer.toString(JOB_SUCCEEDED_ID));
	private static final Integer JOB_FAILED_PROP = PropertyIDs.define(Integer.toString(JOB_FAILED_ID));
	private static final Integer JOB_RETRIED_PROP = PropertyIDs.define(Integer.toString(JOB_RETRIED_ID));

	/**
	 * Get auditing of job succeeded events
	 * @return		true if auditing is enabled of job succeeded events;
	 * 					false otherwise
	 * @throws SDKException exception
	 */
	public boolean isJobSucceeded() throws SDKException
	{
		return getBoolProp(JOB_SUCCEEDED_PROP);
	}

	/**
	 * Set auditing of job succeeded events
	 * @param enabled <CODE>boolean</CODE> 
	 * @throws SDKException exception
	 */
	public void setJobSucceeded(boolean enabled) throws SDKException
	{
		setServerProperty(JOB_SUCCEEDED_PROP, enabled);
	}
	/**
	 * Get auditing of job failed events
	 * @return		true if auditing is enabled of job failed events;
	 * 					false otherwise
	 * @throws SDKException exception
	 */
	public boolean isJobFailed() throws SDKException
	{
		return getBoolProp(JOB_FAILED_PROP);
	}

	/**
	 * Set auditing of job failed events
	 * @param enabled <CODE>boolean</CODE> 
	 * @throws SDKException exception
	 */
	public void setJobFailed(boolean enabled) throws SDKException
	{
		setServerProperty(JOB_FAILED_PROP, enabled);
	}
	/**
	 * Get auditing of job failed but retried events
	 * @return		true if auditing is enabled of job failed-but-retried events;
	 * 					false otherwise
	 * @throws SDKException exception
	 */
	public boolean isJobFailedButRetried() throws SDKException
	{
		return getBoolProp(JOB_RETRIED_PROP);
	}

	/**
	 * Set auditing of job failed-but-retried events
	 * @param enabled <CODE>boolean</CODE> 
	 * @throws SDKException exception
	 */
	public void setJobFailedButRetried(boolean enabled) throws SDKException
	{
		setServerProperty(JOB_RETRIED_PROP, enabled);
	}


}

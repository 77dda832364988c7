package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.IReportAppServerAuditAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Report application server audit flags, each stored as a server property keyed by a decimal event
 * id.
 */
public class ReportAppServerAuditAdmin extends AbstractServiceAdmin implements IReportAppServerAuditAdmin
{

	/** Number of report audited events */
	private static final int REPORT_STATUS_COUNT = 7;

	/**
	 * Ids are this base plus a fixed offset. Changing the base or an offset changes every key sent
	 * to the server.
	 */
	private static final int REPORT_BASE_ID = 0x70000;
	/**
	 * Offsets 1 to 3 are the succeeded events (open, save, create). Offsets 4 to 6 are the
	 * matching failed events in the same order.
	 */
	private static final int REPORT_OPEN_SUCCEEDED_ID = REPORT_BASE_ID + 1;
	private static final int REPORT_SAVE_SUCCEEDED_ID = REPORT_BASE_ID + 2;
	private static final int REPORT_CREATE_SUCCEEDED_ID = REPORT_BASE_ID + 3;
	private static final int REPORT_OPEN_FAILED_ID = REPORT_BASE_ID + 4;
	private static final int REPORT_SAVE_FAILED_ID = REPORT_BASE_ID + 5;
	private static final int REPORT_CREATE_FAILED_ID = REPORT_BASE_ID + 6;

	/**
	 * Keys are registered under the decimal form of the ids: 0x70000 = 458752, so open succeeded is "458753" and
	 * create failed is "458758".
	 */
	private static final Integer REPORT_OPEN_SUCCEEDED_PROP = PropertyIDs.define(Integer.toString(REPORT_OPEN_SUCCEEDED_ID));
	private static final Integer REPORT_SAVE_SUCCEEDED_PROP = PropertyIDs.define(Integer.toString(REPORT_SAVE_SUCCEEDED_ID));
	private static final Integer REPORT_CREATE_SUCCEEDED_PROP = PropertyIDs.define(Integer.toString(REPORT_CREATE_SUCCEEDED_ID));
	private static final Integer REPORT_OPEN_FAILED_PROP = PropertyIDs.define(Integer.toString(REPORT_OPEN_FAILED_ID));
	private static final Integer REPORT_SAVE_FAILED_PROP = PropertyIDs.define(Integer.toString(REPORT_SAVE_FAILED_ID));
	private static final Integer REPORT_CREATE_FAILED_PROP = PropertyIDs.define(Integer.toString(REPORT_CREATE_FAILED_ID));

	/**
	 * Get whether to audit any Report/Openfailed events. 
	 * @return {@code true} if auditing of report open failures is enabled; {@code false} otherwise
	 * @throws SDKException
	 */
	public boolean isOpenReportFailed() throws SDKException
	{
		return getBoolProp(REPORT_OPEN_FAILED_PROP);
	}

	/**
	 * Set whether to audit any Report/Openfailed events.
	 */
	public void setOpenReportFailed(boolean failed) throws SDKException
	{
		setServerProperty(REPORT_OPEN_FAILED_PROP, failed);
	}

	/**
	 * Get whether to audit any Report/OpenSucceeded events.  
	 */
	public boolean isOpenReportSucceeded() throws SDKException
	{
		return getBoolProp(REPORT_OPEN_SUCCEEDED_PROP);
	}

	/**
	 * Set whether to audit any Report/Opensucceeded events 
	 */
	public void setOpenReportSucceeded(boolean open) throws SDKException
	{
		setServerProperty(REPORT_OPEN_SUCCEEDED_PROP, open);
	}
	/**
	 * Get whether to audit any Report/Createfailed events  
	 */
	public boolean isCreateReportFailed() throws SDKException
	{
		return getBoolProp(REPORT_CREATE_FAILED_PROP);
	}

	/**
	 * Set whether to audit any Report/Createfailed events  
	 */
	public void setCreateReportFailed(boolean failed) throws SDKException
	{
		setServerProperty(REPORT_CREATE_FAILED_PROP, failed);
	}

	/**
	 * Get whether to audit any Report/CreateSucceeded events  
	 */
	public boolean isCreateReportSucceeded() throws SDKException
	{
		return getBoolProp(REPORT_CREATE_SUCCEEDED_PROP);
	}

	/**
	 * Set whether to audit any Report/CreateSucceeded events  
	 */
	public void setCreateReportSucceeded(boolean create) throws SDKException
	{
		setServerProperty(REPORT_CREATE_SUCCEEDED_PROP, create);
	}
	/**
	 * Get whether to audit any Report/SaveFailed events  
	 */
	public boolean isSaveReportFailed() throws SDKException
	{
		return getBoolProp(REPORT_SAVE_FAILED_PROP);
	}

	/**
	 * Set whether to audit any Report/SaveFailed events  
	 */
	public void setSaveReportFailed(boolean failed) throws SDKException
	{
		setServerProperty(REPORT_SAVE_FAILED_PROP, failed);
	}

	/**
	 * Get whether to audit any Report/SaveSucceeded events  
	 */
	public boolean isSaveReportSucceeded() throws SDKException
	{
		return getBoolProp(REPORT_SAVE_SUCCEEDED_PROP);
	}

	/**
	 * Set whether to audit any Report/SaveSucceeded events  
	 */
	public void setSaveReportSucceeded(boolean save) throws SDKException
	{
		setServerProperty(REPORT_SAVE_SUCCEEDED_PROP, save);
	}
}

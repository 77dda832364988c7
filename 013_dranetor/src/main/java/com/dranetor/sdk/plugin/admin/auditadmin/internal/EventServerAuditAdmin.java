package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.IEventServerAuditAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Event server audit flags, each stored as a server property keyed by a decimal event id.
 */
public class EventServerAuditAdmin extends AbstractServiceAdmin implements IEventServerAuditAdmin
{

	/** Number of Events audited */

	private static final int EVENT_STATUS_COUNT = 4;

	/**
	 * Ids are this base plus offsets 1 to 4: register, unregister, update and trigger. Changing
	 * either changes the key the server sees.
	 */
	private static final int EVENT_BASE_ID = 0x40000;
	private static final int EVENT_REGISTER_ID = EVENT_BASE_ID + 1;
	private static final int EVENT_UNREGISTER_ID = EVENT_BASE_ID + 2;
	private static final int EVENT_UPDATE_ID = EVENT_BASE_ID + 3;
	private static final int EVENT_TRIGGER_ID = EVENT_BASE_ID + 4;

	/**
	 * Keys are registered under the decimal form of the ids: 0x40000 = 262144, so register is "262145" and trigger
	 * is "262148".
	 */
	private static final Integer EVENT_REGISTER_PROP = PropertyIDs.define(Integer.toString(EVENT_REGISTER_ID));
	private static final Integer EVENT_UNREGISTER_PROP = PropertyIDs.define(Integer.toString(EVENT_UNREGISTER_ID));
	private static final Integer EVENT_UPDATE_PROP = PropertyIDs.define(Integer.toString(EVENT_UPDATE_ID));
	private static final Integer EVENT_TRIGGER_PROP = PropertyIDs.define(Integer.toString(EVENT_TRIGGER_ID));


	/**
	 * Retrieve auditing of event register events
	 */
	public boolean isEventRegister() throws SDKException
	{
		return getBoolProp(EVENT_REGISTER_PROP);
	}

	/**
	 * Set auditing of event register events  
	 * @param enabled <CODE>boolean</CODE> parameter
	 */
	public void setEventRegister(boolean enabled) throws SDKException
	{
		setServerProperty(EVENT_REGISTER_PROP, enabled);
	}

	/**
	 * Retrieve auditing of event unregister events
	 */
	public boolean isEventUnregister() throws SDKException
	{
		return getBoolProp(EVENT_UNREGISTER_PROP);
	}

	/**
	 * Set auditing of event unregister events  
	 * @param enabled <CODE>boolean</CODE> parameter
	 */
	public void setEventUnregister(boolean enabled) throws SDKException
	{
		setServerProperty(EVENT_UNREGISTER_PROP, enabled);
	}


	/**
	 * Retrieve auditing of event update events
	 */
	public boolean isEventUpdate() throws SDKException
	{
		return getBoolProp(EVENT_UPDATE_PROP);
	}

	/**
	 * Set auditing of event update events  
	 * @param enabled <CODE>boolean</CODE> parameter
	 */
	public void setEventUpdate(boolean enabled) throws SDKException
	{
		setServerProperty(EVENT_UPDATE_PROP, enabled);
	}

	/**
	 * Retrieve auditing of event triggers events
	 */
	public boolean isEventTrigger() throws SDKException
	{
		return getBoolProp(EVENT_TRIGGER_PROP);
	}

	/**
	 * Set auditing of event triggers events  
	 * @param enabled <CODE>boolean</CODE> 
	 */
	public void setEventTrigger(boolean enabled) throws SDKException
	{
		setServerProperty(EVENT_TRIGGER_PROP, enabled);
	}

}

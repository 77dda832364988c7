/*
 * Four audit switches of an event server, for registering, unregistering, updating and triggering
 * events. Each has an is getter beside its setter, and every call may throw SDKException.
 */
package com.dranetor.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Which events of an event server are audited.
 */
public interface IEventServerAuditAdmin
{
    public boolean isEventRegister() throws SDKException;

    public void setEventRegister(boolean enabled) throws SDKException;

    public boolean isEventUnregister() throws SDKException;

    public void setEventUnregister(boolean enabled) throws SDKException;

    public boolean isEventUpdate() throws SDKException;

    public void setEventUpdate(boolean enabled) throws SDKException;

    public boolean isEventTrigger() throws SDKException;

    public void setEventTrigger(boolean enabled) throws SDKException;
}

package com.dranetor.sdk.plugin.admin.auditadmin.internal;

/**
 * Finds the audit admin factory registered for a kind of server.
 */
public interface IAuditAdminFactoryResolver
{
    /**
     * @return the factory, or null if none is registered for that kind
     */
    public IAuditAdminFactory getAuditAdminFactory(String serverKind);
}

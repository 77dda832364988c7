package com.dranetor.sdk.plugin.admin.auditadmin.internal;

/**
 * Makes the audit admin of one kind of server.
 */
public interface IAuditAdminFactory
{
    /**
     * @return a new audit admin; AuditAdmin initializes it
     */
    public Object makeAuditAdmin();
}

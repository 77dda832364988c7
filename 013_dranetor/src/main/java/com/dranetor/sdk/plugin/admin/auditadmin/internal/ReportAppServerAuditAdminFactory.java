package com.dranetor.sdk.plugin.admin.auditadmin.internal;

/**
 * factory to build the report app server audit admin
 */
public class ReportAppServerAuditAdminFactory implements IAuditAdminFactory 
{
	/**
	 * A singleton instance of this factory.
	 */
	private static IAuditAdminFactory instance = null;
	
	/**
	 * Get an instance of this factory.
	 * @return an instance of this factory.
	 */
	public static synchronized IAuditAdminFactory getFactory()
	{
		// The factory is created on the first call only. The method is synchronized, so all
		// callers share one factory.
		if (instance == null)
		{
			instance = new ReportAppServerAuditAdminFactory();
		}
		return instance;
	}
	
	/**
	 * Get an instance of the ReportAppServerAuditAdmin.
	 *
	 * @see com.dranetor.sdk.plugin.admin.auditadmin.internal.IAuditAdminFactory#makeAuditAdmin()
	 */
	public Object makeAuditAdmin()
	{
		// Each call builds a new admin. AuditAdmin keeps the one it receives and initializes it.
		return new ReportAppServerAuditAdmin();
	}
}

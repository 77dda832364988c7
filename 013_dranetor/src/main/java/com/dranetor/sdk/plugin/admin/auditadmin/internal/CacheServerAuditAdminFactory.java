package com.dranetor.sdk.plugin.admin.auditadmin.internal;

/**
 * Factory to build the cache server audit admin.
 */
public class CacheServerAuditAdminFactory implements IAuditAdminFactory 
{
	
	/** A singleton instance of this factory. */
	private static IAuditAdminFactory instance = null;
	
	/**
	 * Get an instance of the audit admin factory.
	 * @return an instance of the audit admin factory.
	 */
	public static synchronized IAuditAdminFactory getFactory()
	{
		// The factory is created on the first call only. The method is synchronized, so all
		// callers share one factory.
		if (instance == null)
		{
			instance = new CacheServerAuditAdminFactory();
		}
		return instance;
	}
	
	/**
	 * Get an instance of the CacheServerAuditAdmin.
	 *
	 * @see com.dranetor.sdk.plugin.admin.auditadmin.internal.IAuditAdminFactory#makeAuditAdmin()
	 */
	public Object makeAuditAdmin()
	{
		// Each call builds a new admin. AuditAdmin keeps the one it receives and initializes it.
		return new CacheServerAuditAdmin();
	}
}

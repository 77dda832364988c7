package com.dranetor.sdk.plugin.admin.auditadmin.internal;

/**
 * Factory to build the central management server's audit admin (the missing factory of
 * CMSAuditAdmin, registered for servers of kind "aps").
 */
public class CMSAuditAdminFactory implements IAuditAdminFactory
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
		if (instance == null)
		{
			instance = new CMSAuditAdminFactory();
		}
		return instance;
	}

	/**
	 * Get an instance of the CMSAuditAdmin.
	 *
	 * @see com.dranetor.sdk.plugin.admin.auditadmin.internal.IAuditAdminFactory#makeAuditAdmin()
	 */
	public Object makeAuditAdmin()
	{
		return new CMSAuditAdmin();
	}
}

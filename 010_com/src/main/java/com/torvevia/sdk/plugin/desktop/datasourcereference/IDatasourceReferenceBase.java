package com.torvevia.sdk.plugin.desktop.datasourcereference;

import com.dranetor.sdk.exception.SDKException;

/**
 * This object represents the combination of a database logon server group and set of user credentials and allows this
 * reference to be enabled or disabled.
 * 
 */
public interface IDatasourceReferenceBase
{
	/**
	 * To identify Java plug-in within the Plugin Manager, a plugin and its factory must share the same PROGID, except
	 * that a factory might have more suffixes.
	 */
	public static final String PROGID = "CrystalEnterprise.DatasourceReference";

	/**
	 * The kind of object this class represents.
	 */
	public static final String KIND = "DatasourceReference";

	/**
	 * The CUID of the root folder used as parent of datasource reference objects.
	 */
	public static final String ROOT_FOLDER_CUID = "AYA0Tna9tolNrwSjN77ikaI";

	/**
	 * The CUID of the default datasource reference object, which cannot be disabled.
	 */
	public static final String DEFAULT_DATASOURCE_REFERENCE_CUID = "AWRx3R5vojJLgqMKj9X5qhI";

	/**
	 * Returns whether this reference is enabled. Because setEnabled refuses to disable the default
	 * datasource reference, only the other references can be switched off through this interface.
	 */
	public boolean isEnabled();

	/**
	 * Enables or disables the datasource reference. The default datasource reference cannot be disabled.
	 * @param value
	 *        - a boolean value of <code>true</code> to enable or <code>false</code> to disable the reference.
	 * @throws SDKException
	 */
	void setEnabled(boolean value) throws SDKException;

}

package com.dranetor.sdk.plugin.desktop.event;

import java.util.List;

public interface IFileEventBase
{
	public static final String SPECIFIC_KIND = "FileEvent";
	public static final String SPECIFIC_PROGID = "CrystalEnterprise.FileEvent";
	public static final String ROOTFOLDER_CUID = "Ad33dnu6S31KpxWnUhCvfmI";

	// get the fully qualified file name to watch on the server
	String getFileName();

	// set the fully qualified file to watch on the server.
	void setFileName(String file_name);

	// get the name of the server on whose node the file to be watched exists
	String getServerFriendlyName();

	// set the name of the server on whose node the file to be watched exists.
	void setServerFriendlyName(String server_friendly_name);

	/**
	 * The element type is not fixed by the signature, so callers and implementations must agree on
	 * it.
	 */
	Object[] getFailoverEventServers();

	void setFailoverEventServers(Object[] failover_servers);

	/**
	 * Same signature as in the other event base interfaces.
	 */
	List<String> getDefaultAlertMessages();
}

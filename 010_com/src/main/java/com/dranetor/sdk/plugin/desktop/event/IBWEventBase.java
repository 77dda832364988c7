/*
 * Contract for a BW event: its kind, program id and root folder id, plus triggering and alert
 * message handling.
 */
package com.dranetor.sdk.plugin.desktop.event;

import java.util.List;

public interface IBWEventBase
{
	public static final String SPECIFIC_KIND = "BWEvent";
	public static final String SPECIFIC_PROGID = "CrystalEnterprise.BWEvent";
	public static final String ROOTFOLDER_CUID = "AS9ELDkKuZNIlqWv82LZV1s";

	void trigger();

	void addTriggerAlertMessage(String message);

	List<String> getDefaultAlertMessages();
}

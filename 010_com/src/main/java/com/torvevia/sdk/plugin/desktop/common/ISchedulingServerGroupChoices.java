/*
 * Declares an ISDKSet of scheduling server group choices that can add a choice from its three
 * values, remove one by group ID, and return an existing choice.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

public interface ISchedulingServerGroupChoices extends ISDKSet<ISchedulingServerGroupChoice>
{
	public ISchedulingServerGroupChoice add(
		int i_serverGroupID, 
		int i_serverGroupChoice,
		boolean i_serverGroupChoiceRunAtOriginSite);
	
	public boolean remove(
		int i_serverGroupID);
	
	public ISchedulingServerGroupChoice getExistingChoice();
}

/*
 * Declares one scheduling choice: a server group ID, an int choice code and a run-at-origin-site
 * flag, each with a getter and a setter.
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface ISchedulingServerGroupChoice {

	public int getServerGroupID();
	
	public void setServerGroupID(int i_serverGroupID);

	public int getSchedulingServerGroupChoice();
	
	public void setSchedulingServerGroupChoice(int i_schedulingServerGroupChoice);	
	
	public void setSchedulingRunAtOriginSite(boolean i_schedulingRunAtOriginSite);	
	
	public boolean isSchedulingRunAtOriginSite();	
}

package com.dranetor.sdk.plugin.destination.managed;

import com.dranetor.sdk.plugin.destination.common.IDestinationScheduleOptions;

import java.util.Set;

/**
 * The options of the managed destination: delivers documents into the repository, into the
 * inboxes or folders of principals.
 */
public interface IManagedOptions extends IDestinationScheduleOptions
{
    public int getSendOption();

    public void setSendOption(int option);

    public int getDestinationOption();

    public void setDestinationOption(int option);

    /**
     * @return the objects the documents are delivered to.
     */
    public Set getDestinations();

    /**
     * @return the objects that are delivered.
     */
    public Set getSourceObjects();

    public String getTargetObjectName();

    public void setTargetObjectName(String name);

    public boolean isIncludeInstance();

    public void setIncludeInstance(boolean include);

    public boolean isInstanceAsParent();

    public void setInstanceAsParent(boolean parent);

    public boolean isCreateNewObject();

    public void setCreateNewObject(boolean createNewObj);

    public boolean isKeepSavedData();

    public void setKeepSavedData(boolean keepSavedData);
}

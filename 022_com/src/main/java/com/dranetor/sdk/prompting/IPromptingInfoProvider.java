package com.dranetor.sdk.prompting;

/**
 * Gives the prompting engine what it needs besides the units: the prompt groups whose list of
 * values is missing.
 */
public interface IPromptingInfoProvider
{
    public Object getObject(String sObjectID, String sConnection);

    public IPromptGroups getLOVMissingInfo(IPromptGroups PromptGroups);

    public void setLOVMissingInfo(IPromptGroups PromptGroups);

    public String getObjectsInXML();
}

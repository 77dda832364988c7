package com.dranetor.sdk.prompting;

/**
 * The answered prompting units, with the user data of the request and the prompt groups whose
 * list of values is still missing.
 */
public interface IPromptingResolveUnits extends java.util.List<IPromptingResolveUnit>
{
    public String getUserData();

    public void setUserData(String userData);

    public IPromptGroups getLOVMissingInfo();

    public void setLOVMissingInfo(IPromptGroups missingInfo);

    public IPromptingResolveUnit find(String name, String promptGroupRef);
}

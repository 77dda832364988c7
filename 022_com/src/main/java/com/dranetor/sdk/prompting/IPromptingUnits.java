package com.dranetor.sdk.prompting;

/**
 * The units of a prompting request, with its user data.
 */
public interface IPromptingUnits extends java.util.List<IPromptingUnit>
{
    public String getUserData();

    public void setUserData(String data);

    public IPromptingUnit find(String name, String promptGroupRef);
}

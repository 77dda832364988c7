package com.dranetor.sdk.prompting;

/**
 * A prompting unit as answered: its name and the prompt group that holds the values.
 */
public interface IPromptingResolveUnit
{
    public String getName();

    public void setName(String name);

    public String getPromptGroupRef();

    public void setPromptGroupRef(String reference);

    public IPromptGroup getPromptGroup();

    public void setPromptGroup(IPromptGroup pg);
}

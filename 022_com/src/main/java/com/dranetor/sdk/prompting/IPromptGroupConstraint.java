package com.dranetor.sdk.prompting;

/**
 * The constraint on a prompt group: whether it must be answered and the levels of a cascading
 * group to prompt for.
 */
public interface IPromptGroupConstraint
{
    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String description);

    public boolean getMandatory();

    public void setMandatory(boolean mandatory);

    public int getStartingLevel();

    public void setStartingLevel(int level);

    public int getFinishingLevel();

    public void setFinishingLevel(int level);
}

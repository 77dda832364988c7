package com.dranetor.sdk.prompting;

/**
 * The constraint on a prompting unit: the levels to prompt for and the constraints of its prompts.
 */
public interface IPromptingUnitConstraint
{
    public int getStartingLevel();

    public void setStartingLevel(int level);

    public int getFinishingLevel();

    public void setFinishingLevel(int level);

    public IPromptingUnitPromptConstraints getPromptConstraints();

    public void setPromptConstraints(IPromptingUnitPromptConstraints constraints);
}

package com.dranetor.sdk.prompting;

/**
 * The prompt constraints of a unit.
 */
public interface IPromptingUnitPromptConstraints extends java.util.List<IPromptingUnitPromptConstraint>
{
    public IPromptingUnitPromptConstraint find(String promptName);
}

/*
 * Declares a unit as getter and setter pairs that hold a prompt group both as an object and as a
 * reference string, next to its IPromptingUnitConstraint.
 */
package com.dranetor.sdk.prompting;

/**
 * A unit of prompting: a prompt group with its constraint.
 */
public interface IPromptingUnit
{
    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String desc);

    public String getPromptGroupRef();

    public void setPromptGroupRef(String pgRef);

    public IPromptGroup getPromptGroup();

    public void setPromptGroup(IPromptGroup group);

    public IPromptingUnitConstraint getConstraint();

    public void setConstraint(IPromptingUnitConstraint constraint);
}

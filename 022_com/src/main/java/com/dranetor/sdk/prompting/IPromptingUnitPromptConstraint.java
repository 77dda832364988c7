package com.dranetor.sdk.prompting;

/**
 * The constraint on one prompt of a unit: its current and default values and whether it is
 * read-only.
 */
public interface IPromptingUnitPromptConstraint
{
    public String getPromptName();

    public void setPromptName(String name);

    public IValues getCurrentValues();

    public void setCurrentValues(IValues values);

    public IValues getDefaultValues();

    public void setDefaultValues(IValues values);

    public boolean getReadOnly();

    public void setReadOnly(boolean readOnly);
}

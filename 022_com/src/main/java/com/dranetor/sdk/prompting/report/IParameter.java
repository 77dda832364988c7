package com.dranetor.sdk.prompting.report;

import com.dranetor.sdk.prompting.IPromptGroupConstraint;
import com.dranetor.sdk.prompting.IValues;
import com.dranetor.sdk.prompting.ParameterValueType;

/**
 * A report parameter as the prompting engine sees it: name, description, value type, default values
 * and the constraint of its group.
 */
public interface IParameter
{
    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String Description);

    public ParameterValueType getValueType();

    public void setValueType(ParameterValueType valueType);

    public IValues getDefaultValues();

    public void setDefaultValues(IValues values);

    public String getPromptGroupReference();

    public void setPromptGroupReference(String ref);

    public IPromptGroupConstraint getPromptGroupConstraint();

    public void setPromptGroupConstraint(IPromptGroupConstraint constraint);
}

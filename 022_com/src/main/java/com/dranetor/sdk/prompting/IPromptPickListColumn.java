/*
 * Declares a pick list column as getter and setter pairs; its ParameterValueType is the same type
 * set a prompt uses.
 */
package com.dranetor.sdk.prompting;

/**
 * One column of a pick list.
 */
public interface IPromptPickListColumn
{
    public String getName();

    public void setName(String name);

    public String getFieldID();

    public void setFieldID(String fieldID);

    public ParameterValueType getValueType();

    public void setValueType(ParameterValueType valueType);

    public boolean getVisible();

    public void setVisible(boolean visible);
}

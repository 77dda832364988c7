package com.dranetor.sdk.prompting;

/**
 * A single value with its description, both as strings.
 */
public interface IDiscreteValue extends IValue
{
    public String getValue();

    public void setValue(String value);

    public String getDescription();

    public void setDescription(String description);
}

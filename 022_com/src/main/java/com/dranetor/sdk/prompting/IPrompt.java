/*
 * Declares a prompt purely as getter and setter pairs, so any implementation holds the state and
 * the contract adds no checks. Its value type is a ParameterValueType, whose private constructor
 * limits non-null values to its seven shared instances.
 */
package com.dranetor.sdk.prompting;

/**
 * A prompt: its name, value type, what values it allows, its pick list and its current values.
 */
public interface IPrompt
{
    public String getName();

    public void setName(String name);

    public String getFieldID();

    public void setFieldID(String fieldID);

    public String getDescription();

    public void setDescription(String description);

    public ParameterValueType getValueType();

    public void setValueType(ParameterValueType valueType);

    public boolean getNullable();

    public void setNullable(boolean nullable);

    public boolean getAllowMultipleValues();

    public void setAllowMultipleValues(boolean allowMultipleValues);

    public boolean getAllowDiscreteValue();

    public void setAllowDiscreteValue(boolean allowDiscreteValue);

    public boolean getAllowRangeValue();

    public void setAllowRangeValue(boolean allowRangeValue);

    public boolean getAllowCustomValue();

    public void setAllowCustomValue(boolean allowCustomValue);

    public boolean getHasRangeLimit();

    public void setHasRangeLimit(boolean hasRangeLimit);

    /**
     * The range limits are held as strings whatever getValueType returns.
     */
    public String getMin();

    public void setMin(String min);

    public String getMax();

    public void setMax(String max);

    public String getEditMask();

    public void setEditMask(String editMask);

    /**
     * Pick list rows are IValues as well, the same form as getValues.
     */
    public IPromptPickList getPickList();

    public void setPickList(IPromptPickList pickList);

    /**
     * IValues is a list of IValue, so current values may mix discrete values and ranges.
     */
    public IValues getValues();

    public void setValues(IValues values);

    public boolean getValueRequired();

    public void setValueRequired(boolean valueRequired);

    public void setIsPassword(boolean isPassword);

    public boolean getIsPassword();
}

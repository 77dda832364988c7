package com.dranetor.sdk.prompting;

/**
 * A value of a prompt: a discrete value ({@link IDiscreteValue}) or a range ({@link IRangeValue}).
 */
public interface IValue
{
    public boolean getIsNull();

    public void setIsNull(boolean isNull);
}

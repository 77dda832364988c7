package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ICustomFunction;

import java.util.EventObject;

/**
 * A change of a custom function of the report, as the custom function controller tells its
 * listeners: the index of the function and the function.
 */
public class CustomFunctionEvent extends EventObject
{
    private final int index;
    private final ICustomFunction customFunction;

    public CustomFunctionEvent(Object source, int index, ICustomFunction customFunction)
    {
        super(source);
        this.index = index;
        this.customFunction = customFunction;
    }

    public int getIndex()
    {
        return index;
    }

    public ICustomFunction getCustomFunction()
    {
        return customFunction;
    }
}

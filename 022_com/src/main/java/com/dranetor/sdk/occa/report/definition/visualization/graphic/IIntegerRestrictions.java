package com.dranetor.sdk.occa.report.definition.visualization.graphic;

/**
 * Restrictions on an integer property: a range, a step and a default.
 */
public interface IIntegerRestrictions extends IPropertyDefRestrictions
{
    public Integer getMin();

    public Integer getMax();

    public int getStep();

    public int getDefault();

    public boolean isLength();
}

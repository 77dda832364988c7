package com.dranetor.sdk.occa.report.definition.visualization.graphic;

/**
 * Restrictions on a double property: a range, a step and a default.
 */
public interface IDoubleRestrictions extends IPropertyDefRestrictions
{
    public double getMin();

    public double getMax();

    public double getStep();

    public double getDefault();

    public boolean isLength();
}

package com.dranetor.sdk.plugin.desktop.common;

/**
 * A range value of a report parameter: a lower and an upper bound, each of which may be missing
 * or excluded.
 */
public interface IReportParameterRangeValue extends IReportParameterValue
{
    public IReportParameterSingleValue getFromValue();

    public IReportParameterSingleValue getToValue();

    public boolean isLowerBoundNotAvailable();

    public void setLowerBoundNotAvailable(boolean lowerBoundNotAvailable);

    public boolean isUpperBoundNotAvailable();

    public void setUpperBoundNotAvailable(boolean upperBoundNotAvailable);

    public boolean isLowerBoundIncluded();

    public void setLowerBoundIncluded(boolean lowerBoundIncluded);

    public boolean isUpperBoundIncluded();

    public void setUpperBoundIncluded(boolean upperBoundIncluded);
}

/*
 * Declares a range as getter and setter pairs: two bound strings, a RangeValueBoundType for each,
 * and descriptions for the whole range and each bound. As an IValue it can share an IValues list
 * with discrete values.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.RangeValueBoundType;

/**
 * A range between two values given as strings; each bound is inclusive, exclusive or absent.
 */
public interface IRangeValue extends IValue
{
    public String getLowerBound();

    public void setLowerBound(String value);

    public String getUpperBound();

    public void setUpperBound(String value);

    /**
     * Each bound's type is kept apart from its string.
     */
    public RangeValueBoundType getLowerBoundType();

    public void setLowerBoundType(RangeValueBoundType boundType);

    public RangeValueBoundType getUpperBoundType();

    public void setUpperBoundType(RangeValueBoundType boundType);

    public String getDescription();

    public void setDescription(String description);

    public String getLowerBoundDescription();

    public void setLowerBoundDescription(String description);

    public String getUpperBoundDescription();

    public void setUpperBoundDescription(String description);
}

/*
 * Declares one property value of a visualization, keyed by a region id and a property id, with the
 * value itself held as an untyped Object.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The value of one property of a visualization.
 */
public interface IVisualizationPropertyValue extends IClone
{
    public String getRegionId();

    public void setRegionId(String regionId);

    public String getPropId();

    public void setPropId(String propId);

    public Object getValue();

    public void setValue(Object value);
}

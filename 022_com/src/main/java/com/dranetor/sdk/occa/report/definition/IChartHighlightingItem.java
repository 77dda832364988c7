package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.IConstantValue;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A highlighting rule of a chart: a range condition on a value and the colour it gives.
 */
public interface IChartHighlightingItem extends IClone
{
    public String getFieldSupplyingValue();

    public void setFieldSupplyingValue(String fieldSupplyingValue);

    public java.awt.Color getChartColor();

    public void setChartColor(java.awt.Color chartColor);

    public HighlightingRangeCondition getRangeCondition();

    public void setRangeCondition(HighlightingRangeCondition rangeCondition);

    public IConstantValue getLeftEndpoint();

    public void setLeftEndpoint(IConstantValue leftEndpoint);

    public IConstantValue getRightEndpoint();

    public void setRightEndpoint(IConstantValue rightEndpoint);
}

package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * An alias shown instead of a label on a chart.
 */
public interface IChartLabelItem extends IClone
{
    public String getLabelAliasValue();

    public String getOriginalLabelValue();

    public void setLabelAliasValue(String value);

    public void setOriginalLabelValue(String value);
}

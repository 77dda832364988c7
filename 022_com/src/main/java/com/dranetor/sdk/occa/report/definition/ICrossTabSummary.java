package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ISummaryFieldBase;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A summary field of a cross-tab and how its percentage is computed.
 */
public interface ICrossTabSummary extends IClone
{
    public ISummaryFieldBase getSummaryField();

    public void setSummaryField(ISummaryFieldBase summaryField);

    public SummarizedFieldDirection getPercentageFrom();

    public void setPercentageFrom(SummarizedFieldDirection percentageFrom);
}

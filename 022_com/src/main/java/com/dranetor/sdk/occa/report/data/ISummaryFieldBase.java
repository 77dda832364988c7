package com.dranetor.sdk.occa.report.data;

/**
 * A field that summarizes another field with a summary operation: the base of summary fields,
 * also used by cross-tab summaries.
 */
public interface ISummaryFieldBase extends IField
{
    IField getSummarizedField();

    void setSummarizedField(IField field);

    SummaryOperation getOperation();

    void setOperation(SummaryOperation operation);
}

package com.dranetor.sdk.occa.report.data;

/**
 * A summary field of a data definition: an operation on a summarized field, for one group (or for
 * the whole report when it has no group).
 */
public interface ISummaryField extends ISummaryFieldBase
{
    IGroup getGroup();

    void setGroup(IGroup group);

    IField getSecondarySummarizedField();

    void setSecondarySummarizedField(IField field);

    IGroup getSecondGroupForPercentage();

    void setSecondGroupForPercentage(IGroup group);

    int getOperationParameter();

    void setOperationParameter(int operationParameter);
}

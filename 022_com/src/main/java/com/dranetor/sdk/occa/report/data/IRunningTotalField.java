/*
 * A field that keeps a running total, applying a summary operation to a summarized field, with an
 * optional secondary field and an int parameter for the operation. When values are counted and
 * when the total restarts are each set by a RunningTotalCondition type plus a condition object.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link RunningTotalField} that callers use through the IRunningTotalField type.
 */
public interface IRunningTotalField extends IField
{
    IField getSecondarySummarizedField();

    int getOperationParameter();

    void setSecondarySummarizedField(IField field);

    void setOperationParameter(int operationParameter);

    IField getSummarizedField();

    SummaryOperation getOperation();

    RunningTotalCondition getEvaluateConditionType();

    RunningTotalCondition getResetConditionType();

    /**
     * Typed as Object, so what it holds is given by the paired condition type, as with
     * getResetCondition.
     */
    Object getEvaluateCondition();

    Object getResetCondition();

    void setSummarizedField(IField field);

    void setOperation(SummaryOperation operation);

    void setEvaluateConditionType(RunningTotalCondition evaluatecondition);

    void setResetConditionType(RunningTotalCondition resetcondition);

    void setEvaluateCondition(Object evaluatecondition);

    void setResetCondition(Object resetcondition);

    FieldKind getKind();
}

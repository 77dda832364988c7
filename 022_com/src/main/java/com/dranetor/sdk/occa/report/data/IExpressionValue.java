package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link ExpressionValue} that callers use through the IExpressionValue type.
 */
public interface IExpressionValue extends IValue
{
    String getExpression();

    void setExpression(String expression);
}

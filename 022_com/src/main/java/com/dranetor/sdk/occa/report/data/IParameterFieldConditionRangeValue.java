/*
 * Declares a parameter value that pairs an IParameterFieldRangeValue with a range condition, which
 * is exposed both as ConditionRangeValue.RangeCondition and as an int, each with its own getter
 * and setter.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.reports.common.value.ConditionRangeValue;

public abstract interface IParameterFieldConditionRangeValue extends IParameterFieldValue
{
  public abstract IParameterFieldRangeValue getRangeValue();

  public abstract ConditionRangeValue.RangeCondition getRangeCondition();

  public abstract int getRangeConditionValue();

  public abstract void setRangeConditionValue(int paramInt);

  public abstract void setRangeValue(IParameterFieldRangeValue paramIParameterFieldRangeValue);

  public abstract void setRangeCondition(ConditionRangeValue.RangeCondition paramRangeCondition);
}

package com.dranetor.sdk.occa.report.data;

/**
 * Marks the enumerations that name the condition formulas of an object (alerts, group options,
 * top N sorts, running totals, and the formats of the report definition). A condition formula
 * collection keys its formulas by one of them.
 */
public interface ConditionFormulaType
{
}

/*
 * Checks that a running total's value type follows its summarized field: with a maximum and no
 * field it is unknown, and once a currency field is set it becomes currency.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RunningTotalFieldTest
{
    @Test
    void aMaximumSetBeforeTheSummarizedFieldIsOfUnknownTypeUntilTheFieldIsSet()
    {
        RunningTotalField total = new RunningTotalField();
        total.setOperation(SummaryOperation.maximum);
        assertEquals(FieldValueType.unknownField, total.getType());

        total.setSummarizedField(SummaryFieldTest.dbField("Orders", "Amount", FieldValueType.currencyField, 8));
        assertEquals(FieldValueType.currencyField, total.getType());
    }
}

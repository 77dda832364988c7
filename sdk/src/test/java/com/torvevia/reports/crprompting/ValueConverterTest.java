/*
 * Checks ValueConverter in both directions: prompt value lists become parameter field Values and
 * come back equal. Value strings of each PromptValueType must parse and print back unchanged. Open
 * bounds and empty lists must follow the parameter rules, and field value types must map to prompt
 * types and back. Each test builds its own values.
 */
package com.torvevia.reports.crprompting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.reports.common.value.ConditionRangeValue;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldConditionRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;

import org.junit.jupiter.api.Test;

class ValueConverterTest
{
    @Test
    void promptValuesBecomeParameterValuesAndComeBack()
    {
        IPromptValue.IPromptValueList promptValues = new PromptValueList();
        promptValues.add(ValueConverter.getDiscretePromptValue(PromptValueType.number, "7", "Seven", null, false));
        // The start 1 is excluded and the end 9 is included; a NotBetween condition is then built
        // over an inclusive range from 1 to 9.
        promptValues.add(ValueConverter.getRangePromptValue(PromptValueType.number, "1", "9", null, null, false, true, false));
        promptValues.add(ValueConverter.getConditionRangePromptValue(
            ValueConverter.getRangePromptValue(PromptValueType.number, "1", "9", null, null, true, true, false),
            ConditionRangeValue.RangeCondition.NotBetween));

        // With a non-empty list the false flag does not matter; on an empty list it decides the
        // no-value state, as a later test shows.
        Values parameterValues = ValueConverter.getParameterFieldValues(promptValues, false);

        IParameterFieldDiscreteValue discrete = (IParameterFieldDiscreteValue) parameterValues.get(0);
        // Numbers come back as doubles, so "7" becomes 7.0.
        assertEquals(7.0, discrete.getValue());
        assertEquals("Seven", discrete.getDescription());
        ParameterFieldRangeValue range = (ParameterFieldRangeValue) parameterValues.get(1);
        // includeStart false maps to an exclusive lower bound, and includeEnd true maps to an
        // inclusive upper bound.
        assertSame(RangeValueBoundType.exclusive, range.getLowerBoundType());
        assertSame(RangeValueBoundType.inclusive, range.getUpperBoundType());
        assertEquals(9.0, range.getEndValue());
        assertTrue(parameterValues.get(2) instanceof ParameterFieldConditionRangeValue);

        // Read back as a number field, the list must equal the original, so the descriptions, the
        // bound kinds and the condition all survive the trip.
        IPromptValue.IPromptValueList back = ValueConverter.getPromptValues(parameterValues, FieldValueType.numberField);
        assertEquals(promptValues, back);
    }

    @Test
    void valueStringsReadBackAsTheSameValueOfEachType()
    {
        // Each pair is a PromptValueType name and a value string in the form getIValueString
        // prints, so each value must parse and then print back to the same string.
        String[][] cases = { { "number", "1234.5678" }, { "currency", "-2.5" }, { "bool", "false" }, { "string", "a b" },
            { "date", "Date(2004,03,05)" }, { "time", "Time(14,30,05)" }, { "dateTime", "DateTime(2004,03,05,14,30,05)" } };
        for (String[] c : cases)
        {
            PromptValueType type = PromptValueType.valueOf(c[0]);
            IPromptValue.IDiscrete value = ValueConverter.getDiscretePromptValue(type, c[1]);
            // The case name is passed as the assertion message so a failure shows which type
            // broke.
            assertSame(type, value.getPromptValueType(), c[0]);
            assertEquals(c[1], ValueConverter.getIValueString(value), c[0]);
        }
        // The null value has no string, an empty number string gives no formula value, and an
        // empty string value stays "".
        assertNull(ValueConverter.getIValueString(CRPromptValue.NULL));
        assertNull(ValueConverter.getNonMemberFormulaValue(PromptValueType.number, ""));
        assertEquals("", ValueConverter.getIValueString(ValueConverter.getDiscretePromptValue(PromptValueType.string, "")));
    }

    @Test
    void openBoundsAndEmptyListsFollowTheParameterRules()
    {
        IPromptValue.IPromptValueList promptValues = new PromptValueList();
        // A string range that starts at "m" inclusive and has no end.
        promptValues.add(ValueConverter.getRangePromptValue(PromptValueType.string, "m", null, null, null, true, true, false));
        ParameterFieldRangeValue range = (ParameterFieldRangeValue) ValueConverter.getParameterFieldValues(promptValues, false).get(0);
        assertSame(RangeValueBoundType.inclusive, range.getLowerBoundType());
        // The missing end maps to noBound.
        assertSame(RangeValueBoundType.noBound, range.getUpperBoundType());

        // An empty list gives a no-value Values only when the flag is true, and a no-value Values
        // reads back as an empty list.
        assertTrue(ValueConverter.getParameterFieldValues(new PromptValueList(), true).getIsNoValue());
        assertFalse(ValueConverter.getParameterFieldValues(new PromptValueList(), false).getIsNoValue());
        Values noValue = new Values();
        noValue.setIsNoValue(true);
        assertTrue(ValueConverter.getPromptValues(noValue, FieldValueType.stringField).isEmpty());
    }

    @Test
    void fieldTypesMapToPromptTypesAndBack()
    {
        // int16s maps to number, and number maps back to numberField, so the narrower integer type
        // is not restored; currency and dateTime do come back unchanged.
        assertSame(PromptValueType.number, ValueConverter.getPromptValueType(FieldValueType.int16sField));
        assertSame(FieldValueType.numberField, ValueConverter.getFieldValueType(PromptValueType.number));
        assertSame(FieldValueType.currencyField, ValueConverter.getFieldValueType(ValueConverter.getPromptValueType(FieldValueType.currencyField)));
        assertSame(FieldValueType.dateTimeField, ValueConverter.getFieldValueType(ValueConverter.getPromptValueType(FieldValueType.dateTimeField)));
        // With the extra true argument, string maps to memberField while number stays numberField.
        assertSame(FieldValueType.memberField, ValueConverter.getFieldValueType(PromptValueType.string, true));
        assertSame(FieldValueType.numberField, ValueConverter.getFieldValueType(PromptValueType.number, true));
    }
}

/*
 * Checks prompt values built by CRPromptValue's factories and by the local number helper. A mixed
 * list must survive a round trip through an XML string. Shared constants must come back only for
 * plain formula values. Condition ranges must trim or validate their bounds, a range open at one
 * end must take its type from the other end, and values must order by value first and description
 * second.
 */
package com.torvevia.reports.crprompting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.reports.common.value.BooleanValue;
import com.dranetor.reports.common.value.ConditionRangeValue;
import com.dranetor.reports.common.value.MemberValue;
import com.dranetor.reports.common.value.NumberValue;
import com.dranetor.reports.common.value.RangeValue;
import com.dranetor.reports.common.value.StringValue;

import org.junit.jupiter.api.Test;

class CRPromptValueTest
{
    /**
     * Builds a discrete number prompt value from its string form and a description; the last two
     * arguments stay null and false for every value these tests build.
     */
    private static IPromptValue.IDiscrete number(String value, String description)
    {
        return ValueConverter.getDiscretePromptValue(PromptValueType.number, value, description, null, false);
    }

    @Test
    void aListOfPromptValuesIsWrittenAndReadBack() throws Exception
    {
        // The list holds one value of each kind (discrete, member, range, condition range and the
        // null value), so a single round trip covers all of these kinds together.
        IPromptValue.IPromptValueList list = new PromptValueList();
        list.add(number("7", "Seven"));
        list.add(CRPromptValue.fromFormulaValue(MemberValue.fromMemberValues(StringValue.fromString("[Geo].[FR]"),
            StringValue.fromString("France"), BooleanValue.FALSE, NumberValue.zero)));
        list.add(CRPromptValue.Range.fromStartAndEndValues(number("1", "one"), number("9", "nine"), true, false));
        list.add(CRPromptValue.ConditionRange.fromRangeAndCondition(
            CRPromptValue.Range.fromStartAndEndValues(number("1", null), number("9", null), true, true),
            ConditionRangeValue.RangeCondition.Between));
        list.add(CRPromptValue.NULL);

        // The cast only holds if the root object is read back as a prompt value list.
        IPromptValue.IPromptValueList back = (IPromptValue.IPromptValueList) XMLSerializationHelper.convertToIXML(
            XMLSerializationHelper.convertToString(list));

        // Whole-list equality is the main check; the lines below look at details inside it: the
        // member flag, a nested end description, and content equality of the condition range.
        assertEquals(list, back);
        assertTrue(back.get(1).isMemberValue());
        // Index 2 is the range whose end is number("9", "nine"), so that end's description must
        // come back as the string "nine".
        assertEquals("nine", ((IPromptValue.IString) ((IPromptValue.IRange) back.get(2)).getEndValue().getDescriptionPromptValue()).getStringValue());
        assertTrue(list.get(3).hasContent(back.get(3)));
    }

    @Test
    void sharedValuesAreHandedOutOnlyWhenNothingIsSetOnThem()
    {
        // Plain zero, true and null give back the shared ZERO, TRUE and NULL objects, but the
        // extra true argument must give a distinct object rather than ZERO.
        assertSame(CRPromptValue.ZERO, CRPromptValue.fromFormulaValue(NumberValue.zero));
        assertSame(CRPromptValue.TRUE, CRPromptValue.fromFormulaValue(BooleanValue.TRUE));
        assertSame(CRPromptValue.NULL, CRPromptValue.fromFormulaValue(null));
        assertNotSame(CRPromptValue.ZERO, CRPromptValue.fromFormulaValue(NumberValue.zero, true));

        // Marking a value as a member yields a new instance, and ZERO itself must stay a
        // non-member afterwards.
        CRPromptValue member = CRPromptValue.fromFormulaValueAsMember(NumberValue.zero);
        assertTrue(member.isMemberValue());
        assertFalse(CRPromptValue.ZERO.isMemberValue());

        IPromptValue.IDiscrete zeroWithDescription = number("0", "none");
        // clone(true) must keep the description, so the clone of 0 with "none" still equals its
        // source, while ZERO carries no description at all.
        assertEquals(zeroWithDescription, zeroWithDescription.clone(true));
        assertNull(CRPromptValue.ZERO.getDescriptionValue());

        // A range is passed where discrete formula values are expected, and the call must throw
        // IllegalArgumentException instead of converting it.
        assertThrows(IllegalArgumentException.class, () -> CRPromptValue.fromDiscreteFormulaValuesAndAncestors(
            RangeValue.fromStartAndEndValues(NumberValue.zero, null, true, false), null, (IPromptValue.IPromptValueList) null, false));
    }

    @Test
    void aConditionOtherThanBetweenKeepsOnlyTheStart()
    {
        // The start 5 is excluded and the end 10 is included.
        IPromptValue.IRange range = CRPromptValue.Range.fromStartAndEndValues(number("5", null), number("10", null), false, true);

        // With Equal the range is cut to its start: the start turns inclusive although it was
        // built exclusive, the end becomes the null value, and the result is valid.
        CRPromptValue.ConditionRange equal = CRPromptValue.ConditionRange.fromRangeAndCondition(range, ConditionRangeValue.RangeCondition.Equal);
        assertTrue(equal.getRange().includeStart());
        assertTrue(equal.getRange().getEndValue().isNull());
        assertTrue(equal.isValidValue());

        // Between needs both ends; with the end left null, isValidValue must be false.
        CRPromptValue.ConditionRange between = CRPromptValue.ConditionRange.fromRangeAndCondition(
            CRPromptValue.Range.fromStartAndEndValues(number("5", null), null, true, false), ConditionRangeValue.RangeCondition.Between);
        assertTrue(between.isBetweenCondition());
        assertFalse(between.isValidValue());

        // Equal keeps only the start, so a range with no start is invalid even though its end 9 is
        // set.
        assertFalse(CRPromptValue.ConditionRange.fromRangeAndCondition(CRPromptValue.Range.fromStartAndEndValues(null, number("9", null), false, true),
            ConditionRangeValue.RangeCondition.Equal).isValidValue());
    }

    @Test
    void aRangeOpenAtOneEndTakesItsTypeFromTheOther()
    {
        // Start 1 alone or end 9 alone gives the number type, so either end can decide it.
        assertSame(PromptValueType.number, CRPromptValue.Range.fromStartAndEndValues(number("1", null), null, true, false).getPromptValueType());
        assertSame(PromptValueType.number, CRPromptValue.Range.fromStartAndEndValues(null, number("9", null), false, true).getPromptValueType());
        // The same rule applies through a condition range whose date range ValueConverter builds
        // from an end string only, with the end inclusive.
        assertSame(PromptValueType.date, CRPromptValue.ConditionRange.fromRangeAndCondition(
            ValueConverter.getRangePromptValue(PromptValueType.date, null, "Date(2004,03,05)", null, null, false, true, false),
            ConditionRangeValue.RangeCondition.Between).getPromptValueType());
    }

    @Test
    void valuesAreOrderedByValueThenByDescription()
    {
        // Values 1 and 2 decide the order despite "b" > "a"; when both values are 2, "a" < "b"
        // decides; identical pairs compare as 0. A different description also makes hasContent
        // false.
        assertTrue(number("1", "b").compareTo(number("2", "a")) < 0);
        assertTrue(number("2", "a").compareTo(number("2", "b")) < 0);
        assertEquals(0, number("2", "a").compareTo(number("2", "a")));
        assertFalse(number("2", "a").hasContent(number("2", "b")));
    }
}

/*
 * Checks condition range values of a number parameter: built through a ReportParameterValueList
 * over a bag, converted into the engine's ParameterFieldConditionRangeValue with condition and
 * bounds, shown as display strings per condition, and read back when report add has stored the
 * condition as text.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.data.ParameterFieldConditionRangeValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterConditionRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ReportParameterConditionRangeValueTest
{
    /**
     * Value type passed both to the value list and to the engine conversion; the bounds come back
     * as Double.
     */
    private static final int NUMBER = 0;

    /**
     * Adds a condition range from "5" to "10" with the upper bound excluded; the lower bound keeps
     * its default, which reaches the engine as inclusive.
     */
    private static ReportParameterConditionRangeValue fiveToTen(ReportParameterValueList values, int condition)
    {
        ReportParameterConditionRangeValue value = (ReportParameterConditionRangeValue) values.addConditionRangeValue();
        value.getRangeValue().getFromValue().setValue("5");
        value.getRangeValue().getToValue().setValue("10");
        value.getRangeValue().setUpperBoundIncluded(false);
        value.setRangeCondition(condition);
        return value;
    }

    /** A condition range given to a number parameter reaches the report engine with its condition and bounds. */
    @Test
    void aConditionRangeIsHandedToTheEngineWithItsConditionAndBounds()
    {
        ReportParameterValueList values = new ReportParameterValueList(new SDKPropertyBag(), NUMBER);
        fiveToTen(values, 8);

        ParameterFieldConditionRangeValue engineValue = (ParameterFieldConditionRangeValue) values.getValues(NUMBER).getValue(0);

        assertEquals(8, engineValue.getRangeConditionValue());
        assertEquals(Double.valueOf(5), engineValue.getRangeValue().getBeginValue());
        assertEquals(Double.valueOf(10), engineValue.getRangeValue().getEndValue());
        assertEquals(RangeValueBoundType.inclusive, engineValue.getRangeValue().getLowerBoundType());
        assertEquals(RangeValueBoundType.exclusive, engineValue.getRangeValue().getUpperBoundType());
    }

    @Test
    void onlyTheBetweenConditionsShowTheWholeRange()
    {
        ReportParameterValueList values = new ReportParameterValueList(new SDKPropertyBag(), NUMBER);

        // Conditions 1 and 8 show the whole range, 8 with a leading !, using [ and ) for the
        // included lower and excluded upper bound and two decimals under Locale.US; condition 3
        // shows only its from value.
        assertEquals("[]: [5.00..10.00)", fiveToTen(values, 1).makeDisplayString(Locale.US));
        assertEquals("![]: [5.00..10.00)", fiveToTen(values, 8).makeDisplayString(Locale.US));
        assertEquals(">=: 5.00", fiveToTen(values, 3).makeDisplayString(Locale.US));
    }

    /** Report add stores the condition as text; read back it is the same condition, and a missing lower bound is no bound. */
    @Test
    void aConditionStoredAsTextIsReadAsItsNumber()
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        fiveToTen(new ReportParameterValueList(bag, NUMBER), 0);
        // The value was stored at SI_VALUE0 + 1; its SI_FILTER is overwritten with the text "5",
        // the condition as report add writes it.
        IProperties stored = bag.getProperties(Integer.valueOf(PropertyIDs.SI_VALUE0.intValue() + 1));
        stored.setProperty(PropertyIDs.SI_FILTER, "5");

        // A new list over the same bag reads that text back as condition 5.
        IReportParameterConditionRangeValue read = (IReportParameterConditionRangeValue) new ReportParameterValueList(bag, NUMBER).get(0);
        IReportParameterRangeValue range = read.getRangeValue();
        // Flagging the lower bound unavailable turns it into noBound in the engine value.
        range.setLowerBoundNotAvailable(true);

        assertEquals(5, read.getRangeCondition());
        assertEquals(RangeValueBoundType.noBound,
            ((ParameterFieldConditionRangeValue) ((ReportParameterConditionRangeValue) read).getParameterFieldValue(NUMBER)).getRangeValue().getLowerBoundType());
    }
}

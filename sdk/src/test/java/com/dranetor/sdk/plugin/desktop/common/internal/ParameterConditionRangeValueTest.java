/*
 * Tests ParameterConditionRangeValue, which pairs a range with a condition code stored in a
 * property bag. makeDisplayString puts a condition symbol first. It then shows the full bracketed
 * range for condition 1, but only the lower bound for condition 2.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ParameterConditionRangeValueTest
{
    private static ParameterConditionRangeValue range(int condition)
    {
        IProperties bag = new SDKPropertyBag();
        // The range is filled from a to k, with both bounds included.
        ParameterConditionRangeValue value = new ParameterConditionRangeValue(bag, 6, true);
        value.getRangeValue().getFromValue().setValue("a");
        value.getRangeValue().getToValue().setValue("k");
        value.getRangeValue().setLowerBoundIncluded(true);
        value.getRangeValue().setUpperBoundIncluded(true);
        value.setRangeCondition(condition);
        return value;
    }

    /** The "between" conditions show the whole range, the others only the lower bound. */
    @Test
    void displayShowsWholeRangeOnlyForBetween()
    {
        String between = range(1).makeDisplayString(Locale.ENGLISH);
        String greater = range(2).makeDisplayString(Locale.ENGLISH);
        // Included bounds print as square brackets around from..to.
        assertEquals("[]: [a..k]", between);
        assertEquals(">: a", greater);
    }

    @Test
    void conditionIsKeptInTheBag()
    {
        IProperties bag = new SDKPropertyBag();
        new ParameterConditionRangeValue(bag, 6, true).setRangeCondition(5);
        // A second wrapper, built with false over the same bag, reads the stored condition 5.
        assertEquals(5, new ParameterConditionRangeValue(bag, 6, false).getRangeCondition());
    }
}

/*
 * Checks that a ReportParameter reads its current values from the ReportParameterValues list given
 * to it, so values added to that list after setCurrentValues show up on the parameter. It also
 * checks that a range value reports a bound as not available on each side that was not given.
 */
package com.dranetor.sdk.prompting.managedreports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;

import org.junit.jupiter.api.Test;

class ReportParameterValuesTest
{
    @Test
    void aParameterHoldsTheValuesAddedToItsList()
    {
        ReportParameterValues values = new ReportParameterValues();
        ReportParameter parameter = new ReportParameter();
        parameter.setParameterName("Region");
        parameter.setReportName("Sales");
        parameter.setCurrentValues(values);
        // The list is still empty, so the parameter reports no current value.
        assertFalse(parameter.isCurrentValueSet());

        IReportParameterSingleValue single = values.addSingleValue();
        single.setValue("EU");
        single.setDescription("Europe");
        IReportParameterRangeValue range = values.addRangeValue();

        // The values were added after setCurrentValues, and the parameter sees them, so it reads
        // the list it was given rather than a snapshot taken at that call.
        assertTrue(parameter.isCurrentValueSet());
        assertEquals(2, parameter.getCurrentValues().size());
        assertSame(single, values.get(0));
        assertEquals("EU", ((IReportParameterSingleValue) parameter.getCurrentValues().get(0)).getValue());
        assertSame(range, values.get(1));
        assertFalse(values.isNoValue());
    }

    @Test
    void aRangeHasABoundOnlyOnTheSidesItWasGiven()
    {
        ReportParameterRangeValue open = new ReportParameterRangeValue();
        assertTrue(open.isLowerBoundNotAvailable());
        assertTrue(open.isUpperBoundNotAvailable());

        // Only the lower side gets a bound here, so only the upper side reports its bound as not
        // available.
        ReportParameterRangeValue from = new ReportParameterRangeValue(new ReportParameterSingleValue("10"), null, true, false);
        assertFalse(from.isLowerBoundNotAvailable());
        assertTrue(from.isUpperBoundNotAvailable());
    }
}

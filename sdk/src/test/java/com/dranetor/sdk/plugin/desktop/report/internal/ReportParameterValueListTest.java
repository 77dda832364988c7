/*
 * Tests ReportParameterValueList and the flags of ReportParameter against SDKPropertyBag storage.
 * Each list test writes values through one list and reads them back through a second list built on
 * the same bag, so the kind of a value has to survive the round trip through the bag alone. The
 * flag tests build a parameter bag with a prompt type and empty value lists. They check the
 * defaults when the flag properties are absent and the result when each is set.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.plugin.desktop.common.IReportParameterConditionRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportParameterValueListTest
{
    /** A user adds a condition range to a parameter's values; read back it is a condition range again. */
    @Test
    void addsConditionRangeThatReadsBackAsConditionRange()
    {
        IProperties bag = new SDKPropertyBag();
        ReportParameterValueList values = new ReportParameterValueList(bag, 4);
        // The no-value flag is set first so that the assertion below can show that adding a value
        // clears it.
        values.setNoValue(true);
        IReportParameterConditionRangeValue added = values.addConditionRangeValue();
        assertEquals(1, values.size());
        assertFalse(values.isNoValue());
        // A fresh list over the same bag reads the entry again, so the condition-range kind must
        // be recovered from what the bag stored.
        assertTrue(new ReportParameterValueList(bag, 4).get(0) instanceof IReportParameterConditionRangeValue);
        assertTrue(added instanceof IReportParameterConditionRangeValue);
    }

    /** Entries without SI_FILTER stay plain ranges and single values. */
    @Test
    void rangeWithoutFilterAndSingleValueKeepTheirKinds()
    {
        IProperties bag = new SDKPropertyBag();
        ReportParameterValueList values = new ReportParameterValueList(bag, 4);
        // A range without SI_FILTER is added, then a single value, and they are read back at
        // indexes 0 and 1 in that order.
        values.addRangeValue();
        values.addSingleValue();
        ReportParameterValueList read = new ReportParameterValueList(bag, 4);
        // The negative check is what tells a plain range apart from a condition range here.
        assertFalse(read.get(0) instanceof IReportParameterConditionRangeValue);
        assertTrue(read.get(0) instanceof IReportParameterRangeValue);
        assertTrue(read.get(1) instanceof IReportParameterSingleValue);
    }

    private static IProperties parameter()
    {
        IProperties bag = new SDKPropertyBag();
        bag.setProperty(PropertyIDs.SI_PROMPT_TYPE, Integer.valueOf(4));
        // ReportParameter is built from this bag, so the prompt type and both value lists are set
        // while every flag property is left out.
        bag.add(PropertyIDs.SI_CURRENT_VALUES, null, 134217728);
        bag.add(PropertyIDs.SI_DEFAULT_VALUES, null, 134217728);
        return bag;
    }

    /** Absent flags: not hidden, a data parameter, prerequisite info available, no condition ranges. */
    @Test
    void parameterFlagsDefaultWhenAbsent()
    {
        // Only the prompt type and the lists are present, so each flag below takes its default.
        ReportParameter p = new ReportParameter(parameter());
        assertFalse(p.isHiddenPrompt());
        assertTrue(p.isDataParameter());
        assertTrue(p.isPrerequisiteInfoAvailable());
        assertFalse(p.isConditionRangeValueSupported());
    }

    @Test
    void parameterFlagsReadFromTheBag()
    {
        IProperties bag = parameter();
        bag.setProperty(PropertyIDs.SI_HIDDEN_PROMPT, Boolean.TRUE);
        bag.setProperty(PropertyIDs.SI_IS_DATA_PARAMETER, Boolean.FALSE);
        bag.setProperty(PropertyIDs.SI_PROMPT_IS_PREREQUISITE_INFO_AVAILABLE, Boolean.FALSE);
        // With this SI_OPTIONS value, the assertions below expect condition ranges to be supported
        // and plain ranges not.
        bag.setProperty(PropertyIDs.SI_OPTIONS, Integer.valueOf(0x1000));
        ReportParameter p = new ReportParameter(bag);
        assertTrue(p.isHiddenPrompt());
        assertFalse(p.isDataParameter());
        assertFalse(p.isPrerequisiteInfoAvailable());
        assertTrue(p.isConditionRangeValueSupported());
        assertFalse(p.isRangeValueSupported());
    }
}

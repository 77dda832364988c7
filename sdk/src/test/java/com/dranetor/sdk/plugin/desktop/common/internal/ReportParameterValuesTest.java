/*
 * Tests ReportParameterValues, the current or default values of one parameter. The list is reached
 * either through ReportParameters and ReportParameter or built directly on a values bag. Values
 * added through the list are written to the bag, so a list built later on the same bag reads the
 * same entries back by kind. The no-value flag and the entries exclude each other: setting the
 * flag removes the entries, and adding an entry clears the flag.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterConditionRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportParameterValuesTest
{
    private static IProperties parameter()
    {
        return fill(new SDKPropertyBag());
    }

    private static IProperties fill(IProperties bag)
    {
        bag.setProperty(PropertyIDs.SI_PROMPT_TYPE, Integer.valueOf(0));
        bag.add(PropertyIDs.SI_CURRENT_VALUES, null, 134217728);
        bag.add(PropertyIDs.SI_DEFAULT_VALUES, null, 134217728);
        return bag;
    }

    /** A user sets a parameter's current values: one of each kind, read back from the bag as the same kinds. */
    @Test
    void valuesAddedToAParameterReadBackAsTheirKinds()
    {
        IProperties bag = prompts();
        // The parameter is reached through ReportParameters on a prompts bag, the same path a
        // caller takes.
        IReportParameterValues current = ((ReportParameter) new ReportParameters(bag).get(0)).getCurrentValues();
        IReportParameterSingleValue single = current.addSingleValue();
        single.setValue("7");
        // The range value is left at its defaults; only its kind is checked later.
        current.addRangeValue();
        IReportParameterConditionRangeValue condition = current.addConditionRangeValue();
        condition.setRangeCondition(2);

        // A second ReportParameters over the same bag shows the values were written into the bag,
        // not just held in the first view.
        IReportParameterValues read = ((ReportParameter) new ReportParameters(bag).get(0)).getCurrentValues();
        assertEquals(3, read.size());
        assertEquals("7", ((IReportParameterSingleValue) read.get(0)).getValue());
        assertTrue(read.get(1) instanceof IReportParameterRangeValue);
        assertTrue(read.get(2) instanceof IReportParameterConditionRangeValue);
        assertEquals(2, ((IReportParameterConditionRangeValue) read.get(2)).getRangeCondition());
    }

    /** "No value" removes the values; adding a value clears the flag again, and getValues carries it. */
    @Test
    void noValueClearsValuesAndAddingClearsTheFlag()
    {
        // Takes the nested current-values bag out of a fresh parameter bag, and the list below
        // works on it directly.
        IProperties values = (IProperties) parameter().getProperty(PropertyIDs.SI_CURRENT_VALUES).getValue();
        ReportParameterValues list = new ReportParameterValues(values, 0);
        list.addSingleValue();
        // Setting no-value after one add removes that entry, so the size goes from 1 to 0.
        list.setNoValue(true);
        assertEquals(0, list.size());
        assertTrue(list.isNoValue());
        // getValues carries the flag into the Values result, which holds no entries either.
        Values read = list.getValues(0);
        assertTrue(read.getIsNoValue());
        assertEquals(0, read.size());

        // Adding a value after no-value clears the flag, leaving one entry.
        list.addRangeValue();
        assertFalse(list.isNoValue());
        assertEquals(1, list.size());
    }

    /** The prompts bag of a report: the count under SI_NUM_PROMPTS, the first prompt after SI_PROMPT0. */
    private static IProperties prompts()
    {
        SDKPropertyBag prompts = new SDKPropertyBag();
        prompts.setProperty(PropertyIDs.SI_NUM_PROMPTS, Integer.valueOf(1));
        // add returns the new item, and its value is the nested bag that fill() gives a prompt
        // type and empty value bags.
        fill((IProperties) prompts.add(Integer.valueOf(PropertyIDs.SI_PROMPT0.intValue() + 1), null, 134217728).getValue());
        return prompts;
    }
}

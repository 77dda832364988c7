/*
 * Tests the option bits of ReportParameter, a view over one parameter bag, and its defaults when
 * properties are absent. Each case builds a minimal bag with parameter(), which holds a prompt
 * type and empty current and default value bags, and wraps it in a new ReportParameter.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportParameterTest
{
    private static IProperties parameter()
    {
        IProperties bag = new SDKPropertyBag();
        bag.setProperty(PropertyIDs.SI_PROMPT_TYPE, Integer.valueOf(0));
        // Current and default values are added as empty nested bags, so the parameter has both
        // value lists to read.
        bag.add(PropertyIDs.SI_CURRENT_VALUES, null, 134217728);
        bag.add(PropertyIDs.SI_DEFAULT_VALUES, null, 134217728);
        return bag;
    }

    /** The in-use bit is stored inverted: a parameter is in use unless the bit is set. */
    @Test
    void optionBits()
    {
        IProperties bag = parameter();
        // Without SI_OPTIONS no bit is set, so the inverted in-use bit reads as in use and the
        // optional prompt reads as off.
        assertTrue(new ReportParameter(bag).isInUse());
        assertFalse(new ReportParameter(bag).isOptionalPrompt());
        // Setting bits 0x400 and 0x800 together turns in-use off and the optional prompt on, while
        // condition-range support stays off.
        bag.setProperty(PropertyIDs.SI_OPTIONS, Integer.valueOf(0x400 | 0x800));
        assertFalse(new ReportParameter(bag).isInUse());
        assertTrue(new ReportParameter(bag).isOptionalPrompt());
        assertFalse(new ReportParameter(bag).isConditionRangeValueSupported());
    }

    @Test
    void defaultsOfAbsentProperties() throws Exception
    {
        ReportParameter p = new ReportParameter(parameter());
        assertFalse(p.isHiddenPrompt());
        // Absent properties give fixed defaults: the prompt is not hidden, it is a data parameter,
        // and prerequisite info counts as available.
        assertTrue(p.isDataParameter());
        assertTrue(p.isPrerequisiteInfoAvailable());
        assertFalse(p.isDynamicCascadePromptAvailable());
        // Without binary data, the cascade data getter throws rather than returning null or an
        // empty array.
        assertThrows(SDKException.PropertyNotFound.class, p::getDynamicCascadePromptData);
    }

    @Test
    void cascadePromptData() throws Exception
    {
        IProperties bag = parameter();
        // Both the flag and the bytes are set; the flag makes the data count as available, and the
        // bytes read back equal to {1, 2}.
        bag.setProperty(PropertyIDs.SI_HAS_BINARY_DATA, Boolean.TRUE);
        bag.setProperty(PropertyIDs.SI_BINARY_DATA, new byte[] {1, 2});
        ReportParameter p = new ReportParameter(bag);
        assertTrue(p.isDynamicCascadePromptAvailable());
        assertArrayEquals(new byte[] {1, 2}, p.getDynamicCascadePromptData());
    }
}

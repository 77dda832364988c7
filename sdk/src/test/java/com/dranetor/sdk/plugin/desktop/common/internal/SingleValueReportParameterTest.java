/*
 * Tests SingleValueReportParameter, which holds one value string in a bag together with a value
 * type given at construction. setValue checks the string against that type before storing it.
 * makeDisplayString builds its text from the value, the description, and the null and
 * description-only flags.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class SingleValueReportParameterTest
{
    private static SingleValueReportParameter value(int valueType)
    {
        // Each value gets its own empty bag, so the cases share no state.
        return new SingleValueReportParameter(new SDKPropertyBag(), valueType, true);
    }

    /** A user types a parameter value: it is checked against the parameter's type, and a rejected value leaves the old one. */
    @Test
    void typedValuesAreCheckedBeforeTheyAreStored()
    {
        SingleValueReportParameter number = value(0);
        number.setValue("12.5");
        // A string that does not parse for type 0 throws, and the earlier "12.5" is kept.
        assertThrows(IllegalArgumentException.class, () -> number.setValue("twelve"));
        assertEquals("12.5", number.getValue());

        SingleValueReportParameter flag = value(2);
        // Type 2 accepts "TRUE" but rejects "yes".
        flag.setValue("TRUE");
        assertThrows(IllegalArgumentException.class, () -> flag.setValue("yes"));

        SingleValueReportParameter date = value(3);
        // Type 3 accepts the Date(y,m,d) form and rejects a dotted date.
        date.setValue("Date(2004,3,15)");
        assertThrows(IllegalArgumentException.class, () -> date.setValue("15.3.2004"));

        // Type 6 stores any text without checking it.
        SingleValueReportParameter text = value(6);
        text.setValue("anything at all");
        assertEquals("anything at all", text.getValue());
    }

    /** Null wins over description-only, which wins over the value; numbers show two decimals. */
    @Test
    void displayStringFollowsTheFlags()
    {
        SingleValueReportParameter number = value(0);
        number.setValue("3");
        // Type 0 values show with two decimals, so "3" becomes "3.00".
        assertEquals("3.00", number.makeDisplayString(Locale.US));
        number.setDescription("Three");
        assertEquals("3.00 - Three", number.makeDisplayString(Locale.US));
        number.setShowDescriptionOnly(true);
        // With description-only set, just the description shows and the value is left out.
        assertEquals("Three", number.makeDisplayString(Locale.US));
        number.setNull(true);
        // The null flag overrides both the description and the value.
        assertEquals("null", number.makeDisplayString(Locale.US));
        // A type 1 value with nothing set gives an empty string, not "null".
        assertEquals("", value(1).makeDisplayString(Locale.US));
    }
}

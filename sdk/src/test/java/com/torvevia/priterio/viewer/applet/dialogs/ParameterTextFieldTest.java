/*
 * Checks that a numeric parameter field trims its text and compares it with the range ends as
 * numbers, not as text.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.core.ParameterField2;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ParameterTextFieldTest
{
    /**
     * A null end leaves that side open; each given end is inclusive.
     */
    static ParameterField2 range(String lower, String upper)
    {
        return new ParameterField2(lower == null ? null : ParameterField2.create(null, lower, ParameterField2.TYPE_NUMBER, false), true,
                upper == null ? null : ParameterField2.create(null, upper, ParameterField2.TYPE_NUMBER, false), true);
    }

    static String read(ParameterTextField editor, String text)
    {
        editor.setValue(text);
        return editor.getValue();
    }

    @Test
    void numbersAreCheckedAgainstTheRangeByValue()
    {
        ParameterTextField editor = new ParameterTextField(range("1", "9"));
        assertEquals("5", read(editor, " 5 "));
        assertEquals("9", read(editor, "9"));
        // By value, 10 lies above 9, although as text "10" sorts between "1" and "9".
        assertNull(read(editor, "10"));
        assertNull(read(editor, "0.5"));
        assertNull(read(editor, "five"));

        editor = new ParameterTextField(range("10", "100"));
        assertNull(read(editor, "5"));

        // With only an upper end of -1.5, -20 lies below the end and -1 lies above it.
        editor = new ParameterTextField(range(null, "-1.5"));
        assertEquals("-20", read(editor, "-20"));
        assertNull(read(editor, "-1"));

        // With no range, any number is accepted as typed.
        assertEquals("123456", read(new ParameterTextField(null), "123456"));
    }
}

/*
 * Checks the masked text editor. A mask is matched position by position, with case conversion,
 * escaped literals and optional positions. Without a mask, the length limits come from the two
 * ends of a numeric range.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.core.ParameterField2;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MaskedTextEditorTest
{
    static String read(MaskedTextEditor editor, String text)
    {
        editor.setValue(text);
        return editor.getValue();
    }

    @Test
    void maskChecksEachPositionAndConvertsCase()
    {
        // In >L00, the > upper-cases what follows, L requires a letter and each 0 requires a
        // digit. So a12 reads back as A12, and input longer than the three positions is refused.
        MaskedTextEditor editor = new MaskedTextEditor(false, null, ">L00");
        assertEquals("A12", read(editor, "a12"));
        assertNull(read(editor, "112"), "a digit where a letter is required");
        assertNull(read(editor, "A1"), "a required digit is missing");
        assertNull(read(editor, "A123"), "input longer than the mask");

        // The Java literal puts a backslash before the last 0, which makes that 0 a character to
        // match rather than a digit position.
        editor = new MaskedTextEditor(false, null, "(000)-\\0");
        assertEquals("(123)-0", read(editor, "(123)-0"));
        assertNull(read(editor, "(123)-1"), "an escaped mask symbol is a literal");
        assertNull(read(editor, "123"), "a literal must be typed");

        // Here 9 is an optional digit, < lower-cases what follows and ? is an optional letter.
        // Empty text fills no position and is accepted, and 57X reads back as 57x.
        editor = new MaskedTextEditor(false, null, "99<?");
        assertEquals("", read(editor, ""));
        assertEquals("57x", read(editor, "57X"));
        assertNull(read(editor, "5x"), "an optional digit position still takes the next character");
        assertNull(read(editor, "5 "), "a space is no digit");
    }

    @Test
    void lengthLimitsComeFromTheRangeEnds()
    {
        // The range from 2 to 4 limits the text's length: one character is too short and five
        // characters are too long.
        ParameterField2 range = new ParameterField2(ParameterField2.create(null, "2", ParameterField2.TYPE_NUMBER, false), true,
                ParameterField2.create(null, "4", ParameterField2.TYPE_NUMBER, false), true);
        MaskedTextEditor editor = new MaskedTextEditor(false, range, null);
        assertNull(read(editor, "a"));
        assertEquals("abcd", read(editor, "abcd"));
        assertNull(read(editor, "abcde"));

        // an open end limits only the other side
        editor = new MaskedTextEditor(true, new ParameterField2(null, false,
                ParameterField2.create(null, "3", ParameterField2.TYPE_NUMBER, false), true), null);
        assertEquals("", read(editor, ""));
        assertNull(read(editor, "abcd"));
    }
}

/*
 * Checks that the date-time editor accepts only real calendar dates and times, writes them back
 * padded to a fixed year-month-day hour:minute:second form, and refuses values outside its field's
 * range.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.ParameterField2;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DateTimeEditorTest
{
    static final ViewerContext VIEWER = new ViewerContext(new CoreStrings(Locale.ENGLISH));

    /**
     * Sets the text and reads it back; null means the text was refused.
     */
    static String read(DateTimeEditor editor, String text)
    {
        editor.setValue(text);
        return editor.getValue();
    }

    @Test
    void partsAreCheckedAndWrittenWithLeadingZeros()
    {
        DateTimeEditor editor = new DateTimeEditor(VIEWER, null);
        // Each part is padded: month 2 becomes 02 and hour 7 becomes 07, and below, year 999
        // becomes 0999. 2024 has a 29 February.
        assertEquals("2024-02-29 07:05:00", read(editor, "2024-2-29 7:5:0"));
        assertEquals("0999-12-31 23:59:59", read(editor, "999-12-31 23:59:59"));
        assertNull(read(editor, "2023-2-29 7:5:0"), "no leap day in 2023");
        assertNull(read(editor, "2024-13-1 7:5:0"));
        // Hours run from 0 to 23 and minutes from 0 to 59, so 24:00:00 and 12:60:00 are refused.
        assertNull(read(editor, "2024-1-1 24:00:00"));
        assertNull(read(editor, "2024-1-1 12:60:00"));
        assertNull(read(editor, "2024-1-1 12:00:x"));

        // text of another form leaves the fields as they were
        read(editor, "2024-2-29 7:5:0");
        editor.setValue("2024-1-1");
        assertEquals("2024-02-29 07:05:00", editor.getValue());
    }

    @Test
    void valueMustLieInTheFieldsRange()
    {
        // Both ends are inclusive, so any value inside 2024 is accepted and one second past either
        // end is refused.
        ParameterField2 range = new ParameterField2(
                ParameterField2.create(null, "2024-01-01 00:00:00", ParameterField2.TYPE_DATE_TIME, false), true,
                ParameterField2.create(null, "2024-12-31 23:59:59", ParameterField2.TYPE_DATE_TIME, false), true);
        DateTimeEditor editor = new DateTimeEditor(VIEWER, range);
        assertEquals("2024-06-01 12:00:00", read(editor, "2024-6-1 12:0:0"));
        assertNull(read(editor, "2023-12-31 23:59:59"));
        assertNull(read(editor, "2025-1-1 0:0:0"));
    }
}

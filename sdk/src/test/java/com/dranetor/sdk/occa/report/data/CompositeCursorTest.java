/*
 * Checks that a composite cursor reports its total record count as unknown when a child added
 * after the first does not know its own total.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CompositeCursorTest
{
    @Test
    void theTotalIsUnknownWhileALaterChildDoesNotKnowItsOwn() throws Exception
    {
        CompositeCursor cursor = new CompositeCursor();
        cursor.add(new EmptyCursor());
        // The anonymous subclass overrides only the known-total answer, so this second child
        // differs from the first in that alone.
        cursor.add(new EmptyCursor()
        {
            public boolean getIsTotalRecordKnown()
            {
                return false;
            }
        });

        assertFalse(cursor.getIsTotalRecordKnown());
    }
}

/*
 * Checks that the default font of a new ParagraphElement is not bold and reports weight 400.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ParagraphElementTest
{
    @Test
    void theDefaultFontIsNotBold()
    {
        IFont font = new ParagraphElement().getFontColor().getIFont();

        assertFalse(font.getBold());
        // Bold and weight are checked together so both views of the default font agree.
        assertEquals(400, font.getWeight());
    }
}

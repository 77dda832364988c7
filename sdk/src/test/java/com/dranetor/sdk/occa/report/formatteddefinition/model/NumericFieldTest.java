/*
 * Checks that a numeric field shows its prefix, first text line and suffix together, and shows
 * nothing when it has no lines.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NumericFieldTest
{
    @Test
    void textWithOnlySomeAffixesSetShowsThoseAffixes()
    {
        NumericField field = new NumericField();
        field.getLinesOfText().add("1,234");
        field.setPrefix("$");
        field.setSuffix(" CR");

        // Prefix, line and suffix are joined with nothing between them: "$" + "1,234" + " CR".
        assertEquals("$1,234 CR", field.toString());
    }

    @Test
    void fieldWithoutLinesShowsNothing()
    {
        // With no lines, the text is empty, not just the affixes.
        assertEquals("", new NumericField().toString());
    }
}

/*
 * Checks that ReportWebWizardCommon.replaceString swaps every occurrence of a target text for a
 * replacement. The scan runs left to right, matches do not overlap, and any unmatched tail is
 * kept.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReportWebWizardCommonTest
{
    @Test
    void replaceStringReplacesEveryMatchLeftToRight()
    {
        assertEquals("a/b/c", ReportWebWizardCommon.replaceString("a.b.c", ".", "/"));
        // the splitter marks of a selection string become line breaks for a list
        assertEquals("x\ny", ReportWebWizardCommon.replaceString("x" + ReportWebWizardCommon.SPLITTER_STRING + "y",
            ReportWebWizardCommon.SPLITTER_STRING, "\n"));
    }

    @Test
    void replaceStringDoesNotOverlapAndKeepsTail()
    {
        // In "aaa" the first match takes positions 0 and 1, so the scan resumes at position 2 and
        // the lone trailing "a" is kept, giving "B" + "a".
        assertEquals("Ba", ReportWebWizardCommon.replaceString("aaa", "aa", "B"));
        assertEquals("--", ReportWebWizardCommon.replaceString("abab", "ab", "-"));
        // With no occurrence of the target, the input comes back unchanged.
        assertEquals("no match", ReportWebWizardCommon.replaceString("no match", "#", "x"));
    }
}

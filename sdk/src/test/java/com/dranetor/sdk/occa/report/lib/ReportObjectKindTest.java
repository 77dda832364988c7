package com.dranetor.sdk.occa.report.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReportObjectKindTest
{
    @Test
    void objectKindNamesRoundTrip()
    {
        assertSame(ReportObjectKind.fieldHeading, ReportObjectKind.from_string(ReportObjectKind.fieldHeading.toString()));
        assertSame(ReportObjectKind.crosstab, ReportObjectKind.from_int(8));
        assertSame(ReportObjectKind.invalid, ReportObjectKind.from_string("nothing"));
    }
}

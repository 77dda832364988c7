/*
 * Checks that completeDataContext gives the passed data context only to report part IDs whose own
 * one is empty or null, leaving an ID that already has one untouched.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReportPartIDsTest
{
    /**
     * Builds an ID from a name and a data context; null and empty values are passed through as
     * given.
     */
    private static ReportPartID part(String name, String dataContext)
    {
        ReportPartID id = new ReportPartID();
        id.setName(name);
        id.setDataContext(dataContext);
        return id;
    }

    @Test
    void completingFillsOnlyMissingDataContexts()
    {
        ReportPartIDs parts = new ReportPartIDs();
        parts.add(part("Chart1", ""));
        parts.add(part("Text2", "/0/1"));
        parts.add(part("Field3", null));

        parts.completeDataContext("/2");

        assertEquals("/2", parts.getReportPartID(0).getDataContext());
        assertEquals("/0/1", parts.getReportPartID(1).getDataContext());
        assertEquals("/2", parts.getReportPartID(2).getDataContext());
    }
}

package com.dranetor.sdk.occa.report.partsdefinition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

import org.junit.jupiter.api.Test;

class ReportPartsDefinitionTest
{
    private static ReportPartIDs parts(String... names)
    {
        ReportPartIDs parts = new ReportPartIDs();
        for (String name : names)
        {
            ReportPartID part = new ReportPartID();
            part.setName(name);
            parts.add(part);
        }
        return parts;
    }

    @Test
    void drillDownGivesTheObjectsPartsAsACopy()
    {
        ReportPartsDefinition definition = new ReportPartsDefinition();
        definition.setDataContext("/");
        definition.setReportPartIDs(parts("Chart1"));
        definition.setDrillDownParts("Chart1", parts("Text1", "Field1"));

        ReportPartIDs drilled = definition.findDrillDownParts("Chart1");
        assertEquals(2, drilled.size());
        assertEquals("Field1", drilled.getReportPartID(1).getName());

        drilled.completeDataContext("/USA");
        assertFalse("/USA".equals(definition.findDrillDownParts("Chart1").getReportPartID(0).getDataContext()));
        assertTrue(definition.findDrillDownParts("Table9").isEmpty());
    }

    @Test
    void partsBelongWhenEveryOneIsKnownByName()
    {
        ReportPartsDefinition definition = new ReportPartsDefinition();
        definition.setReportPartIDs(parts("Chart1"));
        definition.setDrillDownParts("Chart1", parts("Text1"));

        assertTrue(definition.containsReportPartIDs(parts("Chart1", "Text1")));
        assertFalse(definition.containsReportPartIDs(parts("Chart1", "Other")));
        assertTrue(new ReportPartsDefinition().getReportPartIDs().isEmpty());
    }
}

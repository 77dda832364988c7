package com.dranetor.sdk.occa.managedreports.ps.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PSPropertyTest
{
    /** A property that held a bag and is then given text reads back that text. */
    @Test
    void aBagPropertyGivenTextHoldsText()
    {
        PropertyBag2 bag = new PropertyBag2();
        Integer key = ReportPropertyIds.idFromName("fname");
        PSProperty node = bag.addNode(key, null, 0x8000000);

        node.setValue("report.rpt");

        assertFalse(node.isBag());
        assertEquals("report.rpt", bag.getString(key));
    }
}

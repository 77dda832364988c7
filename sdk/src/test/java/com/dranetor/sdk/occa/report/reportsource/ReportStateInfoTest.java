package com.dranetor.sdk.occa.report.reportsource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;

import org.junit.jupiter.api.Test;

class ReportStateInfoTest
{
    @Test
    void theStateReadsBackWithTheClientsCachingChoices() throws Exception
    {
        ReportStateInfo state = new ReportStateInfo();
        state.setSelectionFormula("{Orders.Amount} > 100");
        state.setGroupSelectionFormula("Sum({Orders.Amount}) > 1000");
        state.setClientSupportsCaching(true);
        state.setClientDisallowsDataRefresh(true);

        ReportStateInfo back = (ReportStateInfo) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(state));
        assertEquals("Sum({Orders.Amount}) > 1000", back.getGroupSelectionFormula());
        assertTrue(back.getClientSupportsCaching());
        assertTrue(back.getClientDisallowsDataRefresh());
        assertTrue(state.hasContent(back));

        back.setClientSupportsCaching(false);
        assertFalse(state.hasContent(back));
    }
}

package com.dranetor.sdk.occa.report.reportsource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;

import java.util.Date;

import org.junit.jupiter.api.Test;

class ReportInfoTest
{
    @Test
    void theDataFetchTimeReadsBack() throws Exception
    {
        ReportInfo info = new ReportInfo();
        info.setPageWidth(12240);
        info.setDataFetchDateTime(new Date(1700000000000L));

        ReportInfo back = (ReportInfo) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(info));
        assertEquals(12240, back.getPageWidth());
        assertEquals(new Date(1700000000000L), back.getDataFetchDateTime());
        assertTrue(info.hasContent(back));
    }
}

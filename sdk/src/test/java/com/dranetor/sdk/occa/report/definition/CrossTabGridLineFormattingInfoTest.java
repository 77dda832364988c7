/*
 * Round-trips a CrossTabGridLineFormattingInfo through the XML serializer after widening one grid
 * line, checking that all 20 grid line options come back, that the changed width survives, and
 * that hasContent judges both equal.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class CrossTabGridLineFormattingInfoTest
{
    @Test
    void aSavedAndLoadedFormattingKeepsEveryGridLine() throws Exception
    {
        CrossTabGridLineFormattingInfo info = new CrossTabGridLineFormattingInfo();
        // The options are fetched by type and changed in place, so the info object sees the new
        // width without any setter call.
        info.getGridLineOptionsByType(CrossTabGridLineType.cellHorizontal).setWidth(40);

        XMLObjectSerializer serializer = new XMLObjectSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.save(info, out);
        CrossTabGridLineFormattingInfo back = (CrossTabGridLineFormattingInfo)serializer.load(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(20, back.getGridLineOptionsList().size());
        assertEquals(40, back.getGridLineOptionsByType(CrossTabGridLineType.cellHorizontal).getWidth());
        assertTrue(info.hasContent(back));
    }
}

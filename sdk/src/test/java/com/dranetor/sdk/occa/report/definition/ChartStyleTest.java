/*
 * Covers how ChartStyle keeps its type and subtype in step and which of its axis settings the XML
 * serializer carries. Setting the type picks a subtype from that type's block, and setting a
 * subtype sets the matching type. A saved and reloaded style must return every grid line and data
 * axis value set before the save.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class ChartStyleTest
{
    @Test
    void changingTheTypeMovesTheSubtypeIntoTheTypesBlock()
    {
        ChartStyle style = new ChartStyle();
        // A new style starts as a bar chart, so the first setType call below is a real change of
        // type.
        assertSame(ChartStyleType.bar, style.getType());

        style.setType(ChartStyleType.line);
        // The numeric subtype and the enum must agree: after the switch to line the test expects
        // code 10 together with the line subtype.
        assertEquals(10, style.getSubtype());
        assertSame(ChartStyleSubtype.line, style.getChartStyleSubtype());

        style.setType(ChartStyleType.area);
        assertSame(ChartStyleSubtype.percentArea, style.getChartStyleSubtype());

        // Even the unknown type maps to a subtype, the unknown one, instead of leaving the earlier
        // area subtype in place.
        style.setType(ChartStyleType.unknown);
        assertSame(ChartStyleSubtype.unknown, style.getChartStyleSubtype());
    }

    @Test
    void settingTheSubtypeSetsItsType()
    {
        ChartStyle style = new ChartStyle();
        style.setChartStyleSubtype(ChartStyleSubtype.stackedArea);
        assertSame(ChartStyleType.area, style.getType());

        style.setChartStyleSubtype(ChartStyleSubtype.threeDOctagon);
        assertSame(ChartStyleType.ThreeDRiser, style.getType());

        // Setting the type the style already has keeps the subtype chosen before, instead of
        // replacing it with another subtype of that block.
        style.setType(ChartStyleType.ThreeDRiser);
        assertSame(ChartStyleSubtype.threeDOctagon, style.getChartStyleSubtype());
    }

    @Test
    void theGridLinesAndDataAxisSettingsSurviveASaveAndLoad() throws Exception
    {
        ChartStyle style = new ChartStyle();
        style.setGroupAxisGridLine(GridType.major);
        style.setDataAxisGridLine(GridType.minor);
        style.setDataAxisNumberFormat(NumberFormat.twoDecimal);
        style.setDataAxisMinValue(10.0);
        style.setDataAxisMaxValue(90.0);
        style.setEnableDataAxisAutoRange(false);
        style.setMaxHierarchyDepth(3);

        XMLObjectSerializer serializer = new XMLObjectSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.save(style, out);
        ChartStyle back = (ChartStyle)serializer.load(new ByteArrayInputStream(out.toByteArray()));

        assertSame(GridType.major, back.getGroupAxisGridLine());
        assertSame(GridType.minor, back.getDataAxisGridLine());
        assertSame(NumberFormat.twoDecimal, back.getDataAxisNumberFormat());
        assertEquals(10.0, back.getDataAxisMinValue());
        assertEquals(90.0, back.getDataAxisMaxValue());
        assertFalse(back.getEnableDataAxisAutoRange());
        assertEquals(3, back.getMaxHierarchyDepth());
    }
}

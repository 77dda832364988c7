package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ChartStyleTest
{
    @Test
    void changingTheTypeMovesTheSubtypeIntoTheTypesBlock()
    {
        ChartStyle style = new ChartStyle();
        assertSame(ChartStyleType.bar, style.getType());

        style.setType(ChartStyleType.line);
        assertEquals(10, style.getSubtype());
        assertSame(ChartStyleSubtype.line, style.getChartStyleSubtype());

        style.setType(ChartStyleType.area);
        assertSame(ChartStyleSubtype.percentArea, style.getChartStyleSubtype());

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

        style.setType(ChartStyleType.ThreeDRiser);
        assertSame(ChartStyleSubtype.threeDOctagon, style.getChartStyleSubtype());
    }
}

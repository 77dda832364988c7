package com.dranetor.sdk.occa.report.formatteddefinition.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.AnalysisGridType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

import org.junit.jupiter.api.Test;

class ChartTest
{
    @Test
    void onlyGroupChartsDrillDown()
    {
        Chart chart = new Chart();
        assertEquals(ReportObjectInstanceKind.chart, chart.getObjectType());
        assertTrue(chart.canDrilldown());
        for (int code : new int[] {AnalysisGridType._crossTab, AnalysisGridType._detail, AnalysisGridType._olap})
        {
            chart.setAnalysisType(AnalysisGridType.from_int(code));
            assertFalse(chart.canDrilldown(), chart.getAnalysisType().toString());
        }
        assertThrows(IndexOutOfBoundsException.class, () -> AnalysisGridType.from_int(4));
    }
}

/*
 * Checks that a chart drills down by default and stops once its analysis type is cross-tab, and
 * that an out-of-range analysis type number is refused.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.AnalysisGridType;

import org.junit.jupiter.api.Test;

class ChartTest
{
    @Test
    void onlyGroupChartsDrillDown()
    {
        Chart chart = new Chart();
        // A new chart drills down before any analysis type is set.
        assertTrue(chart.canDrilldown());
        chart.setAnalysisType(AnalysisGridType.from_int(AnalysisGridType._crossTab));
        assertFalse(chart.canDrilldown());
        // from_int refuses 4 with IndexOutOfBoundsException rather than returning a value.
        assertThrows(IndexOutOfBoundsException.class, () -> AnalysisGridType.from_int(4));
    }
}

/*
 * Exercises IRegion on a vertical bar graphic. The graphic gives back the same region object for a
 * path, and a font set on a region is returned as that exact object and also written through to
 * the underlying library graphic. copyTo carries the layout policy and values across, and unknown
 * region paths are refused with ReportSDKIllegalArgumentException.
 */
package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.definition.FontColor;
import com.dranetor.sdk.occa.report.definition.visualization.GraphicInstance;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class RegionTest
{
    /**
     * Builds a fresh vertical bar graphic on each call, so every test works on its own instances.
     */
    private static IGraphic graphic()
    {
        return GraphicInstance.createGraphicInstance("businessgraphics/vertical_bar").getGraphic();
    }

    @Test
    void aFontSetOnARegionIsTheOneItHandsBackAndReachesTheLibrary()
    {
        GraphicInstance chart = GraphicInstance.createGraphicInstance("businessgraphics/vertical_bar");
        IRegion title = chart.getGraphic().getRegion("root/title");
        assertSame(title, chart.getGraphic().getRegion("root/title"));

        // The region's font is cloned before editing, so the changes reach the region only through
        // setPropertyValue.
        FontColor font = (FontColor)((FontColor)title.getPropertyValue("font")).clone(true);
        font.getIFont().setSize(20);
        font.setColor(Color.BLUE);
        title.setPropertyValue("font", font);

        // The region keeps the very object that was set, so later edits to that FontColor show
        // through the region's getter.
        assertSame(font, title.getPropertyValue("font"));
        assertEquals(20f, font.getIFont().getSize());
        // a fresh wrapper of the same library graphic reads the value from the library
        IRegion fresh = new GraphicInstance(chart.getInternalCVOMObject()).getGraphic().getRegion("root/title");
        FontColor stored = (FontColor)fresh.getPropertyValue("font");
        assertEquals(20f, stored.getIFont().getSize());
        assertEquals(Color.BLUE, stored.getColor());
    }

    @Test
    void copyingARegionTakesItsLayoutAndValuesAndComparingLooksAtThem()
    {
        IGraphic source = graphic();
        IGraphic target = graphic();
        IRegion legend = source.getRegion("root/legend");
        legend.setLayoutPolicy(IRegion.LayoutPolicy.LAYOUT_POLICY_NEVER);
        legend.setPropertyValue("visible", "never");
        IRegion targetLegend = target.getRegion("root/legend");
        // Before copying, the changed source legend differs from the untouched target legend.
        assertFalse(legend.hasContent(targetLegend));

        legend.copyTo(targetLegend);
        assertEquals(IRegion.LayoutPolicy.LAYOUT_POLICY_NEVER, targetLegend.getLayoutPolicy());
        assertEquals("never", targetLegend.getPropertyValue("visible"));
        assertTrue(legend.hasContent(targetLegend));
        // another region never has the same content, even with the same values
        assertFalse(source.getRegion("root/xaxis").hasContent(source.getRegion("root/yaxis")));
    }

    @Test
    void anUnknownRegionIsRefusedByTheGraphic()
    {
        IGraphic graphic = graphic();
        // Both reading and writing a property of a missing region throw, instead of returning null
        // or doing nothing.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> graphic.getPropertyValue("root/none", "label"));
        assertThrows(ReportSDKIllegalArgumentException.class, () -> graphic.setPropertyValue("root/none", "label", "x"));
    }
}

/*
 * Checks that ChartColorPalette.withColor returns a new palette with one color changed while the
 * original stays as it was. Setting the new palette on the plot area must store an equal but
 * separate palette, and an index out of range must give back an equal palette.
 */
package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.dranetor.sdk.occa.report.definition.visualization.GraphicInstance;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ChartColorPaletteTest
{
    @Test
    void aChangedPaletteColorIsSetOnThePlotArea()
    {
        IRegion plot = GraphicInstance.createGraphicInstance("businessgraphics/vertical_bar").getGraphic().getRegion("root/plotarea");
        ChartColorPalette palette = (ChartColorPalette)plot.getPropertyValue("palette");
        // The size and the second color are kept so the checks after withColor can show that the
        // original is unchanged and the length is the same.
        int size = palette.getColors().size();
        Color second = palette.getColors().get(1);

        ChartColorPalette changed = palette.withColor(1, Color.MAGENTA);
        assertEquals(second, palette.getColors().get(1));
        assertEquals(Color.MAGENTA, changed.getColors().get(1));
        assertEquals(size, changed.getColors().size());
        assertNotEquals(palette, changed);

        plot.setPropertyValue("palette", changed);
        ChartColorPalette stored = (ChartColorPalette)plot.getPropertyValue("palette");
        // The region hands back another object, so palettes must be compared by equals and
        // hashCode, not by identity.
        assertNotSame(changed, stored);
        assertEquals(changed, stored);
        assertEquals(changed.hashCode(), stored.hashCode());

        // an index outside the palette changes nothing
        assertEquals(palette, palette.withColor(size, Color.MAGENTA));
        assertEquals(palette, palette.withColor(-1, Color.MAGENTA));
    }
}

/*
 * Covers GraphicInstance, which holds a chart graphic created from a public graphic id along with
 * its region property values. The saveAndLoad helper round-trips an instance through the XML
 * serializer. The tests check that the id, property values and fonts survive a round trip and that
 * an empty instance loads with no graphic. They also check that clones are independent, and that
 * copyTo updates a target of the same graphic in place but replaces the graphic of a target of
 * another one.
 */
package com.dranetor.sdk.occa.report.definition.visualization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.definition.FontColor;
import com.dranetor.sdk.occa.report.definition.visualization.graphic.IGraphic;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class GraphicInstanceTest
{
    /**
     * Serializes to memory and loads the bytes back, returning Object so each caller casts to the
     * type it expects.
     */
    private static Object saveAndLoad(GraphicInstance instance) throws Exception
    {
        XMLObjectSerializer serializer = new XMLObjectSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.save(instance, out);
        return serializer.load(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    void aChartKeepsItsGraphicAndSettingsThroughSaveAndLoad() throws Exception
    {
        GraphicInstance chart = GraphicInstance.createGraphicInstance("businessgraphics/vertical_bar");
        IGraphic graphic = chart.getGraphic();
        // the standard style hides the title
        assertEquals("never", graphic.getPropertyValue("root/title", "visible"));
        graphic.setPropertyValue("root/title", "label", "Sales by region");
        // The font is read, changed and then set back explicitly, so the save sees the new legend
        // color through the property value.
        FontColor font = (FontColor)graphic.getPropertyValue("root/legend", "font");
        font.setColor(Color.RED);
        graphic.setPropertyValue("root/legend", "font", font);

        GraphicInstance back = (GraphicInstance)saveAndLoad(chart);

        assertEquals("businessgraphics/vertical_bar", back.getPublicGraphicId());
        assertEquals("Sales by region", back.getGraphic().getPropertyValue("root/title", "label"));
        assertEquals(Color.RED, ((FontColor)back.getGraphic().getPropertyValue("root/legend", "font")).getColor());
        assertTrue(chart.hasContent(back));
        // A default instance has no graphic, and that null survives the round trip instead of
        // becoming a default chart.
        assertNull(((GraphicInstance)saveAndLoad(new GraphicInstance())).getGraphic());
    }

    @Test
    void copiesFollowTheGraphicAndCompareByRegionValues()
    {
        GraphicInstance chart = GraphicInstance.createGraphicInstance("businessgraphics/vertical_bar");
        chart.getGraphic().setPropertyValue("root/title", "label", "Q1");

        GraphicInstance copy = chart.clone();
        // clone gives the copy its own graphic object, so the later Q2 label changes only the
        // copy.
        assertNotSame(chart.getGraphic(), copy.getGraphic());
        assertTrue(chart.hasContent(copy));
        copy.getGraphic().setPropertyValue("root/title", "label", "Q2");
        assertFalse(chart.hasContent(copy));

        // a target of the same graphic is updated in place, one of another graphic is replaced
        FontColor font = (FontColor)chart.getGraphic().getPropertyValue("root/title", "font");
        font.setColor(Color.GREEN);
        chart.getGraphic().setPropertyValue("root/title", "font", font);
        IGraphic sameGraphic = copy.getGraphic();
        chart.copyTo(copy);
        assertSame(sameGraphic, copy.getGraphic());
        assertEquals("Q1", copy.getGraphic().getPropertyValue("root/title", "label"));
        // the copied font reaches the target's library graphic too
        IGraphic stored = new GraphicInstance(copy.getInternalCVOMObject()).getGraphic();
        assertEquals(Color.GREEN, ((FontColor)stored.getPropertyValue("root/title", "font")).getColor());
        GraphicInstance pie = GraphicInstance.createGraphicInstance("businessgraphics/pie");
        chart.copyTo(pie);
        // Copying into the pie target turns it into a vertical bar instance whose content matches
        // the source.
        assertEquals("businessgraphics/vertical_bar", pie.getPublicGraphicId());
        assertTrue(chart.hasContent(pie));

        // An instance without a graphic differs from one with a graphic, but two empty instances
        // count as equal.
        assertFalse(chart.hasContent(new GraphicInstance()));
        assertTrue(new GraphicInstance().hasContent(new GraphicInstance()));
    }
}

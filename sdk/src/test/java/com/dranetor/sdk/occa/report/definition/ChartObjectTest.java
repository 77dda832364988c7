/*
 * Checks that a ChartObject holding a vertical bar graphic survives an XML save and load with
 * equal content, and that hasContent tells it apart from a chart holding a pie graphic.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.definition.visualization.GraphicInstance;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class ChartObjectTest
{
    @Test
    void aSavedAndLoadedChartHasTheSameContentAndAnotherGraphicDoesNot() throws Exception
    {
        ChartObject chart = new ChartObject();
        chart.setGraphicInstance(GraphicInstance.createGraphicInstance("businessgraphics/vertical_bar"));

        XMLObjectSerializer serializer = new XMLObjectSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.save(chart, out);
        // The load reads back the bytes just written, so the cast holds only if the serializer
        // restores the type that was saved.
        ChartObject back = (ChartObject)serializer.load(new ByteArrayInputStream(out.toByteArray()));
        assertTrue(chart.hasContent(back));

        ChartObject other = new ChartObject();
        other.setGraphicInstance(GraphicInstance.createGraphicInstance("businessgraphics/pie"));
        assertFalse(chart.hasContent(other));
    }
}

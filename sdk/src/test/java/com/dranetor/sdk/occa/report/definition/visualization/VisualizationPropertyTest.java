/*
 * Round-trips a single VisualizationProperty through an XML writer and a SAX parse, checking that
 * the region id, property id and value come back for string, integer, double, boolean and color
 * values.
 */
package com.dranetor.sdk.occa.report.definition.visualization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.xml.serialization.CrystalSAXParserHandler;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class VisualizationPropertyTest
{
    /**
     * Writes the property with its own save method instead of through a serializer, then parses
     * the bytes with a namespace-aware SAX reader whose content handler rebuilds the object.
     */
    private static VisualizationProperty roundTrip(VisualizationProperty property) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, new SaveOption());
        property.save(writer, new XMLSerializationContext());
        // Flushing before reading the buffer puts all of the written XML into the byte array.
        writer.flush();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        CrystalSAXParserHandler handler = new CrystalSAXParserHandler();
        handler.setSaveOption(new SaveOption());
        reader.setContentHandler(handler);
        reader.setErrorHandler(handler);
        reader.parse(new InputSource(new ByteArrayInputStream(out.toByteArray())));
        return (VisualizationProperty)handler.getResultObject();
    }

    @Test
    void valuesOfEachTypeSurviveSaveAndLoad() throws Exception
    {
        Object[] values = { "Sales by region", Integer.valueOf(42), Double.valueOf(0.5), Boolean.TRUE, new Color(10, 20, 30) };
        for (Object value : values)
        {
            VisualizationProperty back = roundTrip(new VisualizationProperty("root/title", "label", value));
            assertEquals("root/title", back.getRegionId());
            assertEquals("label", back.getPropertyId());
            // assertEquals on the value also checks its type, since the Integer 42 does not equal
            // a Double or a String holding the same digits.
            assertEquals(value, back.getValue());
        }
    }
}

/*
 * Checks that hierarchical options saved as XML and parsed back keep their grouping type and group
 * indent. The options write themselves through an XMLWriter into a byte buffer. A namespace-aware
 * SAX reader then feeds that buffer to the serializer's own handler, which builds the object the
 * XML describes and returns it as its result.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.xml.serialization.CrystalSAXParserHandler;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class HierarchicalOptionsTest
{
    @Test
    void savedOptionsLoadBackTheirGroupingType() throws Exception
    {
        HierarchicalOptions options = new HierarchicalOptions();
        options.setHierarchicalGroupingType(2);
        options.setGroupIndent(720);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, new SaveOption());
        options.save(writer, new XMLSerializationContext());
        // The writer is flushed first so that all written XML is in the byte array before it is
        // read.
        writer.flush();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is turned on so the handler receives elements with their namespace
        // information.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        CrystalSAXParserHandler handler = new CrystalSAXParserHandler();
        handler.setSaveOption(new SaveOption());
        reader.setContentHandler(handler);
        // The handler also serves as the error handler, so parse errors reach it rather than the
        // SAX default.
        reader.setErrorHandler(handler);
        reader.parse(new InputSource(new ByteArrayInputStream(out.toByteArray())));
        IHierarchicalOptions back = (IHierarchicalOptions) handler.getResultObject();

        assertEquals(2, back.getHierarchicalGroupingType());
        assertEquals(720, back.getGroupIndent());
    }
}

/*
 * Tests that objects saved by XMLWriter are read back intact by CrystalSAXParserHandler. roundTrip
 * writes an object into memory under a given SaveOption, then parses the bytes with a
 * namespace-aware SAX parser that uses the handler for both content and errors, and returns the
 * handler's result. The same SaveOption goes to both the writer and the handler. One test
 * round-trips mixed value types; the other shows that an object written as a reference is read
 * back as a separate copy.
 */
package com.dranetor.xml.serialization;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class CrystalSAXParserHandlerTest
{
    private static Object roundTrip(IXMLSerializable obj, SaveOption option) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, option);
        obj.save(writer, new XMLSerializationContext());
        // The writer is flushed before its buffer is read, so no output is still held back.
        writer.flush();

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is set on the factory before the parser is created, because the
        // setting applies only to parsers created later.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        CrystalSAXParserHandler handler = new CrystalSAXParserHandler();
        handler.setSaveOption(option);
        reader.setContentHandler(handler);
        reader.setErrorHandler(handler);
        reader.parse(new InputSource(new ByteArrayInputStream(out.toByteArray())));
        return handler.getResultObject();
    }

    @Test
    void listOfPropertyBagsRoundTrips() throws Exception
    {
        ClonableList<Object> list = new ClonableList<Object>();
        PropertyBag bag = new PropertyBag();
        // The & and < in the text check that content is escaped on writing and restored on
        // reading.
        bag.put("Name", "Orders & <Items>");
        bag.put("Count", Integer.valueOf(3));
        // 1L << 40 is 1099511627776, beyond the int range, so it must come back as a Long, not an
        // Integer.
        bag.put("Big", Long.valueOf(1L << 40));
        bag.put("Ratio", Double.valueOf(0.25));
        bag.put("On", Boolean.TRUE);
        bag.put("When", new Date(1078493400000L));
        PropertyBag inner = new PropertyBag();
        inner.put("Depth", Integer.valueOf(2));
        bag.put("Inner", inner);
        list.add(bag);
        // The bytes include a negative one, so sign must survive the round trip.
        list.add(new ByteArray(new byte[] { 1, 2, 3, -4 }));

        Object back = roundTrip(list, new SaveOption());

        assertTrue(back instanceof ClonableList);
        ClonableList<?> result = (ClonableList<?>)back;
        assertEquals(2, result.size());
        PropertyBag bagBack = (PropertyBag)result.get(0);
        assertEquals("Orders & <Items>", bagBack.get("Name"));
        assertEquals(Integer.valueOf(3), bagBack.get("Count"));
        assertEquals(Long.valueOf(1L << 40), bagBack.get("Big"));
        assertEquals(Double.valueOf(0.25), bagBack.get("Ratio"));
        assertEquals(Boolean.TRUE, bagBack.get("On"));
        assertEquals(new Date(1078493400000L), bagBack.get("When"));
        assertEquals(Integer.valueOf(2), ((PropertyBag)bagBack.get("Inner")).get("Depth"));
        assertArrayEquals(new byte[] { 1, 2, 3, -4 }, ((ByteArray)result.get(1)).getBytes());
    }

    @Test
    void referencedOptionObjectIsReadAsACopy() throws Exception
    {
        ClonableList<PropertyBag> list = new ClonableList<PropertyBag>();
        for (int i = 0; i < 2; i++)
        {
            PropertyBag bag = new PropertyBag();
            bag.put("Size", Integer.valueOf(10));
            list.add(bag);
        }
        SaveOption option = new SaveOption();
        // With identical-object skipping on, the second bag, equal to the first, may be written as
        // a reference to it.
        option.setSkipWritingIdenticalObject(true);

        ClonableList<?> result = (ClonableList<?>)roundTrip(list, option);

        assertEquals(2, result.size());
        assertEquals(Integer.valueOf(10), ((PropertyBag)result.get(1)).get("Size"));
        // The reference is read back as a separate object, not the same instance as the first bag.
        assertNotSame(result.get(0), result.get(1));
    }
}

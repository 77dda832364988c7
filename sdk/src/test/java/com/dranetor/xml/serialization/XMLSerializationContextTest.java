/*
 * Serialises library objects through XMLWriter and checks the text produced. It also probes how
 * XMLSerializationContext hands out ids and recognises content already saved. The save helper
 * gives each call a fresh context, so ids and saved objects never carry over between saves.
 */
package com.dranetor.xml.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class XMLSerializationContextTest
{
    private static String save(IXMLSerializable obj, SaveOption option) throws Exception
    {
        // The writer must be flushed before the bytes are read back. The bytes are then decoded as
        // UTF-8.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, option);
        obj.save(writer, new XMLSerializationContext());
        writer.flush();
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static PropertyBag bag(String name, Object value)
    {
        PropertyBag bag = new PropertyBag();
        bag.put(name, value);
        return bag;
    }

    @Test
    void savesAListOfPropertyBagsAsXml() throws Exception
    {
        ClonableList<PropertyBag> list = new ClonableList<PropertyBag>();
        // The value holds angle brackets to show that element text is escaped.
        list.add(bag("Server", "host<1>"));
        String xml = save(list, new SaveOption());
        // The root element is named after the list's class, and each item names its own class in
        // xsi:type.
        assertTrue(xml.startsWith("<" + ClonableList.class.getName() + " "), xml);
        assertTrue(xml.contains("xsi:type=\"" + PropertyBag.class.getName() + "\""), xml);
        assertTrue(xml.contains("<Name VariantType=\"String\">Server</Name>"), xml);
        assertTrue(xml.contains("<Value VariantType=\"String\">host&lt;1&gt;</Value>"), xml);
    }

    @Test
    void identicalOptionObjectIsWrittenAsReference() throws Exception
    {
        ClonableList<PropertyBag> list = new ClonableList<PropertyBag>();
        list.add(bag("Size", Integer.valueOf(10)));
        list.add(bag("Size", Integer.valueOf(10)));
        list.add(bag("Size", Integer.valueOf(12)));
        // With this option off, every bag would be written in full, giving three Property
        // elements.
        SaveOption option = new SaveOption();
        option.setSkipWritingIdenticalObject(true);
        String xml = save(list, option);
        // the first bag is written in full with id 1, the second refers to it, the third differs
        assertEquals(2, xml.split("<Property>", -1).length - 1, xml);
        assertTrue(xml.contains("content-id=\"1\""), xml);
    }

    @Test
    void referenceNeedsSameClassAndContent()
    {
        // A lone context with no writer. findSavedObjectID matches by class and content rather
        // than identity, and returns 0 when nothing matches.
        XMLSerializationContext ctxt = new XMLSerializationContext();
        PropertyBag first = bag("A", "x");
        int id = ctxt.getOptionsObjectID(first);
        // A new bag with equal content finds the id given to first.
        assertEquals(id, ctxt.findSavedObjectID(bag("A", "x")));
        assertEquals(0, ctxt.findSavedObjectID(bag("A", "y")));
        // A String with the same text as the bag's name is a different class, so there is no
        // match.
        assertEquals(0, ctxt.findSavedObjectID("A"));
        // A list is not taken for a serialization-options object.
        assertFalse(ctxt.isSerializationOptions(new ClonableList<Object>()));
        // Ids come from one rising sequence: an id asked for after the options id is larger.
        assertTrue(ctxt.getObjectID(first) > id);
    }
}

/*
 * Tests SecurityContext's XML form and its content comparison. A context is saved with XMLWriter
 * and parsed back with a namespace-aware SAX parser, whose content handler rebuilds the object;
 * the rebuilt object is then compared with hasContent. The password must not appear as plain text
 * in the XML, yet it must come back on reading, and a context saved without a password reads back
 * with a null one. hasContent treats a different server name or an extra user group as different
 * content.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.xml.serialization.CrystalSAXParserHandler;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class SecurityContextTest
{
    @Test
    void contextTravelsAsXmlWithTheCredentialsHidden() throws Exception
    {
        SecurityContext context = new SecurityContext();
        context.setUserName("alice");
        // This plain password must not show in the saved XML.
        context.setPassword("s3cret");
        context.setServerName("cms:6400");
        context.setProductLocale(Locale.GERMANY);
        context.setPreferredViewingLocale(Locale.US);
        context.addUserGroup(7);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, new SaveOption());
        // save writes into the XMLWriter, and flush follows so the bytes are in the stream before
        // it is read.
        context.save(writer, new XMLSerializationContext());
        writer.flush();
        String xml = out.toString(StandardCharsets.UTF_8.name());
        assertFalse(xml.contains("s3cret"), xml);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        // The handler rebuilds the saved object from SAX events, and getResultObject then returns
        // it.
        CrystalSAXParserHandler handler = new CrystalSAXParserHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new ByteArrayInputStream(out.toByteArray())));
        SecurityContext back = (SecurityContext)handler.getResultObject();

        // The password is restored on reading even though its plain text was absent from the XML.
        assertEquals("s3cret", back.getPassword());
        assertEquals(Locale.GERMANY, back.getProductLocale());
        assertEquals(Locale.US, back.getPreferredViewingLocale());
        // The rebuilt context matches the original in content, including the user group.
        assertTrue(context.hasContent(back));
    }

    @Test
    void contextWithoutPasswordReadsBackWithoutPassword() throws Exception
    {
        SecurityContext context = new SecurityContext();
        context.setUserName("guest");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, new SaveOption());
        context.save(writer, new XMLSerializationContext());
        writer.flush();

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        CrystalSAXParserHandler handler = new CrystalSAXParserHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new ByteArrayInputStream(out.toByteArray())));
        SecurityContext back = (SecurityContext)handler.getResultObject();

        assertEquals("guest", back.getUserName());
        // A context saved without a password reads back with null, not empty text.
        assertEquals(null, back.getPassword());
    }

    @Test
    void contextsOfAnotherServerOrWithMoreGroupsDiffer()
    {
        SecurityContext context = new SecurityContext();
        context.setUserName("alice");
        context.setServerName("cms-a:6400");
        context.addUserGroup(7);
        SecurityContext other = new SecurityContext();
        other.setUserName("alice");
        other.setServerName("cms-b:6400");
        other.addUserGroup(7);
        // Same user and group on another server does not count as the same content.
        assertFalse(context.hasContent(other));

        other.setServerName("cms-a:6400");
        assertTrue(context.hasContent(other));
        context.addUserGroup(8);
        // An extra group on one side makes the two contexts differ again.
        assertFalse(context.hasContent(other));
    }
}

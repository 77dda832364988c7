package com.dranetor.xml.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class XMLWriterTest
{
    private final StringWriter out = new StringWriter();

    private XMLWriter writer(SaveOption option)
    {
        return new XMLWriter(out, option);
    }

    @Test
    void textAndAttributesAreEscapedForTheParser() throws Exception
    {
        XMLWriter writer = writer(new SaveOption());
        Properties attrs = new Properties();
        attrs.setProperty("title", "say \"hi\" & 'bye'");
        writer.writeStartElement("Text", attrs);
        writer.writeText("a<b>\"c\"\u0001\t\r\n");
        writer.writeEndElement("Text");
        writer.flush();

        // quotes only matter inside the attribute; a control character becomes a space; CR and LF
        // go out as references so that the parser keeps them
        assertEquals("<Text title=\"say &quot;hi&quot; &amp; 'bye'\">a&lt;b&gt;\"c\" \t&#xd;&#xa;</Text>", out.toString());

        out.getBuffer().setLength(0);
        writer.setQuotechar('\'');
        writer.writeAttributeText("it's \"x\"");
        writer.writeChars("abcdef".toCharArray(), 4, 10);
        writer.flush();
        assertEquals("it&apos;s \"x\"ef", out.toString());
    }

    @Test
    void attributesAreDelimitedByTheQuoteCharacter() throws Exception
    {
        XMLWriter writer = writer(new SaveOption());
        writer.setQuotechar('\'');
        Properties attrs = new Properties();
        attrs.setProperty("title", "say \"hi\"");
        writer.writeStartEndElement("Text", attrs);
        writer.flush();

        assertEquals("<Text title='say \"hi\"'/>", out.toString());
    }

    @Test
    void nullValuesAreNilUnlessTheSaveOptionLeavesThemOut() throws Exception
    {
        XMLWriter keeping = writer(new SaveOption());
        keeping.writeTextElement("Name", null, null);
        keeping.writeObjectElement(null, "Bag", new XMLSerializationContext());
        keeping.writeEnumElement("Kind", null, null);
        keeping.writeTextElement("Empty", "", null);
        keeping.flush();
        assertEquals("<Name xsi:nil=\"true\"/><Bag/><Kind xsi:nil=\"true\"/><Empty></Empty>", out.toString());

        out.getBuffer().setLength(0);
        SaveOption excluding = new SaveOption();
        excluding.setExcludeNullObjects(true);
        XMLWriter leaving = writer(excluding);
        leaving.writeTextElement("Name", null, null);
        leaving.writeObjectElement(null, "Bag", new XMLSerializationContext());
        leaving.writeEnumElement("Kind", null, null);
        leaving.writeTextElement("Forced", null, null, true);
        leaving.flush();
        assertEquals("<Forced xsi:nil=\"true\"/>", out.toString());
    }
}

/*
 * Tests how ObURL parses object URLs of the form ClassName?key=value&key=value. A value may itself
 * be a URL-encoded object URL, which becomes a nested PropertyBag. Text without a class name, or
 * null, is refused with URIFormatException.
 */
package com.dranetor.celib.uri;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.ObURLPacker;
import com.dranetor.celib.properties.PropertyBag;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ObURLTest
{
    @Test
    void unpacksTheListOfAnObjectURLIntoNestedBags() throws Exception
    {
        // FileEventList holds two entries, each itself an object URL
        String entry0 = "ESFE?Name=" + "c%3A%2Fin%2Fa.txt" + "&Size=10";
        // The plus sign decodes to a space, as the later check for b c.txt shows.
        String entry1 = "ESFE?Name=b+c.txt&Size=20";
        // Each entry is encoded once into the list, and the list once more into the outer URL, so
        // the parser decodes one level per nested bag. The Name of entry0 is encoded three times
        // in all and still reads back as c:/in/a.txt.
        String list = "FEL?0=" + encode(entry0) + "&1=" + encode(entry1);
        ObURL url = new ObURL("ESLIST?FileEventList=" + encode(list) + "&Count=2");

        assertEquals("ESLIST", url.getClassName());
        PropertyBag props = url.getProperties();
        assertEquals("2", props.getString("Count"));
        PropertyBag files = props.getPropertyBag("FileEventList");
        // a numbered list holds its entries only: its readers count them by the bag's size
        assertEquals(2, files.size());
        // Entries of a numbered list are keyed by Integer values, not by the text 0 and 1.
        PropertyBag first = files.getPropertyBag(new Integer(0));
        assertEquals("c:/in/a.txt", first.getString("Name"));
        // A nested bag keeps its own class name under ObURLPacker.CLASS_NAME.
        assertEquals("ESFE", first.getString(ObURLPacker.CLASS_NAME));
        assertEquals("b c.txt", files.getPropertyBag(new Integer(1)).getString("Name"));
    }

    @Test
    void aURLWithoutClassNameIsRefused()
    {
        // Text that starts with ? has an empty class name, which counts as missing.
        assertThrows(URIFormatException.class, () -> new ObURL("?a=1"));
        assertThrows(URIFormatException.class, () -> new ObURL(null));
    }

    private static String encode(String s) throws Exception
    {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }
}

package com.dranetor.celib.uri;

import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.properties.ObURLPacker;
import com.dranetor.celib.properties.PropertyBag;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ObjectURITest
{
    @Test
    void fileBesideARepositoryFileKeepsTheBaseOfItsURI() throws Exception
    {
        // The last path segment becomes the class name and the segments before it the path.
        // getBase therefore gives the protocol, :// and the path, without the file name.
        ObjectURI stored = new ObjectURI("frs://Input/a_001/002/id.rpt");
        assertEquals("frs", stored.getProtocol());
        assertEquals("Input/a_001/002", stored.getPath());
        assertEquals("id.rpt", stored.getClassName());
        assertEquals("frs://Input/a_001/002", stored.getBase());

        ObjectURI copy = new ObjectURI(stored.getBase(), "id-copy.rpt");
        assertEquals("frs://Input/a_001/002/id-copy.rpt", copy.toString());
        // getFilePath drops the protocol and the first segment, Input, and keeps the leading
        // slash.
        assertEquals("/a_001/002/id-copy.rpt", copy.getFilePath());
    }

    @Test
    void propertiesUnpackWithNestedListsAndWithoutTheClassName() throws Exception
    {
        String entry = "PS?Name=" + encode("host:6400");
        // With no :// in the text, everything before ? is the class name, so protocol and path
        // stay null.
        ObjectURI uri = new ObjectURI("PSLIST?LstPS=" + encode("L?0=" + encode(entry)) + "&Count=1");

        assertNull(uri.getProtocol());
        assertNull(uri.getPath());
        assertEquals("PSLIST", uri.getClassName());
        PropertyBag props = uri.getProperties();
        assertEquals("1", props.getString("Count"));
        // The top-level bag has no class-name entry, unlike the nested bags that ObURLTest checks.
        assertNull(props.getItem(ObURLPacker.CLASS_NAME));
        assertEquals("host:6400", props.getPropertyBag("LstPS").getPropertyBag(new Integer(0)).getString("Name"));
    }

    @Test
    void setPartsAndPropertiesComeBackInItsText() throws Exception
    {
        ObjectURI uri = new ObjectURI();
        // A URI with no parts set prints as empty text.
        assertEquals("", uri.toString());
        uri.setProtocol("osca");
        uri.setPath("server");
        uri.setClassName("Dest");
        PropertyBag bag = new PropertyBag();
        // The space and the ampersand must be encoded on output, or the parsed bag would split the
        // value at &.
        bag.setProperty("Name", "a b&c");
        uri.setProperties(bag);

        ObjectURI parsed = new ObjectURI(uri.toString());
        assertEquals("osca", parsed.getProtocol());
        assertEquals("server", parsed.getPath());
        assertEquals("Dest", parsed.getClassName());
        assertEquals("a b&c", parsed.getProperties().getString("Name"));
    }

    @Test
    void emptyTextOrMissingProtocolIsRefused()
    {
        assertThrows(InvalidURIException.class, () -> new ObjectURI(null));
        assertThrows(InvalidURIException.class, () -> new ObjectURI(""));
        // An empty protocol before :// counts as missing.
        assertThrows(InvalidURIException.class, () -> new ObjectURI("://host/x"));
    }

    private static String encode(String s) throws Exception
    {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }
}

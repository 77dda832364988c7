package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 *
 * This is a serializable implementation of the IViewUniverseInfo interface. It is 
 * also not an immutable object.
 *
 */
public class ViewUniverseInfo implements IViewUniverseInfo {
    /**
     * Both fields are non-null after either constructor.
     */
    private String cuid;
    private String name;

    /**
     * Constructs a ViewUniverseInfo object with empty default values.
     */
    public ViewUniverseInfo() {
        this.cuid = "";
        this.name = "";
    }

    /**
     * Private constructor that creates an object for serialization.
     *
     * @param cuid  The CUID to use
     * @param name  The name to use
     */
    private ViewUniverseInfo(final String cuid, final String name) {
        // Null is stored as "", so create(null, "U1") gives cuid "" and name "U1". toString and
        // saving then show empty text rather than null.
        this.cuid = (cuid == null ? "" : cuid);
        this.name = (name == null ? "" : name);
    }

    /**
     * Creates a strongly type saved state for an IViewUniverseInfo
     *
     * @param cuid  The CUID from the internal view
     * @param name  The name for the object
     *
     * @return  A ViewUniverseInfo with the same contents.
     */
    public static IViewUniverseInfo create(final String cuid, final String name) {
        // The only way to reach the private constructor from outside the class; the result is
        // returned as the interface type.
        return new ViewUniverseInfo(cuid, name);
    }

    /**
     * Retrieves the CUID of the universe used in the view.
     *
     * @return  The CUID of the view.
     */
    public String getCuid() {
        return cuid;
    }

    /**
     * Gets a name for the universe.
     *
     * @return  The name of the universe used in the view.
     */
    public String getName() {
        return name;
    }

    public String toString() {

        final StringBuilder str = new StringBuilder("ViewUniverseInfo=["); 

        str.append("cuid=[");
        str.append(this.cuid);
        str.append("] name=[");
        str.append(this.name);
        str.append("]");
        str.append("]");

        return str.toString();
    }

    /////////////////////////////////////////////////////////////////
    // BEGIN XML serialization
    /////////////////////////////////////////////////////////////////
	public Object createMember(final String eleName, final Attributes attrs, final XMLSerializationContext ctxt, final Map<Object, Object> objState, final boolean[] bLoaded)
	{
        Object newObj = null;

        // Nothing is kept from child objects. Both fields are plain text read in readElement.
        newObj = com.dranetor.xml.serialization.ClassFactory.createObject( attrs, ctxt, bLoaded );

        return newObj;
	}

	public void startElement(final String eleName, final Map<Object, Object> objState, final Attributes attrs)
	{
	}

	public void endElement(final String eleName, final Map<Object, Object> objState)
	{
	}

	public void readElement(final String eleName, final String sVal, final Attributes attrs, final Map<Object, Object> objState)
	{
        if (eleName.equals(XML_cuid)) {
            // Stores the text exactly as read. Unlike the constructor, it does not turn null into
            // "".
            this.cuid = sVal;
        }
        else if (eleName.equals(XML_name)) {
            this.name = sVal;
        }
	}   // readElement

	public void save(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException {

        final String typeName = XMLConverter.getXMLFromClassName(getClass().getName());

        final Properties attrs = SerializationHelper.getHeaderAttributes(typeName);
        writer.writeStartElement(typeName, attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement(typeName);
    }   // save

	public void save(final XMLWriter writer, final String sTag, final XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }   // save

	public void saveContents(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException {
        // Both values are written as text elements under the names readElement matches.
        writer.writeTextElement(XML_cuid, this.cuid, null);
        writer.writeTextElement(XML_name, this.name, null);
    }   // saveContents

    /**
     * These are the persisted element names. Changing them stops saved data from loading into
     * these fields.
     */
    private static final String XML_cuid = "cuid";
    private static final String XML_name = "name";

    /////////////////////////////////////////////////////////////////
    // END XML serialization
    /////////////////////////////////////////////////////////////////
}

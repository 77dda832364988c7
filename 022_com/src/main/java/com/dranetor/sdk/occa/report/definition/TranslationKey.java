/*
 * Holds the four parts that identify a translatable string (object type, string id, object name
 * and subreport name) and gives them value equality, so keys can be compared or used in hash-based
 * collections. It writes itself to XML through XMLWriter. During parsing it is rebuilt as the
 * framework calls createMember for the nested string id and readElement for the three text
 * elements. Both save methods write the same four child elements through saveContents; they differ
 * only in the wrapping element, which is either the fixed tag with header attributes or a tag the
 * caller supplies.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Identifies a translatable string by object type, string id, object name and subreport name.
 */
public class TranslationKey implements IXMLSerializable
{
    /**
     * readElement maps text back with valueOf, so the text must match a constant name exactly;
     * renaming a constant makes text saved under the old name throw IllegalArgumentException when
     * read.
     */
    public enum ObjectType
    {
        TO,
        FO,
        BO,
        OO,
        SR,
        GO,
        MO,
        CT,
        OL,
        FM,
        AL,
        GR,
        PA,
        RE,
        FH,
        PARAMETER_GROUP,
        SummaryInfo
    }

    /**
     * These fields are package-visible and stay null after the no-argument constructor until
     * parsing fills them; hashCode and equals tolerate null in any of them.
     */
    ObjectType objectType = null;
    TranslatableStringId id = null;
    String name = null;
    String subreportName = null;


    /**
     * Only the two-argument save uses this element name; the three-argument save takes its tag
     * from the caller.
     */
    private static final String XML_TAG = "PriteRio.TranslationKey";
    private static final String XML_TAG_OBJECT_TYPE = "ObjectType";
    private static final String XML_TAG_STRING_ID = "TranslatableStringId";
    private static final String XML_TAG_NAME = "ObjectName";
    private static final String XML_TAG_SUBREPORT_NAME = "SubreportName";


    public TranslationKey(ObjectType objectType, TranslatableStringId id, String name, String subreportName)
    {
        this.objectType = objectType;
        this.id = id;
        this.name = name;
        this.subreportName = subreportName;
    }

    /**
     * Builds a key from the text forms; valueOf throws IllegalArgumentException if bwObjectType is
     * not an exact constant name and NullPointerException if it is null.
     */
    public TranslationKey(String bwObjectType, String bwTextType, String name, String subreportName)
    {
        this.objectType = ObjectType.valueOf(bwObjectType);
        this.id = new TranslatableStringId(bwTextType);
        this.name = name;
        this.subreportName = subreportName;
    }
    /**
     * Used when a key is to be filled by parsing; createMember and readElement then set the
     * fields.
     */
    public TranslationKey() {
    }
    /**
     * @return the objectType
     */
    public ObjectType getObjectType()
    {
        return objectType;
    }


    /**
     * @return the id
     */
    public TranslatableStringId getId()
    {
        return id;
    }


    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }


	/**
	 * @return the subreport name
	 */
	public String getSubreportName() {
		return subreportName;
	}


	/**
	 * Combines all four fields with the multiplier 31 and counts a null as 0, so it agrees with
	 * equals, which compares the same four fields.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((objectType == null) ? 0 : objectType.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name== null) ? 0 : name.hashCode());
		result = prime * result + ((subreportName== null) ? 0 : subreportName.hashCode());
		return result;
	}

	/**
	 * Keys are equal only if they are of exactly the same class and each field is null in both or
	 * equal in both, so a subclass instance never equals a plain TranslationKey.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TranslationKey other = (TranslationKey) obj;
		if (objectType == null) {
			if (other.objectType != null)
				return false;
		} else if (!objectType.equals(other.objectType))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (subreportName == null) {
			if (other.subreportName != null)
				return false;
		} else if (!subreportName.equals(other.subreportName))
			return false;
		return true;
	}

    public void save(XMLWriter writer, XMLSerializationContext serializeContext)  throws IOException
    {
        // The type name comes from the runtime class, so a subclass writes its own type in the
        // header attributes.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_TAG, attrs);
        saveContents(writer, serializeContext);
        writer.writeEndElement(XML_TAG);
    }

    public void startElement(String localName, Map<Object, Object> parseContext, Attributes A) {
    }

    public void endElement(String localName, Map<Object, Object> parseContext) {
    }

    /**
     * Writes the children in a fixed order: object type, string id, object name, then subreport
     * name; reading matches them by tag name.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext serializeContext) throws IOException
    {
        writer.writeEnumElement(XML_TAG_OBJECT_TYPE, this.objectType, null);

        // The id is written as a nested object element, so on reading it comes back through
        // createMember rather than readElement.
        writer.writeObjectElement(this.id, XML_TAG_STRING_ID, serializeContext);

        writer.writeTextElement(XML_TAG_NAME, this.name, null);
        writer.writeTextElement(XML_TAG_SUBREPORT_NAME, this.subreportName, null);

    }

    public Object createMember(String tagName,
            Attributes A,
            XMLSerializationContext serializeContext,
            Map<Object, Object> parseContext,
            boolean[] outPFindSpecialTags) {

        Object xmlObject = null;

        // Only the string id element produces a child object; for any other tag this returns null
        // and the value arrives as text through readElement.
        if (XML_TAG_STRING_ID.equals(tagName))
        {
            xmlObject = ClassFactory.createObject(A, serializeContext, outPFindSpecialTags);
            // A null result from the factory leaves the current id unchanged.
            if (xmlObject != null)
                this.id = (TranslatableStringId)xmlObject;
        }


        return xmlObject;
    }

    public void readElement(String tagName, String data, Attributes A, Map<Object, Object> parseContext) {

        if (XML_TAG_OBJECT_TYPE.equals(tagName))
        {
            // Empty or missing text gives a null object type instead of calling valueOf, which
            // would throw on an empty name.
            this.objectType = (data == null || data.length() == 0) ? null : ObjectType.valueOf(data);
        }
        else if (XML_TAG_NAME.equals(tagName))
        {
            // Name and subreport name are stored exactly as given, including null.
            this.name = data;
        }
        else if (XML_TAG_SUBREPORT_NAME.equals(tagName))
        {
            this.subreportName = data;
        }


    }

    public void save(XMLWriter writer, String tagName, XMLSerializationContext serializeContext)  throws IOException
    {
        // Writes the start tag under the caller's tag name through writeStartObjectElement, not
        // under the fixed tag with header attributes used by the other save; the body is the same
        // saveContents output.
        writer.writeStartObjectElement(tagName, "2", this, serializeContext);
        saveContents(writer, serializeContext);
        writer.writeEndElement(tagName);
    }

}

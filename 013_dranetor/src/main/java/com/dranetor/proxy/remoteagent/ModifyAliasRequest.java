package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * The ModifyAlias request
 */
public class ModifyAliasRequest extends BaseRequest
{

    /**
     * Set from the "ReqObject" member on read and written back under the same name. It stays null
     * if that member is absent.
     */
    private IXMLSerializable reqObject = null;

    /** New alias */
    private java.lang.String newAlias = null;

    /** Old alias */
    private java.lang.String oldAlias = null;

    /** What the alias names: 1 a table, 2 a field */
    private int aliasTarget = 0;

    /**
     * ModifyAliasRequest constructor
     */
    public ModifyAliasRequest()
    {}

    /**
     * Creates an object from a <code>DataMember</code> node
     * 
     * @param attributeName Name of the attribute for which we are creating an object
     * @param d DataMember XMLElement to be converted into an object
     * @param sc Serialization context
     * @param serializableObjects Collection of serializable objects
     * @param result Boolean used to check whether the object is a serialized object
     * @return instance of class corresponding to the class name in d
     */
    public Object createMember(String attributeName, Attributes d, XMLSerializationContext sc,
            Map serializableObjects, boolean[] result)
    {
        // The factory builds every member, but only "ReqObject" is kept here. Any other member's
        // object is only returned to the caller.
        Object o = ClassFactory.createObject(d, sc, result);

        if (attributeName.equals("ReqObject"))
        {
            // The built object must implement IXMLSerializable, or this cast throws
            // ClassCastException.
            this.reqObject = (IXMLSerializable) o;
        }

        return o;
    }

    /**
     * Returns the new alias
     * 
     * @return String the value of newAlias
     */
    public java.lang.String getNewAlias()
    {
        // Never returns null. An unset alias is replaced by an empty string, which then stays
        // stored, so the field is no longer null afterwards.
        if (this.newAlias == null)
        {
            this.newAlias = new String();
        }
        return this.newAlias;
    }

    /**
     * Returns the old alias
     * 
     * @return String the value of oldAlias
     */
    public java.lang.String getOldAlias()
    {
        // Same rule as getNewAlias: an empty string replaces null and is kept.
        if (this.oldAlias == null)
        {
            this.oldAlias = new String();
        }
        return this.oldAlias;
    }

    /**
     * Get the required object
     * 
     * @return an object derived from IXMLSerializable
     */
    public IXMLSerializable getReqObject()
    {
        return this.reqObject;
    }

    /**
     * Handles the read actions for each member of the object
     * 
     * @param attributeName
     * @param attributeValue
     * @param attributes
     * @param members
     */
    public void readElement(String attributeName, String attributeValue,
            Attributes attributes, Map members)
    {
        // The base class reads its own members first. The alias names are checked after, so one
        // call serves both the base and this class.
        super.readElement(attributeName, attributeValue, attributes, members);

        if (attributeName.equals("NewAlias"))
        {
            this.newAlias = attributeValue;
        }
        else if (attributeName.equals("OldAlias"))
        {
            this.oldAlias = attributeValue;
        }
        else if (attributeName.equals("AliasTarget"))
        {
            this.aliasTarget = XMLConverter.getInt(attributeValue);
        }
    }

    /**
     * Saves this object as a top-level element with the header attributes of its class.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement("CrystalAnalysis.ModifyAliasRequest", XMLSerializationHelper
                .getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("CrystalAnalysis.ModifyAliasRequest");
    }

    /**
     * Save this object to the writer
     * 
     * @param writer serialization writer
     * @param tagName a tag corresponding to the object
     * @param sc Serialization context
     */
    public void save(XMLWriter writer, String tagName, XMLSerializationContext sc)
            throws IOException
    {
        writer.writeStartObjectElement(tagName,
                "2", this, sc);
        saveContents(writer, sc);
        writer.writeEndElement(tagName);
    }

    /**
     * Saves all the contents for this class. Should be called before closing the
     * current tag.
     */
    public void saveContents(XMLWriter xmlwriter, XMLSerializationContext sc)
            throws IOException
    {
        super.saveContents(xmlwriter, sc);
        // ReqObject is written before the two aliases. The element names must match those checked
        // in createMember and readElement so a saved request reads back the same.
        xmlwriter.writeObjectElement(this.reqObject, "ReqObject", sc);

        xmlwriter.writeTextElement("NewAlias", this.newAlias, null);

        xmlwriter.writeTextElement("OldAlias", this.oldAlias, null);

        xmlwriter.writeIntElement("AliasTarget", this.aliasTarget, null);
    }

    public int getAliasTarget()
    {
        return this.aliasTarget;
    }

    /**
     * Sets what the alias names: 1 a table, 2 a field.
     */
    public void setAliasTarget(int aliasTarget)
    {
        this.aliasTarget = aliasTarget;
    }

    /**
     * Set the string to a new alias
     */
    public void setNewAlias(java.lang.String newAlias)
    {
        this.newAlias = newAlias;
    }

    /**
     * Set the string to an old alias
     */
    public void setOldAlias(java.lang.String oldAlias)
    {
        this.oldAlias = oldAlias;
    }

    /**
     * Set the required object
     * 
     * @param reqObject object that derives from IXMLSerializable
     */
    public void setReqObject(IXMLSerializable reqObject)
    {
        this.reqObject = reqObject;
    }
}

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
 * The ModifyObjectRequest request object
 */
public class ModifyObjectRequest extends BaseRequest
{

    /**
     * Set from the "ReqObject" member on read. It stays null when that member is absent.
     */
    private IXMLSerializable reqObject = null;

    /** Object name */
    private String objectName = null;

    /**
     * Constructor
     */
    public ModifyObjectRequest()
    {}

    /**
     * Creates an object from a <code>DataMember</code> node
     * 
     * @param d DataMember XMLElement to be converted into an object
     * @return instance of class corresponding to the class name in d
     */
    public Object createMember(String attributeName, Attributes d, XMLSerializationContext sc,
            Map serializableObjects, boolean[] result)
    {
        // Every member goes through the factory, but only "ReqObject" is kept. The object must
        // implement IXMLSerializable, or the cast throws.
        Object o = ClassFactory.createObject(d, sc, result);

        if (attributeName.equals("ReqObject"))
        {
            this.reqObject = (IXMLSerializable) o;
        }

        return o;
    }

    /**
     * Returns the object name
     * 
     * @return String the value of objectName
     */
    public String getObjectName()
    {
        // Never returns null. An empty string replaces an unset name and stays stored.
        if (this.objectName == null)
        {
            this.objectName = new String();
        }
        return this.objectName;
    }

    /**
     * Get the required object
     * 
     * @return reqObject get the reqObject
     */
    public IXMLSerializable getReqObject()
    {
        return this.reqObject;
    }

    /**
     * Saves this object as a top-level element with the header attributes of its class.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement("CrystalAnalysis.ModifyObjectRequest",
                XMLSerializationHelper.getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("CrystalAnalysis.ModifyObjectRequest");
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
        // ReqObject comes first, then ObjectName. ObjectName is saved here but has no readElement
        // in this class, so reading it back depends on the base class.
        xmlwriter.writeObjectElement(this.reqObject, "ReqObject", sc);

        xmlwriter.writeTextElement("ObjectName", this.objectName, null);
    }

    /**
     * Set the object name
     */
    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    /**
     * Set the required object
     * 
     * @param reqObject reqObject to set to the required object.
     */
    public void setReqObject(IXMLSerializable reqObject)
    {
        this.reqObject = reqObject;
    }
}

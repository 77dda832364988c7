package com.dranetor.sdk.occa.report.template;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Template metadata: a description, a mapping-complete flag, an ordered list of FieldInfo entries
 * and a bag of per-object descriptions. It can be cloned, compared with hasContent and
 * round-tripped through the XML serializer.
 */
public class TemplateInfo implements IXMLSerializable, IClone 
{

    // XML Strings for serialization
    private static final String XML_TEMPLATE_INFO_ATTR         =  "PriteRio.TemplateInfo";
    private static final String XML_DESCRIPTION_ATTR           =  "Description";
    private static final String XML_ISMAPPINGCOMPLETE_ATTR     =  "IsMappingComplete";
    private static final String XML_FIELD_INFO_ATTR            =  "FieldInfo";
    private static final String XML_OBJ_DESCRIPTIONS_ATTR      =  "ObjectDescriptions";

    /**
     * Describes the template.
     */
    private String m_Description;
    /**
     * Have the fields been mapped?
     */
    private boolean m_IsMappingComplete;
    /**
     * List of fields in this template.
     */
    private List<FieldInfo> m_FieldList;
    /**
     * Map that associates object names with descriptions.
     */
    private PropertyBag m_ObjDescriptions;


    /**
     * Constructor
     */
    public TemplateInfo() 
    {
        // Every member starts non-null, so a new instance serializes and compares without null
        // checks: an empty description, not mapped, no fields and an empty bag.
        m_Description = "";
        m_IsMappingComplete = false;
        m_FieldList = new ClonableList<>();
        m_ObjDescriptions = new PropertyBag();
    }

    /**
     * Get the description.
     *
     * @return the description
     */
    public String getDescription() 
    {
        return m_Description;
    }


    /**
     * Set the description.
     *
     * @param description the description
     */
    public void setDescription(String description) 
    {
        m_Description = description;
    }


    /**
     * Is the template mapping complete in this object?
     *
     * @return <code>true</code> if the template mapping is complete;
     *         <code>false</code> otherwise
     */
    public boolean isMappingComplete() 
    {
        return m_IsMappingComplete;
    }


    /**
     * Set whether mapping is complete.
     *
     * @param mappingComplete <code>true</code> if the template mapping is complete;
     *                        <code>false</code> otherwise
     */
    public void setMappingComplete(boolean mappingComplete) 
    {
        m_IsMappingComplete = mappingComplete;
    }


    /**
     * Get the list of fields in the template.
     *
     * @return the list of fields for this template
     */
    public List<FieldInfo> getFieldList() 
    {
        // Returns the live list, not a copy. Changes made through it change this object and any
        // shallow copy that shares the list.
        return m_FieldList;
    }


    /**
     * Add a field to the list.
     *
     * @param fieldInfo the field information object to be added to the list
     */
    public void addField(FieldInfo fieldInfo) 
    {
        m_FieldList.add(fieldInfo);
    }



    // ________________________________________________________
    //  Manipulation of properties
    // ________________________________________________________


    /**
     * Add the description for an object.
     *
     * @param objectName  the name of the desired object
     * @param objectDescription the description of the object
     */
    public void addObjectDescription(String objectName, String objectDescription) 
    {
        m_ObjDescriptions.putStringValue(objectName, objectDescription);
    }

    /**
     * Retrieve the description for a given object.
     *
     * @param objectName the name of the desired object
     * @return the description of the specified object
     */
    public String getObjectDescription(String objectName) 
    {
        return m_ObjDescriptions.getStringValue(objectName);
    }



    // ________________________________________________________
    //  Implementation of IClone
    // ________________________________________________________

    /**
     * Clone this object.
     *
     * @param deepClone specifies whether or not to do a deep clone.
     * @return the created clone.
     */
    public Object clone(boolean deepClone) 
    {
        TemplateInfo templateInfo = new TemplateInfo();
        copyTo(templateInfo, deepClone);
        return (templateInfo);
    }


    /**
     * Copy this object's data to an object.
     *
     * @param destObject the destination object into which to copy this object's data.
     * @param deepCopy   specifies whether some internal objects are deep copied.
     */
    public void copyTo(Object destObject, boolean deepCopy) 
    {
        // A null destination and a destination of another class are rejected with SDK exceptions
        // before any field is written, so a failed call leaves the destination untouched.
        if (destObject == null) 
        {
            throw new ReportSDKNullPointerException("CRSDK00002570");
        }

        if (!(destObject instanceof TemplateInfo)) 
        {
            throw new ReportSDKClassCastException("CRSDK00002571");
        }

        TemplateInfo destTemplateInfo = (TemplateInfo) destObject;

        destTemplateInfo.setDescription(m_Description);

        destTemplateInfo.setMappingComplete(m_IsMappingComplete);

        // The destination list is cleared first so its old fields are not mixed with the copied
        // ones. Each field is cloned, so the two objects can then change their lists
        // independently.
        if (deepCopy) 
        {
            destTemplateInfo.m_FieldList.clear();

            for (FieldInfo fieldInfo : m_FieldList) 
            {
                destTemplateInfo.addField((FieldInfo) fieldInfo.clone(deepCopy));
            }
        } 
        else 
        {
            // A shallow copy shares the same list instance. Adding a field to either object
            // afterwards shows up in both.
            destTemplateInfo.m_FieldList = m_FieldList;
        }

        if (deepCopy) 
        {
            // The existing destination bag is filled in place when CloneUtil allows it. Otherwise
            // it is replaced by a deep clone, so the destination never shares the bag in this
            // branch.
            if (CloneUtil.canCopyTo(m_ObjDescriptions, destTemplateInfo.m_ObjDescriptions))
                m_ObjDescriptions.copyTo(destTemplateInfo.m_ObjDescriptions, true);
            else
                destTemplateInfo.m_ObjDescriptions = (PropertyBag) m_ObjDescriptions.clone(deepCopy);
        } 
        else 
        {
            // A shallow copy shares the description bag, as it does the field list.
            destTemplateInfo.m_ObjDescriptions = m_ObjDescriptions;
        }
    }


    /**
     * Does the source object has the same property values.
     *
     * @param srcTemplateInfo the source object to compare with
     * @return <code>true</code> if this object has the same property values;
     *         <code>false</code> otherwise
     */
    public boolean hasContent(Object srcTemplateInfo) 
    {
        // Content equality over all four members. Null or any other class gives false rather than
        // an exception.
        if (srcTemplateInfo == null) 
        {
            return false;
        }

        if (!(srcTemplateInfo instanceof TemplateInfo)) 
        {
            return false;
        }

        TemplateInfo templateInfo = (TemplateInfo)srcTemplateInfo;

        if (!CloneUtil.equalStrings(m_Description, templateInfo.m_Description)) 
        {
            return false;
        }

        if (m_IsMappingComplete != templateInfo.m_IsMappingComplete) 
        {
            return false;
        }

        if (!CloneUtil.hasContent(m_FieldList, templateInfo.m_FieldList)) 
        {
            return false;
        }

        if (!CloneUtil.hasContent(m_ObjDescriptions, templateInfo.m_ObjDescriptions)) 
        {
            return false;
        }

        return true;
    }


    // ________________________________________________________
    // Implementation of IXMLSerializable
    // The following methods are available for XMLSerialization mechanism
    // ________________________________________________________

    /**
     * Read the element character data.
     *
     * @param eleName  the element name
     * @param sVal     the element data
     * @param attrs    attributes of the object
     * @param objState   map will contain all objects maintained by the reader.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map<Object, Object> objState) 
    {
        if (eleName.equals(XML_DESCRIPTION_ATTR))
        {
            m_Description = sVal;
        } 
        else if (eleName.equals(XML_ISMAPPINGCOMPLETE_ATTR)) 
        {
            // Any text other than "true", ignoring case, reads as false, and so does a null value.
            m_IsMappingComplete = Boolean.valueOf(sVal).booleanValue();
        }
    }


    /**
     * Creates a simple object (a leaf).
     *
     * @param eleName     the element name
     * @param attrs       attributes of the object
     * @param ctxt        the serialization context
     * @param objState    map will contain all objects maintained by the reader.
     * @param bLoaded     load status filled in by the class factory
     * @return the newly created IXMLSerializable object.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] bLoaded) 
    {
        // The object is created whatever the element name is. A FieldInfo is appended, so reading
        // into an instance that already has fields adds to them. ObjectDescriptions replaces the
        // whole bag. A factory result of the wrong type fails the cast.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if (eleName.equals(XML_FIELD_INFO_ATTR)) 
        {
            m_FieldList.add((FieldInfo) newObject);
        } 
        else if (eleName.equals(XML_OBJ_DESCRIPTIONS_ATTR)) 
        {
            m_ObjDescriptions = (PropertyBag) newObject;
        }

        return (newObject);
    }


    /**
     * End of an element
     *
     * @param eleName     the element name
     * @param objState   map  will contain all objects maintained by the reader.
     */
    public void endElement(String eleName, Map<Object, Object> objState) 
    {
    }


    /**
     * Serializes the object as a top-level element.
     *
     * @param writer  will contain an XMLWriter object.
     * @param ctxt    the serialization context
     * @throws IOException     you must propagate the error by just throwing it back.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)throws IOException
    {
        // The top-level form writes its own fixed tag plus header attributes derived from the
        // runtime class name. The nested form below uses the caller's tag.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_TEMPLATE_INFO_ATTR, attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement(XML_TEMPLATE_INFO_ATTR);
    }


    /**
     * Serializes the object in the context of a parent.
     *
     * @param writer  will contain an XMLWriter object.
     * @param sTag    the XML tag
     * @param ctxt    the serialization context
     * @throws IOException  if there is a writing exception
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException 
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }


    /**
     * Save the object contents without the outer tag.
     *
     * @param writer  will contain an XMLWriter object.
     * @param ctxt    the serialization context
     * @throws IOException     you must propagate the error by just throwing it back.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException 
    {
        // The order is description, flag, one FieldInfo element per field in list order, then the
        // bag. readElement and createMember dispatch on these element names, so renaming a
        // constant breaks reading of saved data.
        writer.writeTextElement(XML_DESCRIPTION_ATTR, m_Description, null);

        writer.writeBooleanElement(XML_ISMAPPINGCOMPLETE_ATTR, m_IsMappingComplete, null);

        for (FieldInfo fieldInfo : m_FieldList) 
        {
            writer.writeObjectElement(fieldInfo, XML_FIELD_INFO_ATTR, ctxt);
        }

        writer.writeObjectElement(m_ObjDescriptions, XML_OBJ_DESCRIPTIONS_ATTR, ctxt);
    }


    /**
     * Start of an element.
     *
     * @param eleName   the element name
     * @param objState objState  will contain all objects maintained by the reader.
     * @param attrs    attributes of the object
     */
    public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs) 
    {
    }

}

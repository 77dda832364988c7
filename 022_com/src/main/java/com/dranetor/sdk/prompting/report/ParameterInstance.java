package com.dranetor.sdk.prompting.report;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.prompting.IPromptingUnitPromptConstraints;
import com.dranetor.sdk.prompting.IValues;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * an instance of a parameter class.
*/
public class ParameterInstance implements IXMLSerializable
{
    //XML tags
    private static final String XML_INSTANCE_TYPENAME = "CRParameterInstance";
    /**
     * Owner is read as text by readElement. Definition, Values and Constraints are nested objects
     * filled by createMember. Renaming a tag changes the saved format, and existing XML then no
     * longer fills that member.
     */
    private static final String XML_INSTANCE_OWNER = "Owner";
    private static final String XML_INSTANCE_DEF = "Definition";
    private static final String XML_INSTANCE_VALUES = "Values";
    private static final String XML_INSTANCE_CONSTRAINTS = "Constraints";

    public ParameterInstance(){}

    /**
     *  Get the Owner, who will own the parameter, looked up relative to the owner
     *  of the parameters. For example, the owner of the top-level parameter should be
     *  an empty string. Subreport parameters have an owner that will be the name of the
     *  subreport.
    */
    public String getOwner()
    {
        // The owner is returned exactly as it was set or loaded; nothing here checks it against a
        // subreport name.
        return m_owner;
    }

    /**
     *  Set the Owner, who will own the parameter, looked up relative to the owner
     *  of the parameters. For example, the owner of the top-level parameter should be
     *  an empty string. Subreport parameters have an owner that will be the name of the
     *  subreport.
    */
    public void setOwner(String owner)
    {
        m_owner = owner;
    }

    /**
     *  Get the parameter definion
    */
    public IParameter getDefinition()
    {
        return m_parameter;
    }

    /**
     *  Set the parameter definion
    */
    public void setDefinition(IParameter parameter)
    {
        // The definition is kept as the given reference, and saveContents writes it out as a
        // nested object.
        m_parameter = parameter;
    }

    /**
     *  Get the current values for the parameter. These need not be in the same order as
     *  the default values described in the Parameter class
     */
    public IValues getValues()
    {
        return m_values;
    }

    /**
     *  Set the current values for the parameter. These need not be in the same order as
     *  the default values described in the Parameter class
     */
    public void setValues(IValues values)
    {
        // The values replace the previous set whole; nothing here compares them with the
        // definition's default values.
        m_values = values;
    }

    /**
     *  Get the current constraints for the parameter.
     */
    public IPromptingUnitPromptConstraints getConstraints()
    {
        return m_constraints;
    }

    /**
     *  Set the current constraints for the parameter.
     */
    public void setConstraints(IPromptingUnitPromptConstraints constraints)
    {
        m_constraints = constraints;
    }

    /**
     * This method is called when a new object whose starting element has the name
     * <var>eleName</var> is starting to be created.
     * <p>
     * This method is called before any members are created.
     * <p>
     * Objects that this object refers to (e.g. using setAttrObject) are created
     * before this object.
     *
     * @param eleName local name (with no prefix) of the element representing
     * this object in the XML
     * @param objState an object that can be used to store and maintain
     * state during the creation, reading, linking and saving process
     * @param attrs the attributes associated with this object
     */
    public void startElement(String eleName, Map objState, Attributes attrs){}

    /**
     * This method is called when a new object whose ending element has the name
     * <var>eleName</var> is finished being created. This includes being created
     * and having all read methods called as necessary.
     * <p>
     * This method is called after all members have been created.
     * <p>
     * Objects that this object refers will be created, linked then ended.
     *
     * @param eleName local name (with no prefix) of the element representing
     * this object in the XML
     * @param objState an object that can be used to store and maintain
     * state during the creation, reading, linking and saving process
     */
    public void endElement(String eleName, Map objState) {}

    /**
     * Creates a member of the class using data contained in the supplied
     * attributes. The member is a singular item that is not part of a
     * collection. This method is only called for custom load. It is also called
     * for generic load of proeprties (<code>&lt;pr&gt;</code>) that are
     * themselves part of custom loaded classes. To maintain consisency,
     * the <code>Attribues</code> object supplied is not affected by this method,
     * and is passed on unmodified to any object created here that requires
     * the same processing on its attributes.
     * <p>
     * If an object created here must be linked (see
     * XMLSerializationContext.linkItem) or otherwise manipulated after linking,
     * then the best method to use is setAttrObject and then link the
     * object when the ID attribute is read.
     *
     * @param eleName the local name of the element representing the member
     * @param attrs the attributes from which various members can be parsed
     * @param ctxt the generic context. If additional information used by
     * this object, then it can be stored here, and will be available to all
     * objects when they call any of the read, write or link methods.
     * @param objState an object that can be used to store and maintain
     * state during the creation, reading, linking and saving process
     * @param bLoaded bLoaded[0] must be set to true or false to indicate
     * whether the object was created
     * @throws IllegalArgumentException if this method cannot create the object
     * using the information supplied in the XML. This will force a generic
     * loading of the object.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // The member is created from the attributes first. An element under an unrecognised tag is
        // returned without being stored.
        Object newObject = ClassFactory.createObject( attrs, ctxt, bLoaded);
        if( eleName.equals(XML_INSTANCE_DEF) )
        {
            // The XML under Definition must describe an IParameter, such as Parameter, or this
            // cast throws ClassCastException.
            m_parameter = (IParameter)newObject;
        }else if( eleName.equals(XML_INSTANCE_VALUES) )
        {
            m_values = (IValues)newObject;
        }else if( eleName.equals(XML_INSTANCE_CONSTRAINTS) )
        {
            // The XML under Constraints must describe an IPromptingUnitPromptConstraints for the
            // cast to succeed.
            m_constraints = (IPromptingUnitPromptConstraints)newObject;
        }
        return newObject;
    }


    /**
     * This method is called when a member whose name is <var>eleName</var> is
     * being loaded from the XML.
     *
     * @param eleName
     * @param sVal
     * @param attrs
     * @param objState objState an object that can be used to store and maintain
     * state during the creation, reading, linking and saving process
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map objState)
    {
        //set the variable that represented the tag name.
        if( eleName.equals(XML_INSTANCE_OWNER) )
        {
            // Owner is the only text member; any other text element is ignored.
            m_owner = sVal;
        }
    }

    /**
     * This method is called by the class to save itself to the XML writer
     * supplied, inside a new element named after this type.
     *
     * @param writer the writer where the XML representation should be saved
     * @param ctxt the generic context. If this context contains information
     * used by this object (set, for example, in an earlier call to
     * createObject called from this object), then it should be passed on
     * unmodified to any members or classes that this object saves to
     * the XML.
     * @exception IOException if thrown by the Writer
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The element name CRParameterInstance differs from the class name, while the header
        // attributes still come from the runtime class.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName() );
        java.util.Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_INSTANCE_TYPENAME, attrs);
        saveContents(writer,ctxt);
        writer.writeEndElement( XML_INSTANCE_TYPENAME );

    }

    /**
     * This method is called by the class to save itself to the XML writer
     * supplied. The name supplied in stag is used for the object.
     *
     * @param writer the writer where the XML representation should be saved
     * @param ctxt the generic context. If this context contains information
     * used by this object (set, for example, in an earlier call to
     * createObject called from this object), then it should be passed on
     * unmodified to any members or classes that this object saves to
     * the XML.
     * @param stag name to use for the object. For SDWriter, the object is inside
     * the specified stag.
     * @exception IOException if thrown by the Writer
     */
    public void save(XMLWriter writer, String stag, XMLSerializationContext ctxt) throws IOException
    {
        // The caller's tag replaces CRParameterInstance as the element name.
        writer.writeStartObjectElement(stag,"2",this,ctxt);
        saveContents(writer,ctxt);
        writer.writeEndElement(stag);
    }

    /**
     * This method is called by save methods of this type to write the actual values
     * values out to the XML writer.
     *
     * @param writer
     * @param ctxt the generic context. If this context contains information
     * used by this object (set, for example, in an earlier call to
     * createObject called from this object), then it should be passed on
     * unmodified to any members or classes that this object saves to
     * the XML.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Owner is written as text, then the three object members follow. Loading matches these by
        // tag, so the order here is not required.
        writer.writeTextElement( XML_INSTANCE_OWNER, m_owner, null );
        // Each object member must implement IXMLSerializable when saved. For example, a Parameter
        // definition passes the cast because Parameter implements both IParameter and
        // IXMLSerializable.
        writer.writeObjectElement( (IXMLSerializable)m_parameter, XML_INSTANCE_DEF, ctxt );
        writer.writeObjectElement( (IXMLSerializable)m_values, XML_INSTANCE_VALUES, ctxt );
        writer.writeObjectElement( (IXMLSerializable)m_constraints, XML_INSTANCE_CONSTRAINTS, ctxt );
    }

    //----------------------------------------
    // private member zone
    //----------------------------------------
    private String m_owner;
    private IParameter m_parameter;
    private IValues m_values;
    /**
     * All four members stay null until they are set or loaded.
     */
    private IPromptingUnitPromptConstraints m_constraints;
}

package com.dranetor.sdk.prompting.report;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.prompting.IPromptGroupConstraint;
import com.dranetor.sdk.prompting.IValues;
import com.dranetor.sdk.prompting.ParameterValueType;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Parameter is a report parameter definition that loads and saves itself as XML. These tag names
 * are matched by readElement and createMember and written by saveContents, so renaming one changes
 * the saved format and stops existing XML from filling that field.
 */
public class Parameter implements IParameter, IXMLSerializable
{
    //XML tags
    private static final String XML_PARAMETER_TYPENAME = "Parameter";
    /**
     * Name, Desc, ValueType and PromptGroupRef are plain text elements, so they are read through
     * readElement.
     */
    private static final String XML_PARAMETER_NAME = "Name";
    private static final String XML_PARAMETER_DESC = "Desc";
    private static final String XML_PARAMETER_VALUETYPE = "ValueType";
    private static final String XML_PARAMETER_PROMPTGROUP = "PromptGroupRef";
    /**
     * ConstraintRef and DefaultValues hold nested serializable objects, so they are filled through
     * createMember instead.
     */
    private static final String XML_PARAMETER_CONSTRAINT = "ConstraintRef";
    private static final String XML_PARAMETER_DEFAULTVALUES = "DefaultValues";


    public Parameter(){}

    // IParameter interface
    public String getName()
    {
        return m_name;
    }
    public void setName(String name)
    {
        m_name = name;
    }

    public String getDescription()
    {
        return m_desc;
    }

    public void setDescription(String Description)
    {
        m_desc = Description;
    }

    public ParameterValueType getValueType()
    {
        return m_valueType;
    }

    public void setValueType(ParameterValueType valueType)
    {
        m_valueType = valueType;
    }

    public IValues getDefaultValues()
    {
        return m_values;
    }
    public void setDefaultValues(IValues values)
    {
        m_values = values;
    }

    public String getPromptGroupReference()
    {
        return m_pgRef;
    }

    public void setPromptGroupReference(String ref)
    {
        m_pgRef = ref;
    }

    public IPromptGroupConstraint getPromptGroupConstraint()
    {
        return m_constraint;
    }

    public void setPromptGroupConstraint(IPromptGroupConstraint constraint)
    {
        m_constraint = constraint;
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
        // The object is built from the attributes before the tag is checked. An element under any
        // other tag is still created and returned, but it is not stored in a field.
        Object newObject = ClassFactory.createObject( attrs, ctxt, bLoaded);
        if( eleName.equals(XML_PARAMETER_CONSTRAINT) )
        {
            // The XML under ConstraintRef must describe an IPromptGroupConstraint, or this cast
            // throws ClassCastException.
            m_constraint = (IPromptGroupConstraint)newObject;
        }else if( eleName.equals(XML_PARAMETER_DEFAULTVALUES) )
        {
            m_values = (IValues)newObject;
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
        if( eleName.equals(XML_PARAMETER_NAME) )
        {
            m_name = sVal;
        }else if( eleName.equals(XML_PARAMETER_DESC) )
        {
            m_desc = sVal;
        }else if( eleName.equals( XML_PARAMETER_VALUETYPE ))
        {
            // saveContents writes this value with writeEnumElement, and from_string turns that
            // text back into the enum.
            m_valueType = ParameterValueType.from_string(sVal);
        }else if( eleName.equals( XML_PARAMETER_PROMPTGROUP ) )
        {
            // Text elements with any other tag leave every field unchanged.
            m_pgRef = sVal;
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
        // The header attributes come from the runtime class name, so a subclass records its own
        // class while the element is still named Parameter.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName() );
        java.util.Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_PARAMETER_TYPENAME, attrs);
        saveContents(writer,ctxt);
        writer.writeEndElement( XML_PARAMETER_TYPENAME );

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
        // The element takes the caller's tag rather than Parameter, so the caller decides the name
        // it later reads back.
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
        // Loading matches members by tag, not by position. The text elements may be written in any
        // order.
        writer.writeTextElement( XML_PARAMETER_NAME, m_name, null );
        writer.writeTextElement( XML_PARAMETER_DESC, m_desc, null );
        writer.writeEnumElement( XML_PARAMETER_VALUETYPE, m_valueType, null );
        writer.writeTextElement( XML_PARAMETER_PROMPTGROUP, m_pgRef, null );
        // The constraint and the default values must also implement IXMLSerializable, or saving
        // throws ClassCastException.
        writer.writeObjectElement( (IXMLSerializable)m_constraint, XML_PARAMETER_CONSTRAINT, ctxt );
        writer.writeObjectElement( (IXMLSerializable)m_values, XML_PARAMETER_DEFAULTVALUES, ctxt );
    }

    //----------------------------------------
    // private member zone
    //----------------------------------------
    private String m_name;
    private String m_desc;
    /**
     * A Parameter that is never given a ValueType, or is loaded from XML without one, reports
     * string.
     */
    private ParameterValueType m_valueType = ParameterValueType.string;
    /**
     * The default values, prompt group reference and constraint stay null until they are set or
     * loaded.
     */
    private IValues m_values;
    private String m_pgRef;
    private IPromptGroupConstraint m_constraint;
}

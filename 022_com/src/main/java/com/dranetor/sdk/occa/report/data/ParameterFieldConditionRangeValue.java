package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.reports.common.value.ConditionRangeValue;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * <p>ParameterFieldConditionRangeValue represents a parameter range value
 * together with a range condition.
 * </p>
 */
public class ParameterFieldConditionRangeValue extends ParameterFieldValue
        implements IParameterFieldConditionRangeValue, IClone
{
    /** Create a ParameterFieldConditionRangeValue from another one **/
    public ParameterFieldConditionRangeValue(IParameterFieldConditionRangeValue src)
    {
        // src must not be null. Its copyTo fills this object with a deep copy, base members
        // included.
        src.copyTo(this, true /*deep*/);
    }

    /** Create a default ParameterFieldConditionRangeValue */
    public ParameterFieldConditionRangeValue()
    {
    }

    /**
     * Clone the object.
     */
    public Object clone(boolean deepClone)
    {
        IParameterFieldConditionRangeValue pfConditionRangeValue = new ParameterFieldConditionRangeValue();
        copyTo(pfConditionRangeValue, deepClone);
        return pfConditionRangeValue;
    }

    /**
     * Compute the text string
     * @return string
     */
    public String computeText()
    {
        // Example: the range value's compute text followed by "RangeCondition:" and the condition.
        // Because the label is the XML tag constant, renaming the tag changes this text.
        StringBuffer sb = new StringBuffer();
        
        // append the value
        sb.append(toComputeText(m_RangeValue));
        
        // append the condition value
        sb.append(ParameterFieldConditionRangeValue.XML_TAG_RANGECONDITION + ":");
        // m_RangeCondition must be non-null here. It starts as Equal, but setRangeCondition
        // accepts null.
        sb.append(m_RangeCondition.toString());

        return sb.toString();
    }

    /**
     * Copy this ParameterFieldConditionRangeValue object into a destination object
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // Base-class members are copied before the type check below.
        super.copyTo(destObject, deepCopy);
        if (!(destObject instanceof IParameterFieldConditionRangeValue)) 
        {
            throw new ReportSDKClassCastException("CRSDK00002644");
        }
        IParameterFieldConditionRangeValue destPFConditionRangeValue = (IParameterFieldConditionRangeValue)destObject;

        // set the member objects
        destPFConditionRangeValue.setRangeCondition(m_RangeCondition);
        // A deep copy clones the range value, so m_RangeValue must be non-null. It starts as an
        // empty ParameterFieldRangeValue.
        if (deepCopy)
        {
            destPFConditionRangeValue.setRangeValue((IParameterFieldRangeValue)m_RangeValue.clone(true));
        }
        else
        {
            destPFConditionRangeValue.setRangeValue(m_RangeValue);
        }
    }

    /**
     * Creates appropriate member object and recurses one level down as necessary.
     * Data is stored in member variables.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // Only a non-null object under RangeValue replaces the default range value. Any other
        // created object is still returned to the deserializer.
        if (eleName.equals(ParameterFieldConditionRangeValue.XML_TAG_RANGEVALUE) && newObj != null)
        {
            m_RangeValue = (IParameterFieldRangeValue)newObj;
        }
        return newObj;
    }

    /**
     * Returns the display string of this object: the range value, ":" and the range condition.
     * @param locale the locale used for the range value
     */
    public String displayText(Locale locale)
    {
        StringBuffer sb = new StringBuffer();
        // Example: the range value text, ":" and the condition name, with no spaces. Both members
        // must be non-null.
        sb.append(m_RangeValue.displayText(locale));
        sb.append(":");

        sb.append(m_RangeCondition.toString());
        return sb.toString();
    }
    
    /**
     * End an object from XML
     */
    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Get the ParameterFieldRangeValue member variable.
     * @return IParameterFieldRangeValue
     */
    public IParameterFieldRangeValue getRangeValue()
    {
        return m_RangeValue;
    }

    /**
     * Get the RangeCondition of the object.
     * @return ConditionRangeValue.RangeCondition
     */
    public ConditionRangeValue.RangeCondition getRangeCondition()
    {
        return m_RangeCondition;
    }

    /**
     * Get the RangeCondition type of the object as an integer.
     * @return RangeCondition as integer value
     */
    public int getRangeConditionValue()
    {
        // Throws if the condition has been set to null.
        return m_RangeCondition.value();
    }

    /**
     * Set the ParameterFieldRangeValue member variable.
     */
    public void setRangeValue(IParameterFieldRangeValue rangeValue)
    {
        m_RangeValue = rangeValue;
    }

    /**
     * Set the RangeCondition for the object with a predefined type.
     */
    public void setRangeCondition(ConditionRangeValue.RangeCondition rangeCondition)
    {
        m_RangeCondition = rangeCondition;
    }

    /**
     * Set the RangeCondition type of the object from an integer value.
     */
    public void setRangeConditionValue(int rangeConditionValue)
    {
        // Converts through RangeCondition.fromInt, the same conversion readElement uses for the
        // XML value.
        m_RangeCondition = ConditionRangeValue.RangeCondition.fromInt(rangeConditionValue);
    }

    /**
     * True if the object has content.
     */
    public boolean hasContent(Object srcParameterFieldConditionRangeValue)
    {
        // By default the description counts in the comparison.
        return hasContent(srcParameterFieldConditionRangeValue, false);
    }
    
    /**
     * True if the object has content, optionally ignoring the description.
     */
    public boolean hasContent(Object srcParameterFieldConditionRangeValue, boolean ignoreDescription)
    {
        //
        // first part of the test for content
        //
        
        // if the argument is null or the wrong type, return false
        if (srcParameterFieldConditionRangeValue == null) return false;
        if (!(srcParameterFieldConditionRangeValue instanceof IParameterFieldConditionRangeValue))
        {
            return false;
        }
        IParameterFieldConditionRangeValue srcPFConditionRangeValue = (IParameterFieldConditionRangeValue)srcParameterFieldConditionRangeValue;
        
        // check the members of the parent class, ParameterFieldValue
        if (!super.hasContent(srcPFConditionRangeValue, ignoreDescription))
        {
            // The base ParameterFieldValue members must match before this class's own members are
            // compared.
            return false;
        }
        
        //
        // second part of the test for content 
        //
        
        if (!CloneUtil.hasContent(m_RangeValue, srcPFConditionRangeValue.getRangeValue()))
        {
            return false;
        } 

        // Conditions are compared with !=, that is by reference.
        if (m_RangeCondition != srcPFConditionRangeValue.getRangeCondition())
        {
            return false;
        }
        
        return true;
    }

    /**
     * Read the XML members of this object.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // do the read for the base class
        super.readElement(eleName, sVal, attrs, objState);

        // do the read for this class 
        if (eleName.equals(ParameterFieldConditionRangeValue.XML_TAG_RANGECONDITION))
        {
            // The condition is stored as an integer and must match the writeIntElement call in
            // saveContents.
            m_RangeCondition = ConditionRangeValue.RangeCondition.fromInt(XMLConverter.getInt(sVal));
        }
    }

    /**
     * Save whole object in XML
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(ParameterFieldConditionRangeValue.XML_TAG_PARAMETERFIELDCONDITIONRANGEVALUE, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(ParameterFieldConditionRangeValue.XML_TAG_PARAMETERFIELDCONDITIONRANGEVALUE);
    }
    
    /**
     * Save whole object in XML with a start/end tag
     */
    public void save(com.dranetor.xml.serialization.XMLWriter writer, String sTag,
        com.dranetor.xml.serialization.XMLSerializationContext ctxt) throws java.io.IOException
    {        
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }    
    
    /**
     * Saves the XML contents of this object.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
         // save the parent object
        super.saveContents(writer, ctxt);
        
        // save the members of this object
        writer.writeObjectElement((IXMLSerializable)m_RangeValue, ParameterFieldConditionRangeValue.XML_TAG_RANGEVALUE, ctxt);
        // Writes the integer from value(), which readElement turns back with fromInt.
        writer.writeIntElement(ParameterFieldConditionRangeValue.XML_TAG_RANGECONDITION, m_RangeCondition.value(), null);
    }

    /**
     * Start an object from XML
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    //--------------------------------------------------
    // the remainder of this class is private
    //--------------------------------------------------

    /** xml tags */
    private static final String XML_TAG_PARAMETERFIELDCONDITIONRANGEVALUE = "PriteRio.ParameterFieldConditionRangeValue";
    /**
     * These tag names make up the saved XML format. RANGECONDITION is also used as the label in
     * computeText.
     */
    private static final String XML_TAG_RANGEVALUE = "RangeValue";
    private static final String XML_TAG_RANGECONDITION = "RangeCondition";

    /** The rangevalue object */
    private IParameterFieldRangeValue m_RangeValue = new ParameterFieldRangeValue();

    /** The condition for the range */
    private ConditionRangeValue.RangeCondition m_RangeCondition = ConditionRangeValue.RangeCondition.Equal;
}

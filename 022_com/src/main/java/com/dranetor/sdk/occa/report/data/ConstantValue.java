/*
 * Wraps one arbitrary value object as a constant and adds cloning, comparison, text rendering and
 * XML round-tripping on top of Value. The held object can be read back two ways, both under the
 * element name Value: as a nested object through createMember or as typed text through
 * readElement. saveContents writes the base-class part first and then the value. compareValue
 * orders values by null-ness and then by case-insensitive text, while hasContent tests the held
 * objects for equality.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ConstantValue extends Value
    implements IConstantValue, IClone
{


    public ConstantValue() {
    }

    /**
     * Copies deeply from src; a null src fails with NullPointerException.
     */
    public ConstantValue(IConstantValue src)
    {

        
        src.copyTo(this, true);
    }



    public Object clone(boolean deepClone)
    {
        IConstantValue constantValue = new ConstantValue();
        copyTo(constantValue, deepClone);
        return constantValue;
    }

    /**
     * A null value sorts before any non-null one, and two values are compared as text ignoring
     * case. For example, the number 10 against 9 gives a negative result because "10" sorts before
     * "9". A null sourceValue counts as a null value.
     */
    public int compareValue(ConstantValue sourceValue)
    {
        Object sourceObject = sourceValue != null ? sourceValue.getValue() : null;
        if(m_Value == null && sourceObject == null)
            return 0;
        if(m_Value == null && sourceObject != null)
            return -1;
        if(m_Value != null && sourceObject == null)
            return 1;
        else
            return m_Value.toString().compareToIgnoreCase(sourceObject.toString());
    }

    public String computeText()
    {
        return toComputeText(m_Value);
    }

    /**
     * With deepCopy the destination gets the result of cloneObject on the value; otherwise it
     * shares the same object reference.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if(destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001340");
        IConstantValue destConstantValue;
        if(destObject instanceof IConstantValue)
            destConstantValue = (IConstantValue)destObject;
        else
            throw new ReportSDKClassCastException("CRSDK00001876");
        
        
         if(deepCopy)
            destConstantValue.setValue(cloneObject(m_Value));
        else
            destConstantValue.setValue(m_Value);
    }


    
    
    /**
     * A nested object under the element Value replaces the held value; the object is returned in
     * every case so the deserializer can go on filling it.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext context,
            Map objState, boolean bLoaded[] )
    {
        Object newObj = null;
        
       
         newObj = ClassFactory.createObject(attrs, context, bLoaded);
      
       
        
        if(eleName.equals("Value") && newObj != null)
            m_Value = newObj;
        return newObj;
    }


   public String displayText(Locale clientLocale)
    {
        return toDisplayText(m_Value, clientLocale);
    }

    public void endElement(String eleName, Map objState )
    {
    }

    public Object getValue()
    {
        return m_Value;
    }


    /**
     * True only for an IConstantValue whose held object matches this one's under
     * CloneUtil.equalObjects; null and other types give false.
     */
    public boolean hasContent(Object objConstantValue)
    {
    	
        if(objConstantValue == null)
            return false;
        
        
        if(!(objConstantValue instanceof IConstantValue))
            {
                return false;
            } 
         else 
         {
        
        IConstantValue constantValue = (IConstantValue)objConstantValue;
   
        if(!CloneUtil.equalObjects(m_Value, constantValue.getValue()))
            return false;

        else
     
            return true;
         }
    }

  
    /**
     * The base class reads its own elements first; a Value element given as text is turned into a
     * typed object using its attributes and the shared state map.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState )
    {
        super.readElement(eleName, sVal, attrs, objState);
        if(eleName.equals("Value"))
            m_Value = XMLSerializationHelper.getVariantObject(sVal, attrs, objState);
    }

    public void save(XMLWriter writer, XMLSerializationContext context )
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
       
        writer.writeStartElement("PriteRio.ConstantValue", attrs);
        
       saveContents(writer, context);
       
        writer.writeEndElement("PriteRio.ConstantValue");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext context )
        throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(sTag);
    }

    /**
     * Base-class content goes before the Value element, so both layers appear inside the same
     * enclosing element.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context )
        throws IOException
    {
        super.saveContents(writer, context);        
        XMLSerializationHelper.writeVariantObject(writer, "Value", m_Value, context);
    }

    public void setValue(Object value)
    {
        m_Value = value;
    }

    public void startElement(String eleName, Map objState, Attributes attrs )
    {
    }

    /**
     * Falls back to the inherited text when no value is held, so printing never dereferences a
     * null value.
     */
    public String toString()
    {
        if(m_Value != null)
            return m_Value.toString();
        else
            return super.toString();
    }

   
    
    private Object m_Value;
}

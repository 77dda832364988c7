package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * <p>OperatorFilterItem is a filter item that always displays an Operator.
 * </p>
 */
public class OperatorFilterItem extends FilterItem implements IOperatorFilterItem, IClone, IXMLSerializable
{
    /** Create a OperatorFilterItem filter item from a OperatorFilterItem filter item **/
    public OperatorFilterItem(IOperatorFilterItem src)
    {
        // src must not be null. Its own copyTo fills this new object with a deep copy.
        src.copyTo(this, true /*deep*/);
    }
    
    /** Create a default OperatorFilterItem filter item */
    public OperatorFilterItem()
    {
    }
    
    /**
     * Clone this OperatorFilterItem
     */
    public Object clone(boolean deepClone)
    {
        IOperatorFilterItem opFilterItem = new OperatorFilterItem();
        copyTo(opFilterItem, deepClone);
        return opFilterItem;
    }
    
    /**
     * Compute the text string
     */
    public String computeText()
    {
        // The operator is padded with one space on each side, so "AND" gives " AND ". A null
        // operator gives two spaces.
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        if(m_Operator != null)
        {
            sb.append(m_Operator);            
        }
        sb.append(" ");
        return sb.toString();
    }
    
    /**
     * Copy this OperatorFilterItem object into a destination object
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // This also throws for null, since instanceof is false for null.
        if(!(destObject instanceof IOperatorFilterItem))
        {
            throw new ReportSDKClassCastException("CRSDK00001943");
        }
        IOperatorFilterItem destOpFilterItem = (IOperatorFilterItem) destObject;

        // Only the operator is copied. deepCopy changes nothing, because a String is shared either
        // way.
        destOpFilterItem.setOperator(m_Operator);
    }
    
    /**
     * Creates appropriate member object and recurses one level down as necessary.
     * Data is stored in member variables.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // This item has no nested objects. Its only member is read as text.
        return null;
    }    
    
    /**
     * Returns the display string of this Operator; OR and AND are localized.
     *
     * @param fieldType - the field display name type
     * @param locale - the locale to be used
     * @return the display string
     */
    public String displayText(FieldDisplayNameType fieldType, Locale locale)
    {
        // A null operator shows as an empty string.
        if( m_Operator == null)
        {
            return "";
        }
        
        // OR and AND are matched without regard to case, so "or" is localized too. Any other
        // operator is returned exactly as stored.
        if( m_Operator.equalsIgnoreCase ("OR"))
        {
            return SDKResourceManager.getString("Str_Or",locale);
        }
		else
		if( m_Operator.equalsIgnoreCase ("AND"))
        {
            return SDKResourceManager.getString("Str_And",locale);
        }
        else
        {
            return m_Operator;
        }
    }    
    
    /**
     * End an object from XML
     */
    public void endElement(String eleName, Map objState)
    {
    }
    
    /**
     * Get the name of the Operator
     * @return string
     */
    public String getOperator()
    {
        return m_Operator;
    }
    
    /**
     * True if the object has content
     */
    public boolean hasContent(Object srcOperatorFilterItem)
    {
        if (srcOperatorFilterItem == null)
        {
            return false;
        }          
            
        if (!(srcOperatorFilterItem instanceof IOperatorFilterItem))
        {
            return false;
        }          
        
        IOperatorFilterItem srcOpFilterItem = (IOperatorFilterItem) srcOperatorFilterItem;
        // The comparison ignores case, in line with displayText.
        if (!CloneUtil.equalStringsIgnoreCase(m_Operator, srcOpFilterItem.getOperator()))
        {
            return false;
        }             
  
        return true;
    }      
    
    /**
     * Reads OperatorFilterItem members from XML
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals(OperatorFilterItem.XML_TAG_OPERATOR))
        {
            m_Operator = sVal;
        }        
    }

    /**
     * Save whole object in XML
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
    {        
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(OperatorFilterItem.XML_TAG_OPERATORFILTERITEM, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(OperatorFilterItem.XML_TAG_OPERATORFILTERITEM);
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
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
    {       
        // The operator is written as a text element, even when it is null.
        writer.writeTextElement(OperatorFilterItem.XML_TAG_OPERATOR, m_Operator, null);
    }    
    
    /**
     * Set the name of the Operator
     * @param operator string of operator
     */
    public void setOperator(String operator)
    {
        m_Operator = operator;
    }
    
    /**
     * Start an object from XML
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }  

    /** Name of the operator */
    private String m_Operator = null;

    /**
     * These names make up the saved XML format and must match readElement.
     */
    private static final String XML_TAG_OPERATORFILTERITEM = "PriteRio.OperatorFilterItem";
    private static final String XML_TAG_OPERATOR = "Operator";
   
}

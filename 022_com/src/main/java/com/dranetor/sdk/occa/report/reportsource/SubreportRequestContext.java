/*
 * Identifies one occurrence of a subreport by its name, page number, x and y offsets, print record
 * number and an optional totaller node ID, and supports copying, content comparison and XML round
 * trips. The copy constructor and clone both go through copyTo. copyTo moves the plain fields
 * through setters and replaces the node ID with the node's own clone(deepCopy). The node ID is
 * written as a nested object and comes back on load through createMember. The five plain values
 * come back as text through readElement.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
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
* Describes the context information needed to determine a particular incarnation of a subreport.
*/
public class SubreportRequestContext implements ISubreportRequestContext, IClone, IXMLSerializable
{
    /**
     * Starts as null; hasContent lets a null name match only another null name.
     */
    private String m_SubreportName = null;
    /**
     * The defaults are not all zero: the page is 1 and the print record is -1, and a blank context
     * saves and compares with these values.
     */
    private int m_PageNumber = 1;
    private int m_XOffset = 0;
    private int m_YOffset = 0;
    /**
     * This field is optional; when it is null, copyTo sets null on the destination and hasContent
     * requires the other side to be null too.
     */
    private ITotallerNodeID m_TotallerNodeID = null;
    private int m_PrintRecordNumber = -1;

    /**
     * The source must also implement IClone, or the cast throws ClassCastException; this copy is
     * always deep.
     */
    public SubreportRequestContext(ISubreportRequestContext src)
    {
        ((IClone)src).copyTo(this, true);  // handles deep copy
    }

    public SubreportRequestContext()
    {
    }

    // handles deep copy
    public Object clone(boolean deepCopy)
    {
        // A fresh context takes its values from copyTo; deepCopy only affects how the node ID is
        // cloned.
        ISubreportRequestContext out = new SubreportRequestContext();
        copyTo(out, deepCopy);
        return out;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
         if (destObject == null)
         {
             throw new ReportSDKNullPointerException(
                 "CRSDK00001465");
         }
        if (!(destObject instanceof ISubreportRequestContext))
        {
            throw new ReportSDKClassCastException(
                "CRSDK00002425");//destObject does not support ISubreportRequestContext interface
        }
        
        ISubreportRequestContext dest = (ISubreportRequestContext) destObject;
        dest.setSubreportName(m_SubreportName);
        dest.setPageNumber(m_PageNumber);
        dest.setXOffset(m_XOffset);
        dest.setYOffset(m_YOffset);
        dest.setPrintRecordNumber(m_PrintRecordNumber);
        // Even for a shallow copy the node ID is cloned, not shared, and deepCopy is passed on so
        // the node sets how deep its own copy goes; the cast requires the node to implement
        // IClone.
        if (m_TotallerNodeID != null)
        {
            dest.setTotallerNodeID((ITotallerNodeID)((IClone)m_TotallerNodeID).clone(deepCopy));
        }
        else
        {
            dest.setTotallerNodeID(null);
        }
    }

    public int getPageNumber()
    {
        return m_PageNumber;
    }

    public String getSubreportName()
    {
        return m_SubreportName;
    }

    public ITotallerNodeID getTotallerNodeID()
    {
        return m_TotallerNodeID;
    }

    public int getXOffset()
    {
        return m_XOffset;
    }

    public int getYOffset()
    {
        return m_YOffset;
    }

    public int getPrintRecordNumber()
    {
        return m_PrintRecordNumber;
    }

    public boolean hasContent(Object subreportRequestContext)
    {
        if (subreportRequestContext == null)
        {
            return false;
        }
        if (!(subreportRequestContext instanceof ISubreportRequestContext))
        {
            return false;
        }
        ISubreportRequestContext temp = (ISubreportRequestContext) subreportRequestContext;
        // Each field is checked in turn and the first difference returns false. For example, two
        // contexts with the same name, page 3 and offsets (10, 20) still differ when one has print
        // record 5 and the other -1.
        if (m_XOffset != temp.getXOffset())
        {
            return false;
        }
        if (m_YOffset != temp.getYOffset())
        {
            return false;
        }
        if (m_PageNumber != temp.getPageNumber())
        {
            return false;
        }
        // A null name matches only a null name; otherwise the strings are compared with
        // CloneUtil.equalStrings.
        if (m_SubreportName == null)
        {
            if (temp.getSubreportName() != null)
            {
                return false;
            }
        }
        else if (!CloneUtil.equalStrings(m_SubreportName, temp.getSubreportName()))
        {
            return false;
        }
        // The node comparison is handed to this node's own hasContent, which needs the node to
        // implement IClone.
        if (m_TotallerNodeID == null)
        {
            if (temp.getTotallerNodeID() != null)
            {
                return false;
            }
        }
        else if (!((IClone)m_TotallerNodeID).hasContent(temp.getTotallerNodeID()))
        {
            return false;
        }
        if (m_PrintRecordNumber != temp.getPrintRecordNumber())
        {
            return false;
        }
        return true;
        
    }

    public void setPageNumber(int oPageNumber)
    {
        this.m_PageNumber = oPageNumber;
    }

    public void setSubreportName(String oSubreportName)
    {
        this.m_SubreportName = oSubreportName;
    }

    public void setTotallerNodeID(ITotallerNodeID oTotallerNodeID)
    {
        this.m_TotallerNodeID = oTotallerNodeID;
    }

    public void setXOffset(int oXOffset)
    {
        this.m_XOffset = oXOffset;
    }

    public void setYOffset(int oYOffset)
    {
        this.m_YOffset = oYOffset;
    }

    public void setPrintRecordNumber(int oPrintRecordNumber)
    {
        this.m_PrintRecordNumber = oPrintRecordNumber;
    }
    
    // XML Serialization
        
    private static final String XML_TAG = "PriteRio.SubreportRequestContext";
    private static final String XML_TAG_SubreportName = "SubreportName";
    private static final String XML_TAG_PageNumber = "PageNumber";
    private static final String XML_TAG_XOffset = "XOffset";
    private static final String XML_TAG_YOffset = "YOffset";
    private static final String XML_TAG_TotallerNodeID = "TotallerNodeID";
    private static final String XML_TAG_PrintRecordNumber = "PrintRecordNumber";
    

    public void startElement(String sName, Map objState, Attributes attrs)
    {        
    }
    public void saveContents(XMLWriter xmlWriter, XMLSerializationContext serializationContext) throws IOException
    {
       // Plain values are written as int and text elements. The node ID goes out as a nested
       // object element through a cast to IXMLSerializable, so any node set here must implement
       // that interface.
       xmlWriter.writeIntElement(XML_TAG_XOffset, m_XOffset, null);
       xmlWriter.writeIntElement(XML_TAG_YOffset, m_YOffset, null);
       xmlWriter.writeIntElement(XML_TAG_PageNumber, this.m_PageNumber, null);
       xmlWriter.writeTextElement(XML_TAG_SubreportName, m_SubreportName, null);
       xmlWriter.writeObjectElement((IXMLSerializable)this.m_TotallerNodeID,
                    XML_TAG_TotallerNodeID, serializationContext);

       xmlWriter.writeIntElement(XML_TAG_PrintRecordNumber, m_PrintRecordNumber, null);

    }

    public Object createMember(String sName, Attributes attrs, XMLSerializationContext serializationContext, Map objState, boolean[] b)
    {
        // ClassFactory builds every nested element from its attributes, but only one named
        // TotallerNodeID is kept as the node ID; the object is returned either way.
        Object obj = ClassFactory.createObject(attrs, serializationContext, b);
        if (sName.equals(XML_TAG_TotallerNodeID))
        {
          this.m_TotallerNodeID = (ITotallerNodeID) obj;
        }
        return obj;
    }

    public void readElement(String sName, String sElementValue, Attributes attrs, Map objState)
    {
       
       // Only the five plain values are matched here; TotallerNodeID is restored in createMember,
       // and unknown names are ignored. Elements missing from the XML leave the current values in
       // place, such as page 1 and print record -1 on a fresh object.
       if (sName.equals(XML_TAG_XOffset))
       {
           this.m_XOffset = XMLConverter.getInt(sElementValue);
       }
       else if (sName.equals(XML_TAG_YOffset))
       {
           this.m_YOffset = XMLConverter.getInt(sElementValue);
       }
       else if (sName.equals(XML_TAG_PageNumber))
       {
           this.m_PageNumber = XMLConverter.getInt(sElementValue);
       }
       else if (sName.equals(XML_TAG_SubreportName))
       {
           this.m_SubreportName = sElementValue;
       }
       else if (sName.equals(XML_TAG_PrintRecordNumber))
       {
           this.m_PrintRecordNumber = XMLConverter.getInt(sElementValue);
       }
    }

    public void endElement(String sName, Map objState)
    {        
    }

    public void save(XMLWriter xmlWriter, XMLSerializationContext serializationContext)
        throws IOException
    {
        // The header attributes describe the runtime class, while the element keeps the fixed
        // XML_TAG.
        String sType = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties props = XMLSerializationHelper.getHeaderAttributes(sType);

        xmlWriter.writeStartElement(XML_TAG, props);
        this.saveContents(xmlWriter, serializationContext);
        xmlWriter.writeEndElement(XML_TAG);
    }

    public void save(XMLWriter writer, String sName, XMLSerializationContext ctxt) throws IOException
    {
     // This is the member form: the caller's name replaces XML_TAG, and the same name closes the
     // element.
     writer.writeStartObjectElement(sName, "2", this, ctxt);
     saveContents(writer, ctxt);
     writer.writeEndElement(sName);
    }

   }

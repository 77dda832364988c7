/*
 * Extends a formula with a name and a link to a repository entry, made up of a linked URI and a
 * version number. A new instance starts with no name, no link and version -1. Copying, equality
 * and XML handling each run the base Formula step first and then handle these three fields. The
 * function counts as connected while its linked URI is non-empty, and disconnect clears the URI
 * but keeps the version. Name, LinkedURI and Version are written after the formula content and
 * read back by element name.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class CustomFunction
    extends Formula
    implements IXMLSerializable, ICustomFunction, IRepositoryObjectInternal
{


    public CustomFunction() {
    	m_Name = null;
        m_LinkedURI = null;
        m_Version = -1;
    }

    /**
     * The fields are reset before the deep copy from src, so each field src does not set keeps its
     * default; a null src fails with NullPointerException.
     */
    public CustomFunction(ICustomFunction src)
    {
    	m_Name = null;
        m_LinkedURI = null;
        m_Version = -1;
        
        src.copyTo(this, true);
    }

    
    
    
    public Object clone(boolean deepClone)
    {
        ICustomFunction customFunction = new CustomFunction();
        copyTo(customFunction, deepClone);
        return customFunction;
    }





    /**
     * Base-class fields are copied before the destination type is checked; the destination must
     * actually be a CustomFunction, because the three fields are reached through that class.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if(destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001341");
        
        super.copyTo(destObject, deepCopy);
        
        
        ICustomFunction destCustomFunction;
        if(destObject instanceof ICustomFunction)
            destCustomFunction = (ICustomFunction)destObject;

         
        else
            throw new ReportSDKClassCastException("CRSDK00001879");
        
        
        // setName rejects a null or empty name, so the name is assigned directly to allow copying
        // a function whose name was never set.
        ((CustomFunction) destCustomFunction).m_Name = m_Name;
        ((CustomFunction) destCustomFunction).setLinkedURI(m_LinkedURI);
        ((CustomFunction) destCustomFunction).setVersion(m_Version);
    }

    /**
     * No child objects are created here; all three fields are plain text values handled by
     * readElement.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext context,
            Map objState, boolean bLoaded[] )
    {
        return null;
    }


    public void endElement(String eleName, Map objState )
    {
    }

    public String getName()
    {
        return m_Name;
    }


    /**
     * Equal only when the argument passes the base Formula comparison and also matches name,
     * linked URI and version; a formula that is not an ICustomFunction gives false.
     */
    public boolean hasContent(Object objCustomFunction)
    {
        if(objCustomFunction == null)
            return false;
        if(!(objCustomFunction instanceof IFormula))
            {
            return false;
            
            } 
        else 
        {
            IFormula formula = (IFormula)objCustomFunction;
          

            if(!super.hasContent(formula))
                return false;
            
        
        if(!(objCustomFunction instanceof ICustomFunction))
            return false;
        else
        {
            ICustomFunction customFunction = (ICustomFunction)objCustomFunction;
           
            if(!CloneUtil.equalStrings(m_Name, customFunction.getName()))
                return false;
            if(!CloneUtil.equalStrings(m_LinkedURI, ((IRepositoryObjectInternal) customFunction).getLinkedURI()))
                return false;
            if(m_Version != ((IRepositoryObjectInternal) customFunction).getVersion())
                return false;
            else
               
                return true;
        }
    }
    }

    

    /**
     * Version text is turned into an int by XMLConverter; other element names are handled by the
     * base class alone.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState )
    {
        super.readElement(eleName, sVal, attrs, objState);
        if(eleName.equals("Name"))
            m_Name = sVal;
        else
        if(eleName.equals("LinkedURI"))
            m_LinkedURI = sVal;
        else
        if(eleName.equals("Version"))
            m_Version = XMLConverter.getInt(sVal);
    }

    
    /**
     * Unlike the sibling classes, the top-level element is named after this class's own XML type
     * name rather than a fixed literal.
     */
    public void save(XMLWriter writer, XMLSerializationContext context )
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, context);
        writer.writeEndElement(sTypeName);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext context )
        throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context )
        throws IOException
    {
        super.saveContents(writer, context);
        writer.writeTextElement("Name", m_Name, null);
        writer.writeTextElement("LinkedURI", getLinkedURI(), null);
        writer.writeIntElement("Version", getVersion(), null);
    }

   
    /**
     * A null or empty name is refused with the SDK's illegal-argument exception, so this setter
     * cannot clear a name once it is set.
     */
    public void setName(String name)
    {
        if(name == null || name.length() == 0)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00001880");
        } else
        {
            m_Name = name;
            return;
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs )
    {
    }

   


    public String getLinkedURI()
    {
        return m_LinkedURI;
    }

    public int getVersion()
    {
        return m_Version;
    }

    

    


    public void setLinkedURI(String URI)
    {
        m_LinkedURI = URI;
    }

    public void setVersion(int version)
    {
        m_Version = version;
    }

    
    /**
     * Connected means the linked URI is non-null and non-empty, so an empty string counts as
     * disconnected.
     */
    public boolean isConnected()
    {
        String uri = getLinkedURI();
        return uri != null && uri.length() > 0;
        }

    /**
     * Only the link is cleared; the version number stays as it was.
     */
    public void disconnect()
    {
        setLinkedURI(null);
    }

    public void refresh()
    {
    }

    private String m_Name;
    private String m_LinkedURI;
    /**
     * Stays at -1 until a version is set, copied or read from XML.
     */
    private int m_Version;
}

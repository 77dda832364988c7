/*
 * Holds four text properties of a kind of data connection (driver name, driver family, server type
 * and description) and moves them between instances and XML. clone builds a blank instance and
 * fills it through copyTo, and hasContent compares two instances field by field. For XML,
 * saveContents writes the four fields as text elements, and readElement matches them back by the
 * same names. The two save overloads differ only in the surrounding element: one uses a fixed
 * top-level tag with header attributes built from the class name, the other uses a tag the caller
 * chooses.
 */
package com.dranetor.sdk.occa.report.data;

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

public class ConnectionType
    implements IClone, IXMLSerializable
{

    /**
     * The empty-string defaults are overwritten at once by the arguments, so each field ends up
     * exactly as passed, null included.
     */
    public ConnectionType(String description, String driverName, String serverType, String driverFamily )
    {
        m_DriverName = "";
        m_DriverFamily = "";
        m_ServerType = "";
        m_Description = "";
        m_Description = description;
        m_DriverName = driverName;
        m_ServerType = serverType;
        m_DriverFamily = driverFamily;
    }

    public String getDescription()
    {
        return m_Description;
    }

    public void setDescription(String description)
    {
        m_Description = description;
    }

    public String getDriverName()
    {
        return m_DriverName;
    }

    public void setDriverName(String driverName)
    {
        m_DriverName = driverName;
    }

    public String getDriverFamily()
    {
        return m_DriverFamily;
    }

    public void setDriverFamily(String driverFamily)
    {
        m_DriverFamily = driverFamily;
    }

    public String getServerType()
    {
        return m_ServerType;
    }

    public void setServerType(String serverType)
    {
        m_ServerType = serverType;
    }

     /**
      * Strings are immutable and copyTo only assigns references, so deepClone does not change the
      * result; copyTo fills in every field of the blank instance.
      */
     public Object clone(boolean deepClone )
    {
        ConnectionType newObject = new ConnectionType("", "", "", "");
        copyTo(newObject, deepClone);
        return newObject;
    }

    /**
     * A null destination or one that is not a ConnectionType is refused with the SDK's own
     * exceptions before any field is written, so a failed copy leaves the destination unchanged.
     */
    public void copyTo(Object destObject, boolean deepCopy )
    {
        if(destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001337");

        ConnectionType realDestObject;
        if(destObject instanceof ConnectionType)
            realDestObject = (ConnectionType)destObject;
        else
            throw new ReportSDKClassCastException("CRSDK00001873");



        realDestObject.setServerType(m_ServerType);
        realDestObject.setDriverName(m_DriverName);
        realDestObject.setDriverFamily(m_DriverFamily);
        realDestObject.setDescription(m_Description);
    }

    /**
     * Works as value equality rather than an emptiness test: true only when the argument is a
     * ConnectionType whose driver name, family, description and server type all match this one's
     * under CloneUtil.equalStrings, false for null or any other type.
     */
    public boolean hasContent(Object objConnectionType )
    {
        if(objConnectionType == null)
            return false;
        

        
        if(!(objConnectionType instanceof ConnectionType))
        {
        	return false;
        }
        
        
        ConnectionType srcConnectionType = (ConnectionType)objConnectionType;



        if(!CloneUtil.equalStrings(m_DriverName, srcConnectionType.getDriverName()))
            return false;
        if(!CloneUtil.equalStrings(m_DriverFamily, srcConnectionType.getDriverFamily()))
            return false;
        if(!CloneUtil.equalStrings(m_Description, srcConnectionType.getDescription()))
            return false;
        if(!CloneUtil.equalStrings(m_ServerType, srcConnectionType.getServerType()))
            return false;
        else

            return true;
    }

    /**
     * Child objects are built by ClassFactory from the element's attributes and handed back to the
     * deserializer without being stored here, since all four fields arrive as plain text through
     * readElement.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext context,
            Map objState, boolean bLoaded[] )
    {
        Object newObj = null;
     
         newObj = ClassFactory.createObject(attrs, context, bLoaded);
          
          return newObj;
         
       }

    public void endElement(String eleName, Map objState )
    {
    }

    public void startElement(String eleName, Map objState, Attributes attrs )
    {
    }

    /**
     * Element names must match those written by saveContents exactly; any other name is ignored
     * and leaves the fields as they were.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState )
    {
        if(eleName.equals("DriverName"))
            m_DriverName = sVal;
        else
        if(eleName.equals("DriverFamily"))
            m_DriverFamily = sVal;
        else
        if(eleName.equals("Description"))
            m_Description = sVal;
        else
        if(eleName.equals("ServerType"))
            m_ServerType = sVal;
    }

    /**
     * Top-level form: the fields are wrapped in a PriteRio.ConnectionType element whose
     * header attributes come from the class name.
     */
    public void save(XMLWriter writer, XMLSerializationContext context )
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ConnectionType", attrs);
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.ConnectionType");
    }

    /**
     * Used when this object sits inside another, as ConnectionTypes does with the tag
     * ConnectionType; the caller picks the element name.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext context )
        throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(sTag);
    }

    /**
     * The fields are written in a fixed order, but readElement matches by name, so the order only
     * shapes the XML produced.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context )
        throws IOException
    {
        writer.writeTextElement("DriverName", m_DriverName, null);
        writer.writeTextElement("DriverFamily", m_DriverFamily, null);
        writer.writeTextElement("Description", m_Description, null);
        writer.writeTextElement("ServerType", m_ServerType, null);
    }

    /**
     * Any of the four fields can be null when set so through the constructor, a setter, copyTo or
     * readElement.
     */
    private String m_DriverName;
    private String m_DriverFamily;
    private String m_ServerType;
    private String m_Description;
    private static final String XML_TAG_CONNECTIONTYPE = "PriteRio.ConnectionType";
    private static final String XML_TAG_DRIVERFAMILY = "DriverFamily";
    private static final String XML_TAG_DRIVERNAME = "DriverName";
    private static final String XML_TAG_DESCRIPTION = "Description";
    private static final String XML_TAG_SERVERTYPE = "ServerType";
}

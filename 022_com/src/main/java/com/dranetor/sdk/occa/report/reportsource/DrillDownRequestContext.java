package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The DrillDownRequestContext class contains information about the file for
 * which the client needs
 * the page and the specific location on the page that the client 
 * wants to drill into.
 */
public class DrillDownRequestContext extends PageRequestContext implements IDrillDownRequestContext, IClone, IXMLSerializable 
{


//- Constructor
   /**
    * Creates a new instance of DrillDownRequestContext using the
    * values from the DrillDownRequestContext specified.
    **/
    public DrillDownRequestContext(IDrillDownRequestContext src)
    {
        ((IClone)src).copyTo(this, true);
    }


   /**
    * Creates an empty new instance of DrillDownRequestContext.
    **/
    public DrillDownRequestContext()
    {
    }

    /**
     * Creates a new instance of DrillDownRequestContext using the data from the
     * PageRequestContext specified.
    **/
    public DrillDownRequestContext(PageRequestContext src)
    {
        // Only the PageRequestContext part is copied. The X and Y positions keep their default of
        // 0.
        super(src);
    }

//- Public Methods

    // implement IDrillDownRequestContext

    /**
    ' @see IDrillDownRequestContext
    **/
    public int getXPosition()
    {
        return m_XPosition;
    }

    /**
    ' @see IDrillDownRequestContext
    **/
    public int getYPosition()
    {
        return m_YPosition;
    }

    //- Overrides

    /**
     ' @see DrillDownRequestContext
    **/
    public Object clone(boolean recurse)
    {
        // The new object starts with the default positions, and copyTo then overwrites every field
        // it handles.
        IDrillDownRequestContext  DrillDownRequestContext = new DrillDownRequestContext();
        copyTo(DrillDownRequestContext, recurse);
        return DrillDownRequestContext;
    }

    /**
     ' @see DrillDownRequestContext
    **/
    public void copyTo(Object destObject, boolean recurse)
    {
        // The null check runs before any copying. The type check below runs only after
        // super.copyTo, so a destination that is not an IDrillDownRequestContext has its base
        // fields overwritten before the exception is thrown.
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001449");

        // call super.copyTo()
        super.copyTo(destObject, recurse);

        // get IDrillDownRequestContext interface
        if ( !(destObject instanceof IDrillDownRequestContext) )
            throw new ReportSDKClassCastException("CRSDK00002404");

        IDrillDownRequestContext  destDrillDownRequestContext = (IDrillDownRequestContext)destObject;

        // copy the member fields
        destDrillDownRequestContext.setXPosition(m_XPosition);
        // Positions are plain ints, so they are copied the same way whatever the value of recurse.
        destDrillDownRequestContext.setYPosition(m_YPosition);

    }

    /**
     ' @see DrillDownRequestContext
    **/
    public boolean hasContent(Object obj)
    {
        // Check to see if this object is null.
        if (obj == null)
            return false;

        // Check to see if the types of the objects are different.
        if ( !(obj instanceof IDrillDownRequestContext) )
            return false;

        // Cast the object we are comparing against
        // to our local IDrillDownRequestContext
        IDrillDownRequestContext drillReqContext = (IDrillDownRequestContext)obj;

        // Compare super's member vars with the object
        if ( !super.hasContent(drillReqContext) )
            return false;

        // check IDrillDownRequestContext member vars.
        if (m_XPosition != drillReqContext.getXPosition())
            return false;
        // Equal content means the base part matches and both coordinates match exactly.
        if (m_YPosition != drillReqContext.getYPosition())
            return false;

        return true;
    }


   /**
    ' @see IDrillDownRequestContext
    **/
    public void setXPosition(int newXPosition)
    {
        m_XPosition = newXPosition;
    }

   /**
    ' @see IDrillDownRequestContext
    **/
    public void setYPosition(int newYPosition)
    {
        m_YPosition = newYPosition;
    }

    // implement IXMLSerializable

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                               boolean[] bLoaded)
    {
        // Building the object is left to the superclass. A nested PageRequestContext is kept so
        // that endElement can apply it to this object.
        Object newObject = super.createMember(eleName, attrs, ctxt, objState, bLoaded);

        // Assign the temp return value to the appropriate field.
        if (eleName.equals("PageRequestContext"))
            m_PageRequestContext = (PageRequestContext)newObject;

        return newObject;
    }

    /**
     ' <p>Restore the given simple element's value</p>
     **/
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // The superclass handles its own element names first. Only XPosition and YPosition are
        // read here, and all other names are ignored.
        super.readElement(eleName, sVal, attrs, objState);

        if (eleName.equals(XML_TAG_XPosition))
            m_XPosition = XMLConverter.getInt(sVal);
        else if (eleName.equals(XML_TAG_YPosition))
            m_YPosition = XMLConverter.getInt(sVal);
    }

    /**
     ' <p>Save the object and all the objects it may contain</p>
     **/
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String              sTypeName;
        Properties          attrs;

        // Create the type attribute using this object's class name.
        sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // Start writing this object.
        writer.writeStartElement(XML_TAG, attrs);

        // Write out this object's contents.
        saveContents(writer, ctxt);

        // Finish writing this object.
        writer.writeEndElement(XML_TAG);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Start writing this object under the given tag.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        // Write out this object's contents.
        saveContents(writer, ctxt);

        // Finish writing this object.
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Save each of this objects member fields.
        super.saveContents(writer, ctxt);
        // The positions are written after the base contents, inside the same element.
        writer.writeIntElement(XML_TAG_XPosition, m_XPosition, null);
        writer.writeIntElement(XML_TAG_YPosition, m_YPosition, null);
    }

    /**
     * An empty element name marks the end of this object. The nested PageRequestContext, if one
     * was read, is then copied onto this object without recursion, which leaves the X and Y
     * positions untouched.
     */
    public void endElement(String eleName, Map objState)
    {
        // At the end of this object, copy the properties read into the
        // PageRequestContext member onto this object.
        if (eleName != null)
            if ( (eleName.length() == 0) && m_PageRequestContext != null)
                m_PageRequestContext.copyTo(this, false);
    }


// - Private Members
    private int             m_XPosition = 0;
    private int             m_YPosition = 0;

    /**
     * This field is only set during deserialization and is not cleared after endElement uses it.
     */
    private PageRequestContext  m_PageRequestContext = null;

    // XML Constants
    private static final String XML_TAG                 =  "PriteRio.DrillDownRequestContext";
    private static final String XML_TAG_XPosition       =  "XPosition";
    private static final String XML_TAG_YPosition       =  "YPosition";

}

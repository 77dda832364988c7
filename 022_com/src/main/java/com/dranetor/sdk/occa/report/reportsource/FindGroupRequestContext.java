package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IGroupPath;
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
 *
 * This class contains information about the request for a specific group and page.
 *
 */
public class FindGroupRequestContext extends RequestContext  implements IFindGroupRequestContext, IClone, IXMLSerializable 
{
//- Constructor
   /**
    * Creates a new instance of FindGroupRequestContext using the values from the specified IFindGroupRequestContext.
    **/
    public FindGroupRequestContext(IFindGroupRequestContext src)
    {
        ((IClone)src).copyTo(this, true);
    }

   /**
    * Creates an empty, new FindGroupRequestContext object.
    **/
    public FindGroupRequestContext()
    {
    }

    /**
     * Creates a new instance of FindGroupRequestContext using the data from the specified RequestContext.
     * @param src The object to copy.
    **/
    public FindGroupRequestContext(RequestContext src)
    {
        // Only the RequestContext part is copied. The group path stays null.
        super(src);
    }

//- Method Overrides
    /**
     ' @see FindGroupRequestContext
    **/
    public Object   clone(boolean recurse)
    {
        // create a new IFindGroupRequestContext
        IFindGroupRequestContext  req = new FindGroupRequestContext();

        // copy object to the new IFindGroupRequestContext
        copyTo(req, recurse);

        // return the object
        return req;
    }

    /**
     ' @see FindGroupRequestContext
    **/
    public void copyTo(Object destObject, boolean recurse)
    {
        // The null check runs before anything is copied. The type check comes after super.copyTo,
        // so a destination of the wrong type already has its base fields overwritten when the
        // exception is thrown.
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001451");

        // call super.copyTo()
        super.copyTo(destObject, recurse);

        // get IFindGroupRequestContext interface
       if ( !(destObject instanceof IFindGroupRequestContext) )
            throw new ReportSDKClassCastException("CRSDK00002406");
       // get the IFindGroupRequestContext interface
        IFindGroupRequestContext destFindGroupRequestContext = (IFindGroupRequestContext)destObject;

        // copy member fields
        if (m_GroupPath!= null && recurse)
        {
            // The group path is cloned only when recurse is true and a path is present. The clone
            // result is cast to IGroupPath.
            destFindGroupRequestContext.setGroupPath( (IGroupPath) m_GroupPath.clone(recurse) );
        }
        else
        {
            // Without recursion, or when the path is null, the destination shares this object's
            // reference, so changes to the path are seen by both objects.
            destFindGroupRequestContext.setGroupPath(m_GroupPath);
        }
    }

    //- Public Methods

    /**
     ' @see IFindGroupRequestContext
    **/
    public IGroupPath   getGroupPath()
    {
        // Returns the stored reference itself, so callers can modify the group path held here.
        return m_GroupPath;
    }

   /**
    ' @see FindGroupRequestContext
    **/
   public boolean hasContent(Object obj)
    {
        // Check to see if this object is null.
        if (obj == null)
            return false;

        // Check to see if the types of the objects are different.
        if ( !(obj instanceof IFindGroupRequestContext) )
            return false;

        // Cast the object we are comparing against
        // to our local IFindGroupRequestContext
        IFindGroupRequestContext textReqContext = (IFindGroupRequestContext)obj;

        // Compare super's member vars with the object
        if ( !super.hasContent(textReqContext) )
            return false;

        // check IFindGroupRequestContext members
        if (!CloneUtil.hasContent(m_GroupPath, textReqContext.getGroupPath()))
            return false;

        return true;
    }

    //////////////////////
    // IFindGroupRequestContext methods
    /////////////////////

    /**
     ' @see IFindGroupRequestContext
    **/
    public void  setGroupPath(IGroupPath groupPath )
    {
        // The path is stored as given, including null, without a copy.
        m_GroupPath = groupPath;
    }


    // implement IXMLSerializable

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                               boolean[] bLoaded)
    {
        // The group path is captured here rather than in readElement because it is a nested
        // object, not a simple value. A nested RequestContext is kept so that endElement can apply
        // it.
        Object newObject = super.createMember(eleName, attrs, ctxt, objState, bLoaded);

        // Assign the temp return value to the appropriate field.
        if (eleName.equals(XML_TAG_GroupPath))
            m_GroupPath = (IGroupPath)newObject;
        else if (eleName.equals("RequestContext"))
            m_RequestContext = (RequestContext)newObject;

        return newObject;
    }

    /**
     ' <p>Restore the given simple element's value</p>
     **/
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // This class has no simple values of its own to read.
        super.readElement(eleName, sVal, attrs, objState);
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
        // The group path is cast to IXMLSerializable, so a stored path must implement it or saving
        // throws ClassCastException.
        writer.writeObjectElement((IXMLSerializable)m_GroupPath, XML_TAG_GroupPath, ctxt);
    }

    /**
     * The nested RequestContext is applied only when this object's own element ends, which is
     * shown by an empty name. It is copied without recursion, and the group path captured in
     * createMember is left as it is.
     */
    public void endElement(String eleName, Map objState)
    {
        // At the end of this object, copy the properties read into the
        // RequestContext member onto this object.
        if (eleName != null)
            if ( (eleName.length() == 0) && m_RequestContext != null)
                m_RequestContext.copyTo(this, false);
    }

   //- Private Members & Methods
    private IGroupPath      m_GroupPath = null;


    // The RequestContext read during deserialization.
    private RequestContext      m_RequestContext = null;

    // XML Constants
    private static final String XML_TAG                 =  "PriteRio.FindGroupRequestContext";
    /**
     * The same name is used for writing in saveContents and for matching in createMember. Changing
     * it breaks loading of XML saved earlier.
     */
    private static final String XML_TAG_GroupPath       =  "GroupPath";

}
